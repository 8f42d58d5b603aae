/*
 * Stand-in for Vserv's end-of-app ad manager, which can't be had here. It shows no ad:
 * showAtEnd() only ends the MIDlet.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    MIDlet mMidlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        mMidlet = midlet;
    }

    public void showAtEnd() {
        mMidlet.notifyDestroyed();
    }
}
