/*
 * Plays a Mayhem level, losing a life when time runs out and another when the red lands on the
 * explosive. It then loses a third life and follows the game through GAME_OVER and FINAL_SCORE
 * back to the title, with the game's total stored as the best score.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class LivesTest {
    @Test
    public void timeOrTheExplosiveFailsTheLevelAndTheThirdFailureEndsTheGame() throws Exception {
        TitleScreen title = Host.startToTitle();
        title.settings.unlockedLevels[0] = 6;
        title.settings.selectedLevels[0] = 6;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        // Level numbers are selected from 1, while levelIndex counts from 0.
        assertEquals(5, Host.get(game, "levelIndex"));

        // One second left, so the level runs out of time almost at once.
        Host.set(game, "timeLeft", 1 << 16);
        Host.waitState(game, Host.LEVEL_FAILED);
        assertEquals(0, Host.get(game, "timeLeft"));
        assertEquals(2, Host.get(game, "lives"));
        assertFalse(Host.playing(game));
        Host.waitState(game, Host.ROUND_START);
        Host.waitState(game, Host.PLAYING);
        Host.waitMusic(game, true);

        // The explosive's spot is read from the game, so the red is set down exactly on it.
        short[] explosive = Tables.explosivePositions[(Byte) Host.get(game, "explosiveSpot")];
        Ball red = Host.balls(game)[1];
        red.position.set(explosive[0] << 16, explosive[1] << 16);
        Host.waitState(game, Host.LEVEL_FAILED);
        assertFalse(red.active);
        assertEquals(1, Host.get(game, "lives"));
        Host.waitState(game, Host.PLAYING);
        assertTrue(red.active);

        // as the levels completed before this one leave it
        Host.set(game, "totalScore", 250);
        Host.set(game, "timeLeft", 1 << 16);
        Host.waitState(game, Host.LEVEL_FAILED);
        assertEquals(0, Host.get(game, "lives"));
        Host.waitState(game, Host.GAME_OVER);
        // The total is expected among the scores before FINAL_SCORE is shown.
        assertEquals(250, game.settings.scores[0]);
        Host.waitState(game, Host.FINAL_SCORE);
        Host.press(Host.RIGHT_SOFT);
        title = Host.screen(TitleScreen.class);
        assertEquals(250, title.settings.scores[0]);
    }
}
