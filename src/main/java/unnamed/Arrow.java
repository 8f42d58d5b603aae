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
    // points where it flies (its body is 0.29 across and 0.2 up per cos and sin, Game.UpdateArrow)
    void update() {
        if (!colide && (vx != 0 || vy != 0)) {
            radian = M.GetAngle(vx * 0.2f, vy * 0.29f) - (float) Math.PI / 2;
            // s counts 0.08 steps: vx 0.56 gives s 7 and moves of 0.08. The floor of 1 keeps slow
            // arrows at full speed.
            float s = Math.max(Math.abs(vx), Math.abs(vy)) / 0.08f;
            if (s < 1) {
                s = 1;
            }
            Cx += vx / s;
            Cy += vy / s;
        }
    }
}
