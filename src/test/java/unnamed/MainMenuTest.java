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
        assertEquals("HELP", title.hud.getSelected().label);
        Host.press(left);
        Host.press(left);
        assertEquals("EXIT", title.hud.getSelected().label);
        Host.press(right);
        Host.press(right);
        assertEquals("HELP", title.hud.getSelected().label);

        Host.press(Host.fire());
        assertEquals("HELP", title.hud.getActive().label);
        assertEquals("CONTROLS", title.hud.getSelected().label);
        Host.press(left);
        assertEquals("BACK", title.hud.getSelected().label);
        Host.press(Host.fire());
        assertSame(title.hud, title.hud.getActive());

        Host.press(right);
        Host.press(Host.fire());
        assertEquals("OPTIONS", title.hud.getActive().label);
        Host.waitFor("the options to stop scrolling", () -> title.hud.isScrolling() == 0);
        Host.press('#');
        assertSame(title.hud, title.hud.getActive());
        Host.waitFor("the main menu to scroll again", () -> title.hud.isScrolling() == 1);
        Host.press(right);
        assertEquals("HIGHSCORES", title.hud.getSelected().label);
    }
}
