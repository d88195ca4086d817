/*
 * Checks the game's contact rules, its timer, digit splitting and level loading on fresh
 * GameScreen instances. Most contact cases go through touch, which puts a screen into state 1,
 * sets the player's vertical speed to mark a fall or not, then adds the other actor and calls
 * onCollide. The same actor object is often reused across several fresh screens, so hits pile up
 * on the actor rather than on the screen.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

public class RulesTest extends PhoneTest {
   
   /** A screen in play whose player falls onto `other` (or not) and touches it. */
   static GameScreen touch(Actor other, boolean falling) {
      GameScreen game = new GameScreen();
      // State 1 is the only state in which contactsCountOnlyWhilePlaying expects a collision to
      // take effect.
      game.state = 1;
      // A positive ySpeed of 3 stands for landing on the other actor; 0 is a side or level
      // contact.
      game.mainActor.ySpeed = falling ? 3 : 0;
      game.addActor(other);
      game.onCollide(other);
      return game;
   }
   
   @Test
   public void hitsTakeTheHealthDownBeforeAnEnemyIsFinished() {
      Actor[] enemies = {new Key(0, 0, 2), new Monster(0, 0, 0, 2, 0), new Trap(0, 0, 1, 2), new Turret(0, 0, 1, 2, 1000)};
      for(int i = 0; i < enemies.length; i++) {
         // A landing hit reverses the player's fall: ySpeed goes from 3 to -9, or to -12 for the
         // Turret at index 3.
         assertEquals(-(i == 3 ? 12 : 9), touch(enemies[i], true).mainActor.ySpeed);
         assertTrue(enemies[i].isActive());
         // The second landing on the same actor takes it out, so each of these enemies survives
         // exactly one hit.
         touch(enemies[i], true);
         assertFalse(enemies[i].isActive());
      }
   }
   
   @Test
   public void touchingWithoutFallingFinishesThePlayerButNotAtAShutTurret() {
      assertEquals(4, touch(new Monster(0, 0, 0, 2, 0), false).state);
      assertEquals(4, touch(new Trap(0, 0, 0, 2), false).state);
      assertEquals(4, touch(new Key(0, 0, 2), false).state);
      // An Exit gives state 4 even when the player is falling onto it.
      assertEquals(4, touch(new Exit(), true).state);
      // This turret is built with 0 where the harmful ones use 1, and the screen stays in state 1.
      assertEquals(1, touch(new Turret(0, 0, 0, 2, 1000), false).state);
   }
   
   @Test
   public void openDoorsAndOpenTurretsAreHarmless() {
      Door door = new Door(0, 0, 16, 48);
      door.open = true;
      assertEquals(0, touch(door, false).mainActor.ySpeed);
      Turret turret = new Turret(0, 0, 0, 2, 1000);
      // A turret with period 1000 is open after one update of 1000.
      turret.updateFrame(1000);
      assertTrue(turret.open);
      // An open turret leaves the fall speed at 3 and its health at 2.
      assertEquals(3, touch(turret, true).mainActor.ySpeed);
      assertEquals(2, turret.health);
   }
   
   @Test
   public void contactsCountOnlyWhilePlaying() {
      GameScreen game = new GameScreen();
      game.state = 3;
      // In state 3 the contact is ignored, and the player's state stays 0.
      game.onCollide(new Enemy(0, 0, 0));
      assertEquals(0, game.mainActor.state);
   }
   
   @Test
   public void timerRunsOutOncePerPeriodAndStaysAtZeroUntilTheNextTick() {
      Timer timer = new Timer(100);
      assertFalse(timer.tick(60));
      assertEquals(40, timer.remaining);
      // After 60 and 60 the timer expires and clamps to 0 instead of going to -20.
      assertTrue(timer.tick(60));
      assertEquals(0, timer.remaining);
      assertFalse(timer.tick(10));
      // The next tick starts a new period from the full 100, so 100 - 10 gives 90.
      assertEquals(90, timer.remaining);
      timer.reset();
      timer.tick(1);
      assertEquals(99, timer.remaining);
   }
   
   @Test
   public void splitDigitsPadsWithZerosMostSignificantFirst() {
      int[] digits = new int[7];
      // 4205 is right-aligned in seven slots, and the three unused leading slots are zero.
      Draw.splitDigits(4205, digits);
      assertArrayEquals(new int[] {0, 0, 0, 4, 2, 0, 5}, digits);
   }
   
   @Test
   public void loadLevelMakesEachRecordTypeAndCountsTheEnemies() throws Exception {
      // Each record begins with a type code; code 100 takes a second code that picks Monster,
      // Turret or Trap. The stream is prefixed by the record count.
      int[][] records = {{0, 1, 2}, {1, 1, 2, 3}, {2, 1, 2, 3, 4}, {3, 1, 2, 3, 4}, {4, 1, 2, 3},
         {100, 2, 1, 2, 1, 7, 5}, {100, 3, 1, 2, 0, 9, 5}, {100, 4, 1, 2, 1, 6}};
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(records.length);
      for(int[] record : records)
         for(int value : record)
            out.writeInt(value);
      
      GameScreen game = new GameScreen();
      game.loadLevel(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
      Class[] kinds = {Coin.class, Enemy.class, Spike.class, Door.class, Key.class, Monster.class, Turret.class, Trap.class};
      for(int i = 0; i < kinds.length; i++)
         assertEquals(kinds[i], game.actors.elementAt(i).getClass());
      assertEquals(3, game.enemyCount());
      Monster monster = (Monster) game.actors.elementAt(5);
      // The Monster's values come from the record {100, 2, 1, 2, 1, 7, 5}.
      assertEquals(1, monster.barSlot);
      assertEquals(7, monster.health);
      assertEquals(2, monster.y);
      assertEquals(9, ((Turret) game.actors.elementAt(6)).health);
      // The Spike's height of 4 is the last value of {2, 1, 2, 3, 4}.
      assertEquals(4, ((Actor) game.actors.elementAt(2)).height);
   }
}
