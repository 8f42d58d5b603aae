/*
 * Holds a score with its position; each update() adds 0.02 to y.
 */
package unnamed;

public class Point {

    public float x, y = 1;
    public int ID;

    void set(float x, float y, int score) {
        this.x = x;
        this.y = y;
        ID = score;
    }

    void update() {
        y += 0.02f;
    }
}
