package unnamed;

public final class Spike extends Actor {
   
   // x, y, width, height
   public Spike(int x, int y, int width, int height) {
      this.place(x, y, new Frame(96, 42, width, height));
   }
}
