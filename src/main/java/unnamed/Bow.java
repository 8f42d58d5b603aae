/*
 * Holds the bow's fixed position with its angle and draw; set() zeroes both.
 */
package unnamed;

public class Bow {

    public float x = -0.6f, y = -0.35f;
    public int angle;
    public float d;

    void set() {
        angle = 0;
        d = 0;
    }
}
