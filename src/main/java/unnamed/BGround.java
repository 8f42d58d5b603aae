package unnamed;

import javax.microedition.lcdui.Graphics;

public class BGround {

    BGround(Main m) {
    }

    // sky and grass; leaves the arrow colour current
    void DrawBG(Graphics gl) {
        gl.setColor(0x87CEEB);
        gl.fillRect(0, 0, M.mMaxX, M.mMaxY);
        gl.setColor(0x4C9A2A);
        gl.fillRect(0, M.mMaxY * 3 / 4, M.mMaxX, M.mMaxY / 4);
        gl.setColor(0x5A3214);
    }
}
