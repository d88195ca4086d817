/*
 * Drives the start menu by key codes and checks what it shows: six buttons, the Help and About
 * forms, and a selection that wraps at both ends.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import game.MyMIDlet;

public class MenuTest extends PhoneTest {
   
   /** The shown Displayable, once the event thread has shown it: the lock is let go meanwhile. */
   static Displayable current() throws InterruptedException {
      canvas.wait(300);
      return Display.getDisplay(MyMIDlet.midlet).getCurrent();
   }
   
   @Test
   public void startShowsTheMenuWithSixButtons() throws Exception {
      assertSame(canvas, current());
      // Button tops sit 17 px apart from y 44, each sampled 7 px down; background in the seventh
      // slot shows there are exactly six.
      for(int i = 0; i < 6; i++)
         assertPixel(BUTTONS, 55, 44 + i*17 + 7);
      assertPixel(BACKGROUND, 55, 44 + 6*17 + 7);
   }
   
   @Test
   public void helpAndAboutFormsReturnToTheGame() throws Exception {
      press(-6, -6, -21);
      assertEquals("Help", ((Form) current()).getTitle());
      // A new Command labelled Return goes straight to the menu's handler, as if the form's
      // command were chosen.
      canvas.menu.commandAction(new Command("Return", Command.SCREEN, 0), current());
      assertSame(canvas, current());
      
      press(-6, -6, -21);
      assertEquals("About", ((Form) current()).getTitle());
   }
   
   @Test
   public void upAndDownWrapAtBothEnds() throws Exception {
      // From the first of six items, four steps up (-1, 50) wrap to the third, Help; six steps
      // down (-6, 56) come back to it.
      press(-1, 50, -1, 50, -21);
      assertEquals("Help", ((Form) current()).getTitle());
      canvas.menu.commandAction(new Command("Return", Command.SCREEN, 0), current());
      press(-6, 56, -6, 56, -6, 56, -21);
      assertEquals("Help", ((Form) current()).getTitle());
   }
}
