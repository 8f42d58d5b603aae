/*
 * Starts the game: creates the Main canvas, shows it and runs it on a new thread.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class ArcheryKing extends MIDlet {

    static ArcheryKing mInstance;

    protected void startApp() {
        // A later startApp, as after a pause, skips this.
        if (mInstance != this) {
            mInstance = this;
            Main main = new Main(this);
            Display.getDisplay(this).setCurrent(main);
            new Thread(main).start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
