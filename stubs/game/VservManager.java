/*
 * Stand-in for the ad service's client: the game cannot reach an ad server here. It shows no ad;
 * showAtEnd ends the MIDlet, as leaving the game does.
 */
package game;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {
   
   private MIDlet midlet;
   
   public VservManager(MIDlet midlet, Hashtable config) {
      this.midlet = midlet;
   }
   
   public void showAtEnd() {
      this.midlet.notifyDestroyed();
   }
}
