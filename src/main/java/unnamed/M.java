/*
 * Shared static screen state and a random source, plus GetAngle, an atan2 approximation that
 * orients arrows and finds aims.
 */
package unnamed;

import java.util.Random;

public class M {

    public static int mMaxX, mMaxY, TX, TY;
    public static int GameScreen, PrevScreen;
    public static Random mRand = new Random();
    public static boolean setValue = true;

    // atan2(y, x) in radians; CLDC has no Math.atan
    public static float GetAngle(float x, float y) {
        float ax = Math.abs(x), ay = Math.abs(y);
        if (ax == 0 && ay == 0) {
            return 0;
        }
        float a = Math.min(ax, ay) / Math.max(ax, ay);
        float s = a * a;
        // An odd polynomial gives atan of a in [0, 1], and the branches below move it to its
        // octant and quadrant, e.g. (-1, 0): a = 0, r = 0, then π.
        float r = ((-0.0464964749f * s + 0.15931422f) * s - 0.327622764f) * s * a + a;
        if (ay > ax) {
            r = (float) Math.PI / 2 - r;
        }
        if (x < 0) {
            r = (float) Math.PI - r;
        }
        if (y < 0) {
            r = -r;
        }
        return r;
    }
}
