package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Draw {
   
   /**
    * Draws the `w` × `h` region of `image` at (`sx`, `sy`) to (`dx`, `dy`), then leaves the clip at
    * the whole screen.
    */
   public static void region(Graphics g, Image image, int sx, int sy, int w, int h, int dx, int dy) {
      g.setClip(dx, dy, w, h);
      g.drawImage(image, dx - sx, dy - sy, 0);
      g.setClip(0, 0, 176, 208);
   }
   
   public static void frame(Graphics g, Image image, Frame frame, int dx, int dy) {
      region(g, image, frame.x, frame.y, frame.width, frame.height, dx, dy);
   }
   
   /**
    * Fills `digits` with the decimal digits of `value`, most significant first, zero-padded.
    */
   public static void splitDigits(int value, int[] digits) {
      for(int i = digits.length - 1; i >= 0; i--) {
         digits[i] = value % 10;
         value /= 10;
      }
   }
}
