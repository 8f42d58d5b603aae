package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** Starts ArcheryKing the way the host does and plays it through Main's handlers and frames. */
class Play {

    /**
     * Shared by all tests, since the static block adds the listener only once per JVM.
     */
    static final Vector requests = new Vector();

    static {
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                requests.addElement(text);
            }
        });
    }

    Main main;
    Display disp;

    Play(String rms) {
        Main.isEndInstanceRunning = false;
        // Ends in a 240 x 320 screen. "memory" keeps records in RAM; "file" keeps them under
        // ~/.microemulator.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", rms, "--resizableDevice", "240", "320",
                "unnamed.ArcheryKing"});
        disp = Display.getDisplay(ArcheryKing.mInstance);
        // Lets the start events run before the current displayable is read.
        sync();
        main = (Main) disp.getCurrent();
    }

    DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(ArcheryKing.mInstance).getDisplayAccess();
    }

    /** Waits until the events queued so far have been handled (at most 3 s: an ended MIDlet handles none). */
    void sync() {
        // An array so the anonymous Runnable can set it; it is also the lock.
        final boolean[] done = new boolean[1];
        disp.callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            try {
                // run may have finished already, and its notify would then be lost, so the flag is
                // checked first.
                if (!done[0]) {
                    done.wait(3000);
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void key(int code) {
        display().keyPressed(code);
        display().keyReleased(code);
        sync();
    }

    void action(int gameAction) {
        key(main.getKeyCode(gameAction));
    }

    /** Holds a key down for n frames. */
    void hold(int gameAction, int n) {
        int code = main.getKeyCode(gameAction);
        display().keyPressed(code);
        sync();
        // Frames run while the key is down, so the bow keeps turning each frame.
        frames(n);
        display().keyReleased(code);
        sync();
    }

    void tap(int x, int y) {
        press(x, y);
        release(x, y);
    }

    /** Taps the picture drawn at world (x, y). */
    void tap(float x, float y) {
        tap(main.mGame.XPos(x), main.mGame.YPos(y));
    }

    void press(int x, int y) {
        display().pointerPressed(x, y);
        sync();
    }

    void release(int x, int y) {
        display().pointerReleased(x, y);
        sync();
    }

    /**
     * The screen row at the left edge that aims the arrow's tip through (x, y): the arrow flies
     * straight, 0.32 up for 0.4 across per unit of sin and cos of the bow's angle, and its tip
     * runs on the line of its tail.
     */
    int aimRow(float x, float y) {
        Game g = main.mGame;
        Bow b = main.mBow;
        int best = 0;
        // If no row qualifies, row 0 is returned.
        float err = 9;
        for (int row = 0; row < M.mMaxY; row++) {
            // Uses whole degrees; only angles from -40 to 40 count.
            int a = (int) Math.toDegrees(M.GetAngle(b.x - g.screen2worldX(0), b.y - g.screen2worldY(row)));
            double r = Math.toRadians(a);
            // The vertical miss at x along a slope of 0.8 * tan, that is 0.32 up per 0.4 across,
            // from 0.1 behind the bow.
            double e = Math.abs(b.y + (x - b.x + 0.1) * 0.8 * Math.tan(r) - y);
            if (a > -40 && a < 41 && e < err) {
                err = (float) e;
                best = row;
            }
        }
        return best;
    }

    /** Touches the left edge where it aims at (x, y) and lets go; the arrow is then on its way. */
    void shootAt(float x, float y) {
        tap(0, aimRow(x, y));
    }

    /** Shoots at the middle of target 0 and plays until the arrow has hit it. */
    boolean hitTarget() {
        Target t = main.mTarget[0];
        shootAt(t.x - 0.08f, t.y);
        return until(() -> main.mArrow[0].colide, 100);
    }

    /** Plays until bow and arrow are back, ready for the next shot. */
    boolean ready() {
        // colide cleared and vx 0 mean a new arrow sits on the bow.
        return until(() -> !main.mArrow[0].colide && main.mArrow[0].vx == 0, 200);
    }

    /** Goes from the start to a new game. */
    void play() {
        until(() -> M.GameScreen == 2, 300);
        action(FIRE);
    }

    /** The colour of the screen's pixel at (x, y) after one more frame. */
    int pixel(final int x, final int y) {
        final Image img = Image.createImage(M.mMaxX, M.mMaxY);
        final int[] rgb = new int[1];
        // Paints on the event thread so it cannot overlap the game's own paint.
        disp.callSerially(new Runnable() {
            public void run() {
                main.paint(img.getGraphics());
                img.getRGB(rgb, 0, 1, x, y, 1, 1);
            }
        });
        sync();
        // Drops the alpha byte so the result compares with plain RGB values.
        return rgb[0] & 0xFFFFFF;
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            main.repaint();
            main.serviceRepaints();
        }
    }

    interface Until {
        boolean done();
    }

    /** Runs frames until the condition holds; false if it never does. */
    boolean until(Until u, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (u.done()) {
                return true;
            }
            frames(1);
        }
        // One last check after the final frame.
        return u.done();
    }

    /** Removes what earlier runs left in the file record store. */
    static void wipeFileStore() {
        wipe(new java.io.File(System.getProperty("user.home"), ".microemulator"));
    }

    static void wipe(java.io.File f) {
        java.io.File[] in = f.listFiles();
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        for (int i = 0; in != null && i < in.length; i++) {
            wipe(in[i]);
        }
        // Deleted last, because a directory that still holds files is not removed.
        f.delete();
    }

    boolean ended() {
        return MIDletBridge.getCurrentMIDlet() != ArcheryKing.mInstance;
    }

    static final int FIRE = Canvas.FIRE, UP = Canvas.UP, DOWN = Canvas.DOWN;
}
