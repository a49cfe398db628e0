/*
 * Plays Hustle's first level: a colour potted first gives the wrong-ball penalty, and then a red
 * and a colour complete the level.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

public class HustleTest {
    @Test
    public void aRedThenAColourAndAWrongBallCostsFiveSecondsAndComesBack() throws Exception {
        TitleScreen title = Host.startToTitle();
        title.settings.mode = 1;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        Ball[] balls = Host.balls(game);
        assertEquals(2, balls[1].frame);
        assertEquals(1, balls[7].frame);

        int timeLeft = (Integer) Host.get(game, "timeLeft");
        Host.pot(game, 1);
        Host.waitState(game, Host.PENALTY);
        // Penalty 14 costs time. Since timeLeft was read before the shot, the cost also includes
        // the time the shot took, hence the range of 5 to 7 seconds in 16.16.
        assertEquals((byte) 14, Host.get(game, "penalty"));
        int cost = timeLeft - (Integer) Host.get(game, "timeLeft");
        assertTrue(cost >= 5 << 16 && cost < 7 << 16);
        assertTrue(balls[1].active);
        // The wrong colour is expected back at (97, 137).
        assertEquals(97, balls[1].position.coordX >> 16);
        assertEquals(137, balls[1].position.coordY >> 16);
        assertEquals(0, Host.get(game, "levelScore"));
        Host.waitState(game, Host.PLAYING);

        Host.pot(game, 7);
        assertEquals(10, Host.get(game, "levelScore"));
        assertEquals((byte) 1, Host.get(game, "pottedCount"));
        assertEquals(Host.PLAYING, Host.state(game));
        Host.pot(game, 3);
        assertEquals(Host.LEVEL_COMPLETE, Host.state(game));
        // The completed level's score adds 10 points for each remaining second: with 30 << 16
        // left, 300 more on top of the 10 + 40 for the balls.
        assertEquals(10 + 40, (Integer) Host.get(game, "levelScore") - ((Integer) Host.get(game, "timeLeft") * 10 >> 16));
        // Completing the level unlocks Hustle level 2.
        assertEquals(2, game.settings.unlockedLevels[1]);
    }
}
