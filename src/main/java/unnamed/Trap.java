package unnamed;

/**
 * An enemy that stays where it is.
 */
public final class Trap extends Actor {
   
   /** Its health bar's slot: 0 left, 1 right. */
   public int barSlot;
   /** Out of 10. */
   public int health;
   
   // x, y, barSlot, health
   public Trap(int x, int y, int barSlot, int health) {
      this.place(x, y, new Frame(80, 42, 16, 16));
      this.barSlot = barSlot;
      this.health = health;
   }
   
   /**
    * Takes one hit and returns the health left.
    */
   public final int takeHit() {
      return --this.health;
   }
}
