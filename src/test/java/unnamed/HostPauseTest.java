/*
 * Pauses and resumes the MIDlet through MicroEmulator's MIDletAccess, first on the title screen
 * and then in play. Each pause must stop the music and freeze the canvas's elapsedTime. Each
 * resume must show the canvas again, restart the music and advance time. Pausing during play must
 * leave the game on its pause menu.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class HostPauseTest {
    // a phone shows another screen (an incoming call) before it pauses the MIDlet;
    // MicroEmulator's window pauses it with the canvas still current
    private static int pauseAndCheck(Object screen, boolean otherScreen) throws Exception {
        if (otherScreen) {
            Display.getDisplay(Host.midlet).setCurrent(new Form("Call"));
        }
        MIDletBridge.getMIDletAccess(Host.midlet).pauseApp();
        Host.waitMusic(screen, false);
        int time = Host.canvas.elapsedTime;
        Thread.sleep(200);
        // 200 ms with no change in elapsedTime shows that frames have stopped advancing game time.
        assertEquals(time, Host.canvas.elapsedTime);
        return time;
    }

    private static void resumeAndCheck(Object screen, int pausedTime) throws Exception {
        MIDletAccess host = MIDletBridge.getMIDletAccess(Host.midlet);
        host.startApp();
        Host.waitFor("the canvas to show", () -> Host.canvas.isShown());
        Host.waitMusic(screen, true);
        // Time has to pass the value frozen at the pause, so frames are running again.
        Host.waitFor("the screen to run again", () -> Host.canvas.elapsedTime > pausedTime);
    }

    @Test
    public void pausingTheMidletStopsTheMusicAndPausesAGame() throws Exception {
        TitleScreen title = Host.startToTitle();
        resumeAndCheck(title, pauseAndCheck(title, true));

        Host.press(Host.fire());
        PotGame game = Host.screen(PotGame.class);
        Host.toTable(game);
        int time = pauseAndCheck(game, false);
        // A pause in play is expected to open the pause menu, and FIRE there to return to PLAYING.
        assertEquals(Host.PAUSE_MENU, Host.state(game));
        resumeAndCheck(game, time);
        Host.press(Host.fire());
        assertEquals(Host.PLAYING, Host.state(game));
    }
}
