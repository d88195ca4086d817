package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. It joins the two screens, shows one at a time and runs the game loop.
 */
public final class Launcher extends Canvas implements Runnable {
   
   public static Launcher canvas;
   
   MenuScreen menu = new MenuScreen();
   GameScreen game = new GameScreen();
   
   BaseMenu screen;
   
   public Launcher() {
      canvas = this;
      this.setFullScreenMode(true);
      
      this.menu.game = this.game;
      this.game.menu = this.menu;
      this.menu.manager = this;
      this.game.manager = this;
      
      this.show(this.menu);
      new Thread(this).start();
   }
   
   /**
    * Makes `screen` the shown screen and resets it.
    */
   public final synchronized void show(BaseMenu screen) {
      this.screen = screen;
      screen.reset();
   }
   
   /**
    * Updates the shown screen with the milliseconds since the last frame, then repaints, about 20
    * times a second.
    */
   public final void run() {
      long last = System.currentTimeMillis();
      while(true) {
         long now = System.currentTimeMillis();
         synchronized(this) {
            this.screen.update((int) (now - last));
         }
         last = now;
         this.repaint();
         try {
            Thread.sleep(50);
         }catch(InterruptedException e) {
         }
      }
   }
   
   protected final synchronized void paint(Graphics g) {
      g.setColor(0, 0, 0);
      g.fillRect(0, 0, this.getWidth(), this.getHeight());
      this.screen.paint(g);
   }
   
   protected final synchronized void keyPressed(int keyCode) {
      BaseMenu.setKeyDown(keyCode, true);
      this.screen.keyPressed(keyCode);
   }
   
   protected final synchronized void keyReleased(int keyCode) {
      BaseMenu.setKeyDown(keyCode, false);
      this.screen.keyReleased(keyCode);
   }
}
