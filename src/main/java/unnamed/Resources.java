package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The one shared holder of art, texts, scores and the loaded map.
 */
public final class Resources {
   
   private static Resources instance;
   
   public Image background = load("background");
   public Image buttons = load("buttons");
   public Image blinds = load("blinds");
   public Image panels = load("panels");
   
   // Drawn only in play: loaded by newGame and released by clearLevel.
   public Image sprites;
   public Image hudIcons;
   public Image pauseArt;
   public Image barArt;
   
   public String helpText = "Up or 2 jumps, 1 and 3 jump left and right. Left or 4 and Right or 6 walk. "
      + "Land on enemies to beat them, take the coins and beat the guards at the end of each stage. "
      + "Left soft pauses, right soft opens the pause menu.";
   public String aboutText = "A side-scrolling platform game in three stages.";
   
   /**
    * 0 to 7 the eight best scores, highest first; 11 the saved stage and 12 the saved score.
    */
   public int[] scores = new int[13];
   
   public boolean musicPlaying;
   
   public int map1Width;
   public int map1Height;
   public int map2Width;
   public int map2Height;
   public int map3Width;
   public int map3Height;
   
   /**
    * The loaded map's tiles, row by row, and its level file left at the actor records.
    */
   public byte[] tiles;
   public DataInputStream records;
   private int loadedMap;
   
   private Resources() {
      this.loadProgress();
   }
   
   public static Resources create() {
      if(instance == null)
         instance = new Resources();
      return instance;
   }
   
   private static Image load(String name) {
      try {
         return Image.createImage("/image/" + name + ".png");
      }catch(IOException e) {
         throw new RuntimeException(e.toString());
      }
   }
   
   public final void newGame() {
      this.sprites = load("sprites");
      this.hudIcons = load("hudIcons");
      this.pauseArt = load("pauseArt");
      this.barArt = load("barArt");
   }
   
   public final void clearLevel() {
      this.sprites = null;
      this.hudIcons = null;
      this.pauseArt = null;
      this.barArt = null;
   }
   
   /**
    * Puts `score` into its rank among the eight best, dropping the lowest.
    */
   public final void saveScore(int score) {
      for(int i = 0; i < 8; i++) {
         if(score > this.scores[i]) {
            System.arraycopy(this.scores, i, this.scores, i+1, 7-i);
            this.scores[i] = score;
            return;
         }
      }
   }
   
   public final void saveProgress(int stage, int score) {
      this.scores[11] = stage;
      this.scores[12] = score;
   }
   
   /**
    * Writes `scores` to the record store.
    */
   public final void flush() {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         for(int i = 0; i < this.scores.length; i++)
            out.writeInt(this.scores[i]);
         byte[] data = bytes.toByteArray();
         
         RecordStore store = RecordStore.openRecordStore("scores", true);
         if(store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         }else {
            store.setRecord(1, data, 0, data.length);
         }
         store.closeRecordStore();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Reads `scores` back from the record store. Nothing is read when nothing was stored yet.
    */
   public final void loadProgress() {
      try {
         RecordStore store = RecordStore.openRecordStore("scores", true);
         if(store.getNumRecords() > 0) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            for(int i = 0; i < this.scores.length; i++)
               this.scores[i] = in.readInt();
         }
         store.closeRecordStore();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }
   
   /**
    * Opens `/level/mapN.bin`: width and height in tiles, the tiles row by row, then the actor
    * records. Returns the width and height.
    */
   private int[] openLevel(int map) {
      try {
         this.records = new DataInputStream(this.getClass().getResourceAsStream("/level/map" + map + ".bin"));
         int[] size = {this.records.readInt(), this.records.readInt()};
         this.tiles = new byte[size[0]*size[1]];
         this.records.readFully(this.tiles);
         this.loadedMap = map;
         return size;
      }catch(IOException e) {
         throw new RuntimeException(e.toString());
      }
   }
   
   private void resetMap(int map) {
      if(this.loadedMap == map) {
         this.tiles = null;
         this.records = null;
         this.loadedMap = 0;
      }
   }
   
   public final void loadMap1Data() {
      int[] size = this.openLevel(1);
      this.map1Width = size[0];
      this.map1Height = size[1];
   }
   
   public final void loadMap2Data() {
      int[] size = this.openLevel(2);
      this.map2Width = size[0];
      this.map2Height = size[1];
   }
   
   public final void loadMap3Data() {
      int[] size = this.openLevel(3);
      this.map3Width = size[0];
      this.map3Height = size[1];
   }
   
   public final void resetMap1() {
      this.resetMap(1);
   }
   
   public final void resetMap2() {
      this.resetMap(2);
   }
   
   public final void resetMap3() {
      this.resetMap(3);
   }
}
