/*
 * Steps through the main menu's wrapping selection and opens the HELP and OPTIONS submenus, with
 * the return from each. The main menu must keep its selection across a submenu and scroll again
 * once it is back.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.*;

public class MainMenuTest {
    @Test
    public void theScrollingMenuMovesBothWaysWrapsAndOpensItsSubmenus() throws Exception {
        TitleScreen title = Host.startToTitle();
        int left = Host.key(Canvas.LEFT), right = Host.key(Canvas.RIGHT);
        Host.press(right);
        assertEquals("HELP", title.menu.getSelected().label);
        // Two steps left from HELP wrap past the first item to EXIT, and two steps right come back
        // through the first item.
        Host.press(left);
        Host.press(left);
        assertEquals("EXIT", title.menu.getSelected().label);
        Host.press(right);
        Host.press(right);
        assertEquals("HELP", title.menu.getSelected().label);

        Host.press(Host.fire());
        assertEquals("HELP", title.menu.getActive().label);
        assertEquals("CONTROLS", title.menu.getSelected().label);
        // LEFT from CONTROLS wraps to BACK, the item that returns to the main menu.
        Host.press(left);
        assertEquals("BACK", title.menu.getSelected().label);
        Host.press(Host.fire());
        assertSame(title.menu, title.menu.getActive());

        Host.press(right);
        Host.press(Host.fire());
        assertEquals("OPTIONS", title.menu.getActive().label);
        Host.waitFor("the options to stop scrolling", () -> title.menu.isScrolling() == 0);
        Host.press('#');
        assertSame(title.menu, title.menu.getActive());
        // isScrolling returns an int, 1 when the main menu is scrolling and 0 when it is still.
        Host.waitFor("the main menu to scroll again", () -> title.menu.isScrolling() == 1);
        Host.press(right);
        // The selection stayed on OPTIONS, so one step right reaches HIGHSCORES.
        assertEquals("HIGHSCORES", title.menu.getSelected().label);
    }
}
