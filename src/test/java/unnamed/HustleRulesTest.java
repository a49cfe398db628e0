package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class HustleRulesTest {
    private static final byte PENALTY_WRONG = 14;

    @Test
    public void level7ColoursComeBackWhileRedsRemainAndRedAfterRedIsWrong() throws Exception {
        TitleScreen title = Host.startToTitle();
        title.settings.flags = 1;
        title.settings.leftBytes[1] = 7;
        title.settings.rightBytes[1] = 7;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        Ball[] balls = Host.balls(game);
        Ball yellow = balls[1];

        Host.pot(game, 7);
        Host.pot(game, 8);
        Host.waitState(game, Host.SCORE);
        assertEquals(PENALTY_WRONG, Host.get(game, "penalty"));
        assertTrue(balls[8].active);
        Host.waitState(game, Host.TABLE);

        for (int red = 8; red <= 12; red++) {
            Host.pot(game, 1);
            assertTrue(yellow.active);
            assertEquals(97, yellow.position.coordX >> 16);
            Host.pot(game, red);
            assertFalse(balls[red].active);
        }
        assertEquals((byte) 0, Host.get(game, "redRemaining"));
        Host.pot(game, 1);
        assertFalse(yellow.active);
        assertEquals(Host.TABLE, Host.state(game));
        assertEquals(6 * (10 + 20), Host.get(game, "levelScore"));
        assertEquals((byte) (6 + 6 * 2), Host.get(game, "breakPoints"));
    }
}
