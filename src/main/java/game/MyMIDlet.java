package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Launcher;

/**
 * The class the phone starts. `midlet` is the running instance, for the screens' forms.
 */
public final class MyMIDlet extends MIDlet {
   
   public static MyMIDlet midlet;
   
   protected final void startApp() {
      midlet = this;
      Display.getDisplay(this).setCurrent(new Launcher());
   }
   
   protected final void pauseApp() {
   }
   
   protected final void destroyApp(boolean unconditional) {
   }
}
