/*
 * Starts the MIDlet and waits for the canvas to be shown. It then checks that the splash screen
 * gives way to the title, which shows MAIN MENU with PLAY highlighted, full volume 5 and music
 * playing.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import static org.junit.Assert.*;

public class StartTest {
    @Test
    public void splashThenTitleMenuWithItsMusic() throws Exception {
        Host.start();
        Host.waitFor("the display to show the canvas", () -> Display.getDisplay(Host.midlet).getCurrent() == Host.canvas);
        Host.screen(SplashScreen.class);
        TitleScreen title = Host.screen(TitleScreen.class);
        assertEquals("MAIN MENU", title.menu.label);
        assertEquals("PLAY", title.menu.getSelected().label);
        assertEquals(5, title.settings.volume);
        assertTrue(Host.playing(title));
    }
}
