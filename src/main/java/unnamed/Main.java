/*
 * Runs an archery game on a full-screen MIDP canvas. The constructor sizes the shared screen
 * values in M, starts a banner-ad thread, builds Game, the record store and the sound players, and
 * loads every image and game object before setting screen 0. Touch and key input go to Game or to
 * per-screen handlers that change M.GameScreen, and run() repaints every 25 ms so that paint() can
 * draw Game through an off-screen buffer with the banner on top. The high score and achievement
 * flags are read from and written to the record store through mdb and rms.
 */
package unnamed;

import InneractiveSDK.IADView;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Main extends Canvas implements Runnable {

    MIDlet mid;
    protected Player[] mSound;
    Game mGame = null;
    rms mRms;
    Display dis;
    boolean more = false;
    private Image buffer;
    /**
     * Mirrors the record store: slot 0 is the high score and slots 1 to 16 are achievement flags,
     * read in ReadDb.
     */
    int[] mdb = new int[17];
    String MSG = " ";
    InnerActive mInner;
    InnerAd mInnerAd;
    /**
     * Menu cursor, 1-based: it runs 1 to 4 in KeyMenu and 1 to 2 in KeyPauseorOver.
     */
    int mSel = 1;
    Image mTex_Target,mTex_TargetScal,mTex_ComboText,mTex_ArrowCut,mTex_PausedArrow,mTex_Score,mTex_Text[],
            mTex_Combo[],mTex_Font[],mTex_Dot[],mTex_Power[],
            mTex_Ach[],mTex_AboutBtn,mTex_About,mTex_Achievment,mTex_Splash_font,
            mTex_ArrowsBar,mTex_Back,mTex_Color,mTex_Exit,mTex_Facebook,
            mTex_Flag_bg,mTex_Googleplay,mTex_HelpBtn,mTex_Highscore,mTex_Home,
            mTex_Pause,mTex_Play,mTex_Reset,mTex_Resume,mTex_Logo,
            mTex_Aboutus,mTex_Archery,mTex_Help,mTex_HelpText,mTex_HighscoreT,
            mTex_Failed,mTex_Paused,mTex_bow[],mTex_bowFlip[],mTex_Btn[],mTex_Click;
    Arrow mArrow[],mArrowTop[],mArrowBottom[];
    Bow mBow;
    Target mTarget[];
    Combo mCom;
    Power mPower;
    BGround mBGround;
    Point mPoint[];
    /**
     * Arrows left in the round; gameReset sets it to 10.
     */
    public static int mArrowNO;
    int  mScore,mHighScore;
    /**
     * True when the last input came from a key and false after a touch; DrawInnerAd uses it to
     * show the key-focus outline.
     */
    boolean isKey;
    /**
     * Bow movement position and vertical speed; KeyGame sets pvy to plus or minus 0.02 and
     * keyReleased zeroes it.
     */
    float px, py, pvy;
    
    public Main(MIDlet midlet) {
        mid = midlet;
        setFullScreenMode(true);
        // Read after setFullScreenMode so the sizes cover the whole screen; the paint buffer is
        // later made at this size.
        M.mMaxX = getWidth();
        M.mMaxY = getHeight();
        M.TX = M.mMaxX;
        M.TY = M.mMaxY;
        try {
            mInner = new InnerActive(this);
            CallAds(1);
            // Game must exist before loadImages, because gameReset calls setArrow, which writes
            // mGame.BowNo.
            mGame = new Game(this);
            mRms = new rms();
            loadSound();
            loadImages();
            M.GameScreen = 0;
        } catch (Exception e) {
        }
    }

    void loadImages() {
        try {          
            mTex_Logo = add("hututugames.png");
            mTex_Target = add("target.png");
            // Doubles the target texture in both axes with the nearest-pixel scaler below.
            mTex_TargetScal = rescaleImage(mTex_Target, 2.0, 2.0);
            mTex_AboutBtn = add("about.png");
            mTex_About = add("about_text.png");
            mTex_Achievment = add("achievment_button.png");
            mTex_Score = add("score_bar.png");
            mTex_ArrowsBar = add("arrows_bar.png");
            mTex_Back = add("back_icon.png");
            mTex_Exit = add("exit_icon.png");
             mTex_Facebook = add("facebook_icon.png");
             mTex_Flag_bg = add("flag_bg.png");
            mTex_Splash_font = add("splash_font.png");
            mTex_Googleplay = add("googleplay_icon.png");
             mTex_HelpBtn = add("helpbtn.png");
             mTex_Highscore = add("highscore_button.png");
             mTex_Home = add("home_icon.png");
             mTex_Pause = add("pause_icon.png");
             mTex_Play = add("play_button.png");
             mTex_Reset = add("reset_icon.png");
             mTex_Resume = add("resume_button.png");
             mTex_Aboutus = add("about_us.png");
             mTex_Archery = add("archery.png");
             mTex_Help = add("help.png");
             mTex_HelpText = add("help_text.png");
             mTex_HighscoreT = add("highscore_text.png");
             mTex_Failed = add("ofailed.png");
             mTex_Paused = add("paused.png");
             mTex_PausedArrow = add("paused_arrow.png");
            mTex_Power = new Image[4];
            mTex_Power[0] = add("power_bigtarget.png");
            mTex_Power[1] = add("power_multiarrow.png");
            mTex_Power[2] = add("power_multitarget.png");
            mTex_Power[3] = add("power_pixedtarget.png");
            mTex_Ach = new Image[5];
            for (int i = 0; i < mTex_Ach.length; i++) {
                mTex_Ach[i] = add("achi" + i + ".png");
            }
            mTex_Text = new Image[14];
            mTex_Text[0] = add("can_do_better.png");
            mTex_Text[1] = add("poor.png");
             mTex_Text[2] = add("missed.png");
             mTex_Text[3] = add("close.png");
             mTex_Text[4] = add("good.png");
             mTex_Text[5] = add("nice.png");
             mTex_Text[6] = add("verygood.png");
             mTex_Text[7] = add("best.png");
             mTex_Text[8] = add("exccellent.png");
             mTex_Text[9] = add("perfect.png");
             mTex_Text[10] = add("classic.png");
             mTex_Text[11] = add("superb.png");
             mTex_Text[12] = add("beautiful.png");
             mTex_Text[13] = add("archeryking.png");
            mTex_Dot = new Image[4];
            mTex_Dot[0] = add("white_dot.png");
            mTex_Dot[1] = add("yellow_dot.png");
            mTex_Dot[2] = add("blue_dot.png");
            mTex_Dot[3] = add("black_dot.png");
            mTex_Color = add("colorblast.png");
            mTex_ComboText = add("combo.png");
            mTex_Combo = new Image[5];
            mTex_Combo[0] = add("king.png");
            mTex_Combo[1] = add("seven.png");
            mTex_Combo[2] = add("five.png");
            mTex_Combo[3] = add("three.png");
            mTex_Combo[4] = add("newachievement.png");
             mTex_Btn = new Image[2];
             mTex_Btn[0] = add("button_bg.png");
             mTex_Btn[1] = add("button_bg_selection.png");
             mTex_Click = add("click.png");

            mTex_bow = new Image[28];
            mTex_bowFlip = new Image[28];
            for (int i = 0; i < mTex_bow.length; i++) {
                // Bow frames are the even-numbered files 0.png to 54.png; each gets a copy with
                // transform 1, Sprite.TRANS_MIRROR_ROT180, which is a vertical flip.
                mTex_bow[i] = add(i * 2 + ".png");
                mTex_bowFlip[i] = addRotate(mTex_bow[i], 1);
            }
            System.out.println("Out==========");
            load_Font();

            // Nine arrows are fired together; setArrow fans them out around the bow.
            mArrow = new Arrow[3 * 3];
            for (int i = 0; i < mArrow.length; i++) {
                mArrow[i] = new Arrow();
            }

            mArrowTop = new Arrow[2];
            mArrowBottom = new Arrow[2];
            for (int i = 0; i < mArrowTop.length; i++) {
                mArrowTop[i] = new Arrow();
                mArrowBottom[i] = new Arrow();
            }

            mBow = new Bow();

            mTarget = new Target[3];
            for (int i = 0; i < mTarget.length; i++) {
                mTarget[i] = new Target();
            }

            mCom = new Combo(this);
            mPower = new Power();

            mPoint = new Point[6];
            for (int i = 0; i < mPoint.length; i++) {
                mPoint[i] = new Point();
            }

            mBGround = new BGround(this);

            // Needs mCom, mPower, mArrow and mBow built above, since gameReset uses all of them.
            gameReset();
            ReadDb();
            if (mScore == 0) {
                // Init receives the number of stored values, 17.
                mRms.Init(mdb.length);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Cuts one strip image into ten equal-width glyphs, one for each digit. Example: a 200 px wide
     * strip gives 20 px cells, and glyph i starts at x = 20i.
     */
    void load_Font() {
        mTex_Font = new Image[10];
        Image mTexture;
        mTexture = add("fontstrip.png");
        for (int i = 0; i < mTex_Font.length; i++) {
            mTex_Font[i] = Image.createImage(mTexture, i * mTexture.getWidth() / mTex_Font.length, 0, mTexture.getWidth() / mTex_Font.length, mTexture.getHeight(), Sprite.TRANS_NONE);
        }
    }

    /**
     * Starts a round: the combo is cleared, the arrows are set at the bow at rest, 10 arrows are
     * given, the score is zeroed and the power-up is cleared and parked off-screen at (-100,
     * -100).
     */
    void gameReset() {
        mCom.set();
        setArrow(0, 0);
        mArrowNO = 10;
        mScore = 0;
        mPower.Power = 0;
        mPower.set(-100.0f, -100.0f);
    }

    /**
     * Places all nine arrows at the bow with the same velocity. Their vertical offsets run from
     * -0.4 to +0.4 in steps of 0.1. The index starts at 5 and wraps modulo 9: i = 0 fills arrow 5,
     * i = 3 fills arrow 8 and i = 4 fills arrow 0, so arrow 0 gets offset 0 and sits level with
     * the bow.
     */
    void setArrow(float vx, float vy) {
        int k = 5;
        for (int i = 0; i < mArrow.length; i++) {
            mArrow[k].set(mBow.x - 0.1f, mBow.y + ((i * 0.1f) - 0.4f), vx, vy);
            k++;
            k %= mArrow.length;
        }
        px = mBow.x - 0.4f;
        py = mBow.y;
        pvy = 0;
        mGame.BowNo = 0;

        // Arrow 0 is the one KeyGame tests for rest and fires; its heading is set to -90 degrees.
        mArrow[0].radian = (float) Math.toRadians(-90);


    }

    /**
     * Sets up the next shot. The bow angle and draw are zeroed. While power 4 is active its time
     * is counted down and the targets are left in place, and the power clears when time drops
     * below 1. Otherwise target 0 is placed at random, and power 3 replaces that with three
     * targets stacked 1.2 target heights apart.
     */
    void setTarget() {
        mBow.angle = 0;
        mBow.d = 0;
        if (mPower.Power == 4) {
            mPower.time--;
            if (mPower.time < 1) {
                mPower.Power = 0;
            }
        } else {
            mTarget[0].set(randomRange(0.4f, 0.8f), randomRange(-0.8f, 0.1f));
            if (mPower.Power == 3) {
                mTarget[0].set(0.2f, 0.0f);
                mTarget[1].set(0.6f, mTarget[0].y - mGame.floatHeight(mTex_Target.getHeight()) * 1.2f);
                mTarget[2].set(0.6f, mTarget[0].y + mGame.floatHeight(mTex_Target.getHeight()) * 1.2f);
            }
            mPower.Power = 0;
            // One chance in seven of offering a power-up, and only when the current one has moved
            // above y = -1.2; it enters at y = 1.2.
            if (M.mRand.nextInt(7) == 0) {
                if(mPower.y < -1.2f){
                    mPower.set(0.0f, 1.2f);
                }                
            }
        }
    }

    /**
     * Adds the points and saves a new high score at once to record slot 0. The first popup whose y
     * is above 0.99 is reused to show the points; if every popup is busy, none is shown.
     */
    void score(float x, float y, int score) {
        mScore += score;
        if (mScore > mHighScore) {
            mHighScore = mScore;
            updateDb(mHighScore, 0);
        }
        for (int i = 0; i < mPoint.length; i++) {
            if (mPoint[i].y > 0.99f) {
                mPoint[i].set(x, y, score);
                break;
            }
        }
    }

    /**
     * Maps nextFloat into [min, max) with a remainder. Example: min 0.4, max 0.8 gives a span of
     * 0.4; a draw of 0.9 becomes 0.1 and then 0.5.
     */
    public float randomRange(float min, float max) {
        float rand = M.mRand.nextFloat();
        max = max - min;
        rand = rand % max;
        rand += min;
        return rand;
    }

    /**
     * Sound 0 is the power pickup, 1 the shot and 2 the target hit. Each player is realized up
     * front so that playing later only needs a prefetch.
     */
    public void loadSound() throws IOException, MediaException {
        try {
            mSound = new Player[3];
            mSound[0] = Manager.createPlayer(getClass().getResourceAsStream("/powercollect.mp3"), "audio/mpeg");
            mSound[1] = Manager.createPlayer(getClass().getResourceAsStream("/arrow_shoot.mp3"), "audio/mpeg");
            mSound[2] = Manager.createPlayer(getClass().getResourceAsStream("/target_hit.mp3"), "audio/mpeg");

            for (int i = 0; i < mSound.length; i++) {
                mSound[i].realize();
            }

        } catch (MediaException e) {
        }
    }

    /**
     * Plays only when M.setValue is on. A player that is only realized is prefetched first, and
     * one already started is left running rather than restarted.
     */
    public void SoundPlay(int _SndNo) {
        // Asks for garbage collection before each play.
        Runtime.getRuntime().gc();
        try {
            if (M.setValue) {
                if (mSound[_SndNo].getState() == mSound[_SndNo].REALIZED) {
                    mSound[_SndNo].prefetch();
                }
                if (mSound[_SndNo].getState() != mSound[_SndNo].STARTED) {
                    mSound[_SndNo].start();
                }
            }
        } catch (MediaException e) {
        }

    }

    public void BGPlay(int _SndNo) {
        Runtime.getRuntime().gc();
        try {
            if (M.setValue) {
                if (mSound[_SndNo].getState() == mSound[_SndNo].REALIZED) {
                    mSound[_SndNo].prefetch();
                }
                if (mSound[_SndNo].getState() != mSound[_SndNo].STARTED) {
                    // A loop count of -1 repeats the clip until it is stopped.
                    mSound[_SndNo].setLoopCount(-1);
                    mSound[_SndNo].start();
                }
            }
        } catch (MediaException e) {
        }
    }

    public void SoundStop() {
        try {

            // A MediaException from one player skips stopping the ones after it.
            for (int i = 0; i < mSound.length; i++) {
                mSound[i].stop();
            }

        } catch (MediaException e) {
        }
    }

    public void pointerPressed(int x, int y) {
        isKey = false;
        mGame.TouchEvent(0, x, y);
    }

    protected void pointerDragged(int x, int y) {
        mGame.TouchEvent(1, x, y);
    }

    /**
     * Game sees the release first; on the screens that show a banner, the release is then also
     * tested as a tap on the ad.
     */
    public void pointerReleased(int x, int y) {        
        mGame.TouchEvent(2, x, y);        
        switch (M.GameScreen) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                if (mInner.mImg != null) {
                   HandleAd(2, x, y);
                }
                break;            
        }
    }

    /**
     * Raw codes -7 and -6 are handled before the game action. FIRE on screens 1 and 3 opens the
     * social page and on 6 and 8 opens the more-games page, and it returns there so that the
     * per-screen handlers never see that press.
     */
    public void keyPressed(int _keyCode) {
        isKey = true;
        int Keycode = getGameAction(_keyCode);
        switch (_keyCode) {
            case -7:
                switch (M.GameScreen) {

                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Screens 1, 6, 7, 8 and 9 all go back to the main menu, screen 2.
                        M.GameScreen = 2;
                        break;
                    case 2:
                        closeApp();
                        break;
                    case 3:
                        // Screen 3 returns to the screen that KeyPauseorOver saved before opening
                        // it.
                        M.GameScreen = M.PrevScreen;
                        mSel = 1;
                        break;
                    case 4:
                        SoundStop();
                        // Leaving play this way pauses the game: sounds stop and screen 9 is
                        // shown.
                        M.GameScreen = 9;
                        mSel = 1;
                        break;
                }
                break;
            case -6:
                switch (M.GameScreen) {
                    case 2:
                    case 3:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        if (mInner.mImg != null) {
                            mInner.CliskUrl();
                        }
                        break;
                    case 4:
                        // On the game screen this key restarts the round in place.
                        M.GameScreen = 4;
                        gameReset();
                        break;
                }
                break;
        }
        if (Keycode == Canvas.FIRE) {
            switch (M.GameScreen) {
                case 1:
                case 3:
                    LIKEUS();
                    return;
                case 6:
                case 8:
                    MoreGames("http://store.example/publisher/Sample%20Games/");
                    return;
            }
        }
        switch (M.GameScreen) {
            case 2:
                KeyMenu(Keycode);
                break;
            case 4:
                KeyGame(Keycode);
                break;
            case 7:
            case 9:
                KeyPauseorOver(Keycode);
                break;
        }
    }

    public void keyReleased(int _keyCode) {
        if (M.GameScreen == 4) {
            pvy = 0;
        }
    }

    /**
     * The four entries wrap top to bottom. FIRE on 1 starts a new round on screen 4, on 2 opens
     * screen 1, on 3 opens screen 8 and on 4 opens screen 6.
     */
    void KeyMenu(int KeyCode) {
        switch (KeyCode) {
            case Canvas.UP:
                mSel--;
                if (mSel < 1) {
                    mSel = 4;
                }
                break;
            case Canvas.DOWN:
                mSel++;
                if (mSel > 4) {
                    mSel = 1;
                }
                break;
            case Canvas.FIRE:
                switch (mSel) {
                    case 1:
                        M.GameScreen = 4;
                        gameReset();
                        break;
                    case 2:
                        M.GameScreen = 1;
                        break;
                    case 3:
                        M.GameScreen = 8;
                        break;
                    case 4:
                        M.GameScreen = 6;
                        break;
                }
                break;
        }
    }

    /**
     * Shared by screen 7 and screen 9. Entry 1 goes back to play, and it resets the round only
     * from screen 7. Entry 2 opens screen 3 and saves the current screen so that key -7 can return
     * to it.
     */
    void KeyPauseorOver(int KeyCode) {
        switch (KeyCode) {
            case Canvas.UP:
                mSel--;
                if (mSel < 1) {
                    mSel = 2;
                }
                break;
            case Canvas.DOWN:
                mSel++;
                if (mSel > 2) {
                    mSel = 1;
                }
                break;
            case Canvas.FIRE:
                switch (mSel) {
                    case 1:
                        if (M.GameScreen == 7) {
                            gameReset();
                        }
                        M.GameScreen = 4;
                        break;
                    case 2:
                        M.PrevScreen = M.GameScreen;
                        M.GameScreen = 3;
                        break;
                }
                break;
        }
    }

    void KeyGame(int KeyCode) {
        switch (KeyCode) {
            case Canvas.UP:
                pvy = -0.02f;
                break;
            case Canvas.DOWN:
                pvy = 0.02f;
                break;
            case Canvas.FIRE:
                // Fires only while arrow 0 is at rest, so a press during a flight does nothing.
                // Its speed is the bow draw along the bow angle, scaled by 0.4 horizontally and
                // 0.32 vertically, and setArrow then gives the same velocity to all nine arrows.
                if (mArrow[0].vx == 0 && mArrow[0].vy == 0) {
                    SoundPlay(1);
                    mArrow[0].vx = (float) Math.cos(Math.toRadians(mBow.angle)) * mBow.d * 0.4f;
                    mArrow[0].vy = (float) Math.sin(Math.toRadians(mBow.angle)) * mBow.d * 0.32f;
                    setArrow(mArrow[0].vx, mArrow[0].vy);
                }
                break;
        }
    }

    /**
     * Double-buffered: the buffer is made once, cleared to black, drawn by Game and then copied to
     * the screen. The banner is drawn straight onto the screen graphics afterwards, pinned to the
     * bottom edge using half the banner height.
     */
    public void paint(Graphics gl) {
        if (buffer == null) {
            buffer = Image.createImage(M.mMaxX, M.mMaxY);
        }
        Graphics BufferGraphics = buffer.getGraphics();
        BufferGraphics.setColor(0, 0, 0);
        BufferGraphics.fillRect(0, 0, getWidth(), getHeight());
        mGame.draw(BufferGraphics);
        gl.drawImage(buffer, 0, 0, 0);
        
         switch (M.GameScreen) {
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
                if (mInner.mImg != null) {
                     mInner.Set(0.0f,1.0f - mGame.floatHeight(mInner.mImg.getHeight() / 2));
                }
                DrawInnerAd(gl);
                break;            
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Loops forever and asks for a repaint about every 25 ms, a cap of roughly 40 frames a second.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(25);
                repaint();
                Runtime.getRuntime().gc();
            } catch (InterruptedException ex) {
            }
        }
    }

    /**
     * Loads a resource from the JAR root and returns null on any failure, so a missing file leaves
     * its field null and does not stop loading.
     */
    Image add(String ID) {
        try {
            return Image.createImage("/" + ID);
        } catch (Exception e) {
            return null;
        }
    }

    Image addRotate(Image img, int Rotate) {
        try {
            return Image.createImage(img, 0, 0, img.getWidth(), img.getHeight(), Rotate);
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Nearest-pixel scaling that uses only integer steps. XD and YD are the whole source steps per
     * output pixel and row, and XR and YR are remainders that build up in XE and YE. Example,
     * doubling a 4x4 image: XD = 0 and XR = 4, so every second pixel moves on one source pixel; YD
     * = -4 rewinds the row and YR = 4 moves on one source row every second output row, so each
     * source pixel is drawn as a 2x2 block.
     */
    public static Image rescaleImage(Image original, double XRatio, double YRatio) {
    int  originalWidth    = original.getWidth();
    int originalHeight   = original.getHeight();

    int newWidth  = (int)(XRatio * originalWidth);
    int newHeight = (int)(YRatio * originalHeight);
    
    int[] rawInput = new int[originalHeight * originalWidth];
    original.getRGB(rawInput, 0, originalWidth, 0, 0, originalWidth, originalHeight);

    int[] rawOutput = new int[newWidth*newHeight];

    // YD compensates for the x loop by subtracting the width back out
    int YD = (originalHeight / newHeight) * originalWidth - originalWidth;
    int YR = originalHeight % newHeight;
    int XD = originalWidth / newWidth;
    int XR = originalWidth % newWidth;
    int outOffset = 0;
    int inOffset = 0;

    int YE = 0;
    for (int y = newHeight, x; y > 0; y--) {
      int XE = 0;
      for (x = newWidth; x > 0; x--) {
        rawOutput[outOffset++] = rawInput[inOffset];
        inOffset+=XD;
        XE+=XR;
        if (XE >= newWidth) {
          XE-=newWidth;
          inOffset++;
        }
      }
      inOffset+=YD;
      YE+=YR;
      if (YE >= newHeight) {
        YE-=newHeight;
        inOffset+=originalWidth;
      }
    }
    // The true flag keeps each source pixel's alpha.
    return Image.createRGBImage(rawOutput, newWidth, newHeight, true);
  }
     /**
      * Rotates inside the source bounds by inverse mapping around the centre. The sine and cosine
      * are held in 8.8 fixed point (times 256, then shifted right by 8). Source coordinates that
      * fall outside are clamped to the nearest edge pixel, so corners repeat edge colours and are
      * not left clear.
      */
     public Image rotateImage(Image src, float angle) {
    int sw = src.getWidth();
    int sh = src.getHeight();
    int[] srcData = new int[sw * sh];
    src.getRGB(srcData, 0, sw, 0, 0, sw, sh);
    
    int[] dstData = new int[sw * sh];
    
    double rads = angle * Math.PI / 180.0;
    float sa = (float)Math.sin(rads);
    float ca = (float)Math.cos(rads);
    int isa = (int)(sa * 256.0f);
    int ica = (int)(ca * 256.0f);
    
    int my = -(sh >> 1);
    int mx;
    int srcx;
    int srcy;
    for (int i = 0; i < sh; i++) {
      mx = -(sw >> 1);
      for (int j = 0; j < sw; j++) {
        // Example at 90 degrees: isa = 256 and ica = 0, so srcx = my and srcy = -mx, which is a
        // quarter turn.
        srcx = (mx * ica + my * isa) >> 8;
        srcy = (-mx * isa + my * ica) >> 8;
        
        srcx += sw >> 1;
        srcy += sh >> 1;
        
        if (srcx < 0) {
          srcx = 0;
        }
        if (srcy < 0) {
          srcy = 0;
        }
        if (srcx > sw - 1) {
          srcx = sw - 1;
        }
        if (srcy > sh - 1) {
          srcy = sh - 1;
        }
        dstData[j + i * sw] = srcData[srcx + srcy * sw];
        mx++;
      }
      my++;
    }
    return Image.createRGBImage(dstData, sw, sh, true);
  }

   
    /**
     * Divides each colour channel by trans, then adds the tint picked by color 1 to 4; any other
     * color value only darkens. Alpha is kept. Example: red 200 with trans 2 becomes 100, and
     * color 1 makes it 116. A trans of 0 throws ArithmeticException.
     */
    public Image TransColor(Image image, int color, int trans) {
        int[] rgbData = new int[image.getWidth() * image.getHeight()];
        image.getRGB(rgbData, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        for (int i = 0; i < rgbData.length; i++) {
            int pixel = rgbData[i];
            int alpha = (pixel & 0xFF000000) >> 24; // alpha
            int red = (pixel & 0x00FF0000) >> 16; // red
            int green = (pixel & 0x0000FF00) >> 8; // green
            int blue = pixel & 0x000000FF; // blue
            red /= trans;
            green /= trans;
            blue /= trans;
            switch (color) {
                case 1:
                    green += 8;
                    red += 16;
                    blue += 128;
                    break;
                case 2:
                    green += 96;
                    red += 24;
                    blue += 64;
                    break;
                case 3:
                    green += 160;
                    red += 32;
                    blue += 64;
                    break;
                case 4:
                    green += 32;
                    red += 4;
                    blue += 16;
                    break;
            }
            pixel = (alpha << 24) + (red << 16) + (green << 8) + blue;
            rgbData[i] = pixel;
        }
        return Image.createRGBImage(rgbData, image.getWidth(), image.getHeight(), true);
    }

    /**
     * Losing the screen during play pauses it: screen 9 is shown and all sounds stop.
     */
    protected void hideNotify() {
        if (M.GameScreen == 4) {
            M.GameScreen = 9;
            SoundStop();
        }
    }

    protected void showNotify() {
    }

    /**
     * Static, so the guard below holds for the whole run, not just for one canvas.
     */
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    static boolean isEndInstanceRunning;

    /**
     * Runs only once: the flag is set before the settings table is built and passed to
     * VservManager.showAtEnd.
     */
    void closeApp() {
        vservMidlet = mid;
        if (isEndInstanceRunning) {
            return;
        }
        isEndInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("cache", "YOUR_VSERV_ZONE_ID");
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_VSERV_ZONE_ID");
        configHashTable.put("viewMandatory", "false");
        configHashTable.put("showAt", "both");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("showAds", "true");
        new VservManager(vservMidlet, configHashTable).showAtEnd();
    }

    /**
     * Loads all 17 slots, takes slot 0 as the high score and copies flags 1 to 16 into four rows
     * of four achievements. Example: slot 6 set to 1 marks Achiev[1][1], since (6 - 1) % 4 = 1.
     */
    void ReadDb() {
        int i = 0;
        for (i = 0; i < mdb.length; i++) {
            mdb[i] = mRms.ReadScore(i);
        }
        mHighScore = mdb[0];
        int j = 1;
        int k = 0;
        for (j = 1; j < 5; j++) {
            if (mdb[j] == 1) {
                mCom.Achiev[k][(j - 1) % 4] = true;
            }
        }
        k = 1;
        for (j = 5; j < 9; j++) {
            if (mdb[j] == 1) {
                mCom.Achiev[k][(j - 1) % 4] = true;
            }
        }
        k = 2;
        for (j = 9; j < 13; j++) {
            if (mdb[j] == 1) {
                mCom.Achiev[k][(j - 1) % 4] = true;
            }
        }
        k = 3;
        for (j = 13; j < 17; j++) {
            if (mdb[j] == 1) {
                mCom.Achiev[k][(j - 1) % 4] = true;
            }
        }
    }

    // update the database Highscore
    void updateDb(int Score, int index) {
        mRms.UpdatScore(Score, index);
    }

    public void MoreGames(String str) {
        try {
            more = mid.platformRequest(str);
        } catch (Exception e) {
        }
    }

    public void LIKEUS() {
        try {
            more = mid.platformRequest("https://social.example/SampleGames");
        } catch (Exception e) {
        }
    }

    /**
     * The thread is started before mAdtype is set; its run loop keeps going until a request for
     * its type succeeds.
     */
    void CallAds(int Adtype) {
        mInnerAd = new InnerAd(this);
        mInnerAd.start();
        mInnerAd.mAdtype = Adtype;
    }

    /**
     * Retries an ad request every 5 seconds after a failure. Type 1 fetches banner data and loads
     * its image, and type 2 shows an interstitial; a success sets terminated and ends the thread.
     */
    static class InnerAd extends Thread {

        boolean terminated;
        int mAdtype;
        private final Main outer;

        InnerAd(Main main) {
            outer = main;
            terminated = false;
        }

        public void run() {
            while (!terminated) {
                try {
                    switch (mAdtype) {
                        case 1:
                            outer.mInner.mVec = IADView.getBannerAdData(outer.mid, "YOUR_INNERACTIVE_APP_ID", outer.mInner.mHashData);
                            outer.mInner.LoadBannerImage();
                            terminated = true;
                            break;
                        case 2:
                            IADView.setListener(ArcheryKing.mInstance);
                            IADView.displayInterstitialAd(outer.mid, "YOUR_INNERACTIVE_APP_ID", outer.mInner.mHashData, ArcheryKing.mInstance);
                            terminated = true;
                            break;
                    }
                } catch (Exception e) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException ie) {
                    }
                }
            }
        }
    }
    
    /**
     * Draws nothing until the banner image has loaded. With key input, it also draws a white
     * outline and the click hint to show that the ad can be chosen with a key.
     */
    void DrawInnerAd(Graphics gl){
     if (mInner.mImg != null) {
          mGame.DrawTexture(gl,mInner.mImg, mInner.x, mInner.y);          
          if(isKey){
           gl.setColor(255, 255, 255);
            gl.drawRect(5, M.mMaxY-22, mTex_Resume.getWidth() -10, mTex_Resume.getHeight());
          mGame.DrawTexture(gl,mTex_Click, -0.74f, -0.92f);
          }
                }
    }
    /**
     * Opens the ad link when a release at (x, y), taken as a circle of radius 5, overlaps the
     * banner rectangle, which is centred on the ad's position at half its width and height. It
     * returns true whether or not the tap hit.
     */
    boolean HandleAd(int event,int x,int y){
        if((event == 2)&&(mInner.mImg != null)&&(mGame.CircRectsOverlap(mGame.XPos(mInner.x), mGame.YPos(mInner.y),mInner.width/2, mInner.Height/2, x, y,5f))){
         mInner.CliskUrl();
        }
        return true;
    }
  }
