/*
 * Runs the game's screens as a state machine keyed on M.GameScreen. draw() paints the current
 * screen each frame, and TouchEvent() sends each touch to that screen's handler. Each handler
 * hit-tests its buttons into mGR.mSel, and on event code 2 it changes M.GameScreen or calls into
 * mGR. During play, Draw_GamePlay runs gameplay() first to advance aiming, arrow flight,
 * power-ups, hits, scoring and the arrow count, then draws the result. Positions are in a centred
 * world space from -1 to 1 with y pointing up, converted to pixels by XPos/YPos and back by
 * screen2worldX/Y.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Game {

	/**
	 * Shared Main instance holding every texture, game object, sound and app call; all methods
	 * here read and write its fields (mSel, mArrow, mTarget, mPower) in place.
	 */
	Main mGR;
    /**
     * Frame counter, incremented at the top of every draw(). The start screens use it as a timer,
     * and gameplay sets it to 0 on a hit so the retry fires about 20 frames later.
     */
    int   Counter = 0;
    /**
     * Used as a case label in TouchEvent: when M.GameScreen is 100, touches go to HandleCheck.
     * draw() has no case for 100, so that screen shows only the background.
     */
    final int  Check = 100;
    /**
     * Index into mTex_bow/mTex_bowFlip: the absolute bow angle, clamped to the last texture index.
     * It is written by gameplay, Handle_GamePlay and HandleCheck, and read by Draw_Char.
     */
    int BowNo=0;






	
	/**
	 * Only keeps the Main reference, so mGR must already hold its textures and objects before
	 * draw() or TouchEvent() run.
	 */
	Game(Main m) throws IOException
	{
				mGR = m ;
	}

   
	/**
	 * Converts a pixel height to world units, where M.TY pixels span 2.0. For example, with M.TY
	 * at 480, a 120 px image is 0.5 high.
	 */
	float floatHeight(int Height)
	{
		 return ((float)Height / M.TY) * 2.0f;
	}
	
	/**
	 * Same conversion horizontally against M.TX, used to size hit boxes and digit spacing in world
	 * units.
	 */
	float floatWidth(int Width)
	{
		return ((float)Width / M.TX) *2.0f;
	}
	

	
	/**
	 * Anchor 3 is Graphics.HCENTER|VCENTER, so (x, y) gives the image centre in world coordinates.
	 */
	void DrawTexture(Graphics gl, Image img,  float x, float y)
	{
	    gl.drawImage(img, XPos(x), YPos(y), 3);
	}
	
	
	public void draw(Graphics gl)
	{  
		// This is the only increment on most screens; screen 12 adds a second one.
		Counter++;
    	// Draw Background
		if(M.GameScreen !=0)
		  mGR.mBGround.DrawBG(gl);
		
		switch(M.GameScreen)
		{
		
		case 0 :
			 
			// The logo stays for about 60 frames, then the screen switches to 12 and the timer
			// restarts.
			DrawTexture(gl, mGR.mTex_Logo, 0, 0);
			
			if(Counter>60)
			{
				M.GameScreen= 12;
				Counter = 0;
			}
			break;
		
		
		
		case 12 :
			// Second increment in the same frame, so Counter passes 60 after about 31 frames and
			// this screen lasts about half as long as the logo.
			Counter++;
			DrawTexture(gl, mGR.mTex_Splash_font, 0, 0.5f );
			if(Counter>60)
			{
				M.GameScreen= 2;
				Counter = 0;
			}
			
			break;
		case 1 :  //Achiev
			Draw_Achiev(gl);
			break;
		case  2:    //Menu
			Draw_Menu(gl);
			break;
		case  3:  //High Score
		case  6:  //Help
		case  8: //About us
			Draw_AHelp(gl);
			break;
		case 4 :
			Draw_GamePlay(gl);
			break;
		// Screen 7 (after GameOver) and screen 9 (paused) share one drawing routine, which picks
		// its labels by screen number.
		case 7:
		case 9:	
			Draw_Pause(gl);
		    break;
		
		 default:
			break;
		}
	
	}
	
	public boolean TouchEvent(int event, int x, int y) 
	{
		
		// Screens 0 and 12 have no case, so touches are ignored there; the method returns true
		// whatever happens.
		switch(M.GameScreen)
		{
		
		case Check: HandleCheck(event, x, y);
			break;
		
		// The achievements screen shares the help handler because it has the same back button and
		// bottom button.
		case  1:
			case  3:
			case  6:
			case  8:
				Handle_AHelp(event, x, y);
				break;
			case  2:
				Handle_Menu(event, x, y);
				break;
			case 4 :
				Handle_GamePlay(event, x, y);
			    break;
			case 7 :  
			case 9 :  
				 Handle_Pause(event, x, y);
			     
		}
		return true;
	}
	
void Draw_Menu(Graphics gl)
{
	    
	    // Button backgrounds step down by 0.24: y = 0.2, -0.04, -0.28, -0.52. The labels below use
	    // the same positions.
	    for(int i=0; i<4; i++)
	    {
	    	DrawTexture(gl, mGR.mTex_Btn[0], 0.0f,  0.2f - i* 0.24f);
	    }
	    DrawTexture(gl, mGR.mTex_Play,      0.0f,  0.2f);
	    DrawTexture(gl, mGR.mTex_Achievment,0.0f, -0.04f);
	    DrawTexture(gl, mGR.mTex_AboutBtn,  0.0f, -0.28f);
	    DrawTexture(gl, mGR.mTex_HelpBtn,   0.0f, -0.52f);
	    
		// The highlighted background is drawn last, over the button whose index+1 equals mSel, as
		// set by Handle_Menu.
		for(int i=0; i<4; i++)
	    {
	    	if(mGR.mSel == i+1){DrawTexture(gl, mGR.mTex_Btn[1], 0.0f,  0.2f - i* 0.24f); }
	    	
	    }
	    
	    DrawTexture(gl, mGR.mTex_Exit,      0.92f,-0.92f);
}

boolean Handle_Menu(int event, int x, int y)
{
	  // mSel is cleared on every touch, so a button stays highlighted only while the touch is over
	  // it.
	  mGR.mSel = 0;
	  for(int i=0; i<4; i++)
	  {
		  // Hit boxes are in pixels: half the button size plus a 5 px radius around the touch
		  // point. For i=2 the centre is YPos(-0.28).
		  if(    CircRectsOverlap(XPos(0.0f), YPos(0.2f - i* 0.24f), mGR.mTex_Btn[1].getWidth()*0.5f,
				                  mGR.mTex_Btn[1].getHeight()*0.5f, x, y, 5))
		    {
			  mGR.mSel = i+1;
		    }
	  }
	  // The exit box uses 0.6 of the texture size, a slightly larger area than the menu buttons,
	  // and selects 6 rather than 5.
	  if(    CircRectsOverlap(XPos(0.92f), YPos(-0.92f),     mGR.mTex_Exit.getWidth()*0.6f,
			  mGR.mTex_Exit.getHeight() *0.6f,                             x, y, 5))
	  {
		  mGR.mSel = 6;
	  }
	  
	  if(2==event)
	    {
		// Mapping: 1 → gameplay (with a reset), 2 → achievements (1), 3 → about (8), 4 → help (6),
		// 6 → close the app.
		switch(mGR.mSel)
		{
		case 1: M.GameScreen = 4;
		        mGR.gameReset();
		          break;
		case 2: M.GameScreen = 1;
		        break;
		case 3: M.GameScreen = 8;
        		break;    
		case 4: M.GameScreen = 6;
		        break;
		case 6: mGR.closeApp();
		        break;
		default:
			break;
		}
		  mGR.mSel =0;
	    }
	  return true;
}


void Draw_Achiev(Graphics gl)
{
	DrawTexture(gl, mGR.mTex_Ach[4], 0,0);
	
	// 4×4 grid. Column j picks the texture and x = -0.055, 0.24, 0.535, 0.83; row i gives y =
	// 0.42, 0.10, -0.22, -0.54. A cell is drawn only when Achiev[j][i] is true.
	for(int i=0; i<4; i++)
	{
		for(int j=0; j<4; j++)
		{
			if( mGR.mCom.Achiev[j][i])DrawTexture(gl, mGR.mTex_Ach[j], -0.055f + j*0.295f, 0.42f - i*0.32f);
		}
	}
	
	
	
	
	DrawTexture(gl, mGR.mTex_Back,  0.92f,-0.92f);
	DrawTexture(gl, mGR.mTex_Facebook, 0, -0.89f);
}

void Draw_AHelp(Graphics gl)
{    
	// The shared panel is drawn first so each screen's title and body sit on top of it.
	DrawTexture(gl, mGR.mTex_Flag_bg, 0, -0.25f);
	 if(M.GameScreen == 8) {DrawTexture(gl, mGR.mTex_Aboutus, 0, 0.4f);
	                        DrawTexture(gl, mGR.mTex_About, 0, -0.25f);
	 }   
	
	 if(M.GameScreen == 6) {DrawTexture(gl, mGR.mTex_HelpText, 0, 0.4f);  //Help
	                        DrawTexture(gl, mGR.mTex_Help, 0, -0.30f);
	 }
	 if(M.GameScreen == 3) {DrawTexture(gl, mGR.mTex_HighscoreT, 0, 0.4f);  //High score 
	                        DrawTexture(gl, mGR.mTex_Score, 0, -0.25f);
	                        // The score digits start at x 0.02, just right of the score label's
	                        // centre.
	                        drawNumber(gl, mGR.mHighScore, 0.02f, -0.25f);
	                        }
	 // The bottom button shows one texture on the high-score screen and another on help and about.
	 // Handle_AHelp makes the same split when pressed.
	 if(M.GameScreen == 3) DrawTexture(gl, mGR.mTex_Facebook, -0.0f, -0.9f); 
	 else                  DrawTexture(gl, mGR.mTex_Googleplay, -0.0f, -0.9f);
	 DrawTexture(gl, mGR.mTex_Back, 0.92f, -0.94f);
	 
	 
	 
}   
        
boolean Handle_AHelp(int event, int x, int y) 
{            
	  mGR.mSel = 0;   
	 // Back button: selection 1, with a hit box sized from mTex_Exit at half scale around (0.92,
	 // -0.94).
	 if(    CircRectsOverlap(XPos(0.92f), YPos(-0.94f),     mGR.mTex_Exit.getWidth()*0.5f,  mGR.mTex_Exit.getHeight() *0.5f,                             x, y, 5))
	 
	 {          
		
		 mGR.mSel = 1; 
	 }
	 
	 // Bottom centre button: selection 2, with the same box size around (0, -0.9).
	 if(    CircRectsOverlap(XPos(0.0f), YPos(-0.9f),     mGR.mTex_Exit.getWidth()*0.5f,  mGR.mTex_Exit.getHeight() *0.5f,x, y, 5))
	 
	 {          
		
		 mGR.mSel = 2; 
	 }
	 
	 if(2==event)
	 {
		 
		switch(mGR.mSel)
		{
		case 1 :
			
			
			// High score is reached from the pause or failed screen, so back returns to the screen
			// saved in M.PrevScreen. Every other screen returns to the menu.
			if(M.GameScreen==3)       
		      {  M.GameScreen = M.PrevScreen;
			
		      }
		      else   M.GameScreen = 2;  
		     break;
		
		case 2:
			
			// Achievements and high score call LIKEUS; help and about call MoreGames with a fixed
			// string.
			if((M.GameScreen == 1) || (M.GameScreen ==  3))
		 {
			
			    
		   mGR.LIKEUS();
		}	
		else
		{
	     
	       
			mGR.MoreGames("http://store.example/publisher/Sample%20Studio/");
		}
		     break;
		default : 
			break;
		
		}    
		  mGR.mSel =0;
	 }
	return true; 
	 
}

void Draw_Pause(Graphics gl)
{
// Layout shared by screens 7 and 9. Only the title and the top button label differ.
DrawTexture(gl, mGR.mTex_Archery, 0.0f, 0.42f);
DrawTexture(gl, mGR.mTex_PausedArrow, 0.00f, 0.28f );
DrawTexture(gl, mGR.mTex_Home, 0.88f, -0.9f);
DrawTexture(gl, mGR.mTex_Btn[0], 0.0f,-0.3f);
DrawTexture(gl, mGR.mTex_Btn[0], 0.0f,-0.6f);
if(M.GameScreen == 9)
{
	DrawTexture(gl, mGR.mTex_Paused, 0.0f, 0.14f);
	DrawTexture(gl, mGR.mTex_Resume, 0.0f,-0.3f);
}
else
{
	DrawTexture(gl, mGR.mTex_Failed, 0.0f, 0.14f);
	DrawTexture(gl, mGR.mTex_Play, 0.0f,-0.3f);
}

DrawTexture(gl, mGR.mTex_Highscore, 0.00f, -0.6f);

// Highlights only selections 1 and 2; the home button (4) has no highlight.
switch(mGR.mSel)
{
case 1: 
	DrawTexture(gl, mGR.mTex_Btn[1], 0.0f,-0.3f);
	break;
case 2: 
	DrawTexture(gl, mGR.mTex_Btn[1], 0.0f,-0.6f);
	break;
}
}  
    
boolean Handle_Pause(int event, int x, int y) 
   
{

	mGR.mSel = 0;
	
	// Top button: selection 1. Hit boxes here use 0.4 of the button size, smaller than on the
	// menu.
	if(CircRectsOverlap(XPos(0.0f), YPos(-0.3f), mGR.mTex_Btn[0].getWidth() * 0.4f,
			            mGR.mTex_Btn[0].getHeight() * 0.4f, x, y, 5))
	 
	{
		mGR.mSel = 1;
		
	}

	
	if(CircRectsOverlap(XPos(0.0f), YPos(-0.6f), mGR.mTex_Btn[0].getWidth() * 0.4f,
			            mGR.mTex_Btn[0].getHeight() * 0.4f, x, y, 5))
	 
	{
		mGR.mSel = 2;
		
	}
	
	// Home button in the bottom-right corner: selection 4.
	if(CircRectsOverlap(XPos(0.88f), YPos(-0.9f), mGR.mTex_Home.getWidth() * 0.6f,
			            mGR.mTex_HelpBtn.getHeight() * 0.6f, x, y, 5))
	 
	{
		mGR.mSel = 4;
		
	}
	
	
	
	if(2==event)
	{
		switch(mGR.mSel)
		{
		
		case 1 :
			 
			// From screen 7 the top button starts a fresh game; from 9 it resumes without
			// resetting anything.
			if(M.GameScreen == 7)
			{
				mGR.gameReset();
				
			}
			M.GameScreen = 4;
			break;
			
		case 2 :
			// Saved so the back button in Handle_AHelp can return here.
			M.PrevScreen = M.GameScreen;
			M.GameScreen = 3;  
			break;
			
		case 4 :
			
			M.GameScreen = 2;
			break;
		}
		mGR.mSel = 0;
	}	
		
	return true;
}



void GameOver()
{
	
	// With key input active, mSel is preset to 1, so Draw_Pause highlights the top button at once.
	M.GameScreen = 7;
	if (mGR.isKey)mGR.mSel = 1;
}

/**
 * Per-frame update, in this order: key aiming, power-up motion, out-of-bounds miss, power-up hit,
 * target hits by power mode, retry after a hit, then object updates. A hit sets Counter, and the
 * retry check reads it later in the same pass.
 */
void gameplay()
{
	
	    if(mGR.isKey)
	    {
	    	// Key input moves the aim point by pvy, clamped to [-0.8, 0.1]. The bow re-aims only
	    	// while arrow 0 is at rest (zero velocity).
	    	mGR.py+=mGR.pvy;
	    	if(mGR.py>0.1f)mGR.py=0.1f;
	    	if(mGR.py<-0.8f)mGR.py=-0.8f;
	    	
	    	
	    if(mGR.mArrow[0].vx==0 && mGR.mArrow[0].vy==0)
	    {
	    
		float x = mGR.mBow.x-mGR.px;
		float y = mGR.mBow.y-mGR.py;
	  
	    mGR.mBow.d = (float)Math.sqrt((x)*(x)+(y)*(y));
		// The angle is truncated to whole degrees and accepted only from -39 to 40. Otherwise the
		// previous bow angle is kept.
		x= (int)Math.toDegrees(M.GetAngle(x,y));
		if(x>-40 && x<41)mGR.mBow.angle = (int)x;
		// For example, an angle of -25 gives frame 25 (the flipped texture is chosen later in
		// Draw_Char), then the frame is clamped to the last index.
		if(mGR.mBow.angle<0)BowNo=mGR.mBow.angle*(-1);
		else BowNo=mGR.mBow.angle;
	    if(BowNo>mGR.mTex_bow.length-1)BowNo=mGR.mTex_bow.length-1;
	   
		// Arrow rotation is the bow angle minus 90°. For example, 30° gives -60°, about -1.047
		// rad, which UpdateArrow turns into tip offsets.
		mGR.mArrow[0].radian =(float)( Math.toRadians(-90)  + Math.toRadians(mGR.mBow.angle));
	    }
	    }
	    // The power-up moves only while it is above -1.2; a hit moves it to -100, which stops
	    // updates and drawing.
	    if(mGR.mPower.y>-1.2f)
	    {
	    	mGR.mPower.update();
	    	
	    }
		 
	    
	    // An arrow outside the ±1.5 square counts as a miss: the arrow goes back to the bow, the
	    // target is re-placed, and a fixed 0.5 offset is passed to setColor and reported to mCom.
	    if(      mGR.mArrow[0].Cx < -1.5 || mGR.mArrow[0].Cx >1.5  || 
	    		 mGR.mArrow[0].Cy > 1.5 || mGR.mArrow[0].Cy < -1.5
	    		 )
	    {
	        mGR.mArrow[0].Cx=mGR.mBow.x-0.1f;
	        mGR.mArrow[0].Cy=mGR.mBow.y;
	        BowNo=0;
	        mGR.mBow.d=0;
	        mGR.mArrow[0].vx=mGR.mArrow[0].vy=0;
	        mGR.setTarget();
	        
       
            mGR.mTarget[0].setColor(0.5f);
            mGR.mCom.colorUpdate(mGR.mTarget[0].Color);
            
        // mArrowNO is static on Main, so the count carries across calls; reaching 0 or below ends
        // the game.
        Main.mArrowNO--;	
        if(Main.mArrowNO<=0)GameOver();
	    }
	    
	    //Arrow hitting the power-up
	    if(CircRectsOverlap(mGR.mPower.x, mGR.mPower.y, floatWidth(mGR.mTex_Power[mGR.mPower.rPower].getWidth())*0.2f,
	    		floatHeight(mGR.mTex_Power[mGR.mPower.rPower].getHeight())*0.2f,
	    		            mGR.mArrow[0].x+mGR.mArrow[0].Cx, mGR.mArrow[0].y+mGR.mArrow[0].Cy,0.08f))
	    {
	    	mGR.SoundPlay(0);
	    	// Power-up hits score a random 123 to 222, from 123 + nextInt(100).
	    	mGR.score(mGR.mArrow[0].Cx+mGR.mArrow[0].x , mGR.mArrow[0].y+mGR.mArrow[0].Cy, 123+M.mRand.nextInt(100));
	    	
	    	mGR.mBow.angle = 0;
	    	mGR.mArrow[0].radian =(float)(  Math.toRadians(-90));
	    	
	    	mGR.mCom.SetAnimation(mGR.mPower.x, mGR.mPower.y);
	    	mGR.mCom.ColorAch = M.mRand.nextInt(4);
	    
	    	// Power is 1 plus the power-up's type index. The branches below handle modes 1 to 3;
	    	// any other value scores like no power.
	    	mGR.mPower.Power = mGR.mPower.rPower + 1;
	    	mGR.mPower.time=4;
	    	
	    	
	    	// Arrow and bow go back to rest so the next shot can be aimed. counter=0 restarts the
	    	// 100-frame power animation in Draw_GamePlay.
	    	mGR.setArrow(0, 0);
	    	mGR.mBow.d=0;
	    	mGR.mPower.y = -100;
	    	mGR.mPower.counter = 0;
	    
	    	if(mGR.mPower.Power == 3){
	    		
	    		
	    		
	    		// Three targets: one at x 0.2 and two at x 0.6, placed 1.2 target heights above
	    		// and below it.
	    		mGR.mTarget[0].set(0.2f, 0);
	    		mGR.mTarget[1].set(0.6f, mGR.mTarget[0].y - floatHeight(mGR.mTex_Target.getHeight())*1.2f);
	    		mGR.mTarget[2].set(0.6f, mGR.mTarget[0].y + floatHeight(mGR.mTex_Target.getHeight())*1.2f);
	    		
	    	}
	    	if(mGR.mPower.Power == 1){
	    		mGR.mTarget[0].set(mGR.mTarget[0].x,0);
	    		
	    	}
	    	
	    	
	    }
	    
	    
	    if(mGR.mPower.Power == 1)
	    {
	   // Mode 1 uses a taller hit box (0.8 of the height) to match the scaled target texture drawn
	   // for this mode.
	   if(CircRectsOverlap(mGR.mTarget[0].x, mGR.mTarget[0].y,floatWidth(mGR.mTex_Target.getWidth())*0.3f,
	    		floatHeight(mGR.mTex_Target.getHeight())*0.8f,
	    		            mGR.mArrow[0].x+mGR.mArrow[0].Cx, mGR.mArrow[0].y+mGR.mArrow[0].Cy,0.08f)
    		   && !mGR.mArrow[0].colide)
	   
	    {
	    	mGR.SoundPlay(2);
	    	
	    	// colide stops the same arrow from scoring again on later frames. The arrow is snapped
	    	// so its tip sits 0.02 left of the target centre.
	    	mGR.mArrow[0].colide = true;
	    	mGR.mArrow[0].Cx = mGR.mTarget[0].x- (mGR.mArrow[0].x+0.02f);
            Counter=0;
	 	
	    	// The vertical miss distance sets the target's colour and hit. Points are 100 -
	    	// |hit*100|; for example, hit 0.25 gives 75.
	    	mGR.mTarget[0].setColor(mGR.mTarget[0].y-(mGR.mArrow[0].y+mGR.mArrow[0].Cy));
	    	mGR.mCom.colorUpdate(mGR.mTarget[0].Color);
		     // Colours 0 and 1 keep the arrow; any other colour uses one up.
		     if(mGR.mTarget[0].Color!=0 && mGR.mTarget[0].Color!=1)
		     {
		      Main.mArrowNO--;
		    
		      if(Main.mArrowNO<=0)GameOver();
		     }
	    	mGR.score(mGR.mArrow[0].x+mGR.mArrow[0].Cx , mGR.mArrow[0].y+mGR.mArrow[0].Cy, 100   - (int)Math.abs(mGR.mTarget[0].hit*100));
    
	    }
	    }
	    else if(mGR.mPower.Power == 2)
	    {
	    	// Mode 2: each arrow is tested and can score on its own. This branch neither reports
	    	// to mCom nor spends arrows.
	    	for(int i=0; i<mGR.mArrow.length; i++)
	    	{
	    		 if(CircRectsOverlap(mGR.mTarget[0].x, mGR.mTarget[0].y,floatWidth(mGR.mTex_Target.getWidth())*0.3f,
	 	    		floatHeight(mGR.mTex_Target.getHeight())*0.35f,
	 	    		                mGR.mArrow[i].x+mGR.mArrow[i].Cx, mGR.mArrow[i].y+mGR.mArrow[i].Cy,0.08f)
	        		   && !mGR.mArrow[i].colide)
	      	   
	       {
	       	mGR.SoundPlay(2);
	       	
	       	mGR.mArrow[i].colide = true;
	       	mGR.mArrow[i].Cx = mGR.mTarget[0].x- (mGR.mArrow[i].x+0.02f);
	            Counter=0;
		 	mGR.mTarget[0].setColor(mGR.mTarget[0].y-(mGR.mArrow[i].Cy+mGR.mArrow[i].y));

	       	mGR.score(mGR.mArrow[i].x+mGR.mArrow[i].Cx , mGR.mArrow[i].y+mGR.mArrow[i].Cy, 100   - (int)Math.abs(mGR.mTarget[0].hit*100));
       
	        }
	    		
	    	}
	    }
	    else if(mGR.mPower.Power == 3)
	    {
	    	// Mode 3: one arrow against every target. Once it collides, colide blocks scoring on
	    	// any other target.
	    	for(int i=0; i<mGR.mTarget.length; i++)
	    	{
	    		if(CircRectsOverlap(mGR.mTarget[i].x, mGR.mTarget[i].y,floatWidth(mGR.mTex_Target.getWidth())*0.3f,
	    		 	    		floatHeight(mGR.mTex_Target.getHeight())*0.35f,
	    		 	    		                mGR.mArrow[0].x+mGR.mArrow[0].Cx, mGR.mArrow[0].y+mGR.mArrow[0].Cy,0.08f)
	    		        		   && !mGR.mArrow[0].colide)
	    		      	   
	    		       {
	    		       	mGR.SoundPlay(2);
	    		       	
	    		       	mGR.mArrow[0].colide = true;
	    		       	mGR.mArrow[0].Cx = mGR.mTarget[i].x- (mGR.mArrow[0].x+0.02f);
	    		            Counter=0;
	    			 	mGR.mTarget[i].setColor(mGR.mTarget[i].y-(mGR.mArrow[0].y+mGR.mArrow[0].Cy));

	    		       	mGR.score(mGR.mArrow[0].x+mGR.mArrow[0].Cx , mGR.mArrow[0].y+mGR.mArrow[0].Cy, 100   - (int)Math.abs(mGR.mTarget[i].hit*100));
	    		       	
	    		       	
	    		       	mGR.mCom.colorUpdate(mGR.mTarget[i].Color);
	    		     if(mGR.mTarget[i].Color!=0 && mGR.mTarget[i].Color!=1)
	    		     {
	    		      Main.mArrowNO--;
	    		    
	    		      if(Main.mArrowNO<=0)GameOver();
	    		     }
	    		        }
	    		
	    		
	    	}
	    }
	    else
	    {
		    if(CircRectsOverlap(mGR.mTarget[0].x, mGR.mTarget[0].y,floatWidth(mGR.mTex_Target.getWidth())*0.2f,
		    		floatHeight(mGR.mTex_Target.getHeight())*0.35f,
		    		            mGR.mArrow[0].x+mGR.mArrow[0].Cx, mGR.mArrow[0].y+mGR.mArrow[0].Cy,0.08f)
	    		   && !mGR.mArrow[0].colide)
	   
		    {
		    	mGR.SoundPlay(2);
		    	
		    	mGR.mArrow[0].colide = true;
		    	
		    	mGR.mArrow[0].Cx = mGR.mTarget[0].x- (mGR.mArrow[0].x+0.02f);
                Counter=0;

		    	mGR.mTarget[0].setColor(mGR.mTarget[0].y-(mGR.mArrow[0].y+mGR.mArrow[0].Cy));
		    	mGR.score(mGR.mArrow[0].x+mGR.mArrow[0].Cx , mGR.mArrow[0].y+mGR.mArrow[0].Cy, 100   - (int)Math.abs(mGR.mTarget[0].hit*100));
	        	mGR.mCom.colorUpdate(mGR.mTarget[0].Color);
		    if(mGR.mTarget[0].Color!=0 && mGR.mTarget[0].Color!=1)
		     {
		      Main.mArrowNO--;
		    
		      if(Main.mArrowNO<=0)GameOver();
		    }
		   
	    }		
	    }
	    
	   //Game retry
	    if(mGR.mArrow[0].colide && Counter>20)
	    { 
	    	mGR.mBow.set();
	    	mGR.setArrow(0, 0);
	    	
	    
	    	mGR.setTarget();
	    
	    }
	    
	    //Game Updating
	    mGR.mTarget[0].update(); 
	    if(mGR.mPower.Power==2)
	    {
	    	for(int i=0; i<mGR.mArrow.length; i++)
	    	{
	    		mGR.mArrow[i].update();
	    	}
	    	
	    }
	    else
	    {
	    mGR.mArrow[0].update();
	    }
	    
}

void Draw_GamePlay(Graphics gl)
{
	    // The update runs before any drawing, so the HUD and sprites show this frame's state.
	    this.gameplay();
		DrawTexture(gl, mGR.mTex_Score, -0.48f, 0.85f);
		drawNumber(gl, mGR.mScore, -0.52f, 0.85f);
		DrawTexture(gl, mGR.mTex_ArrowsBar, -0.65f, 0.65f);
		drawNumber(gl, Main.mArrowNO, -0.54f, 0.65f);
		DrawTexture(gl, mGR.mTex_Pause, 0.88f, -0.9f);
		DrawTexture(gl, mGR.mTex_Reset, -0.88f, -0.9f);
		
               
	    if(mGR.mPower.Power == 1 )DrawTexture(gl, mGR.mTex_TargetScal, mGR.mTarget[0].x, mGR.mTarget[0].y); 
		else if(mGR.mPower.Power == 3)
		{
			DrawTexture(gl, mGR.mTex_Target, mGR.mTarget[0].x, mGR.mTarget[0].y);
			DrawTexture(gl, mGR.mTex_Target, mGR.mTarget[1].x, mGR.mTarget[1].y);
			DrawTexture(gl, mGR.mTex_Target, mGR.mTarget[2].x, mGR.mTarget[2].y);
		}
		else {
			   DrawTexture(gl, mGR.mTex_Target, mGR.mTarget[0].x, mGR.mTarget[0].y);
		     }
		
		Draw_Char(gl);
		
	    // Rating text for target 0, drawn at the target's ty height.
	    DrawTexture(gl, mGR.mTex_Text[mGR.mTarget[0].Rating], 0, mGR.mTarget[0].ty);
		
		    // The combo effect shows while mCom.Counter is below 100. Particles are drawn only if
		    // they lie inside (-1, 1) on both axes with positive z and t.
		    if(mGR.mCom.Counter<100)
	         {
	       for(int i=0; i<mGR.mCom.mAni.length; i++)
	       {
	    	   if(mGR.mCom.mAni[i].x>-1 && mGR.mCom.mAni[i].y>-1  
	    			  && mGR.mCom.mAni[i].x<1 && mGR.mCom.mAni[i].y<1
	    			  && mGR.mCom.mAni[i].z>0 && mGR.mCom.mAni[i].t>0)
	    	   {
			      DrawTexture(gl, mGR.mTex_Dot[mGR.mCom.ColorAch], mGR.mCom.mAni[i].x, mGR.mCom.mAni[i].y);
			    }
			  }
		    DrawTexture(gl, mGR.mTex_Color, 0.f, 0.f);
	    		
		    
		    // Combo colour 0 has its own layout offsets; the other colours share a second layout.
		    if(mGR.mCom.ColorAch == 0)
		    {
		    	DrawTexture(gl, mGR.mTex_Combo[mGR.mCom.ColorAch], -0.12f, 0.06f);
		    	DrawTexture(gl, mGR.mTex_ComboText, -0.04f, -0.06f);
		    }
		    else
		    {
		    	DrawTexture(gl, mGR.mTex_Combo[mGR.mCom.ColorAch], -0.18f, 0.00f);
		    	DrawTexture(gl, mGR.mTex_ComboText, 0.12f, 0.0f);
		    }
		    if(mGR.mCom.NewAchiv)
		    {
		    	DrawTexture(gl, mGR.mTex_Combo[4], -0.12f, -0.2f);
		    }
		   mGR.mCom.update();
	    }   
		   
		   //Power Animation
		   if(mGR.mPower.counter<100)
	       {
	       mGR.mPower.counter++;
	       for(int i=0; i<mGR.mCom.mAni.length; i++)
	       {
	    	   if(mGR.mCom.mAni[i].x>-1 && mGR.mCom.mAni[i].y>-1  
	    			  && mGR.mCom.mAni[i].x<1 && mGR.mCom.mAni[i].y<1
	    			  && mGR.mCom.mAni[i].z>0 && mGR.mCom.mAni[i].t>0)
	    	   {
			      DrawTexture(gl, mGR.mTex_Dot[mGR.mCom.ColorAch], mGR.mCom.mAni[i].x, mGR.mCom.mAni[i].y);
			    }
			  }
		 mGR.mCom.animation();
		    }
		
		   
		//Drawing Power
	    if(mGR.mPower.y>-1.2f) DrawTexture(gl, mGR.mTex_Power[mGR.mPower.rPower], mGR.mPower.x, mGR.mPower.y);
	    
	    
	    
	    // Floating score numbers are drawn and moved until their y reaches 1.
	    for(int i=0; i<mGR.mPoint.length; i++)
	    {
		    if(mGR.mPoint[i].y<1){
		     
	    	drawNumber(gl, mGR.mPoint[i].ID, mGR.mPoint[i].x, mGR.mPoint[i].y);
	    	mGR.mPoint[i].update();
		    }
	    }   
	   
}    

void Draw_Char(Graphics gl) 

{

	// At rest, the bow uses the aim frame BowNo (flipped for negative angles) and one arrow is
	// drawn. In flight, the bow shows frame 0.
	if(mGR.mArrow[0].vx==0 && mGR.mArrow[0].vy==0)
	{
	
	    if(mGR.mBow.angle<0)
	    { 
            DrawTexture(gl, mGR.mTex_bowFlip[BowNo], mGR.mBow.x,  mGR.mBow.y);
	    }
	    else
	    {
		    DrawTexture(gl, mGR.mTex_bow[BowNo], mGR.mBow.x,  mGR.mBow.y);
	    }   
	    Draw_Arrow(gl, 1);
	}
	else
	{
		if(mGR.mPower.Power == 2)
		{ 
			
			if(mGR.mBow.angle<0)
			{ 
	            DrawTexture(gl, mGR.mTex_bowFlip[0],   mGR.mBow.x,  mGR.mBow.y);
			}
			else
			{
			    DrawTexture(gl, mGR.mTex_bow[0],       mGR.mBow.x,  mGR.mBow.y);
			}
			// Mode 2 draws every arrow in mArrow; the other modes draw only arrow 0.
			Draw_Arrow(gl, mGR.mArrow.length);  
				
		}
		else
		{
			if(mGR.mBow.angle<0)
			   DrawTexture(gl, mGR.mTex_bowFlip[0],   mGR.mBow.x,  mGR.mBow.y);
		    else
		       DrawTexture(gl, mGR.mTex_bow[0],       mGR.mBow.x,  mGR.mBow.y);
			
			
		Draw_Arrow(gl, 1);	
		}
	} 
 
     
}
   
void Draw_Arrow(Graphics gl, int no) 
{  
	// For each arrow: a 2 px shaft from the tip (Cx+x, Cy+y) to the tail (Cx, Cy), two 3 px head
	// lines at the tip, and two 3 px fletching lines at the tail.
	for(int i=0; i<no; i++)
	{
	
	//Upper Arrow 
	DrawArrow(gl, mGR.mArrow[i].Cx+mGR.mArrow[i].x, mGR.mArrow[i].Cy+mGR.mArrow[i].y, mGR.mArrow[i].Cx,  mGR.mArrow[i].Cy,   2, 2);
		
	DrawArrow(gl, mGR.mArrow[i].Cx+mGR.mArrow[i].x + mGR.mArrowTop[0].x, mGR.mArrow[i].Cy + mGR.mArrow[i].y - mGR.mArrowTop[0].y, mGR.mArrow[i].Cx + mGR.mArrow[i].x, mGR.mArrow[i].Cy + mGR.mArrow[i].y, 3, 3);
	DrawArrow(gl, mGR.mArrow[i].Cx+mGR.mArrow[i].x + mGR.mArrowTop[1].x, mGR.mArrow[i].Cy + mGR.mArrow[i].y - mGR.mArrowTop[1].y, mGR.mArrow[i].Cx + mGR.mArrow[i].x, mGR.mArrow[i].Cy + mGR.mArrow[i].y, 3, 3);
	
	//Lower Arrow
	
	DrawArrow(gl, mGR.mArrow[i].Cx + mGR.mArrowBottom[0].x, mGR.mArrow[i].Cy - mGR.mArrowBottom[0].y, mGR.mArrow[i].Cx, mGR.mArrow[i].Cy, 3, 3);
    DrawArrow(gl, mGR.mArrow[i].Cx + mGR.mArrowBottom[1].x, mGR.mArrow[i].Cy - mGR.mArrowBottom[1].y, mGR.mArrow[i].Cx, mGR.mArrow[i].Cy, 3, 3);
    
	
    // Recomputes the offsets inside the loop. Every arrow uses offsets derived from
    // mArrow[0].radian, so all arrows share one direction.
    UpdateArrow(no);
	}
	
   
}         
 

public boolean Handle_GamePlay(int event, int xx, int yy)
      {
	
	mGR.mSel=0;
	// Pause button, bottom right: selection 1. Reset button, bottom left: selection 2. Both boxes
	// use the mTex_HelpBtn size at 0.4.
	if(CircRectsOverlap(XPos(0.88f), YPos(-0.90f), mGR.mTex_HelpBtn.getWidth()*0.4f,
			mGR.mTex_HelpBtn.getHeight() * 0.4f, xx, yy, 5.0f))
	{
		
		mGR.mSel = 1;
	}
	
	if(CircRectsOverlap(XPos(-0.88f), YPos(-0.9f), mGR.mTex_HelpBtn.getWidth()*0.4f,
			mGR.mTex_HelpBtn.getHeight() * 0.4f, xx, yy, 5.0f))
	{
		
		mGR.mSel = 2;
	}
	               
	
	if(2==event)
	{
		switch(mGR.mSel)
		{
		
		case 1 :
			 
			mGR.SoundStop();
			M.GameScreen = 9;//pause
			mGR.mSel = 0;
			// Returns early so a button press on event 2 never also fires an arrow.
			return true;
		
			
			case 2 :
				M.GameScreen = 4;
			mGR.gameReset();
				mGR.mSel = 0;
				
			return true;
		
			
			
			
		}
		mGR.mSel = 0;
	}

		
	
	
	if(mGR.mArrow[0].vx==0 && mGR.mArrow[0].vy==0)
	{
		
		// Aim vector from the touch point (in world units) to the bow. Its length d sets the shot
		// strength.
		float x = mGR.mBow.x-screen2worldX(xx);
		float y = mGR.mBow.y-screen2worldY(yy);
	    mGR.mBow.d =(float)Math.sqrt(x*x+y*y) ;
	    
	    x = (int)Math.toDegrees(M.GetAngle(x, y));
		// Same rule as key aiming: only -39 to 40 degrees is accepted.
		if(x>-40 && x<41)mGR.mBow.angle = (int)x;
		System.out.println("Ang============== "+ "        "+x		+ "N0================       "+BowNo);
		
	    if(mGR.mBow.angle<0)BowNo=mGR.mBow.angle*(-1);
	    else BowNo=mGR.mBow.angle;
	    if(BowNo>mGR.mTex_bow.length-1)BowNo=mGR.mTex_bow.length-1;
	 
	    mGR.mArrow[0].radian =(float)(  Math.toRadians(-90)  + Math.toRadians(mGR.mBow.angle));
	    
	     if(2==event)
	     {
	      mGR.SoundPlay(1);
	      // Launch velocity scales the bow direction by d. For example, angle 0 and d 0.5 give vx
	      // 0.2 and vy 0; the vertical factor 0.32 is lower than the horizontal 0.4.
	      mGR.mArrow[0].vx = ((float)Math.cos(Math.toRadians(mGR.mBow.angle)) *  mGR.mBow.d)*0.4f;
	      mGR.mArrow[0].vy =((float)Math.sin(Math.toRadians(mGR.mBow.angle)) * mGR.mBow.d) * 0.32f; 
	  
	      mGR.setArrow(mGR.mArrow[0].vx, mGR.mArrow[0].vy);
	    
	     } 
		 
		 return true;
	}
	   
	  return true; 
}



/**
 * Measures the angle from the world origin to the touch, with no ±40° limit, and updates only the
 * bow's d, angle and frame.
 */
boolean HandleCheck(int event, int xx, int yy)
{
	float x = 0-screen2worldX(xx);
	float y = 0-screen2worldY(yy);
    mGR.mBow.d =(float)Math.sqrt(x*x+y*y) ;
   
    mGR.mBow.angle =(int)Math.toDegrees(M.GetAngle(x, y));
    if(mGR.mBow.angle<0)BowNo=mGR.mBow.angle*(-1);
    else BowNo=mGR.mBow.angle;
    if(BowNo>mGR.mTex_bow.length-1)BowNo=mGR.mTex_bow.length-1;
 
    return true;
}


   
void UpdateArrow(int Count)
{
	for(int i=0;i<Count ; i++)
	{
	// Tip offset from the tail. At radian -90° (bow angle 0), sin is -1 and cos is 0, so the tip
	// is 0.29 to the right and level.
	mGR.mArrow[i].x=-(float)(0.29f *Math.sin(mGR.mArrow[0].radian));
	mGR.mArrow[i].y=(float)(0.2f * Math.cos(mGR.mArrow[0].radian));	
	}
	//Top Arrow
	mGR.mArrowTop[0].x = (float)(0.045f * Math.sin(mGR.mArrow[0].radian  + Math.toRadians(25)));
	mGR.mArrowTop[0].y = (float)(0.035f * Math.cos(mGR.mArrow[0].radian  + Math.toRadians(25)));
	
	mGR.mArrowTop[1].x = (float)(0.045f * Math.sin(mGR.mArrow[0].radian  - Math.toRadians(25)));
	mGR.mArrowTop[1].y = (float)(0.035f * Math.cos(mGR.mArrow[0].radian  - Math.toRadians(25)));
	
	//Bottom Arrow
	
	mGR.mArrowBottom[0].x = (float)(0.045f * Math.sin(mGR.mArrow[0].radian  + Math.toRadians(35)));
	mGR.mArrowBottom[0].y = (float)(0.035f * Math.cos(mGR.mArrow[0].radian  + Math.toRadians(35)));

	mGR.mArrowBottom[1].x = (float)(0.045f * Math.sin(mGR.mArrow[0].radian  - Math.toRadians(35)));
	mGR.mArrowBottom[1].y = (float)(0.035f * Math.cos(mGR.mArrow[0].radian  - Math.toRadians(35)));


}  

/**
 * Thickness comes from w×h copies of the line, each shifted j px right and i px down.
 */
void DrawArrow(Graphics gl, float x1, float y1, float x2, float y2, int w, int h)  
{
	gl.setStrokeStyle(Graphics.SOLID);
	for(int i=0; i<h; i++)
	{
		for(int j=0; j<w; j++)
		{    
			gl.drawLine(XPos(x1) + j,  YPos(y1) + i, XPos(x2) + j, YPos(y2) + i);
		}
		
	}
		
}


void drawNumber(Graphics gl, int no, float x, float y)
    {
		
	  // Every digit advances by the width of glyph 0 in world units, so all digits are spaced
	  // evenly.
	  float dx = floatWidth(mGR.mTex_Font[0].getWidth());
	  String strs = "" + no;
     
          for(int i=0; i<strs.length(); i++)
              {
        	  // Characters outside the glyph range are skipped. A '-' gives -3, so negative
        	  // numbers are drawn without a sign.
        	  int k=(strs.charAt(i)-'0');
        	  if(k>=0 && k<mGR.mTex_Font.length)
        	  {
        	    DrawTexture(gl, mGR.mTex_Font[k], x + (i*dx), y);
        	  }
              }
     }




   
/**
 * A box-versus-box test: the point's ±radius square against the box with half-extents CRDX/CRDY.
 * Callers must use one unit system: pixels with radius 5 in the handlers, world units with 0.08 in
 * gameplay.
 */
boolean CircRectsOverlap(float CRX, float CRY, float CRDX, float CRDY, float centerX, float centerY, float radius)
{
	if (( Math.abs(centerX - CRX) <= (CRDX + radius) ) && ( Math.abs(centerY - CRY) <= (CRDY + radius) ))return true;
	return false;
}
	
int XPos(float x)
{
	// Maps -1 to pixel 0 and 1 to M.TX. For example, 0.5 with M.TX 480 gives 360.
	return (int) ((1.0f + x) * M.TX/2.0f );
}

int YPos(float y)
{
	// Flips y, so 1 maps to the top (0) and -1 to M.TY.
	return (int) ((1.0f - y) * M.TY/2.0f );    
}
 
float screen2worldX(float screen) 
    {
         // Inverse of XPos: pixel 0 maps to -1, and M.TX maps to 1.
         return ((screen / M.TX) -0.5f)*2.0f;
     }


float screen2worldY(float screen) 
    {
         // Inverse of YPos: the -2 factor makes the top of the screen +1.
         return ((screen / M.TY) -0.5f)*-2.0f;
     }      

	
}
