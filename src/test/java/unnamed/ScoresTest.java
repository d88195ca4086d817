/*
 * Checks the score store and the menu paths that read it. saveScore ranks a score into the first
 * eight slots of scores, saveProgress records a stage and a score, flush writes them out, and
 * loadProgress reads them back. Tests wipe or overwrite the in-memory array after a flush, which
 * proves the values later seen came from storage.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class ScoresTest extends PhoneTest {
   
   @Test
   public void scoreboardShowsTheStoredBestAndRightSoftGoesBack() {
      resources.saveScore(300);
      resources.saveScore(900);
      resources.flush();
      int[] stored = resources.scores.clone();
      // Zeroing the scores means only a reload from storage can make the later comparison pass.
      Arrays.fill(resources.scores, 0);
      
      press(-6, -6, -6, -21);
      assertArrayEquals(stored, resources.scores);
      assertPixel(0x000000, 40, 40);
      press(-22);
      assertPixel(BUTTONS, 55, 51);
   }
   
   @Test
   public void continueResumesTheSavedStageAndScoreWithThreeLivesAndQuitRanksIt() {
      resources.saveProgress(2, 4321);
      resources.flush();
      // This change is not flushed, so continuing must pick up the flushed stage 2 and score 4321.
      resources.saveProgress(0, 0);
      
      press(-6);
      GameScreen game = play();
      assertEquals(64*16, game.levelWidth);
      assertPixel(HUD, 34, 8);
      assertPixel(0x000000, 46, 8);
      assertEquals(4321, quit());
      // Quitting ranks 4321 first and leaves 2 in slot 11.
      assertEquals(2, resources.scores[11]);
      assertEquals(4321, resources.scores[0]);
      assertSame(canvas.menu, canvas.screen);
   }
   
   @Test
   public void aScoreTakesItsRankAmongTheEightBest() {
      // With 800 down to 100 stored, 900 goes to the top, 450 fits between 500 and 400, and 50
      // falls off the end.
      System.arraycopy(new int[] {800, 700, 600, 500, 400, 300, 200, 100}, 0, resources.scores, 0, 8);
      resources.saveScore(900);
      resources.saveScore(450);
      resources.saveScore(50);
      assertArrayEquals(new int[] {900, 800, 700, 600, 500, 450, 400, 300}, Arrays.copyOf(resources.scores, 8));
   }
   
   @Test
   public void flushedScoresAndProgressReadBack() {
      resources.flush();
      resources.saveScore(12345);
      resources.saveProgress(1, 777);
      resources.flush();
      int[] saved = resources.scores.clone();
      Arrays.fill(resources.scores, 0);
      // loadProgress restores the whole array, ranks and progress alike.
      resources.loadProgress();
      assertArrayEquals(saved, resources.scores);
   }
}
