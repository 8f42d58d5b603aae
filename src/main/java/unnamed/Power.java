/*
 * Holds a position and a random power type from 0 to 3; each update() lowers y by 0.01.
 */
package unnamed;

public class Power {

    public float x, y;
    public int rPower, Power, time, counter = 100;

    void set(float x, float y) {
        this.x = x;
        this.y = y;
        rPower = M.mRand.nextInt(4);
    }

    void update() {
        y -= 0.01f;
    }
}
