/*
 * A 12 by 12 px actor drawn from the sprite sheet at (0, 42).
 */
package unnamed;

public final class Coin extends Actor {
   
   // x, y
   public Coin(int x, int y) {
      this.place(x, y, new Frame(0, 42, 12, 12));
   }
}
