package unnamed;

public class Target {

    public float x = 0.6f, y = -0.35f, hit, ty = 1.2f;
    public int Color, Rating;

    void set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // dy: height of the target's centre above the arrow tip; 0.5 and more is a miss (ring 4)
    void setColor(float dy) {
        hit = dy * 4;
        if (hit > 1) {
            hit = 1;
        } else if (hit < -1) {
            hit = -1;
        }
        // dy 0.1 gives hit 0.4, s 60, ring 1 and rating 3 + 40 * 10 / 75 = 8.
        int s = 100 - (int) Math.abs(hit * 100);
        if (Math.abs(dy) >= 0.5f) {
            Color = 4;
            Rating = 2;
        } else {
            Color = s >= 80 ? 0 : s >= 60 ? 1 : s >= 30 ? 2 : 3;
            Rating = s < 10 ? 0 : s < 20 ? 1 : 3 + (s - 20) * 10 / 75;
        }
        // Restarts the rating's rise; update adds 0.02 per call up to 1.2.
        ty = 0;
    }

    void update() {
        if (ty < 1.2f) {
            ty += 0.02f;
        }
    }
}
