/*
 * Pauses a running table with the right soft key and works through each entry of the pause menu.
 * It checks that volume changes start and stop the music, that help text scrolls between its
 * limits, and that quitting keeps the volume on the title screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class PauseMenuTest {
    @Test
    public void continueVolumeHelpAndQuit() throws Exception {
        Host.startToTitle();
        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        int left = Host.key(Canvas.LEFT), down = Host.key(Canvas.DOWN);
        Host.press(Host.RIGHT_SOFT);
        assertEquals(Host.PAUSE_MENU, Host.state(game));
        assertEquals("CONTINUE", game.menu.getSelected().label);
        Host.press(Host.fire());
        assertEquals(Host.PLAYING, Host.state(game));

        Host.press(Host.RIGHT_SOFT);
        // Volume is the entry after CONTINUE, and one step left takes it from 5 to 4.
        Host.press(down);
        Host.press(left);
        assertEquals(4, game.settings.volume);
        assertTrue(Host.playing(game));
        for (int i = 0; i < 4; i++) {
            Host.press(left);
        }
        assertEquals(0, game.settings.volume);
        assertFalse(Host.playing(game));
        // Fire on the volume item while it is at 0 sets it to 1 and starts the music again.
        Host.press(Host.fire());
        assertEquals(1, game.settings.volume);
        assertTrue(Host.playing(game));

        Host.press(down);
        Host.press(Host.fire());
        assertEquals(Host.HELP, Host.state(game));
        String[] rules = (String[]) Host.get(game.textLayout, "lines");
        assertEquals("- Pot all balls in any order.", rules[0]);
        int max = (Integer) Host.get(game, "helpScrollMax");
        // Holding each key for 3000 scrolls to helpScrollMax and back to 0, so scrolling stops at
        // both ends.
        Host.hold(down, 3000);
        assertEquals(max, Host.get(game, "helpScroll"));
        Host.hold(Host.key(Canvas.UP), 3000);
        assertEquals(0, Host.get(game, "helpScroll"));
        Host.press(Host.RIGHT_SOFT);
        assertEquals(Host.PAUSE_MENU, Host.state(game));

        Host.press(down);
        // QUIT comes after HELP, so one step down from HELP reaches it.
        assertEquals("QUIT", game.menu.getSelected().label);
        Host.press(Host.fire());
        TitleScreen title = Host.screen(TitleScreen.class);
        assertEquals(1, title.settings.volume);
    }
}
