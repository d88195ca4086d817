package unnamed;

/**
 * Walks to and fro between its start and `range` px right of it.
 */
public final class Enemy extends Actor {
   
   private int left;
   private int range;
   
   // x, y, range
   public Enemy(int x, int y, int range) {
      this.place(x, y, new Frame(16, 42, 16, 16));
      this.left = x;
      this.range = range;
      this.dir = 1;
   }
   
   public final void updateFrame(int timeStep) {
      if(this.x <= this.left)
         this.dir = 1;
      if(this.x >= this.left + this.range)
         this.dir = -1;
   }
}
