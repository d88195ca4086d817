package unnamed;

import java.util.Enumeration;

/**
 * Takes `hits` hits. Once finished, it opens the level's doors.
 */
public final class Key extends Actor {
   
   private int hits;
   
   // x, y, hits
   public Key(int x, int y, int hits) {
      this.place(x, y, new Frame(32, 42, 16, 16));
      this.hits = hits;
   }
   
   /**
    * Takes one hit and returns the hits left.
    */
   public final int takeHit() {
      return --this.hits;
   }
   
   public final void onStateChange(int state) {
      super.onStateChange(state);
      if(state == 3) {
         Enumeration e = this.screen.actors.elements();
         while(e.hasMoreElements()) {
            Object next = e.nextElement();
            if(next instanceof Door)
               ((Door) next).open = true;
         }
      }
   }
}
