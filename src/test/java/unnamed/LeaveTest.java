/*
 * Checks that choosing the last menu item ends the game's MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import game.MyMIDlet;

public class LeaveTest extends PhoneTest {
   
   @Test
   public void lastItemEndsTheMidlet() throws Exception {
      // Up from the first item wraps to the sixth, the last.
      press(-1, -21);
      canvas.wait(300);
      assertNotSame(MyMIDlet.midlet, MIDletBridge.getCurrentMIDlet());
   }
}
