package unnamed;

/**
 * Counts periods of `duration` milliseconds down.
 */
public final class Timer {
   
   public int remaining;
   private int duration;
   
   public Timer(int duration) {
      this.duration = duration;
   }
   
   /**
    * Counts `step` off the period and returns true once it runs out, leaving `remaining` at 0.
    * The tick after that starts a new period.
    */
   public final boolean tick(int step) {
      if(this.remaining == 0)
         this.remaining = this.duration;
      this.remaining -= step;
      if(this.remaining <= 0) {
         this.remaining = 0;
         return true;
      }
      return false;
   }
   
   /**
    * Ends the period, so the next tick starts a new one.
    */
   public final void reset() {
      this.remaining = 0;
   }
}
