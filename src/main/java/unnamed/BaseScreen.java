package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A level of 16 px tiles, where non-zero tiles are solid, and the actors in it. The view follows
 * the main actor.
 */
public abstract class BaseScreen extends BaseMenu {
   
   public Actor mainActor;
   public Vector actors = new Vector();
   /** The actors that count for enemyCount, a part of `actors`. */
   private Vector enemies = new Vector();
   
   private TiledLayer map;
   public int levelWidth;
   
   /** 1 shows the enemies' health bars. */
   public int panelMode;
   
   public abstract void loadLevel(DataInputStream stream) throws Exception;
   
   public abstract void onCollide(Actor other);
   
   public final void setMainActor(Actor actor) {
      this.mainActor = actor;
      actor.screen = this;
   }
   
   public final void addActor(Actor actor) {
      actor.screen = this;
      this.actors.addElement(actor);
   }
   
   public final void addEnemy(Actor actor) {
      this.addActor(actor);
      this.enemies.addElement(actor);
   }
   
   public final void removeActor(Actor actor) {
      this.actors.removeElement(actor);
      this.enemies.removeElement(actor);
   }
   
   public final int enemyCount() {
      return this.enemies.size();
   }
   
   /**
    * Builds the level from `tileSetPath` and the map Resources has loaded, puts the main actor back
    * at its start and adds the map's actors.
    */
   public final void loadMap(String tileSetPath, int width, int height) {
      Resources resources = Resources.create();
      this.actors.removeAllElements();
      this.enemies.removeAllElements();
      this.mainActor.move(0, 0);
      this.mainActor.onStateChange(0);
      this.mainActor.stop();
      try {
         this.map = new TiledLayer(width, height, Image.createImage(tileSetPath), 16, 16);
         for(int row = 0; row < height; row++)
            for(int column = 0; column < width; column++)
               this.map.setCell(column, row, resources.tiles[row*width + column]);
         this.levelWidth = width*16;
         this.loadLevel(resources.records);
      }catch(Exception e) {
         throw new RuntimeException(e.toString());
      }
   }
   
   public final void setTile(int row, int column, int tile) {
      this.map.setCell(column, row, tile);
   }
   
   /**
    * Stops the main actor once the last enemy is down.
    */
   public final void finishWave() {
      this.mainActor.stop();
   }
   
   /**
    * Whether `actor` at (`x`, `y`) would overlap a solid tile or leave the level at a side or the
    * bottom.
    */
   private boolean blocked(Actor actor, int x, int y) {
      for(int column = x >> 4; column <= (x + actor.width - 1) >> 4; column++) {
         for(int row = y >> 4; row <= (y + actor.height - 1) >> 4; row++) {
            if(column < 0 || column >= this.map.getColumns() || row >= this.map.getRows()
                  || row >= 0 && this.map.getCell(column, row) != 0)
               return true;
         }
      }
      return false;
   }
   
   /**
    * Moves `actor` by `dir`, then by `ySpeed` with gravity added, falling 8 px a tick at most.
    * Its state follows: in the air, walking or standing. A finished actor stays where it is.
    */
   private void moveActor(Actor actor, int timeStep) {
      if(actor.state != 3) {
         if(!this.blocked(actor, actor.x + actor.dir, actor.y))
            actor.x += actor.dir;
         
         actor.ySpeed = Math.min(actor.ySpeed + 1, 8);
         int step = (actor.ySpeed > 0) ? 1 : -1;
         for(int i = Math.abs(actor.ySpeed); i > 0; i--) {
            if(this.blocked(actor, actor.x, actor.y + step)) {
               actor.ySpeed = 0;
               break;
            }
            actor.y += step;
         }
         
         int state = !this.blocked(actor, actor.x, actor.y + 1) ? 2 : (actor.dir != 0) ? 1 : 0;
         if(state != actor.state)
            actor.onStateChange(state);
         if(actor.dir != 0)
            actor.row = (actor.dir < 0) ? 0 : 1;
      }
      actor.updateFrame(timeStep);
   }
   
   private boolean touches(Actor a, Actor b) {
      return a.x < b.x + b.width && b.x < a.x + a.width && a.y < b.y + b.height && b.y < a.y + a.height;
   }
   
   /**
    * Moves every actor, drops the inactive ones and collides the rest with the main actor.
    */
   public void update(int timeStep) {
      this.moveActor(this.mainActor, timeStep);
      for(int i = this.actors.size() - 1; i >= 0; i--) {
         Actor actor = (Actor) this.actors.elementAt(i);
         if(!actor.isActive()) {
            this.removeActor(actor);
         }else {
            this.moveActor(actor, timeStep);
            if(this.touches(this.mainActor, actor))
               this.onCollide(actor);
         }
      }
   }
   
   public void paint(Graphics g) {
      int xOffset = Math.max(176 - this.levelWidth, Math.min(0, 88 - this.mainActor.x));
      this.map.setPosition(xOffset, 0);
      this.map.paint(g);
      for(int i = 0; i < this.actors.size(); i++)
         ((Actor) this.actors.elementAt(i)).draw(g, xOffset, 0);
      this.mainActor.draw(g, xOffset, 0);
   }
}
