package unnamed;

/**
 * Closed until its level's Key is finished. An open door leaves the level.
 */
public final class Door extends Actor {
   
   public boolean open;
   
   // x, y, width, height
   public Door(int x, int y, int width, int height) {
      this.place(x, y, new Frame(128, 42, width, height));
   }
   
   public final boolean isActive() {
      return !this.open;
   }
}
