package unnamed;

public class Animation {

    // position, speed and frames left of one dot of a burst
    public float x, y, z;
    public int t;
}
