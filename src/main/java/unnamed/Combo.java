/*
 * Counts consecutive hits on one ring; at run lengths 3, 5, 7 and 9 it marks a combo, stores a
 * first-time one through Main.updateDb and starts a dot burst. update() then moves each live dot
 * outward on its own angle.
 */
package unnamed;

public class Combo {

    Main mGR;
    public boolean Achiev[][] = new boolean[4][4];
    public int ColorAch, Counter = 100;
    public boolean NewAchiv;
    public Animation mAni[] = new Animation[24];
    private int mColor, mRun;

    Combo(Main m) {
        mGR = m;
        for (int i = 0; i < mAni.length; i++) {
            mAni[i] = new Animation();
        }
    }

    void set() {
        mRun = 0;
        Counter = 100;
        NewAchiv = false;
    }

    // runs of 3, 5, 7 and 9 hits on one ring (0..3) give the three, five, seven and king combos
    void colorUpdate(int Color) {
        if (Color != mColor) {
            mRun = 0;
        }
        mColor = Color;
        mRun++;
        // Run lengths 3, 5, 7 and 9 map to k = 3, 2, 1, 0; for example, a run of 5 gives (9-5)/2 =
        // 2.
        int k = (9 - mRun) / 2;
        if (Color < 4 && mRun % 2 == 1 && k >= 0 && k < 4) {
            ColorAch = k;
            Counter = 0;
            NewAchiv = !Achiev[k][Color];
            if (NewAchiv) {
                Achiev[k][Color] = true;
                // The achievement number is 1 + k*4 + Color, so it runs from 1 to 16.
                mGR.updateDb(1, 1 + k * 4 + Color);
            }
            SetAnimation(0, 0);
        }
    }

    void SetAnimation(float x, float y) {
        for (int i = 0; i < mAni.length; i++) {
            mAni[i].x = x;
            mAni[i].y = y;
            mAni[i].z = 0.01f + M.mRand.nextFloat() * 0.03f;
            mAni[i].t = 30 + M.mRand.nextInt(40);
        }
    }

    void update() {
        Counter++;
        animation();
    }

    void animation() {
        for (int i = 0; i < mAni.length; i++) {
            if (mAni[i].t > 0) {
                // Dot i moves at angle i/24 of a full turn, so the 24 dots spread in a ring.
                double a = i * Math.PI * 2 / mAni.length;
                mAni[i].x += mAni[i].z * (float) Math.cos(a);
                mAni[i].y += mAni[i].z * (float) Math.sin(a);
                mAni[i].t--;
            }
        }
    }
}
