/*
 * Plays shots in a headless emulator and checks aim by touch and keys, flight, the hit and its
 * score, the arrow count and game over, power-ups, pause, resume and hiding the screen. Some tests
 * drive Target and Arrow directly to pin down ring and rating bounds, GetAngle's accuracy and that
 * a fast arrow cannot pass a target between steps.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** The shot: aim, flight, hit, score, arrows, power-ups, pause and game over. */
public class ShotTest {

    /**
     * Each test starts its own emulator, and g is its canvas.
     */
    Play p = new Play("memory");
    Main g = p.main;

    @Test
    public void aimAndShootByTouchAndKeys() {
        p.play();
        Target t = g.mTarget[0];
        float tx = t.x, ty = t.y;
        int row = p.aimRow(t.x - 0.08f, t.y);
        // Touching 40 rows below the aim and then dragging up to it shows that the bow follows the
        // finger.
        p.press(0, row + 40);
        p.frames(1);
        // The arrow's angle is the bow's angle minus 90 degrees.
        assertEquals("the arrow turns with the bow", g.mBow.angle - 90, Math.toDegrees(g.mArrow[0].radian), 0.5);
        p.display().pointerDragged(0, row);
        p.sync();
        // The bow angle stays within ±40 degrees, and the bow picture index follows it but stops
        // at 27.
        assertTrue(Math.abs(g.mBow.angle) <= 40 && g.mGame.BowNo == Math.min(27, Math.abs(g.mBow.angle)));
        assertTrue("drawn", g.mBow.d > 0.3f);
        p.release(0, row);
        assertTrue(g.mArrow[0].vx > 0);
        assertTrue("hit", p.until(() -> g.mArrow[0].colide, 100));
        // A hit scores 100 minus the offset percentage, the same s that Target.setColor rates.
        int points = 100 - (int) Math.abs(t.hit * 100);
        assertEquals(points, g.mScore);
        // setColor sets ty to 0 and update adds 0.02 a frame, so ten frames later it is past 0.1.
        assertTrue("rating rises", t.ty < 0.1f);
        float cx = g.mArrow[0].Cx;
        p.frames(10);
        assertEquals("arrow stays in the target", cx, g.mArrow[0].Cx, 0);
        assertTrue(t.ty > 0.1f);
        boolean point = false;
        for (int i = 0; i < g.mPoint.length; i++) {
            point |= g.mPoint[i].y < 1 && g.mPoint[i].ID == points;
        }
        assertTrue("floating point", point);
        assertTrue(p.ready());
        assertTrue("new target", t.x != tx || t.y != ty);

        p.hold(Play.UP, 10);
        assertTrue("UP aims higher", g.mBow.angle > 0);
        p.hold(Play.DOWN, 30);
        assertTrue("DOWN aims lower", g.mBow.angle < 0);
        p.action(Play.FIRE);
        Arrow a = g.mArrow[0];
        assertTrue(a.vx > 0 && a.vy < 0);
        p.frames(1);
        // Compares the arrow's flight direction with its stored heading, within 0.005 rad.
        assertEquals("the arrow points where it flies", Math.atan2(a.vy, a.vx), Math.atan2(a.y, a.x), 0.005);
    }

    @Test
    public void arrowsRunOutToGameOver() {
        p.play();
        assertEquals(10, Main.mArrowNO);
        // Aiming at y 1.4 is far from any target, so the shot is a sure miss.
        p.shootAt(0.6f, 1.4f);
        assertTrue(p.ready());
        assertEquals("a miss costs one", 9, Main.mArrowNO);
        assertTrue(p.hitTarget());
        assertTrue("an inner ring", g.mTarget[0].Color < 2);
        assertEquals("and costs none", 9, Main.mArrowNO);
        p.ready();
        p.tap(-0.88f, -0.9f);
        assertEquals("Reset: a new game", 10, Main.mArrowNO);
        assertEquals(0, g.mScore);
        // Misses until game over (screen 7), capped at 30 shots.
        for (int i = 0; i < 30 && M.GameScreen == 4; i++) {
            p.shootAt(0.6f, 1.4f);
            p.ready();
        }
        assertEquals(7, M.GameScreen);
        // On the game over menu, High score sits at y -0.6 and Play again at -0.3, and the back
        // icon returns here.
        p.tap(0.0f, -0.6f);
        assertEquals("High score", 3, M.GameScreen);
        p.tap(0.92f, -0.94f);
        assertEquals(7, M.GameScreen);
        p.tap(0.0f, -0.3f);
        assertEquals("Play again", 4, M.GameScreen);
        assertEquals(10, Main.mArrowNO);
        p.key(-7);
        p.tap(0.88f, -0.9f);
        assertEquals("Home", 2, M.GameScreen);
    }

    @Test
    public void powerUpDropsAndIsCaught() {
        p.play();
        // Hits until a power-up drops, its y going from below -1.2 to above 1.
        for (int i = 0; i < 100 && g.mPower.y < -1.2f; i++) {
            assertTrue(p.hitTarget());
            p.ready();
        }
        assertTrue("a power-up drops", g.mPower.y > 1);
        int row = p.aimRow(-0.1f, -0.35f), score = g.mScore;
        // Holding the bow drawn until the falling power-up reaches the aim line, then letting go,
        // catches it.
        p.press(0, row);
        assertTrue(p.until(() -> g.mPower.y < -0.29f, 300));
        p.release(0, row);
        assertTrue("caught", p.until(() -> g.mPower.Power > 0, 30));
        // Catching adds between 123 and 222 points, and Power becomes rPower + 1.
        assertTrue(g.mScore - score >= 123 && g.mScore - score <= 222);
        assertEquals(g.mPower.rPower + 1, g.mPower.Power);
        assertTrue("burst", g.mPower.counter < 100 && g.mCom.mAni[0].t > 0);
        p.shootAt(0.6f, 1.4f);
        p.frames(3);
        // Each power-up shows on the next shot: 1 a big centred target, 2 nine arrows, 3 three
        // targets.
        switch (g.mPower.Power) {
            case 1:
                assertEquals("big target in the middle", 0, g.mTarget[0].y, 0);
                break;
            case 2:
                assertTrue("nine arrows", g.mArrow[8].vx > 0 && g.mArrow[8].Cx > g.mBow.x);
                break;
            case 3:
                assertEquals("three targets", 0.6f, g.mTarget[2].x, 0);
                break;
        }
    }

    @Test
    public void pauseAndResume() {
        p.play();
        p.shootAt(0.6f, 1.4f);
        p.ready();
        p.tap(0.88f, -0.9f);
        assertEquals(9, M.GameScreen);
        p.tap(0.0f, -0.3f);
        assertEquals("Resume", 4, M.GameScreen);
        assertEquals("the same game", 9, Main.mArrowNO);
        p.key(-7);
        assertEquals(9, M.GameScreen);
        p.action(Play.DOWN);
        p.action(Play.FIRE);
        assertEquals("High score", 3, M.GameScreen);
        p.key(-7);
        assertEquals("Back", 9, M.GameScreen);
        p.action(Play.FIRE);
        assertEquals(4, M.GameScreen);
        Display d = p.disp;
        // Showing another displayable hides the canvas, which pauses the game; the two syncs give
        // the switch time to be handled.
        d.setCurrent(new Form("call"));
        p.sync();
        p.sync();
        assertEquals("hidden", 9, M.GameScreen);
        d.setCurrent(g);
        p.sync();
        p.tap(0.88f, -0.9f);
        assertEquals("Home", 2, M.GameScreen);
    }

    @Test
    public void ringsAndRatingsFromTheOffset() {
        Target t = new Target();
        float[] dy = {0, 0.1f, -0.15f, 0.2f, 0.22f, -0.24f, 0.5f};
        // Worked example: dy 0.1 gives hit 0.4 and s 60, so ring 1 and rating 3 + 40 * 10 / 75 =
        // 8.
        int[][] want = {{0, 13}, {1, 8}, {2, 5}, {3, 3}, {3, 1}, {3, 0}, {4, 2}};
        for (int i = 0; i < dy.length; i++) {
            t.setColor(dy[i]);
            assertEquals("ring " + dy[i], want[i][0], t.Color);
            assertEquals("rating " + dy[i], want[i][1], t.Rating);
        }
        // GetAngle must match the true angle within 0.05 degrees at every 15 degrees around the
        // circle.
        for (int a = -180; a < 180; a += 15) {
            double r = Math.toRadians(a);
            assertEquals(a, Math.toDegrees(M.GetAngle((float) Math.cos(r), (float) Math.sin(r))), 0.05);
        }
    }

    @Test
    public void hardShotDoesNotTunnel() {
        for (float tx = 0.4f; tx <= 0.8f; tx += 0.01f) {
            Arrow a = new Arrow();
            // vx 0.56 is split into 7 steps of about 0.08, less than the 0.24-wide window, so
            // every target x from 0.4 to 0.8 is met.
            a.set(-0.7f, -0.35f, 0.56f, 0.1f);
            boolean in = false;
            while (a.Cx < 1.5f) {
                a.update();
                in |= Math.abs(a.Cx - tx) <= 0.12f;
            }
            assertTrue("the tail meets a target at " + tx, in);
        }
    }

    @Test
    public void fixedTargetLastsFourShots() {
        p.play();
        // With Power 4 and time 4, the target stays put for four hits, then Power returns to 0.
        g.mPower.Power = 4;
        g.mPower.time = 4;
        float y = g.mTarget[0].y;
        for (int i = 0; i < 4; i++) {
            assertEquals(4, g.mPower.Power);
            assertTrue(p.hitTarget());
            p.ready();
            assertEquals(y, g.mTarget[0].y, 0);
        }
        assertEquals(0, g.mPower.Power);
    }

    @Test
    public void threeTargetsRateTheOneHit() {
        p.play();
        g.mPower.Power = 3;
        // The targets are placed 1.2 target heights apart, and the shot is aimed at the middle
        // one.
        float h = g.mGame.floatHeight(g.mTex_Target.getHeight()) * 1.2f;
        g.mTarget[0].set(0.2f, 0);
        g.mTarget[1].set(0.6f, -h);
        g.mTarget[2].set(0.6f, h);
        Target t = g.mTarget[1];
        p.shootAt(t.x - 0.08f, t.y);
        assertTrue(p.until(() -> g.mArrow[0].colide, 100));
        // The arrow ends 0.02 left of target 1's centre, and its score comes from that target's
        // offset.
        assertEquals("the arrow stays in target 1", t.x - 0.02f, g.mArrow[0].Cx + g.mArrow[0].x, 0.001);
        assertEquals(100 - (int) Math.abs(t.hit * 100), g.mScore);
        assertTrue(g.mScore > 50);
    }
}
