/*
 * Drives the whole game through Host, from the title to a table and back, then through the options
 * screen. It sets the volume, the mode and a level, and checks each one in the shared settings and
 * in the item's shown value. It then starts a game and checks that the mode, the volume and the
 * chosen level carry into it.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class OptionsTest {
    @Test
    public void volumeModeAndLevelAreSavedReadBackAndStartThatGame() throws Exception {
        TitleScreen title = Host.startToTitle();
        // levels 1 to 3 of Mayhem unlocked, as three completed levels leave them
        title.settings.unlockedLevels[0] = 3;
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        title = Host.quit(game);

        int left = Host.key(Canvas.LEFT), right = Host.key(Canvas.RIGHT), down = Host.key(Canvas.DOWN), up = Host.key(Canvas.UP);
        // Two steps right and then fire open the options, with VOLUME highlighted first.
        Host.press(right);
        Host.press(right);
        Host.press(Host.fire());
        assertEquals("VOLUME :", title.menu.getSelected().label);
        // From the starting volume of 5, five steps left reach 0; the item shows "OFF" and the
        // music stops.
        for (int i = 0; i < 5; i++) {
            Host.press(left);
        }
        assertEquals("OFF", title.volumeItem.getValue());
        assertEquals(0, title.settings.volume);
        assertFalse(Host.playing(title));
        Host.press(right);
        assertEquals(1, title.settings.volume);
        assertTrue(Host.playing(title));

        Host.press(down);
        Host.press(right);
        assertEquals(1, title.settings.mode);
        // With mode 1 selected, the level item shows "1".
        Host.press(down);
        Host.press(right);
        assertEquals("1", title.menu.getSelected().getValue());
        Host.press(up);
        Host.press(left);
        assertEquals(0, title.settings.mode);
        Host.press(down);
        // Only three levels are unlocked, so the values loop: three steps right come back to "1",
        // and one step left wraps to "3".
        Host.press(right);
        Host.press(right);
        Host.press(right);
        assertEquals("1", title.menu.getSelected().getValue());
        Host.press(left);
        assertEquals("3", title.menu.getSelected().getValue());
        Host.press(left);
        // A level of 2 chosen in the menu becomes levelIndex 1 in the game.
        assertEquals(2, title.settings.selectedLevels[0]);

        Host.press('#');
        Host.press(left);
        Host.press(left);
        Host.press(Host.fire());
        game = Host.screen(PotGame.class);
        assertEquals(0, game.settings.mode);
        assertEquals(1, game.settings.volume);
        Host.waitState(game, Host.INTRO);
        assertEquals(1, Host.get(game, "levelIndex"));
    }
}
