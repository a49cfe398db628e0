/*
 * Runs the game loop on its own thread and hosts one Screen at a time. Each tick turns the elapsed
 * milliseconds into a 16.16 dt and calls the screen's update. When update returns an id other than
 * -1, the loop releases the old screen, builds the next one with createState and runs its init,
 * while a RepaintThread keeps painting paintOverlay. Key events fold into a bitmask that screens
 * poll through getKeyMask. The loop waits for resumeGame, which showNotify calls only once
 * setMidlet has supplied the MIDlet.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends FullCanvas implements Runnable {
    private Thread loopThread;
    private Screen state;
    private Image backBuffer;
    private int keyMask = 0;
    private boolean switching;
    private boolean suspended = true;
    private boolean resetRequested = false;
    /**
     * Counts ticks left before update runs again; resumeGame sets it to 1, so the first tick after
     * each resume skips update.
     */
    private int pauseFrames = 0;
    private boolean paintEnabled = true;
    /**
     * Holds the sum of dt passed to the current screen, in 16.16 seconds; it is reset to 0 when a
     * new screen starts.
     */
    public int elapsedTime;
    private static GameMidlet midlet;
    public static Random random;

    public GameCanvas() {
        try {
            // With no back buffer, paint draws straight to the Graphics it is given.
            backBuffer = null;
        } catch (Throwable e) {
        }

        random = new Random();
        this.loopThread = new Thread(this);
        this.loopThread.start();
    }

    public void showNotify() {
        if (midlet != null) {
            this.resumeGame();
        }

    }

    public void hideNotify() {
        if (midlet != null) {
            this.pauseGame();
        }

    }

    public static void setMidlet(GameMidlet instance) {
        midlet = instance;
    }

    public void onStart() {
    }

    /**
     * Relies on setMidlet having supplied the MIDlet.
     */
    public void quit() {
        if (this.state != null) {
            this.state.release();
        }

        midlet.notifyDestroyed();
    }

    public void pauseGame() {
        this.suspended = true;
        if (this.state != null) {
            this.state.pause();
        }

    }

    public void resumeGame() {
        this.pauseFrames = 1;
        this.suspended = false;
        if (this.state != null) {
            this.state.resume();
        }

    }

    public void run() {
        long prevTime = System.currentTimeMillis();

        while(this.suspended) {
            Thread.yield();
        }

        while(true) {
            try {
                long curTime = System.currentTimeMillis();
                long elapsed = curTime - prevTime;
                // A tick needs more than 15 ms, so update runs at most about 62 times a second,
                // and a longer gap is capped at 100 ms, which is dt 6553.
                if (elapsed > 15L) {
                    // This defaults to 0. On the first tick after the initial resume, state is
                    // still null and the pauseFrames branch leaves the value at 0, so screen 0 is
                    // created.
                    int newStateId = 0;
                    if (elapsed > 100L) {
                        elapsed = 100L;
                    }

                    prevTime = curTime;
                    if (this.resetRequested) {
                        newStateId = 2;
                        this.resetRequested = false;
                    } else if (this.suspended) {
                        // While suspended nothing is updated, but the repaint below still runs.
                        newStateId = -1;
                    } else if (this.pauseFrames == 0) {
                        // elapsed time as 16.16 fixed-point seconds
                        int dt = (int)((elapsed << 16) / 1000L);
                        // For example, a 50 ms tick gives dt = 3276. update returns -1 to stay on
                        // the current screen, or the id of the next one.
                        newStateId = this.state.update(dt);
                        this.elapsedTime += dt;
                        System.gc();
                    } else {
                        if (this.state != null) {
                            newStateId = -1;
                        }

                        --this.pauseFrames;
                    }

                    if (newStateId != -1) {
                        // switching is set before the painter starts so its first paint already
                        // uses paintOverlay, and the yield lets that thread run before loading
                        // begins.
                        RepaintThread painter = new RepaintThread(this);
                        this.switching = true;
                        painter.start();
                        Thread.yield();
                        // The old screen is released and dropped before createState, so the two
                        // screens are not held together.
                        if (this.state != null) {
                            this.state.release();
                            this.state = null;
                            System.gc();
                        }

                        this.state = this.createState(newStateId);
                        this.state.init();
                        this.elapsedTime = 0;
                        // halt only clears the painter's flag; the painter stops after its current
                        // repaint and sleep.
                        painter.halt();
                        this.switching = false;
                    }

                    // paint clears paintEnabled while it runs, so the loop skips its own repaint
                    // whenever the painter thread is mid-paint.
                    if (this.paintEnabled) {
                        this.repaint();
                        this.serviceRepaints();
                    }
                } else {
                    Thread.sleep(1L);
                }
            } catch (Exception e) {
            }
        }
    }

    public void paint(Graphics g) {
        this.paintEnabled = false;

        try {
            Graphics gfx = null;
            if (this.backBuffer != null) {
                gfx = this.backBuffer.getGraphics();
            }

            if (gfx == null) {
                gfx = g;
            }

            if (this.state != null) {
                if (this.switching) {
                    this.state.paintOverlay(gfx);
                } else {
                    this.state.paint(gfx);
                }
            }

            if (this.backBuffer != null) {
                // Anchor 20 is TOP | LEFT.
                g.drawImage(this.backBuffer, 0, 0, 20);
            }
        } catch (Exception e) {
        }

        this.paintEnabled = true;
    }

    /**
     * Keys '0' to '9' set bit 16384 and bits 32 to 8192, '*' sets 32768 and '#' sets 65536, and
     * soft keys -6 and -7 set 131072 and 262144. Any other key sets a bit by its game action: UP
     * 2, LEFT 8, RIGHT 4, DOWN 1, FIRE 16. A digit key never reaches the game-action switch, so
     * screens test both bits, as in 66 for '2' or UP.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7:
                this.keyMask |= 262144;
                break;
            case -6:
                this.keyMask |= 131072;
                break;
            case 35:
                this.keyMask |= 65536;
                break;
            case 42:
                this.keyMask |= 32768;
                break;
            case 48:
                this.keyMask |= 16384;
                break;
            case 49:
                this.keyMask |= 32;
                break;
            case 50:
                this.keyMask |= 64;
                break;
            case 51:
                this.keyMask |= 128;
                break;
            case 52:
                this.keyMask |= 256;
                break;
            case 53:
                this.keyMask |= 512;
                break;
            case 54:
                this.keyMask |= 1024;
                break;
            case 55:
                this.keyMask |= 2048;
                break;
            case 56:
                this.keyMask |= 4096;
                break;
            case 57:
                this.keyMask |= 8192;
                break;
            default:
                switch (this.getGameAction(keyCode)) {
                    case 1:
                        this.keyMask |= 2;
                        break;
                    case 2:
                        this.keyMask |= 8;
                        break;
                    case 3:
                    case 4:
                    case 7:
                    default:
                        break;
                    case 5:
                        this.keyMask |= 4;
                        break;
                    case 6:
                        this.keyMask |= 1;
                        break;
                    case 8:
                        this.keyMask |= 16;
                }
        }

    }

    /**
     * Clears the bit that keyPressed set; each constant is the complement of that bit, for example
     * -33 is ~32.
     */
    public void keyReleased(int keyCode) {
        switch (keyCode) {
            case -7:
                this.keyMask &= -262145;
                break;
            case -6:
                this.keyMask &= -131073;
                break;
            case 35:
                this.keyMask &= -65537;
                break;
            case 42:
                this.keyMask &= -32769;
                break;
            case 48:
                this.keyMask &= -16385;
                break;
            case 49:
                this.keyMask &= -33;
                break;
            case 50:
                this.keyMask &= -65;
                break;
            case 51:
                this.keyMask &= -129;
                break;
            case 52:
                this.keyMask &= -257;
                break;
            case 53:
                this.keyMask &= -513;
                break;
            case 54:
                this.keyMask &= -1025;
                break;
            case 55:
                this.keyMask &= -2049;
                break;
            case 56:
                this.keyMask &= -4097;
                break;
            case 57:
                this.keyMask &= -8193;
                break;
            default:
                switch (this.getGameAction(keyCode)) {
                    case 1:
                        this.keyMask &= -3;
                        break;
                    case 2:
                        this.keyMask &= -9;
                        break;
                    case 3:
                    case 4:
                    case 7:
                    default:
                        break;
                    case 5:
                        this.keyMask &= -5;
                        break;
                    case 6:
                        this.keyMask &= -2;
                        break;
                    case 8:
                        this.keyMask &= -17;
                }
        }

    }

    /**
     * The mask is written on the event thread by keyPressed and keyReleased and read by screens,
     * such as TableState, during update.
     */
    public int getKeyMask() {
        return this.keyMask;
    }

    /**
     * Maps a screen id to a new Screen, and run calls init on the result straight away; ids 0 and
     * 2 can also come from run itself.
     */
    public abstract Screen createState(int newStateId);

    // Keeps the screen repainting while a new state is being loaded
    private class RepaintThread extends Thread {
        private Canvas canvas;
        private boolean running;

        RepaintThread(Canvas canvas) {
            this.running = true;
            this.canvas = canvas;
        }

        public void run() {
            while (this.running) {
                this.canvas.repaint();
                this.canvas.serviceRepaints();
                try {
                    // Sleeps 16 ms between repaints, which is about 60 a second.
                    Thread.sleep(16L);
                } catch (Exception e) {
                }
            }
        }

        public void halt() {
            this.running = false;
        }
    }
}
