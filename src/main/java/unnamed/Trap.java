package unnamed;

/**
 * An enemy that stays where it is.
 */
public final class Trap extends Actor {
   
   /** Its health bar's slot: 0 left, 1 right. */
   public int phase;
   /** Out of 10. */
   public int health;
   
   // x, y, phase, health
   public Trap(int x, int y, int phase, int health) {
      this.place(x, y, new Frame(80, 42, 16, 16));
      this.phase = phase;
      this.health = health;
   }
   
   /**
    * Takes one hit and returns the health left.
    */
   public final int hitsLeft() {
      return --this.health;
   }
}
