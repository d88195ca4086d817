/*
 * Runs the title menu as a state machine on `menuState`: 0 is the six-item main menu, 1 the
 * scoreboard and 2 the music settings, each drawn over a centred background. Confirming an item
 * starts `game` through startNewGame or loadStage and shows it, puts the help or about form on the
 * display, loads and shows the scores, or hands a config table to a manager. Both forms carry one
 * Return command, whose handler puts Launcher.canvas back on the display. `game` must be set
 * before item 0 or 1 is confirmed.
 */
package unnamed;

import game.MyMIDlet;
import game.VservManager;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseMenu implements CommandListener {
   
   private Resources resources = Resources.create();
   
   public GameScreen game;
   
   private int selection = 0;
   /**
    * The drawing loop and both wrap formulas in keyPressed use this count.
    */
   private int itemCount = 6;
   
   /**
    * 0 highlights On and 1 highlights Off; only the settings view reads or changes it.
    */
   private int musicOff = 0;
   
   private Command returnCommand = new Command("Return", Command.OK, 0);
   private Form helpForm = new Form("Help");
   private Form aboutForm = new Form("About");
   
   private int menuState;
   
   private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   
   private String scoreTitle = "Score";
   private String settingsTitle = "Settings";
   
   static Hashtable configHashTable;
   
   /**
    * Any command from either form returns to the game canvas, and Return is the only command added
    * to them.
    */
   public final void commandAction(Command c, Displayable d) {
      Display.getDisplay(MyMIDlet.midlet).setCurrent(Launcher.canvas);
   }
   
   /**
    * Once the forms hold the help and about texts, the matching resources fields are set to null.
    */
   public MenuScreen() {
      this.helpForm.append(this.resources.helpText);
      this.helpForm.setCommandListener(this);
      this.helpForm.addCommand(this.returnCommand);
      
      this.aboutForm.append(this.resources.aboutText);
      this.aboutForm.setCommandListener(this);
      this.aboutForm.addCommand(this.returnCommand);
      
      this.resources.helpText = null;
      this.resources.aboutText = null;
   }
   
   private void drawMainMenu(Graphics g) {
      // Items are stacked 17 pixels apart, and the selected one uses the button image's second row
      // at source y 16. Horizontal placement is centred on the button image width, vertical on the
      // blinds image height.
      for(int i = 0; i < this.itemCount; i++) {
         if(i == this.selection) {
            Draw.region(g, resources.buttons, 0, 16, 70, 15, (176-resources.buttons.getWidth())/2, (208-resources.blinds.getHeight())/2 + i*17);
         }else {
            Draw.region(g, resources.buttons, 0, 0, 70, 15, (176-resources.buttons.getWidth())/2, (208-resources.blinds.getHeight())/2 + i*17);
         }
      }
      
      // The blinds image is shown in two 51 by 51 windows. The first shows its top-left square;
      // the second sits 51 lower with the image drawn 17 above the top, so it shows image rows 68
      // to 118.
      g.setClip((176-resources.blinds.getWidth())/2, (208-resources.blinds.getHeight())/2, 51, 51);
      g.drawImage(resources.blinds, (176-resources.blinds.getWidth())/2, (208-resources.blinds.getHeight())/2, 0);
      
      g.setClip((176-resources.blinds.getWidth())/2, (208-resources.blinds.getHeight())/2 + 51, 51, 51);
      g.drawImage(resources.blinds, (176-resources.blinds.getWidth())/2, (208-resources.blinds.getHeight())/2 - 17, 0);
      
      Draw.region(g, resources.panels, 1, 104, 47, 19, 10, 179);
   }
   
   private void drawScoreboard(Graphics g) {
      g.setColor(255, 192, 0);
      g.drawRect(28, 29, 120, 150);
      
      g.setColor(0, 0, 0);
      g.fillRect(29, 30, 119, 149);
      
      g.setColor(255, 255, 255);
      g.drawString(this.scoreTitle, (176-this.font.stringWidth(this.scoreTitle))/2, 35, 0);
      
      // Eight rows 15 pixels apart list resources.scores[0] to [7], which loadProgress fills
      // before this view opens.
      for(int i = 0; i < 8; i++) {
         g.drawString("No. " + (i+1), 40, 60 + i*15, 0);
         g.drawString(resources.scores[i] + "", 100, 60 + i*15, 0);
      }
      
      Draw.region(g, resources.panels, 0, 124, 47, 19, 119, 179);
   }
   
   private void drawSettings(Graphics g) {
      g.setColor(255, 192, 0);
      g.drawRect(28, 74, 120, 60);
      
      g.setColor(0, 0, 0);
      g.fillRect(29, 75, 119, 59);
      
      g.setColor(255, 255, 255);
      g.drawString(this.settingsTitle, (176-this.font.stringWidth(this.settingsTitle))/2, 80, 0);
      g.drawString("Music", 33, (208-this.font.getHeight())/2 + 10, 0);
      // The active choice is drawn in white.
      if(musicOff == 0) {
         g.setColor(255, 255, 255);
         g.drawString("On", 88, (208-this.font.getHeight())/2 + 10, 0);
         
         g.setColor(128, 128, 128);
         g.drawString("Off", 118, (208-this.font.getHeight())/2 + 10, 0);
      }else {
         g.setColor(128, 128, 128);
         g.drawString("On", 88, (208-this.font.getHeight())/2 + 10, 0);
         
         g.setColor(255, 255, 255);
         g.drawString("Off", 118, (208-this.font.getHeight())/2 + 10, 0);
      }
      
      Draw.region(g, resources.panels, 1, 104, 47, 19, 10, 179);
      Draw.region(g, resources.panels, 0, 124, 47, 19, 119, 179);
   }
   
   public final void paint(Graphics g) {
      g.drawImage(resources.background, (176-resources.background.getWidth())/2, (208-resources.background.getHeight())/2, 0);
      g.setFont(this.font);
      
      switch(this.menuState) {
      case 0:
         this.drawMainMenu(g);
      return;
      case 1:
         this.drawScoreboard(g);
      return;
      case 2:
         this.drawSettings(g);
      return;
      }
   }
   
   public final void keyPressed(int key) {
      switch(this.menuState) {
      case 0:
         switch(key) {
         case Canvas.KEY_NUM2:
         case -1:
            // Selection wraps in both directions: moving up from 0 gives (0 - 1 + 6) % 6 = 5, and
            // moving down from 5 gives 0.
            this.selection = (this.selection - 1 + this.itemCount) % this.itemCount;
         return;
         case Canvas.KEY_NUM8:
         case -6:
            this.selection = (this.selection + 1) % this.itemCount;
         return;
         case -21:
            switch(this.selection) {
            // Both play items call resources.newGame first. Item 0 then starts at stage 0, and
            // item 1 resumes from saved progress.
            case 0:
               this.resources.newGame();
               this.game.startNewGame();
               this.manager.show(this.game);
            return;
            case 1:
               this.resources.newGame();
               this.game.loadStage();
               this.manager.show(this.game);
            return;
            case 2:
               Display.getDisplay(MyMIDlet.midlet).setCurrent(this.helpForm);
            return;
            case 3:
               // Scores are reloaded each time the board is opened, so it shows the stored values.
               this.resources.loadProgress();
               this.menuState = 1;
            return;
            case 4:
                Display.getDisplay(MyMIDlet.midlet).setCurrent(this.aboutForm);
            return;
            case 5:
               configHashTable = new Hashtable();
               configHashTable.put("showAt", "both");
               configHashTable.put("appId_end", "YOUR_APP_ID");
               configHashTable.put("categoryId", "23");
               configHashTable.put("viewMandatory_end", "true");

               new VservManager(MyMIDlet.midlet, configHashTable).showAtEnd();
            return;
            }
         return;
         }
      return;
      case 1:
         switch(key) {
         case -22:
            this.menuState = 0;
         return;
         }
      return;
      case 2:
         switch(key) {
         case -5:
         case -2:
            // Either horizontal key flips the choice.
            this.musicOff = (this.musicOff==0) ? 1 : 0;
         return;
         case -22:
            this.menuState = 0;
         return;
         case -21:
            this.menuState = 0;
         return;
         }
      return;
      }
   }
   
   /**
    * Returns to the main menu with the first item selected.
    */
   public final void reset() {
      this.menuState = 0;
      this.selection = 0;
   }
}
