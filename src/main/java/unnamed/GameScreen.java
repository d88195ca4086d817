/*
 * Runs a three-stage session. startStage loads a stage's map and restarts a 27-tick countdown,
 * update advances the world and the `state` machine, onCollide applies contact rules and scoring,
 * and paint layers the world, HUD and a per-state overlay. Stages advance through finishStage and
 * lives drain through loseLife. Each of those ends the game by saving progress and score through
 * the shared Resources object and showing `menu`, so `menu` must be assigned before a game can
 * end. The Player writes 4 into `state` when it is finished, which is how a loss reaches the
 * respawn timer.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Drives one play session through `state`: 0 countdown, 1 playing, 2 pause menu, 3 wave cleared, 4
 * player finished, 5 closing wait. The wait then leads to loseLife or finishStage.
 */
public final class GameScreen extends BaseScreen {
   
   /**
    * The main actor handed to the base screen. Its x and y are reset only by startNewGame, and its
    * `state` being 3 decides in updateWait whether the closing wait costs a life.
    */
   private Player player = new Player();
   
   /**
    * Stage index 0 to 2. startStage loads nothing for other values, and finishStage ends the game
    * when it reaches 3.
    */
   private int stage;
   /**
    * Set to 3 by both startNewGame and loadStage; loseLife ends the game when it reaches 0.
    */
   private int lives;
   private int score;
   
   public int state;
   
   /**
    * Shared by the countdown and the closing wait. startStage sets 27, state 0 counts it down to
    * 0, states 1 to 4 leave it at 0, and state 5 counts it back up to 27. The blind overlays use
    * it as the bar height.
    */
   private int stateTimer;
   
   /**
    * Pause menu choice, 0 or 1. It is set to 0 on entering state 2 and flipped by the direction
    * keys.
    */
   private int menuSelection;
   
   private Resources resources = Resources.create();
   
   public MenuScreen menu;
   
   /**
    * Separate from state 2. Toggled by key -21 while playing, it freezes update and draws a label
    * over whatever state is painted, without opening the menu.
    */
   private boolean paused;
   
   /**
    * `clearTimer` runs in state 3 and `respawnTimer` in state 4. Each moves the screen to state 5
    * when its tick returns true.
    */
   private Timer clearTimer = new Timer(3000);
   private Timer respawnTimer = new Timer(3000);
   /**
    * Counts down across a stage. Its remaining value feeds the clear bonus and its expiry finishes
    * the player; startStage resets it for each new stage and each retry.
    */
   private Timer levelTimer = new Timer(600000);
   
   /**
    * Scratch buffer refilled by Draw.splitDigits on every HUD paint. Its length of 7 also fixes
    * how many digits are drawn and where the score starts.
    */
   private int[] scoreDigits = new int[7];
   
   /**
    * Registering the player as main actor is what makes `mainActor` in keyPressed and keyReleased
    * refer to it.
    */
   public GameScreen() {
      this.setMainActor(this.player);
   }
   
   /**
    * Fresh game: player at the origin, stage 0, score 0 and three lives, then the stage is loaded.
    */
   public final void startNewGame() {
      this.player.x = 0;
      this.player.y = 0;
      this.stage = 0;
      this.score = 0;
      this.lives = 3;
      this.startStage();
   }
   
   /**
    * Continues from saved progress. loadProgress fills resources.scores, whose slots 11 and 12
    * supply the stage and score; lives restart at 3.
    */
   public final void loadStage() {
      resources.loadProgress();
      this.stage = resources.scores[11];
      this.score = resources.scores[12];
      this.lives = 3;
      this.startStage();
   }
   
   /**
    * Reached from updateWait when the wave was cleared. The player is moved to 0,0 before the next
    * stage loads; after the third stage the score is saved, level data is cleared and flushed, and
    * the menu is shown.
    */
   private void finishStage() {
      this.player.move(0, 0);
      this.stage++;
      if(this.stage == 3) {
         resources.saveScore(this.score);
         resources.clearLevel();
         resources.resetMap2();
         resources.flush();
         
         this.manager.show(this.menu);
      }else {
         this.startStage();
      }
   }
   
   /**
    * Reached from updateWait after the player was finished. With lives left the same stage
    * restarts from its countdown. On the last life the stage and score are saved as progress, the
    * score is recorded, the current stage's map is reset and all of it is flushed before the menu
    * is shown. Example: lives going from 1 to 0 on stage 2 runs saveProgress(2, score) and
    * resetMap3.
    */
   private void loseLife() {
      this.lives--;
      
      if(this.lives == 0) {
         resources.saveProgress(this.stage, this.score);
         resources.saveScore(this.score);
         resources.clearLevel();
         switch(this.stage) {
         case 0:
            resources.resetMap1();
         break;
         case 1:
            resources.resetMap2();
         break;
         case 2:
            resources.resetMap3();
         break;
         }
      
         resources.flush();
      
         this.manager.show(this.menu);
      }else {
         this.startStage();
      }
   }
   
   /**
    * Each stage first resets all three maps, then loads only its own map data and image with that
    * map's size. The countdown and level timer restart after the load, and panelMode 0 hides the
    * enemy bars until the player nears the level's end again.
    */
   private void startStage() {
      switch(this.stage) {
      case 0:
         resources.resetMap1();
         resources.resetMap2();
         resources.resetMap3();
         resources.loadMap1Data();
         this.loadMap("/image/map1.png", resources.map1Width, resources.map1Height);
      break;
      case 1:
         resources.resetMap1();
         resources.resetMap2();
         resources.resetMap3();
         resources.loadMap2Data();
         this.loadMap("/image/map2.png", resources.map2Width, resources.map2Height);
      break;
      case 2:
         resources.resetMap1();
         resources.resetMap2();
         resources.resetMap3();
         resources.loadMap3Data();
         this.loadMap("/image/map3.png", resources.map3Width, resources.map3Height);
      break;
      }
      
      this.stateTimer = 27;
      this.state = 0;
      
      this.levelTimer.reset();
      this.levelTimer.tick(1);
      
      this.panelMode = 0;
   }
   
   // Each record is a type code followed by its int arguments; type 100 carries a further sub-type code.
   public final void loadLevel(DataInputStream stream) throws Exception {
      // Records are read in order, and Java evaluates the readInt arguments left to right, so each
      // constructor receives its ints in stream order. A type or sub-type code not listed here
      // consumes no further ints.
      int count = stream.readInt();
      for(int i = 0; i < count; i++) {
         switch(stream.readInt()) {
         case 0:
            this.addActor(new Coin(stream.readInt(), stream.readInt()));
         break;
         case 1:
            this.addActor(new Enemy(stream.readInt(), stream.readInt(), stream.readInt()));
         break;
         case 2:
            this.addActor(new Spike(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt()));
         break;
         case 3:
            this.addActor(new Door(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt()));
         break;
         case 4:
            this.addActor(new Key(stream.readInt(), stream.readInt(), stream.readInt()));
         break;
         // Sub-types 2 to 4 are added through addEnemy rather than addActor; these are the kinds
         // drawEnemyBars draws.
         case 100:
            switch(stream.readInt()) {
            case 2:
               this.addEnemy(new Monster(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt()));
            break;
            case 3:
               this.addEnemy(new Turret(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt()));
            break;
            case 4:
               this.addEnemy(new Trap(stream.readInt(), stream.readInt(), stream.readInt(), stream.readInt()));
            break;
            }
         break;
         }
      }
   }
   
   /**
    * One tick is removed per update in state 0. After the 27 set in startStage the state becomes
    * 1, which leaves stateTimer at 0 for the closing wait.
    */
   private void tickCountdown() {
      this.stateTimer--;
      if(this.stateTimer == 0) {
         this.state = 1;
      }
   }
   
   /**
    * Held direction keys are polled on every update, so when one key is released while the other
    * is still held, dir is set again on the next update. When both are held, the second check wins
    * and dir is 2.
    */
   private void updatePlaying(int timeStep) {
      if(BaseMenu.isKeyDown(-2) || BaseMenu.isKeyDown(Canvas.KEY_NUM4)) {
         this.player.dir = -2;
      }
      if(BaseMenu.isKeyDown(-5) || BaseMenu.isKeyDown(Canvas.KEY_NUM6)) {
         this.player.dir = 2;
      }
      
      // Once the player's x passes levelWidth - 226 (176 plus 50), panelMode stays 1 for the rest
      // of the stage and enables the enemy bars. Example: a level 1000 wide switches after x 774.
      if(this.player.x > this.levelWidth - (176+50)) {
         this.panelMode = 1;
      }
      
      // Clearing every enemy ends the wave. On stage 1, row 10 is rewritten for second arguments
      // 307 to 317: 10 at 307, 11 from 308 to 316 and 12 at 317.
      if(this.enemyCount() == 0) {
         if(this.stage == 1) {
            for(int i = 308; i <= 316; i++)
               this.setTile(10, i, 11);
            this.setTile(10, 307, 10);
            this.setTile(10, 317, 12);
         }
         
         this.finishWave();
         this.state = 3;
         // Clear bonus: whole thousands of the level timer's remaining count times 100, plus 10000
         // per life. Example: remaining 45500 with 2 lives adds 4500 + 20000 = 24500.
         this.score += (this.levelTimer.remaining/1000)*100;
         this.score += this.lives*10000;
      }
      
      // Expiry finishes the player, which moves the screen to state 4 through
      // Player.onStateChange.
      if(this.levelTimer.tick(timeStep)) {
         this.player.onStateChange(3);
      }
   }
   
   private void updateClearTimer(int timeStep) {
      if(this.clearTimer.tick(timeStep))
         this.state = 5;
   }
   
   private void updateRespawnTimer(int timeStep) {
      if(this.respawnTimer.tick(timeStep))
         this.state = 5;
   }
   
   /**
    * Counts up from the 0 left by the countdown to 27 while the closing blinds grow. It then costs
    * a life if the player was finished, and otherwise advances the stage.
    */
   private void updateWait() {
      this.stateTimer++;
      if(this.stateTimer == 27) {
         if(this.player.state == 3) {
            this.loseLife();
         }else {
            this.finishStage();
         }
      }
   }
   
   /**
    * While paused or in the pause menu, nothing in this update runs, including the base screen
    * update and this screen's timers. Otherwise the base update runs first, then only the step for
    * the current state.
    */
   public final void update(int timeStep) {
      if(this.paused || this.state == 2) return;
      
      super.update(timeStep);
      
      switch(this.state) {
      case 0:
         this.tickCountdown();
      break;
      case 1:
         this.updatePlaying(timeStep);
      break;
      case 2:
      break;
      case 3:
         this.updateClearTimer(timeStep);
      break;
      case 4:
         this.updateRespawnTimer(timeStep);
      break;
      case 5:
         this.updateWait();
      break;
      }
   }
   
   public final void onCollide(Actor other) {
      // Contacts only count while playing. A positive player `ySpeed` beats the other actor;
      // zero or negative finishes the player.
      if(this.state != 1) return;
      
      // A Coin is removed on contact, so it scores 100 once.
      if(other instanceof Coin) {
         this.removeActor(other);
         this.score += 100;
      }else if(other instanceof Exit) {
         // An Exit contact takes the same path as a losing contact: the player is finished and the
         // screen enters state 4.
         this.player.onStateChange(3);
      }else if(other instanceof Enemy || other instanceof Spike) {
         if(this.player.ySpeed <= 0) {
            this.player.onStateChange(3);
         }else {
            // Winning a contact sets `ySpeed` to -9 and scores 200, whether or not the target is
            // finished.
            this.player.ySpeed = -9;
            // Enemy and Spike have no hit count, so one winning contact finishes them.
            other.onStateChange(3);
            this.score += 200;
         }
      }else if(other instanceof Key) {
         if(this.player.ySpeed <= 0) {
            this.player.onStateChange(3);
         }else {
            this.player.ySpeed = -9;
            // Key, Monster and Trap are only finished once `takeHit()` returns 0. Every hit still
            // scores 200.
            if(((Key) other).takeHit() == 0)
               other.onStateChange(3);
            this.score += 200;
         }
      }else if(other instanceof Door) {
         // A closed Door only sets `ySpeed` to -12. It never finishes the player.
         if(!((Door) other).open)
            this.player.ySpeed = -12;
      }else if(other instanceof Monster) {
         if(this.player.ySpeed <= 0) {
            this.player.onStateChange(3);
         }else {
            this.player.ySpeed = -9;
            if(((Monster) other).takeHit() == 0)
               other.onStateChange(3);
            this.score += 200;
         }
      }else if(other instanceof Trap) {
         if(this.player.ySpeed <= 0) {
            this.player.onStateChange(3);
         }else {
            this.player.ySpeed = -9;
            if(((Trap) other).takeHit() == 0)
               other.onStateChange(3);
            this.score += 200;
         }
      }else if(other instanceof Turret) {
         // A Turret that is not open is hit regardless of the player's `ySpeed`. It never
         // finishes the player.
         if(!((Turret) other).open) {
            this.player.ySpeed = -12;
            if(((Turret) other).takeHit() == 0)
               other.onStateChange(3);
            this.score += 200;
         }
      }
   }
   
   /**
    * Only states 1 and 2 react to presses.
    */
   public final void keyPressed(int key) {
      switch(this.state) {
      case 1:
         switch(key) {
         case -22:
            // Key -22 opens the pause menu, but not while the `paused` flag is set, and the menu
            // starts on choice 0.
            if(!paused) {
               this.state = 2;
               this.menuSelection = 0;
            }
            if(!resources.musicPlaying)
               break;
         return;
         case -21:
            this.paused = !this.paused;
            if(!resources.musicPlaying)
               break;
            return;
         // A jump sets ySpeed to -11 on the main actor. KEY_NUM1 and KEY_NUM3 also set dir to -2
         // or 2, which stays until a direction key release sets it to 0.
         case -1:
         case Canvas.KEY_NUM2:
            // Jump keys do nothing while the player is in the air, state 2.
            if(this.player.state != 2) {
               this.mainActor.ySpeed = -11;
               break;
            }
         return;
         case Canvas.KEY_NUM1:
            if(this.player.state != 2) {
               this.mainActor.ySpeed = -11;
               this.mainActor.dir = -2;
            }
         return;
         case Canvas.KEY_NUM3:
            if(this.player.state != 2) {
               this.mainActor.ySpeed = -11;
               this.mainActor.dir = 2;
            }
         return;
         }
      break;
      case 2:
         switch(key) {
         case -22:
            this.state = 1;
            if(!resources.musicPlaying)
               break;
         return;
         case -21:
            // Choice 1 quits: it runs the same save sequence as losing the last life, then shows
            // the menu. Choice 0 resumes play.
            if(this.menuSelection == 1) {
               resources.saveProgress(this.stage, this.score);
               resources.saveScore(this.score);
               resources.clearLevel();
               switch(this.stage) {
               case 0:
                  resources.resetMap1();
               break;
               case 1:
                  resources.resetMap2();
               break;
               case 2:
                  resources.resetMap3();
               break;
               }
      
               resources.flush();
               
               this.manager.show(this.menu);
               if(!resources.musicPlaying)
                  break;
               return;
            }else {
               this.state = 1;
               if(!resources.musicPlaying)
                  break;
               return;
               }
         case -5:
         case -2:
         case Canvas.KEY_NUM4:
         case Canvas.KEY_NUM6:
            // Any direction key flips between the two choices: (0+1)%2 = 1 and (1+1)%2 = 0.
            this.menuSelection = (this.menuSelection + 1) % 2;
         return;
         }
      break;
      }
   }
   
   /**
    * Releasing any direction key while playing stops horizontal movement. updatePlaying restores
    * it on the next update if another direction key is still held.
    */
   public final void keyReleased(int key) {
      switch(this.state) {
      case 1:
         switch(key) {
         case -5:
         case -2:
         case Canvas.KEY_NUM4:
         case Canvas.KEY_NUM6:
            this.mainActor.dir = 0;
         return;
         }
      return;
      }
   }
   
   /**
    * Life icons are drawn from x 5 at a 12 pixel pitch. The seven score digits end at x 171: the
    * first starts at 171 - 56 = 115, each next one 8 further on, and digit value d is cut from
    * source x d*8.
    */
   private void drawHud(Graphics g) {
      for(int i = 0; i < this.lives; i++)
         Draw.region(g, resources.hudIcons, 9, 11, 11, 9, 5 + i*12, 5);
      
      Draw.splitDigits(this.score, this.scoreDigits);
      for(int i = 0; i < this.scoreDigits.length; i++)
         Draw.region(g, resources.hudIcons, this.scoreDigits[i]*8, 0, 8, 10, 171 - this.scoreDigits.length*8 + i*8, 5);
   }
   
   /**
    * Eight bands 26 pixels apart, each stateTimer high and offset within its band by (26 -
    * stateTimer)/2. At 27 the offset is 0 by integer division and the bands cover all 208 rows; at
    * 1 a single row remains at offset 12.
    */
   private void drawBlindsOpening(Graphics g) {
      g.setColor(0, 0, 0);
      for(int i = 0; i < 8; i++)
         g.fillRect(0, i*208/8 + (26-this.stateTimer)/2, 176, this.stateTimer);
   }
   
   /**
    * Same geometry as the opening blinds, but stateTimer counts up in state 5, so the bands grow
    * from nothing until they cover all 208 rows at 26.
    */
   private void drawBlindsClosing(Graphics g) {
      g.setColor(0, 0, 0);
      for(int i = 0; i < 8; i++)
         g.fillRect(0, i*208/8 + (26-this.stateTimer)/2, 176, this.stateTimer);
   }
   
   private void drawClearPanel(Graphics g) {
      Draw.region(g, resources.panels, 0, 0, 92, 27, 42, 90);
   }
   
   /**
    * When the level timer's remaining count is 0, the 91 wide region at source y 75 is drawn. Any
    * other loss draws the 55 wide region at y 28, shifted to x 60.
    */
   private void drawFailPanel(Graphics g) {
      if(this.levelTimer.remaining == 0) {
         Draw.region(g, resources.panels, 0, 75, 91, 27, 42, 90);
      }else {
         Draw.region(g, resources.panels, 0, 28, 55, 27, 60, 90);
      }
   }
   
   /**
    * The pause frame is drawn first, then one of two 77 by 15 regions for the current choice:
    * source y 0 for choice 1, y 17 for choice 0.
    */
   private void drawPausePanel(Graphics g) {
      Draw.region(g, resources.pauseArt, 0, 35, 140, 27, 18, 90);
      if(this.menuSelection == 1) {
         Draw.region(g, resources.pauseArt, 0, 0, 77, 15, 49, 96);
      }else {
         Draw.region(g, resources.pauseArt, 0, 17, 77, 15, 49, 96);
      }
   }
   
   /**
    * Drawn only once panelMode is 1 and while enemies remain. Each Monster, Turret or Trap gets a
    * frame, an empty 35 pixel bar and a fill of 35*health divided by 10 (20 for Turret). Example:
    * a Monster with health 4 fills 35*4/10 = 14 pixels.
    */
   private void drawEnemyBars(Graphics g) {
      if(this.panelMode != 1) return;
      if(this.enemyCount() <= 0) return;
      
      int x = 15;
      // Slot 0 draws at x = 15 and slot 1 at x = 105. Any other slot reuses the previous x.
      Enumeration e = this.actors.elements();
      while(e.hasMoreElements()) {
         Object next = e.nextElement();
         if(next instanceof Monster) {
            Monster m = (Monster) next;
            if(m.barSlot == 0) {
               x = 15;
            }else if(m.barSlot == 1) {
               x = 105;
            }
            
            Draw.region(g, resources.barArt, 0, 25, 50, 12, x, 193);
            Draw.region(g, resources.barArt, 0, 38, 35, 3, x+14, 199);
            Draw.region(g, resources.barArt, 0, 41, 35*m.health/10, 3, x+14, 199);
         }else if(next instanceof Turret) {
            Turret t = (Turret) next;
            if(t.barSlot == 0) {
               x = 15;
            }else if(t.barSlot == 1) {
               x = 105;
            }
            
            Draw.region(g, resources.barArt, 0, 13, 50, 11, x, 193);
            Draw.region(g, resources.barArt, 0, 38, 35, 3, x+14, 197);
            Draw.region(g, resources.barArt, 0, 41, 35*t.health/20, 3, x+14, 197);
         }else if(next instanceof Trap) {
            Trap t = (Trap) next;
            if(t.barSlot == 0) {
               x = 15;
            }else if(t.barSlot == 1) {
               x = 105;
            }
            
            Draw.region(g, resources.barArt, 0, 0, 50, 12, x, 193);
            Draw.region(g, resources.barArt, 0, 38, 35, 3, x+14, 199);
            Draw.region(g, resources.barArt, 0, 41, 35*t.health/10, 3, x+14, 199);
         }
      }
   }
   
   /**
    * Drawn back to front: the world from the base screen, the HUD, the overlay for the current
    * state, then the paused label over everything.
    */
   public final void paint(Graphics g) {
      super.paint(g);
      this.drawHud(g);
      
      switch(this.state) {
      case 0:
         this.drawBlindsOpening(g);
      break;
      case 1:
         this.drawEnemyBars(g);
      break;
      case 2:
         this.drawPausePanel(g);
      break;
      case 3:
         this.drawClearPanel(g);
      break;
      case 4:
         this.drawFailPanel(g);
      break;
      case 5:
         this.drawBlindsClosing(g);
      break;
      }
      
      if(this.paused) {
         Draw.region(g, resources.panels, 0, 56, 47, 18, 64, 95);
      }
   }
}
