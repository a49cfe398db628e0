/*
 * Walks the HELP submenu. CONTROLS must wrap its text to 170 pixels and scroll with UP and DOWN
 * between 0 and a limit. CREDITS must scroll upward by itself and start again from below. Each
 * page goes back to the menu on a key press. The screen's private state and scroll fields are read
 * and written through Host's reflection.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class HelpTest {
    private static final byte MENU = 61, CONTROLS = 62, CREDITS = 63;

    @Test
    public void controlsWrapAndScrollAndCreditsScrollByThemselves() throws Exception {
        TitleScreen title = Host.startToTitle();
        Host.press(Host.key(Canvas.RIGHT));
        Host.press(Host.fire());
        Host.press(Host.fire());
        assertEquals(CONTROLS, Host.get(title, "state"));
        String[] lines = (String[]) Host.get(title.textLayout, "lines");
        assertTrue(lines[0].startsWith("Rotate Anticlockwise :"));
        assertEquals("medium and 7 fast.", lines[2]);
        assertEquals("", lines[3]);
        for (String line : lines) {
            assertTrue(line, title.font.measure(line) <= 170);
        }
        int limit = (Integer) Host.get(title, "scrollLimit");
        // The shift binds after the sums, so a text 300 pixels high gives a limit of (40 + 300 -
        // 188) << 16, which is 152 pixels in 16.16.
        assertEquals(40 + title.textLayout.getHeight() - 188 << 16, limit);
        Host.hold(Host.key(Canvas.DOWN), 300);
        assertTrue((Integer) Host.get(title, "scrollOffset") > 0);
        // Four seconds of DOWN is expected to pin the offset at the limit, and four of UP to
        // return it to exactly 0.
        Host.hold(Host.key(Canvas.DOWN), 4000);
        assertEquals(limit, Host.get(title, "scrollOffset"));
        Host.hold(Host.key(Canvas.UP), 4000);
        assertEquals(0, Host.get(title, "scrollOffset"));
        Host.press(Host.RIGHT_SOFT);
        assertEquals(MENU, Host.get(title, "state"));
        Host.press(Host.fire());
        Host.press(Host.fire());
        assertEquals(MENU, Host.get(title, "state"));

        Host.press(Host.key(Canvas.RIGHT));
        Host.press(Host.fire());
        assertEquals(CREDITS, Host.get(title, "state"));
        int start = (Integer) Host.get(title, "scrollOffset");
        // Start minus 5 << 16 means the credits have moved more than five pixels upward.
        Host.waitFor("the credits to scroll up", () -> (Integer) Host.get(title, "scrollOffset") < start - (5 << 16));
        // the last line about to leave the top of the text area
        Host.set(title, "scrollOffset", 44 - title.textLayout.getHeight() << 16);
        // After the last line has gone, the offset is expected to jump back to more than 200
        // pixels, restarting the credits from below.
        Host.waitFor("the credits to start again", () -> (Integer) Host.get(title, "scrollOffset") > 200 << 16);
        Host.press(Host.fire());
        assertEquals(MENU, Host.get(title, "state"));
    }
}
