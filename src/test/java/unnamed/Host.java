/*
 * Runs the game's MIDlet on a daemon thread and lets tests drive it from the JUnit thread. start
 * stores the MIDlet and its MainCanvas in static fields, which the screen, key and music helpers
 * then read, so it has to run first. The key helpers call the canvas's keyPressed and keyReleased
 * and then poll until a frame of the running screen has read the change. waitFor is the one
 * polling loop, failing an assertion after 30 seconds, and get and set reach private fields by
 * reflection.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// Hosts the real PotIdol MIDlet in MicroEmulator's Headless and drives its canvas with keys
public class Host {
    /**
     * The key code the tests use for the right soft key. It opens the pause menu during play and
     * skips the intro dialog.
     */
    public static final int RIGHT_SOFT = -7;
    public static MIDlet midlet;
    public static MainCanvas canvas;

    public static MainCanvas start() throws Exception {
        // A daemon thread keeps the emulator from holding the JVM open once the tests finish.
        Thread host = new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "com.melrolix.games.potidol.PotIdol"}));
        host.setDaemon(true);
        host.start();
        // The condition also stores the MIDlet it sees. It is ready once the MainCanvas is the
        // MIDlet's screen and that canvas has a state to run.
        waitFor("the MIDlet starts", () -> {
            midlet = MIDletBridge.getCurrentMIDlet();
            return midlet instanceof GameMidlet && get(get(midlet, "screen"), "state") != null;
        });
        canvas = (MainCanvas) get(midlet, "screen");
        return canvas;
    }

    public static TitleScreen startToTitle() throws Exception {
        start();
        return screen(TitleScreen.class);
    }

    // waits until the canvas runs a loaded screen of this class
    public static <T> T screen(Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> type.isInstance(get(canvas, "state")) && !(Boolean) get(canvas, "switching"));
        return type.cast(get(canvas, "state"));
    }

    // PotGame's states
    public static final int ROUND_START = 1, HELP = 2, PLAYING = 3, PAUSE_MENU = 4, LEVEL_FAILED = 5,
            LEVEL_COMPLETE = 6, GAME_OVER = 8, FINAL_SCORE = 10, PENALTY = 11, INTRO = 19;

    public static int state(PotGame game) throws Exception {
        return (Byte) get(game, "state");
    }

    public static void waitState(PotGame game, int state) throws Exception {
        waitFor("game state " + state, () -> state(game) == state);
    }

    // from the level's intro dialog to the table
    public static void toTable(PotGame game) throws Exception {
        waitState(game, INTRO);
        press(RIGHT_SOFT);
        waitState(game, PLAYING);
    }

    // QUIT on the pause menu, back to the title menu
    public static TitleScreen quit(PotGame game) throws Exception {
        press(RIGHT_SOFT);
        press(key(Canvas.UP));
        // UP from the pause menu's first item is expected to select QUIT, checked before FIRE acts
        // on it.
        assertEquals("QUIT", game.menu.getSelected().label);
        press(fire());
        return screen(TitleScreen.class);
    }

    public static Ball[] balls(PotGame game) throws Exception {
        return (Ball[]) get(game, "balls");
    }

    // waits until the game has dealt with the end of the shot: the balls at rest, the pots counted
    public static void waitShotEnd(PotGame game) throws Exception {
        Cue cue = (Cue) balls(game)[0];
        waitFor("the shot to end", () -> !cue.isShot());
        // Waiting for elapsedTime to change lets at least one more frame run after the cue reports
        // the shot over.
        int time = canvas.elapsedTime;
        waitFor("the next frame", () -> canvas.elapsedTime != time);
    }

    // a straight shot to the left that knocks this ball into the middle-left pocket
    public static void pot(PotGame game, int index) throws Exception {
        Ball[] balls = balls(game);
        // Object positions take 16.16 values, while placeCue takes whole pixels.
        balls[index].position.set(22 << 16, 87 << 16);
        ((Cue) balls[0]).placeCue(36, 87);
        press(fire());
        waitShotEnd(game);
    }

    public static int fire() {
        return canvas.getKeyCode(Canvas.FIRE);
    }

    public static int key(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    public static void press(int keyCode) throws Exception {
        hold(keyCode, 0);
    }

    // holds the key from the first frame that reads it until millis later, then waits until a frame reads it released
    public static void hold(int keyCode, long millis) throws Exception {
        int before = canvas.getKeyMask();
        canvas.keyPressed(keyCode);
        // The mask bits this press newly set isolate this key, so the waits below test only its
        // bit.
        int bit = canvas.getKeyMask() & ~before;
        waitFor("a frame reads the key", () -> held(bit));
        Thread.sleep(millis);
        canvas.keyReleased(keyCode);
        waitFor("a frame reads the key released", () -> !held(bit));
    }

    private static boolean held(int bit) throws Exception {
        Object state = get(canvas, "state");
        // A screen that isn't a TableState, or has no input yet, counts as not holding the key.
        KeyState input = state instanceof TableState ? ((TableState) state).input : null;
        return input != null && input.isHeld(bit);
    }

    public static void waitMusic(Object owner, boolean playing) throws Exception {
        waitFor("the music to " + (playing ? "play" : "stop"), () -> playing(owner) == playing);
    }

    public static boolean playing(Object owner) throws Exception {
        Player player = (Player) get(get(owner, "music"), "player");
        // The music counts as playing only while its player exists and is in the STARTED state.
        return player != null && player.getState() == Player.STARTED;
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms. An exception thrown by the condition ends the wait at once.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    public static Object get(Object owner, String name) throws Exception {
        return field(owner, name).get(owner);
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        field(owner, name).set(owner, value);
    }

    private static Field field(Object owner, String name) throws Exception {
        // Walks up from the owner's class, so fields declared in a superclass are found too. When
        // even the last class lacks the field, its NoSuchFieldException is rethrown.
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Lets private fields be read and written.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
