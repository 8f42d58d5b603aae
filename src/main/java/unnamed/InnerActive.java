package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class InnerActive {

    Main mGR;
    public Hashtable mHashData = new Hashtable();
    public Vector mVec;
    public Image mImg;
    public int width, Height;
    public float x, y;

    InnerActive(Main m) {
        mGR = m;
    }

    // the banner's picture is the first element of the ad data, its address the second
    void LoadBannerImage() {
        Image img = (Image) mVec.elementAt(0);
        width = img.getWidth();
        Height = img.getHeight();
        mImg = img;
    }

    void Set(float x, float y) {
        this.x = x;
        this.y = y;
    }

    void CliskUrl() {
        mGR.MoreGames((String) mVec.elementAt(1));
    }
}
