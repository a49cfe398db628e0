/*
 * Maps the MIDlet lifecycle onto a GameCanvas that a subclass builds: starting shows and resumes
 * it, pausing pauses it, and destroying quits it.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public abstract class GameMidlet
        extends MIDlet {
    private GameCanvas screen;
    
    public GameMidlet() {
        // Runs before createScreen, so GameCanvas already holds this MIDlet while the screen is
        // built.
        GameCanvas.setMidlet(this);
        screen = createScreen();
    }
    
    public void startApp() throws MIDletStateChangeException {
        Display display = Display.getDisplay(this);
        if (display.getCurrent() != screen) {
            display.setCurrent(screen);
        }
        screen.resumeGame();
    }
    
    public void pauseApp() {
        screen.pauseGame();
    }
    
    public void destroyApp(boolean unconditional) {
        screen.quit();
    }
    
    public abstract GameCanvas createScreen();
}
