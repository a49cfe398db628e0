/*
 * Plays Mayhem's first level from start to completion on a seeded random source. It checks the
 * starting state, the intro text and the cue's turning speeds for three keys. A shot aimed by
 * turning the cue must pot the red. Power and aim offset must rise to their limits, and a shot
 * that hits nothing must be penalised. Potting balls 2 to 7 must complete the level. cue and game
 * are kept in static fields for the helpers to use.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class MayhemTest {
    private static PotGame game;
    private static Cue cue;

    // holds the key and returns how far the cue turned for each unit of game time
    private static double turnRate(int key) throws Exception {
        int angle = (Integer) Host.get(cue, "angle"), time = Host.canvas.elapsedTime;
        Host.hold(key, 600);
        // Angle change divided by the game time that passed, so the rate doesn't depend on how
        // long the host took.
        return ((Integer) Host.get(cue, "angle") - angle) / (double) (Host.canvas.elapsedTime - time);
    }

    private static void assertRate(double expected, double rate) {
        // The rate must have the expected sign, be no larger than expected, and reach at least 60%
        // of it, which allows for frames in the hold that don't turn.
        assertTrue("rate " + rate, Math.abs(rate) <= Math.abs(expected) && rate / expected > 0.6);
    }

    // turns the cue with the medium and slow keys until it stands just short of the angle
    private static void turnTo(int target) throws Exception {
        int angle = (Integer) Host.get(cue, "angle");
        // Moves the target by whole turns of 65536 to the one nearest the cue's angle: with the
        // angle at 70000, (70000 - 9750) / 65536 rounds to 1, giving 75286.
        target += Math.round((angle - target) / 65536.0f) * 65536;
        int sign = target > angle ? 1 : -1;
        for (int key : sign > 0 ? new int[]{'6', '3'} : new int[]{'4', '1'}) {
            // The medium key stops 3000 units short and the slow key 300 short. Each stops once
            // the angle reaches or passes its point.
            int stop = target - sign * (key == '6' || key == '4' ? 3000 : 300);
            Host.canvas.keyPressed(key);
            Host.waitFor("the cue to turn", () -> sign * ((Integer) Host.get(cue, "angle") - stop) >= 0);
            Host.canvas.keyReleased(key);
            // Gives a frame time to read the release before the next key goes down.
            Thread.sleep(150);
        }
    }

    @Test
    public void aLevelFromItsIntroThroughAimPowerAndShotsToItsCompletion() throws Exception {
        Host.startToTitle();
        // A fixed seed makes the game's random choices the same on every run.
        GameCanvas.random = new Random(0);
        Host.press(Host.fire());
        game = Host.screen(PotGame.class);
        assertEquals(Host.ROUND_START, Host.state(game));
        assertEquals(0, Host.get(game, "levelIndex"));
        assertEquals(3, Host.get(game, "lives"));
        Ball[] balls = Host.balls(game);
        cue = (Cue) balls[0];
        assertEquals(82, cue.position.coordX >> 16);
        Host.waitState(game, Host.INTRO);
        String[] intro = (String[]) Host.get(game.textLayout, "lines");
        assertEquals("- Pot all balls in", intro[0]);
        Host.press(Host.RIGHT_SOFT);
        Host.waitState(game, Host.PLAYING);
        Host.waitMusic(game, true);

        // '1' turns slowly anticlockwise, '6' at medium speed clockwise, and '7' fast
        // anticlockwise, in angle units for each unit of elapsedTime.
        assertRate(-1 / 16.0, turnRate('1'));
        assertRate(1 / 8.0, turnRate('6'));
        assertRate(-1 / 4.0, turnRate('7'));

        // the red at (97, 137) into the bottom-right pocket
        turnTo(9750);
        int timeLeft = (Integer) Host.get(game, "timeLeft");
        Host.press(Host.fire());
        assertTrue(cue.isShot());
        Host.waitShotEnd(game);
        assertFalse(balls[1].active);
        assertTrue(cue.active);
        assertEquals(10, Host.get(game, "levelScore"));
        assertEquals(Host.PLAYING, Host.state(game));

        int power = cue.getPower();
        Host.hold(Host.key(Canvas.UP), 300);
        assertTrue(cue.getPower() > power);
        Host.hold('8', 2200);
        // Holding long enough takes the power to 15 << 16, where the test expects it to stop.
        assertEquals(15 << 16, cue.getPower());
        int offset = (Integer) Host.get(cue, "aimOffset");
        Host.hold('#', 300);
        assertTrue((Integer) Host.get(cue, "aimOffset") > offset);
        Host.hold('*', 1500);
        // Aim offset likewise is expected to end at 15 << 16.
        assertEquals(15 << 16, Host.get(cue, "aimOffset"));

        // along the row y = 122, which no ball stands on
        cue.placeCue(82, 122);
        timeLeft = (Integer) Host.get(game, "timeLeft");
        Host.press(Host.fire());
        Host.waitShotEnd(game);
        assertEquals(Host.PENALTY, Host.state(game));
        assertEquals((byte) 12, Host.get(game, "penalty"));
        int cost = timeLeft - (Integer) Host.get(game, "timeLeft");
        // The range is wider than Hustle's 5 to 7 seconds because a full-power shot along the
        // table takes longer to end.
        assertTrue(cost >= 5 << 16 && cost < 9 << 16);
        Host.waitState(game, Host.PLAYING);

        for (int i = 2; i < 8; i++) {
            Host.pot(game, i);
        }
        assertEquals(Host.LEVEL_COMPLETE, Host.state(game));
        // Completing Mayhem's first level unlocks level 2.
        assertEquals(2, game.settings.unlockedLevels[0]);
        int levelScore = (Integer) Host.get(game, "levelScore");
        assertEquals(levelScore, Host.get(game, "totalScore"));
        // The bound is the pot points the test counts, 10 + 5 * 10 + 70, plus 200, so the score
        // holds more than the pots alone.
        assertTrue(levelScore > 10 + 5 * 10 + 70 + 200);
        Host.waitMusic(game, false);
    }
}
