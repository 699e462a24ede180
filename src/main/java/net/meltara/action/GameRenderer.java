/*
 * Draws one round of a falling-item catch game with OpenGL ES and settles its rewards once the
 * round is over. onSurfaceCreated sets fixed GL state. onSurfaceChanged builds every sprite from
 * the surface size and then passes that size to the GameThread through pickdata. onDrawFrame reads
 * the thread's public fields on each frame to place and draw the background, life slots, buttons,
 * hero, items, counters and overlays. The renderer only reads the thread's state, with one
 * exception: once the thread has stopped with clear set, end() runs a single time to store the
 * results and request a dialog.
 */
package net.meltara.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
	
	private Context 				context;
	
	private Sprite2D 				screen;
	private Sprite2D                pausescreen;
	private SpriteText              time;
	private SpriteText              money;
	private SpriteText              exp;
	private Sprite2D                openingscreen;
	
	/**
	 * One sprite per item kind, loaded from the game0 to game5 drawables; each sprite is moved and
	 * redrawn for every instance of its kind.
	 */
	private Sprite2D[]              item = new Sprite2D[6];
	/**
	 * Index 0 is the empty-slot image and index 1 the filled one; both are drawn into the same
	 * five slots.
	 */
	private Sprite2D[]              lp = new Sprite2D[2];
	/**
	 * Indexed by thread.left and thread.right, which are 1 while the button is held and 0
	 * otherwise, so each button shows a released and a pressed image.
	 */
	private Sprite2D[]              left = new Sprite2D[2];
	private Sprite2D[]              right = new Sprite2D[2];
	/**
	 * Three frames per facing, selected by thread.count.
	 */
	private Sprite2D[]              hero_l = new Sprite2D[3];
	private Sprite2D[]              hero_r = new Sprite2D[3];
	
	private float 			        aspect=0f;
	
	
	private	int 					width,height;

	private	GameThread				thread;

	/** The view's eye position.*/
    private static final Vector3D eye       = new Vector3D( 0.0f,  170.0f,  0.0f);
    /** The position of the center of the scene.*/
    private static final Vector3D look      = new Vector3D( 0.0f,  0.0f, 0.0f);
    /** The up direction vector of the camera view.*/
    private static final Vector3D up        = new Vector3D( 0.0f,  1.0f,  0.0f);
	private static final float fovy = 30.0f; // The vertical angle of the view, in degrees.
	/** Distance between the view and the near clipping plane of the frustum.*/
	private static final float near = 10.0f;
	/** Distance between the view and the far clipping plane of the frustum.*/
    private static final float far = 10000.0f;
    
    /**
     * Guards end() so it runs once, even though every later frame still sees clear set.
     */
    private Boolean end=false;

	/**
	 * Set by end() when this round's experience raised the hero level by one.
	 */
	public Boolean levelup=false;

	/**
	 * A no-argument Handler binds to the Looper of the thread that constructs the renderer; end()
	 * posts the dialog request through it so the call leaves the GL thread.
	 */
	private Handler	handler = new Handler();
    
	public GameRenderer(Context con,GameThread gamethread){
		context=con;
		thread=gamethread;
    }
	
	@Override
	public void onDrawFrame(GL10 gl)
	{
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		GLU.gluLookAt(gl, eye._x, eye._y, eye._z, look._x, look._y, look._z, up._x, up._y, up._z);
		
		// The background is drawn first; the opening and pause overlays are drawn last in the
		// frame.
		screen.draw(gl);

		// There are five slots at x = width*i/9, and slots below thread.life use the filled image.
		// With width 900 and life 2, the slots at 0 and 100 are filled and those at 200, 300 and
		// 400 are empty.
		for(int i=0;i<5;i++){
			if(i<thread.life){
				lp[1]._pos._x = width*i/9;
				lp[1].draw(gl);
			}
			else{
				lp[0]._pos._x = width*i/9;
				lp[0].draw(gl);
			}
		}
		
		left[thread.left].draw(gl);
		right[thread.right].draw(gl);
		

		// facing is 0 for left and 1 for right, and count selects the frame, 0 standing and 1
		// or 2 walking.
		if(thread.facing==0){
			// Subtracts width/10, half of the hero sprite's w/5 width, from the thread's location.
			hero_l[thread.count]._pos._x = thread.location-width/10;
			hero_l[thread.count].draw(gl);
		}
		else if(thread.facing==1){
			hero_r[thread.count]._pos._x = thread.location-width/10;
			hero_r[thread.count].draw(gl);
		}
		
		// Each kind reuses its single sprite, moved to every instance's coordinates; height/10 is
		// half the item size of h/5.
		for(int i=0;i<thread.much0;i++){
			item[0]._pos._x = thread.item0x[i]-height/10;
			item[0]._pos._y = thread.item0y[i];
			item[0].draw(gl);
		}
		for(int i=0;i<thread.much1;i++){
			item[1]._pos._x = thread.item1x[i]-height/10;
			item[1]._pos._y = thread.item1y[i];
			item[1].draw(gl);
		}
		for(int i=0;i<thread.much2;i++){
			item[2]._pos._x = thread.item2x[i]-height/10;
			item[2]._pos._y = thread.item2y[i];
			item[2].draw(gl);
		}
		for(int i=0;i<thread.much3;i++){
			item[3]._pos._x = thread.item3x[i]-height/10;
			item[3]._pos._y = thread.item3y[i];
			item[3].draw(gl);
		}
		for(int i=0;i<thread.much4;i++){
			item[4]._pos._x = thread.item4x[i]-height/10;
			item[4]._pos._y = thread.item4y[i];
			item[4].draw(gl);
		}
		for(int i=0;i<thread.much5;i++){
			item[5]._pos._x = thread.item5x[i]-height/10;
			item[5]._pos._y = thread.item5y[i];
			item[5].draw(gl);
		}

		time.draw(gl,thread.time,1.0f);
		money.draw(gl,thread.money,1.0f);
		exp.draw(gl,thread.exp,1.0f);

		// opening stays false through the thread's start-up countdown, so the ready screen covers
		// the game until play begins.
		if(!thread.opening){
			openingscreen.draw(gl);
		}
		
		if(thread.pause){
			pausescreen.draw(gl);
		}
		
		// The thread's end() sets clear along with start=false. Testing both, plus the local end
		// flag, makes the settlement run exactly once, on the GL thread.
		if(thread.clear){
			if(!thread.start && !end){
				end=true;
				end();
			}
		}

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		width=w;
		height=h;
		
		// Float division keeps the fraction, so 1920x1080 gives about 1.78 instead of 1.
		aspect = (float)w / h;
		gl.glViewport(0,0,w,h);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		GLU.gluPerspective(gl, fovy, aspect, near, far);
		
		String pname = context.getPackageName();
		Resources res = context.getResources();

		// All sprites are rebuilt with new textures on every surface change, because their sizes
		// and positions come from w and h.
		openingscreen=new Sprite2D();
		openingscreen.setTexture(gl,res, R.drawable.readyscreen);
		openingscreen._width = w;
		openingscreen._height = h;

		screen=new Sprite2D();
		screen.setTexture(gl, res, R.drawable.gamescreen);
		screen._width = w;
		screen._height = h;
		
		pausescreen=new Sprite2D();
		pausescreen.setTexture(gl, res, R.drawable.pausescreen);
		pausescreen._width = w;
		pausescreen._height = h;
		
		// Items are square, h/5 on a side.
		for(int i=0;i<6;i++){
			int resID = res.getIdentifier("game"+i, "drawable", pname);
			item[i]=new Sprite2D();
			item[i].setTexture(gl,res,resID);
			item[i]._width = h/5;
			item[i]._height = h/5;
		}
		
		for(int i=0;i<2;i++){
			int resID = res.getIdentifier("lp"+i, "drawable", pname);
			lp[i]=new Sprite2D();
			lp[i].setTexture(gl,res,resID);
			lp[i]._width = w/9;
			lp[i]._height = h/5;
			
			resID = res.getIdentifier("left"+i, "drawable", pname);
			left[i]=new Sprite2D();
			left[i].setTexture(gl,res,resID);
			// The left button spans 5/9 to 7/9 of the width, and the right button starts at 7/9.
			// GameSurfaceView uses the same 5/9 and 7/9 values for its touch bounds.
			left[i]._width = w*2/9;
			left[i]._height = h/5;
			left[i]._pos._x = w*5/9;
			
			resID = res.getIdentifier("right"+i, "drawable", pname);
			right[i]=new Sprite2D();
			right[i].setTexture(gl,res,resID);
			right[i]._width = w*2/9;
			right[i]._height = h/5;
			right[i]._pos._x = w*7/9;
		}
		
		for(int i=0;i<3;i++){
			int resID = res.getIdentifier("chara_l"+i, "drawable", pname);
			hero_l[i]=new Sprite2D();
			hero_l[i].setTexture(gl,res,resID);
			hero_l[i]._width = w/5;
			hero_l[i]._height = h/3;
			hero_l[i]._pos._x = w*5/32;
			hero_l[i]._pos._y = h/4;

			resID = res.getIdentifier("chara_r"+i, "drawable", pname);
			hero_r[i]=new Sprite2D();
			hero_r[i].setTexture(gl,res,resID);
			hero_r[i]._width = w/5;
			hero_r[i]._height = h/3;
			hero_r[i]._pos._x = w*5/32;
			hero_r[i]._pos._y = h/4;
		}
		
		time=new SpriteText();
		time.setTexture(gl, res, R.drawable.number);
		time._texWidth = 25;
		time._width = w/16;
		time._height = h/10;
		time._pos._x = w*98/120;
		time._pos._y = h/2;
		
		money=new SpriteText();
		money.setTexture(gl, res, R.drawable.number);
		money._texWidth = 25;
		money._width = w/16;
		money._height = h/10;
		money._pos._x = -w/16;
		money._pos._y = h/2;
		
		exp=new SpriteText();
		exp.setTexture(gl, res, R.drawable.number);
		exp._texWidth = 25;
		exp._width = w/16;
		exp._height = h/10;
		exp._pos._x = -w/16;
		exp._pos._y = h*7/30;
		
		// Called after the sprites are built, so the thread gets the same w and h. It sets the
		// play band, the item start positions and the sounds the thread needs before its countdown
		// ends.
		thread.pickdata(w,h,context);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,GL10.GL_FASTEST);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
	
	private	void end(){
		
		// Round totals are doubled into the stored totals; experience stops growing at level 99.
		Global.money+=thread.money*2;
		if(Global.heroLV<99){
		    Global.exp +=thread.exp*2;
		}

		// Experience needed for the next level is (LV+9)*LV: 10 at level 1 and 70 at level 5. This
		// is an if, not a loop, so one round raises the level by at most one and any surplus stays
		// in Global.exp.
		int need=(Global.heroLV+9)*Global.heroLV;
		if(Global.exp >=need && Global.heroLV<99){
			Global.exp -=need;
			Global.heroLV++;
			levelup=true;
		}
		
		// Saves before the dialog is requested, so the stored values already include this round.
		save();
	    
		handler.post(
				new Runnable(){
					@Override
					public void run(){
						Global.minigameactivity.mydialog();
					}
				}
		);
	}
	
	/**
	 * Writes the four progress values under fixed keys in one private preferences file; commit()
	 * writes synchronously.
	 */
	private void save(){
		SharedPreferences pref=
			context.getSharedPreferences("net.meltara.action.date",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		editor.putInt("money",Global.money);
		editor.putInt("skillpoint",Global.skillpoint);
		editor.putInt("heroLV",Global.heroLV);
		editor.putInt("exp",Global.exp);

		editor.commit();
	}
}
