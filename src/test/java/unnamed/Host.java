package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Hosts the real PotIdol MIDlet in MicroEmulator's Headless and drives its canvas with keys
public class Host {
    public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
    public static MIDlet midlet;
    public static MainCanvas canvas;

    public static MainCanvas start() throws Exception {
        Thread host = new Thread(() -> Headless.main(new String[]{"--usesystemclassloader", "com.melrolix.games.potidol.PotIdol"}));
        host.setDaemon(true);
        host.start();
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

    public static PotGame startGame() throws Exception {
        startToTitle();
        press(fire());
        return screen(PotGame.class);
    }

    // waits until the canvas runs a loaded screen of this class
    public static <T> T screen(Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> type.isInstance(get(canvas, "state")) && !(Boolean) get(canvas, "switching"));
        return type.cast(get(canvas, "state"));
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
        int bit = canvas.getKeyMask() & ~before;
        waitFor("a frame reads the key", () -> held(bit));
        Thread.sleep(millis);
        canvas.keyReleased(keyCode);
        waitFor("a frame reads the key released", () -> !held(bit));
    }

    private static boolean held(int bit) throws Exception {
        Object state = get(canvas, "state");
        KeyState input = state instanceof TableState ? ((TableState) state).input : null;
        return input != null && input.isHeld(bit);
    }

    public static boolean playing(Object owner) throws Exception {
        Player player = (Player) get(get(owner, "music"), "player");
        return player != null && player.getState() == Player.STARTED;
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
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
        for (Class<?> c = owner.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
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
