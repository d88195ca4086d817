package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the Launcher shows. Subclasses override what they handle.
 */
public class BaseMenu {
   
   /**
    * The key codes held down now, fed by the Launcher.
    */
   private static Vector keysDown = new Vector();
   
   public Launcher manager;
   
   public void paint(Graphics g) {
   }
   
   public void keyPressed(int key) {
   }
   
   public void keyReleased(int key) {
   }
   
   public void update(int timeStep) {
   }
   
   public void reset() {
   }
   
   public static boolean isKeyDown(int keyCode) {
      return keysDown.contains(new Integer(keyCode));
   }
   
   static void setKeyDown(int keyCode, boolean down) {
      keysDown.removeElement(new Integer(keyCode));
      if(down)
         keysDown.addElement(new Integer(keyCode));
   }
}
