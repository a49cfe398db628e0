/*
 * Checks the Hustle rules with one MIDlet shared by both tests. Each test starts a chosen level
 * from the title menu, pots balls with Host.pot and quits back to the title, where the next test's
 * play expects to find it. The rules checked are the red-then-colour order, the wrong-ball
 * penalty, colours returning to their spots, break points and the level ending once.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class HustleRulesTest {
    private static final byte PENALTY_WRONG_BALL = 14;

    @BeforeClass
    public static void start() throws Exception {
        Host.startToTitle();
    }

    // a Hustle level chosen from the title menu, at its table
    private static PotGame play(int level) throws Exception {
        TitleScreen title = Host.screen(TitleScreen.class);
        title.settings.mode = 1;
        // Unlocking and selecting the level in mode 1 makes FIRE on the title menu start that
        // Hustle level.
        title.settings.unlockedLevels[1] = (byte) level;
        title.settings.selectedLevels[1] = (byte) level;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        return game;
    }

    @Test
    public void level7ColoursComeBackWhileRedsRemainAndRedAfterRedIsWrong() throws Exception {
        PotGame game = play(7);
        Ball[] balls = Host.balls(game);
        Ball yellow = balls[1];

        Host.pot(game, 7);
        // Balls 7 and 8 are both reds, so the second one breaks the red-then-colour order.
        Host.pot(game, 8);
        Host.waitState(game, Host.PENALTY);
        assertEquals(PENALTY_WRONG_BALL, Host.get(game, "penalty"));
        // The wrong red goes back on the table.
        assertTrue(balls[8].active);
        Host.waitState(game, Host.PLAYING);

        for (int red = 8; red <= 12; red++) {
            Host.pot(game, 1);
            assertTrue(yellow.active);
            // While reds remain, the potted yellow is expected back on its spot at x 97.
            assertEquals(97, yellow.position.coordX >> 16);
            Host.pot(game, red);
            assertFalse(balls[red].active);
        }
        assertEquals((byte) 0, Host.get(game, "redRemaining"));
        Host.pot(game, 1);
        assertFalse(yellow.active);
        assertEquals(Host.PLAYING, Host.state(game));
        // Six reds (7, then 8 to 12) and six yellows, worth 10 and 20 points each: 6 * 30 = 180.
        assertEquals(6 * (10 + 20), Host.get(game, "levelScore"));
        // The same pots counted in break points, 1 for each red and 2 for each yellow: 6 + 12 =
        // 18.
        assertEquals((byte) (6 + 6 * 2), Host.get(game, "breakPoints"));
        Host.quit(game);
    }

    @Test
    public void aShotThatReachesTheBreakPointsEndsTheLevelOnceAndMayPotSixBalls() throws Exception {
        PotGame game = play(4);
        Ball[] balls = Host.balls(game);

        Host.pot(game, 7);
        // the colours 3 to 7 at the mouths of five pockets, then colour 2 knocked into the sixth
        balls[2].position.set(115 << 16, 161 << 16);
        balls[3].position.set(15 << 16, 161 << 16);
        balls[4].position.set(115 << 16, 87 << 16);
        balls[5].position.set(115 << 16, 15 << 16);
        balls[6].position.set(15 << 16, 15 << 16);
        Host.pot(game, 1);
        Host.waitState(game, Host.LEVEL_COMPLETE);
        // The game began at this level with no total, so equal scores show the level's score was
        // added to the total a single time.
        assertEquals(Host.get(game, "levelScore"), Host.get(game, "totalScore"));
        // The expected break points count the red and colours 3 to 7: 1 + 3 + 4 + 5 + 6 + 7 = 26.
        assertEquals((byte) (1 + 3 + 4 + 5 + 6 + 7), Host.get(game, "breakPoints"));
        Host.quit(game);
    }
}
