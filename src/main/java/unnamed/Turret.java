package unnamed;

/**
 * An enemy that opens and shuts every `period` milliseconds. Shut, it takes a hit on any touch.
 */
public final class Turret extends Actor {
   
   public boolean open;
   /** Its health bar's slot: 0 left, 1 right. */
   public int barSlot;
   /** Out of 20. */
   public int health;
   
   private Timer timer;
   
   // x, y, barSlot, health, period
   public Turret(int x, int y, int barSlot, int health, int period) {
      this.place(x, y, new Frame(64, 42, 16, 16));
      this.barSlot = barSlot;
      this.health = health;
      this.timer = new Timer(period);
   }
   
   /**
    * Takes one hit and returns the health left.
    */
   public final int takeHit() {
      return --this.health;
   }
   
   public final void updateFrame(int timeStep) {
      if(this.timer.tick(timeStep))
         this.open = !this.open;
   }
}
