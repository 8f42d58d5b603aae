/*
 * Plays the game in an emulator, or drives Combo directly, to check three things: that runs of
 * hits on one ring show combo achievements, that achievements and the high score are saved at
 * once, and that a fresh start reads them back.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Combos, achievements and the high score. */
public class ComboTest {

    /** Three hits on the middle ring; the third makes the "three" combo. */
    static void threeHits(Play p) {
        for (int i = 0; i < 3; i++) {
            p.ready();
            assertTrue(p.hitTarget());
            assertEquals("the middle ring", 0, p.main.mTarget[0].Color);
        }
    }

    @Test
    public void runOnOneRingMakesACombo() {
        Play p = new Play("memory");
        Combo c = p.main.mCom;
        p.play();
        threeHits(p);
        assertEquals("three", 3, c.ColorAch);
        assertTrue("shown", c.Counter < 100 && c.NewAchiv);
        float x = c.mAni[1].x;
        p.frames(2);
        assertTrue("its dots fly", c.mAni[1].x != x);
        p.ready();
        // The Reset icon starts a new game, which puts the combo display back to idle (Counter 100
        // or more).
        p.tap(-0.88f, -0.9f);
        assertTrue(c.Counter >= 100);
        p.ready();
        p.hitTarget();
        p.ready();
        p.hitTarget();
        // Two hits after the reset are not a run of three, so no combo shows.
        assertTrue("a new game starts from none", c.Counter >= 100);
    }

    @Test
    public void achievementsAreSavedShownAndReadBack() {
        Play.wipeFileStore();
        Play p = new Play("file");
        p.play();
        threeHits(p);
        assertTrue(p.main.mCom.Achiev[3][0]);
        // Record index 1 + 3 * 4 = 13 holds achievement [3][0]; index 0 is the high score.
        assertEquals("saved", 1, p.main.mRms.ReadScore(1 + 3 * 4));
        // The right soft key twice goes to pause, then home, and the tap then opens Achievements
        // (screen 1).
        p.key(-7);
        p.key(-7);
        p.tap(0.0f, -0.04f);
        assertEquals(1, M.GameScreen);
        assertEquals("drawn", 0x78A0DC, p.pixel(p.main.mGame.XPos(0.83f), p.main.mGame.YPos(0.42f)));
        p = new Play("file");
        assertTrue("read back", p.main.mCom.Achiev[3][0]);
        assertFalse(p.main.mCom.Achiev[0][0]);
    }

    @Test
    public void highScoreIsSavedShownAndReadBack() {
        Play.wipeFileStore();
        Play p = new Play("file");
        assertEquals("an empty store reads as 0", 0, p.main.mHighScore);
        p.play();
        assertTrue(p.hitTarget());
        int best = p.main.mScore;
        assertEquals(best, p.main.mHighScore);
        assertEquals("saved at once", best, p.main.mRms.ReadScore(0));
        p.key(-7);
        p.action(Play.DOWN);
        p.action(Play.FIRE);
        assertEquals(3, M.GameScreen);
        p = new Play("file");
        assertEquals("read back", best, p.main.mHighScore);
        p.play();
        p.hitTarget();
        assertTrue(p.main.mHighScore >= best);
    }

    @Test
    public void runLengthsMakeCombosAndOtherRingsBreakThem() {
        Combo c = new Play("memory").main.mCom;
        for (int n = 1; n <= 11; n++) {
            c.Counter = 100;
            c.colorUpdate(1);
            // Only runs of 3, 5, 7 and 9 show a combo, and ColorAch falls as the run grows: (9 -
            // n) / 2 gives 3, 2, 1, 0.
            assertEquals("run of " + n, n == 3 || n == 5 || n == 7 || n == 9, c.Counter == 0);
            assertTrue(c.Counter > 0 || c.ColorAch == (9 - n) / 2 && c.NewAchiv);
        }
        // After set(), a new run of three on the same ring shows again but is not a new
        // achievement.
        c.set();
        for (int i = 0; i < 3; i++) {
            c.colorUpdate(1);
        }
        assertTrue("again, but not new", c.Counter == 0 && !c.NewAchiv);
        c.Counter = 100;
        // No ring repeats three times in a row except 4, a miss, so nothing shows.
        int[] rings = {2, 2, 3, 2, 2, 4, 2, 2, 4, 4, 4};
        for (int i = 0; i < rings.length; i++) {
            c.colorUpdate(rings[i]);
        }
        assertEquals("broken runs and misses make none", 100, c.Counter);
    }
}
