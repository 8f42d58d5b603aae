/*
 * Stand-in for the Inneractive ad SDK's IADView, which can't be had here. It reaches no ad
 * service: the banner is a plain blank picture and its click address points at this machine.
 * No interstitial ad is shown.
 */
package InneractiveSDK;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ArcheryKing;

public class IADView {

    // element 0: the banner picture, element 1: the address a click opens
    public static Vector getBannerAdData(MIDlet midlet, String appId, Hashtable data) {
        Vector v = new Vector();
        v.addElement(Image.createImage(216, 36));
        v.addElement("http://localhost/");
        return v;
    }

    public static void setListener(ArcheryKing listener) {
    }

    public static void displayInterstitialAd(MIDlet midlet, String appId, Hashtable data, ArcheryKing listener) {
    }
}
