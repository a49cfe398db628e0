/*
 * Checks Mayhem's level bonuses with one MIDlet shared by all three tests: balls in sequence with
 * the black last on level 3, ball number matching pocket number on level 4, and the medal on level
 * 5. Each test selects its level from the title, pots balls with Host.pot and quits back to the
 * title. A lost bonus must clear levelBonusOk and show through the PENALTY state with no penalty
 * set. Level 5 also checks that the white, potted, is penalised and comes back.
 */
package unnamed;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MayhemRulesTest {
    private static final byte BONUS_SEQUENCE = 16, BONUS_POCKET = 17, BONUS_MEDAL = 18, PENALTY_NO_BALL = 12;

    @BeforeClass
    public static void start() throws Exception {
        Host.startToTitle();
    }

    // a Mayhem level chosen from the title menu, at its table
    private static PotGame play(int level) throws Exception {
        TitleScreen title = Host.screen(TitleScreen.class);
        // Unlocking five levels lets any of levels 3 to 5 be selected.
        title.settings.unlockedLevels[0] = 5;
        title.settings.selectedLevels[0] = (byte) level;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        return game;
    }

    private static void quit(PotGame game) throws Exception {
        // Host.quit expects its RIGHT_SOFT to open the pause menu, so any PENALTY display is
        // waited out first.
        Host.waitState(game, Host.PLAYING);
        Host.quit(game);
    }

    private static void assertBonusLost(PotGame game, byte bonus) throws Exception {
        assertFalse((Boolean) Host.get(game, "levelBonusOk"));
        Host.waitState(game, Host.PENALTY);
        assertEquals(bonus, Host.get(game, "bonusLost"));
        assertEquals((byte) 0, Host.get(game, "penalty"));
    }

    @Test
    public void level3BallsInSequenceAndTheBlackLast() throws Exception {
        PotGame game = play(3);
        Host.pot(game, 1);
        assertTrue((Boolean) Host.get(game, "levelBonusOk"));
        // Potting 3 after 1 skips ball 2, breaking the sequence.
        Host.pot(game, 3);
        assertBonusLost(game, BONUS_SEQUENCE);
        Host.waitState(game, Host.PLAYING);
        assertTrue((Boolean) Host.get(game, "blackBallBonusOk"));
        Host.pot(game, 7);
        // Potting ball 7 while other balls remain loses the black-last bonus.
        assertFalse((Boolean) Host.get(game, "blackBallBonusOk"));
        quit(game);
    }

    @Test
    public void level4BallNumberMatchingPocketNumber() throws Exception {
        PotGame game = play(4);
        // the middle-left pocket is number 3
        Host.pot(game, 3);
        assertTrue((Boolean) Host.get(game, "levelBonusOk"));
        Host.pot(game, 1);
        assertBonusLost(game, BONUS_POCKET);
        quit(game);
    }

    @Test
    public void level5TheMedalAndTheWhitePotted() throws Exception {
        PotGame game = play(5);
        assertEquals((byte) 0, Host.get(game, "medalPocket"));
        Host.pot(game, 1);
        // The medal sits at pocket 0, so ball 1 in the middle-left pocket loses the medal bonus.
        assertBonusLost(game, BONUS_MEDAL);
        Host.waitState(game, Host.PLAYING);

        Cue cue = (Cue) Host.balls(game)[0];
        // The white is put on the spot that Host.pot gives the object ball, next to the
        // middle-left pocket, so firing sends it in.
        cue.placeCue(22, 87);
        Host.press(Host.fire());
        Host.waitState(game, Host.PENALTY);
        assertFalse(cue.active);
        assertEquals(PENALTY_NO_BALL, Host.get(game, "penalty"));
        Host.waitState(game, Host.PLAYING);
        Host.waitFor("the white back on the table", () -> cue.active);
        // The white is expected back on the table at y 137.
        assertEquals(137, cue.position.coordY >> 16);
        quit(game);
    }
}
