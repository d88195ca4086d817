package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something in the level. BaseScreen moves it by `dir` and `ySpeed` and keeps it out of solid
 * tiles.
 */
public class Actor {
   
   public int x;
   public int y;
   /** Horizontal speed. */
   public int dir;
   /** Vertical speed: negative rises, positive falls, 0 on the ground. */
   public int ySpeed;
   /** 0 standing, 1 walking, 2 in the air, 3 finished. */
   public int state;
   /** Facing: 0 left, 1 right. */
   public int row;
   /** The size of its box. */
   public int width;
   public int height;
   
   public BaseScreen screen;
   
   protected Frame sprite;
   
   /**
    * Places the actor at (`x`, `y`) with the region of the sprite sheet it draws as its box.
    */
   protected final void place(int x, int y, Frame sprite) {
      this.move(x, y);
      this.sprite = sprite;
      this.width = sprite.width;
      this.height = sprite.height;
   }
   
   public final void move(int x, int y) {
      this.x = x;
      this.y = y;
   }
   
   public void onStateChange(int state) {
      this.state = state;
   }
   
   public void draw(Graphics g, int xOffset, int yOffset) {
      Draw.frame(g, Resources.create().sprites, this.sprite, this.x + xOffset, this.y + yOffset);
   }
   
   public void stop() {
   }
   
   public void updateFrame(int timeStep) {
   }
   
   public boolean isActive() {
      return this.state != 3;
   }
}
