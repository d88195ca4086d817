package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.microemu.app.Headless;

import game.MyMIDlet;

/**
 * Starts the game in MicroEmulator without a window, once a class, and drives it through the
 * Launcher as the phone does. A test holds the Launcher's lock, so the game loop waits.
 */
public abstract class PhoneTest {
   
   static final int BACKGROUND = 0x283c6e, BUTTONS = 0xc8a028, PANELS = 0xaa3c3c, HUD = 0xe6e6e6,
      PAUSE = 0x7850a0, BARS = 0x3caaaa, SPRITES = 0xf0781e, TILES2 = 0x506e32;
   
   static Launcher canvas;
   static Resources resources;
   
   @Rule
   public TestRule lock = (test, description) -> new Statement() {
      public void evaluate() throws Throwable {
         synchronized(canvas) {
            test.evaluate();
         }
      }
   };
   
   @BeforeClass
   public static void start() {
      Headless.main(new String[] {"--appclassloader", "system", "game.MyMIDlet"});
      canvas = Launcher.canvas;
      resources = Resources.create();
   }
   
   @Before
   public void showMenu() {
      Display.getDisplay(MyMIDlet.midlet).setCurrent(canvas);
      canvas.show(canvas.menu);
   }
   
   static void press(int... keys) {
      for(int key : keys) {
         canvas.keyPressed(key);
         canvas.keyReleased(key);
      }
   }
   
   /** Runs `frames` updates of 50 ms on the shown screen. */
   static void tick(int frames) {
      for(int i = 0; i < frames; i++)
         canvas.screen.update(50);
   }
   
   /** The game after the countdown, from the item now selected. */
   static GameScreen play() {
      press(-21);
      tick(27);
      return canvas.game;
   }
   
   /** Quits from the pause menu and returns the score it saved. */
   static int quit() {
      press(-22, -2, -21);
      return resources.scores[12];
   }
   
   static void assertPixel(int rgb, int x, int y) {
      Image image = Image.createImage(176, 208);
      canvas.paint(image.getGraphics());
      int[] pixel = new int[1];
      image.getRGB(pixel, 0, 1, x, y, 1, 1);
      assertEquals(Integer.toHexString(rgb), Integer.toHexString(pixel[0] & 0xffffff));
   }
}
