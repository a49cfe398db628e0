/*
 * Drives the title menu to lower the volume, then picks EXIT, and checks that the new volume was
 * stored by loading it into a fresh GameData. The default volume is 5, so one LEFT in OPTIONS
 * gives 4.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class ExitTest {
    @Test
    public void exitSavesTheSettingsAndEndsTheMidlet() throws Exception {
        TitleScreen title = Host.startToTitle();
        Host.press(Host.key(Canvas.RIGHT));
        Host.press(Host.key(Canvas.RIGHT));
        Host.press(Host.fire());
        Host.press(Host.key(Canvas.LEFT));
        assertEquals(4, title.settings.volume);
        Host.press('#');
        Host.press(Host.key(Canvas.RIGHT));
        Host.press(Host.key(Canvas.RIGHT));
        assertEquals("EXIT", title.menu.getSelected().label);
        // Calls keyPressed directly because Host.press waits for a frame to read the key released,
        // and once the MIDlet has ended no such frame may come.
        Host.canvas.keyPressed(Host.fire());
        Host.waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != Host.midlet);
        GameData saved = new GameData();
        saved.load();
        assertEquals(4, saved.volume);
    }
}
