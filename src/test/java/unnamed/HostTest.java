/*
 * Starts the MIDlet in a headless emulator, as the host does, and checks the screen flow: logo,
 * splash and menu, menu moves by keys and taps, the addresses its buttons open, the ad banner and
 * the three sounds. Opened addresses are read from the messages that Play collects in requests.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;

import org.junit.Test;

/** Build, start and host: the game as MicroEmulator starts it. */
public class HostTest {

    /**
     * Each test gets a fresh emulator with an in-memory record store.
     */
    Play p = new Play("memory");

    @Test
    public void startShowsLogoSplashThenMenu() {
        assertNotNull("loadImages ran to its end", p.main.mBGround);
        assertEquals(0, M.GameScreen);
        // Screen 0 is the logo, 12 the splash and 2 the menu, and each wait is bounded in frames.
        assertTrue(p.until(() -> M.GameScreen == 12, 200));
        assertTrue(p.until(() -> M.GameScreen == 2, 200));
    }

    @Test
    public void menuByKeysAndTaps() {
        p.until(() -> M.GameScreen == 2, 300);
        p.action(Play.UP);
        assertEquals("UP wraps to the last item", 4, p.main.mSel);
        p.action(Play.DOWN);
        assertEquals("DOWN wraps to the first", 1, p.main.mSel);
        // Menu items from the top open play (4), Achievements (1), About (8) and Help (6).
        int[] screens = {4, 1, 8, 6};
        for (int i = 0; i < 4; i++) {
            p.action(Play.FIRE);
            assertEquals(screens[i], M.GameScreen);
            p.key(-7);
            // From play, the right soft key pauses first, so a second press is needed to reach the
            // menu.
            if (i == 0) {
                p.key(-7);
            }
            assertEquals("back to the menu", 2, M.GameScreen);
            p.action(Play.DOWN);
        }
        for (int i = 0; i < 4; i++) {
            // The items are 0.24 apart in world y, starting at 0.2.
            p.tap(0.0f, 0.2f - i * 0.24f);
            assertEquals(screens[i], M.GameScreen);
            if (i == 0) {
                // The pause icon and, on the pause screen, the home icon share one spot.
                p.tap(0.88f, -0.9f);
                p.tap(0.88f, -0.9f);
            } else {
                p.tap(0.92f, -0.94f);
            }
            assertEquals(2, M.GameScreen);
        }
        p.tap(0.92f, -0.92f);
        assertTrue("the Exit icon ends the MIDlet", p.ended());

        p = new Play("memory");
        p.until(() -> M.GameScreen == 2, 300);
        p.key(-7);
        assertTrue("the right soft key ends the MIDlet", p.ended());
    }

    @Test
    public void pageButtonsOpenTheirAddresses() throws Exception {
        String store = "http://store.example/publisher/Sample%20", like = "https://social.example/SampleGames";
        p.until(() -> M.GameScreen == 2, 300);
        p.action(Play.UP);
        p.action(Play.FIRE);
        assertEquals(6, M.GameScreen);
        p.action(Play.FIRE);
        assertTrue("Help's Google Play by key", waitFor(store + "Games/"));
        p.key(-7);
        p.tap(0.0f, -0.28f);
        assertEquals(8, M.GameScreen);
        p.tap(0.0f, -0.9f);
        assertTrue("About's Google Play by tap", waitFor(store + "Studio/"));
        p.key(-7);
        p.tap(0.0f, -0.04f);
        assertEquals(1, M.GameScreen);
        p.tap(0.0f, -0.9f);
        assertTrue("Achievements' Facebook", waitFor(like));
        // Achievements and High score open the same address, so the old entry is cleared first.
        Play.requests.clear();
        p.key(-7);
        // Play, pause, then the pause screen's High score item.
        p.tap(0.0f, 0.2f);
        p.tap(0.88f, -0.9f);
        p.tap(0.0f, -0.6f);
        assertEquals("High score from the pause", 3, M.GameScreen);
        p.action(Play.FIRE);
        assertTrue("High score's Facebook", waitFor(like));
    }

    @Test
    public void bannerIsShownAndOpened() throws Exception {
        assertTrue(p.until(() -> p.main.mInner.mImg != null, 100));
        p.until(() -> M.GameScreen == 2, 300);
        // The banner picture is a blank white image, so its pixels read 0xFFFFFF wherever it is
        // drawn.
        assertEquals("banner drawn on the menu", 0xFFFFFF, p.pixel(120, 10));
        p.action(Play.UP);
        p.action(Play.FIRE);
        assertEquals("and on Help", 0xFFFFFF, p.pixel(120, 10));
        p.key(-7);
        p.tap(0.0f, 0.2f);
        assertEquals(4, M.GameScreen);
        assertNotEquals("not in play", 0xFFFFFF, p.pixel(120, 10));
        p.key(-7);
        Play.requests.clear();
        p.tap(120, 10);
        assertTrue("a tap opens it", waitFor("http://localhost/"));
        Play.requests.clear();
        p.key(-6);
        assertTrue("the left soft key opens it", waitFor("http://localhost/"));

        // A separate ad thread whose request the test expects to fail; it must then sleep, and
        // terminated plus interrupt end it.
        Main.InnerAd failing = new Main.InnerAd(null);
        failing.mAdtype = 1;
        failing.start();
        Thread.sleep(200);
        assertEquals("a failed request waits before the next", Thread.State.TIMED_WAITING, failing.getState());
        failing.terminated = true;
        failing.interrupt();
    }

    @Test
    public void soundsAreMadeStartedAndStopped() {
        final Vector calls = new Vector();
        for (int i = 0; i < 3; i++) {
            assertTrue(p.main.mSound[i].getClass().getName().startsWith("javax.microedition.media."));
            final int n = i;
            // Each Player is swapped for a proxy that logs the method name plus its index and
            // returns 0 or null.
            p.main.mSound[i] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                    new Class[] {Player.class}, (proxy, m, args) -> {
                        calls.addElement(m.getName() + n);
                        return m.getReturnType() == int.class ? 0 : null;
                    });
        }
        p.play();
        assertTrue(p.hitTarget());
        assertTrue("shot", calls.contains("start1"));
        assertTrue("hit", calls.contains("start2"));
        p.key(-7);
        // Pausing (screen 9) stops all three players.
        assertEquals(9, M.GameScreen);
        assertTrue(calls.contains("stop0") && calls.contains("stop1") && calls.contains("stop2"));
    }

    static boolean waitFor(Object text) throws InterruptedException {
        // Messages arrive from other threads, so this polls up to 100 times at 20 ms, two seconds
        // in all.
        for (int i = 0; i < 100 && !Play.requests.toString().contains(text.toString()); i++) {
            Thread.sleep(20);
        }
        return Play.requests.toString().contains(text.toString());
    }
}
