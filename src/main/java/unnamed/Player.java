/*
 * Draws and animates the player from a 2 by 6 table of sprite regions, chosen by `row` and by a
 * pose index that updateFrame sets from `state`. State 1 cycles through frameOrder on a 160 step
 * timer, state 2 picks pose 3 or 4 by the sign of ySpeed, and state 3 holds pose 5. Entering state
 * 3 also puts the owning GameScreen into state 4 and stops motion.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Player extends Actor {
   
   private Resources resources = Resources.create();
   
   private Frame[][] frames = new Frame[2][6];
   private int frame;
   
   private Timer animTimer = new Timer(160);
   
   private int[] frameOrder;
   private int orderIndex;
   
   private void initFrames() {
      // Row 1 regions repeat row 0 at 21 pixels lower in the sheet. The 15 by 16 box set below is
      // what draw aligns each pose against.
      this.frames[0][0] = new Frame(  0, 4, 15, 16);
      this.frames[0][1] = new Frame( 16, 3, 15, 17);
      this.frames[0][2] = new Frame( 32, 3, 19, 17);
      this.frames[0][3] = new Frame( 52, 0, 15, 20);
      this.frames[0][4] = new Frame( 68, 2, 18, 18);
      this.frames[0][5] = new Frame( 87, 9, 23, 11);
      this.frames[1][0] = new Frame(  0, 25, 15, 16);
      this.frames[1][1] = new Frame( 16, 24, 15, 17);
      this.frames[1][2] = new Frame( 32, 24, 19, 17);
      this.frames[1][3] = new Frame( 52, 21, 15, 20);
      this.frames[1][4] = new Frame( 68, 23, 18, 18);
      this.frames[1][5] = new Frame( 87, 30, 23, 11);
      this.width = 15;
      this.height = 16;
   }
   
   public Player() {
      this.frameOrder = new int[] {1, 0, 2, 0};
      this.initFrames();
   }
   
   public final void draw(Graphics g, int xOffset, int yOffset) {
      // Poses are bottom-aligned to the 16 pixel box, and in row 0 also right-aligned to its 15
      // pixel width. Example: pose 5 (23 by 11) in row 0 draws at x - 8 and y + 5.
      int dx = this.x;
      // row 0 sprites are right-aligned against the widest frame
      if(this.row == 0)
         dx += this.width - this.frames[0][this.frame].width;
      
      int dy = this.y + (this.height-this.frames[this.row][this.frame].height);
      
      switch(this.state) {
      case 0:
         Draw.frame(g, this.resources.sprites, this.frames[this.row][this.frame], dx + xOffset, dy + yOffset);
      break;
      case 1:
         Draw.frame(g, this.resources.sprites, this.frames[this.row][this.frameOrder[this.orderIndex]], dx + xOffset, dy + yOffset);
      break;
      case 2:
         Draw.frame(g, this.resources.sprites, this.frames[this.row][this.frame], dx + xOffset, dy + yOffset);
      break;
      case 3:
         Draw.frame(g, this.resources.sprites, this.frames[this.row][this.frame], dx + xOffset, dy + yOffset);
      break;
      }
   }
   
   public final void stop() {
      this.dir = 0;
      this.ySpeed = 0;
   }
   
   public final void updateFrame(int timeStep) {
      switch(this.state) {
      case 0:
         this.frame = 0;
      return;
      case 1:
         if(this.animTimer.tick(timeStep)) {
            // Each timer tick moves one step through {1, 0, 2, 0}, so frame repeats 1, 0, 2, 0.
            this.orderIndex = (this.orderIndex+1) % 4;
            this.frame = this.frameOrder[this.orderIndex];
         }
      return;
      case 2:
         // In state 2, a negative `ySpeed` shows pose 3 and any other value pose 4.
         if(this.ySpeed < 0) {
            this.frame = 3;
         }else {
            this.frame = 4;
         }
      return;
      case 3:
         this.frame = 5;
      return;
      }
   }
   
   public final boolean isActive() {
      return this.state != 3;
   }
   
   /**
    * The cast requires the owning screen to be a GameScreen. In state 4 that screen runs its
    * respawn timer, which then leads to the closing wait.
    */
   public final void onStateChange(int newState) {
      super.onStateChange(newState);
      if(newState == 3) {
         ((GameScreen) this.screen).state = 4;
         this.dir = 0;
         this.ySpeed = 0;
      }
   }
}
