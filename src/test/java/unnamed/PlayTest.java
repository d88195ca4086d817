/*
 * Plays the game through the Launcher with key presses and 50 ms ticks, then checks state,
 * position, score and drawn pixels. play() spends 27 ticks on the countdown; a lost life or a
 * cleared stage needs 60 + 27 + 27 more before play resumes. Helpers finish enemies directly or
 * resume from a saved stage and score.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class PlayTest extends PhoneTest {
   
   /** Finishes the enemies left, as the last hits do. */
   static void finishEnemies(GameScreen game) {
      // Walks by index: onStateChange(3) only marks an actor finished, and the next update removes
      // it, so the vector keeps its size here.
      for(int i = 0; i < game.actors.size(); i++) {
         Object next = game.actors.elementAt(i);
         if(next instanceof Monster || next instanceof Turret || next instanceof Trap)
            ((Actor) next).onStateChange(3);
      }
   }
   
   /** Saves `stage` and `score` as a quit would, then continues from them. */
   static GameScreen resume(int stage, int score) {
      // flush writes the stage and score to the record store before the second menu item, reached
      // with -6, is chosen.
      resources.saveProgress(stage, score);
      resources.flush();
      press(-6);
      return play();
   }
   
   @Test
   public void newGameOpensTheBlindsThenPlaysStageZeroWithTheHud() {
      press(-21);
      assertEquals(0, canvas.game.state);
      assertPixel(0x000000, 10, 8);
      tick(27);
      assertEquals(1, canvas.game.state);
      assertEquals(48*16, canvas.game.levelWidth);
      // Life icons 12 px apart at x 10, 22 and 34; x 46 is black, so there is no fourth.
      for(int i = 0; i < 3; i++)
         assertPixel(HUD, 10 + i*12, 8);
      assertPixel(0x000000, 46, 8);
      assertPixel(HUD, 170, 8);
      assertPixel(0x000000, 114, 8);
   }
   
   @Test
   public void keysWalkWhileHeldAndJumpOffSolidGround() {
      Actor player = play().mainActor;
      assertEquals(160, player.y);
      canvas.keyPressed(-5);
      tick(10);
      canvas.keyReleased(-5);
      tick(5);
      assertEquals(18, player.x);
      canvas.keyPressed(52);
      tick(5);
      canvas.keyReleased(52);
      assertEquals(10, player.x);
      
      press(50);
      tick(5);
      assertTrue(player.y < 160);
      tick(30);
      assertEquals(160, player.y);
      press(51);
      tick(1);
      assertEquals(2, player.dir);
      assertTrue(player.y < 160);
      press(-5);
      tick(30);
      
      // xOffset = max(176 - 768, min(0, 88 - 300)) = -212, so the player at x 300 draws at 88 and
      // (95, 168) falls on its sprite.
      player.move(300, 160);
      tick(1);
      assertPixel(SPRITES, 95, 168);
   }
   
   @Test
   public void coinsAndLandingOnEnemiesScoreAndTouchingThemCostsALife() {
      GameScreen game = play();
      Actor player = game.mainActor;
      game.addActor(new Coin(0, 160));
      press(50);
      tick(8);
      // With range 0 at x 0, updateFrame sets dir to -1 each tick and the left edge blocks that
      // step, so the enemy stays put for the falling player.
      Enemy enemy = new Enemy(0, 160, 0);
      game.addActor(enemy);
      for(int i = 0; i < 20 && enemy.isActive(); i++)
         tick(1);
      assertFalse(enemy.isActive());
      assertTrue(player.ySpeed < 0);
      tick(30);
      
      player.move(120, 160);
      game.addActor(new Enemy(120, 160, 0));
      tick(1);
      assertEquals(3, player.state);
      assertEquals(4, game.state);
      assertPixel(PANELS, 70, 100);
      tick(60 + 27 + 27);
      assertEquals(1, game.state);
      assertEquals(0, player.x);
      // Play restarts at x 0 with two life icons: x 22 shown, x 34 black.
      assertPixel(HUD, 22, 8);
      assertPixel(0x000000, 34, 8);
      assertEquals(300, quit());
   }
   
   @Test
   public void closedDoorsBounceTheKeyOpensThemAndShutTurretsTakeHits() {
      GameScreen game = play();
      Actor player = game.mainActor;
      // The door's 16 by 48 box spans y 128 to 175 at x 0, over the player; a closed door bounces
      // it with ySpeed -12.
      Door door = new Door(0, 128, 16, 48);
      game.addActor(door);
      tick(1);
      assertEquals(-12, player.ySpeed);
      
      player.move(40, 120);
      player.ySpeed = 1;
      Key key = new Key(40, 160, 1);
      game.addActor(key);
      for(int i = 0; i < 20 && key.isActive(); i++)
         tick(1);
      assertTrue(door.open);
      // The open door is no longer active, so this update removes it.
      tick(1);
      assertFalse(game.actors.contains(door));
      
      tick(30);
      // A 100000 ms period keeps the turret shut all test, so a touch costs it one of its 5
      // health.
      Turret turret = new Turret(player.x, 160, 0, 5, 100000);
      game.addActor(turret);
      tick(1);
      assertEquals(4, turret.health);
      assertEquals(-12, player.ySpeed);
      assertEquals(400, quit());
   }
   
   @Test
   public void nearTheEndBarsShowAndClearingAddsTheBonusAndStartsTheNextStage() {
      GameScreen game = play();
      assertEquals(0, game.panelMode);
      game.mainActor.move(game.levelWidth - 200, 100);
      tick(1);
      assertEquals(1, game.panelMode);
      assertPixel(BARS, 20, 196);
      
      finishEnemies(game);
      tick(1);
      assertEquals(3, game.state);
      assertPixel(PANELS, 50, 100);
      tick(60 + 27 + 27);
      assertEquals(330*16, game.levelWidth);
      assertEquals(59900 + 3*10000, quit());
      assertEquals(1, resources.scores[11]);
   }
   
   @Test
   public void clearingStageOneLaysTheBridge() {
      GameScreen game = resume(1, 0);
      // xOffset = max(176 - 5280, min(0, 88 - 4900)) = -4812, so screen x 110 is world x 4922,
      // tile column 307, row 10.
      game.mainActor.move(4900, 160);
      tick(1);
      assertPixel(0x000000, 110, 168);
      finishEnemies(game);
      tick(1);
      assertPixel(TILES2, 110, 168);
   }
   
   @Test
   public void runningOutOfTimeFinishesThePlayer() {
      GameScreen game = play();
      canvas.screen.update(600000);
      assertEquals(3, game.mainActor.state);
      assertEquals(4, game.state);
      assertPixel(PANELS, 45, 100);
   }
   
   @Test
   public void leftSoftPausesAndRightSoftOpensThePauseMenu() {
      GameScreen game = play();
      press(-21);
      canvas.keyPressed(-5);
      tick(5);
      canvas.keyReleased(-5);
      assertEquals(0, game.mainActor.x);
      assertPixel(PANELS, 70, 100);
      press(-22);
      assertEquals(1, game.state);
      press(-21);
      
      press(-22);
      assertEquals(2, game.state);
      assertPixel(PAUSE, 20, 100);
      press(-2, 54, -21);
      assertEquals(1, game.state);
      press(-22, -5, -21);
      assertSame(canvas.menu, canvas.screen);
   }
   
   @Test
   public void losingTheThirdLifeEndsTheGameAndRanksTheScore() {
      GameScreen game = play();
      game.addActor(new Coin(0, 160));
      // Each round waits out the countdown, puts an enemy on the player at x 0 and waits for the
      // panel and countdown.
      for(int life = 0; life < 3; life++) {
         tick(27);
         game.addActor(new Enemy(0, 160, 0));
         tick(1 + 60 + 27);
      }
      assertSame(canvas.menu, canvas.screen);
      assertEquals(100, resources.scores[12]);
      assertTrue(Arrays.stream(resources.scores, 0, 8).anyMatch(score -> score == 100));
   }
   
   @Test
   public void clearingStageTwoEndsTheGameAndRanksTheScore() {
      GameScreen game = resume(2, 5000);
      finishEnemies(game);
      tick(1 + 60 + 27);
      assertSame(canvas.menu, canvas.screen);
      assertEquals(5000 + 59900 + 3*10000, resources.scores[0]);
   }
}
