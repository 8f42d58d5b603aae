package unnamed;

public class Arrow {

    public float x, y, Cx, Cy, vx, vy;
    public float radian;
    public boolean colide;

    void set(float x, float y, float vx, float vy) {
        Cx = x;
        Cy = y;
        this.vx = vx;
        this.vy = vy;
        colide = false;
    }

    // one frame of flight, never longer than 0.08 so that no step skips a target; the arrow
    // points where it flies (0.32 up for 0.4 across, as the shot is given)
    void update() {
        if (!colide && (vx != 0 || vy != 0)) {
            radian = M.GetAngle(vx * 0.8f, vy) - 1.5707964f;
            float s = Math.max(Math.abs(vx), Math.abs(vy)) / 0.08f;
            if (s < 1) {
                s = 1;
            }
            Cx += vx / s;
            Cy += vy / s;
        }
    }
}
