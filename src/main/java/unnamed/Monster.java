package unnamed;

/**
 * An enemy that walks to and fro between its start and `range` px right of it.
 */
public final class Monster extends Actor {
   
   /** Its health bar's slot: 0 left, 1 right. */
   public int barSlot;
   /** Out of 10. */
   public int health;
   
   private int left;
   private int range;
   
   // x, y, barSlot, health, range
   public Monster(int x, int y, int barSlot, int health, int range) {
      this.place(x, y, new Frame(48, 42, 16, 16));
      this.barSlot = barSlot;
      this.health = health;
      this.left = x;
      this.range = range;
      this.dir = 1;
   }
   
   /**
    * Takes one hit and returns the health left.
    */
   public final int takeHit() {
      return --this.health;
   }
   
   public final void updateFrame(int timeStep) {
      if(this.x <= this.left)
         this.dir = 1;
      if(this.x >= this.left + this.range)
         this.dir = -1;
   }
}
