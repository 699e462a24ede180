/*
 * Draws the battle each frame with OpenGL ES from state held by the BattleThread: the 4x4 panel
 * grid, the 8x8 block grid with offsets per block, attack flags, combo count, timers and the
 * scene. onSurfaceChanged must run before the first frame, because it builds every sprite at the
 * surface size and hands the particles and gauges to the thread. The panel array is shared with
 * the thread by reference, while the block arrays are re-read every frame. When the battle stops
 * in the over or clear scene, end() runs once to award progress, save it, and post the outcome
 * through a Handler.
 */
package net.meltara.action;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BattleRenderer implements GLSurfaceView.Renderer{
	/**
	 * Bound to the Looper of the thread that constructs the renderer, so end() can move its calls
	 * off the GL thread.
	 */
	private Handler handler = new Handler();
	
	private Context context;
	private BattleThread thread;
	private Resources res;
	private Random rand;
	
	private static final Vector3D eye = new Vector3D(0, 170, 0);      //視点の位置
	private static final Vector3D look = new Vector3D(0, 0, 0);    //視点代表点の位置
	private static final Vector3D up = new Vector3D(0, 1 , 0);    //カメラの上方向ベクトル
	
	/**
	 * Copied once when the class is initialized, so later changes to Global are not shown.
	 */
	private static final int[] pausetime = {Global.pausetime[0], Global.pausetime[1], Global.pausetime[2]}; 
	private static final int movespeed = Global.movespeed;
	
	/**
	 * These are the values thread.scene is compared with; none of them is 2.
	 */
	private static final int title = 0;
	private static final int ready = 1;
	private static final int clear = 3;
	private static final int over = 4;
	private static final int limit = 5;
	private static final int payment = 6;
	private static final int particlecount = 20;
	/**
	 * Number positions in 1024x600 design space, converted by changewidth and changeheight.
	 */
	private static final int numberlocationx1 = 340;
	private static final int numberlocationx2 = 279;
	private static final int[] numberlocationy = {302,348,394,440,486};
	private int width;
	private int pwidth;
	private int pheight;
	private int bwidth;
	private int bheight;
	private int selectstage = 0;
	private String packageName;
	
	private float aspect = 0.0f;
    private static final float near = 10;
	private static final float far = 10000;
	private static final float fovy = 30;
	private Sprite2D[] backparticle = new Sprite2D[particlecount];
	private Sprite2D frame;
	private Sprite2D gameover = new Sprite2D(),gameready = new Sprite2D();
	private Sprite2D gameclear = new Sprite2D();
	private SpriteText number0;				//timeを表示
	private SpriteText[] number1 = new SpriteText[4];			//gage横の数字
	private SpriteText[] number2 = new SpriteText[5];
	private SpriteText numberpay;             //コストを表示
	private Sprite2D decisive = new Sprite2D();                //decisive battleの画像
	private Sprite2D[] limitbreak = new Sprite2D[3];           //limitbreakの画像
	private Sprite2D blood = new Sprite2D(); 
	/**
	 * Keeps end() to one call per renderer, even though the end scene is drawn on every frame.
	 */
	private Boolean end = false;
	
	private Sprite2D[] panel2D = new Sprite2D[3];			//背景を表示
	private int[][] panel = new int[4][4];
	private Sprite2D[] block2D = new Sprite2D[5];			//ブロックを表示
	private int[][] block = new int[8][8];
	private float[][] blockrotatew = new float[8][8];
	private float[][] blockrotateh = new float[8][8];
	private Sprite2D[] combo2D = new Sprite2D[7];			//コンボの数を表示
	private Sprite2D[] hero = new Sprite2D[5];				//味方のキャラを表示
	private Sprite2D[] enemy = new Sprite2D[3];			//敵のキャラを表示
	private SpriteText hdamage = new SpriteText();                   //味方のダメージ
	private SpriteText tdamage = new SpriteText();                   //敵のダメージ
	private float dheight = 0;
	private Sprite2D[] enemygage = new Sprite2D[2];			//HPゲージを表示
	private Sprite2D[] herogage = new Sprite2D[5];			//攻撃ゲージを表示
	
	public Boolean levelup = false;
	
	public BattleRenderer(Context con, BattleThread th){
		context = con;
		res = context.getResources();
		thread = th;
		rand = new Random();
		packageName = context.getPackageName();
		selectstage = Global.selectstage;
		// This is the same array object the thread holds, so panel changes made by the thread
		// appear on the next frame without copying.
		panel = thread.panel;
		thread.setContext(context);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		
		// モデルビュー変換行列の設定
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();        
		
		GLU.gluLookAt(gl, eye._x, eye._y, eye._z, look._x, look._y, look._z, up._x, up._y, up._z);
		
		for(int i = 0; i < 4; i++){
			for(int j = 0; j < 4; j++){
				// Each panel value picks one of three textures. Column x is width/4 +
				// pwidth*(j+1); for j = 0 that equals 2/5 of the width, the same left edge
				// BattleSurfaceView uses for taps.
				panel2D[panel[i][j]]._pos._x = width/4 + pwidth * (j + 1); 
				panel2D[panel[i][j]]._pos._y = pheight * i; 
				panel2D[panel[i][j]].draw(gl);
			}
		}
		for(int i = 0; i < 5; i++){
			herogage[i].draw(gl);
		}
		for(int i = 0; i < 2; i++){
			enemygage[i].draw(gl);
		}
		frame.draw(gl);
		numberdraw(gl);
		
		try{
			// Re-read each frame so that any array the thread has assigned since the last frame is
			// used at once.
			block = thread.block;
			blockrotatew = thread.blockrotatew;
			blockrotateh = thread.blockrotateh;
			for(int i = 0; i < 8; i++){
				for(int j = 0; j < 8; j++){
					// Value 5 marks an empty cell and is skipped. Values 0 to 4 pick a block
					// texture, placed two block widths past the panel start plus the thread's
					// offset for that cell.
					if(block[i][j] != 5){
						block2D[block[i][j]]._pos._x = width/4 + bwidth * (j + 2) + blockrotatew[i][j];
						block2D[block[i][j]]._pos._y = bheight * i + blockrotateh[i][j];
						block2D[block[i][j]].draw(gl);
					}
				}
			}
		}catch(ArrayIndexOutOfBoundsException e){
			e.printStackTrace();
		}
		if(thread.hattack1){ hero[1].draw(gl);               //味方が攻撃のモーションを起こした場合
		}
		if(thread.hattack2){ hero[2].draw(gl);               //敵に攻撃した場合
		}
		hero[0].draw(gl);
		if(thread.haveattack[3] != 0){ hero[3].draw(gl);         //覚醒ブレイクの場合
		}
		if(thread.tattack1){ enemy[1].draw(gl);              //敵が攻撃のモーションを起こした場合
		}
		// The hero hit image shows while tattackmotion2 is below 20, and the red filter only while
		// it is below 10 and damage is positive.
		if(thread.tattack2){ if(thread.tattackmotion2 < 20){
			hero[4].draw(gl);                            //敵の攻撃が当たった場合
			if(thread.damage > 0){
				if(thread.tattackmotion2 < 10){               //thread.tattackmotion2が10未満だと被弾フィルターを描画
					blood.draw(gl);                           //被害フィルターの画像
				}
			}
		}
			// The damage number rises with the motion counter: at 15 it sits 5 units above
			// dheight.
			hdamage._pos._y = dheight + thread.tattackmotion2/3.0f;
			hdamage.draw(gl, thread.damage, 1);
		}
		enemy[0].draw(gl);
		if(thread.hattack2){ enemy[2].draw(gl);              //撃破された場合
			// Enemy damage rises twice as fast, so a counter of 15 lifts it 10 units.
			tdamage._pos._y = dheight + thread.hattackmotion2*2/3.0f;
			tdamage.draw(gl, thread.tdamage, 1);
		}
		for(int i = 0; i < particlecount; i++){
			backparticle[i].draw(gl);
		}
		// Counts 2 to 7 map to combo2D[0] to [5] (a count of 4 gives [2]); 8 and above all use
		// [6]; counts 0 and 1 draw nothing.
		if(thread.combo){
			if(thread.combocount > 7){                        //8コンボ以上
				combo2D[6].draw(gl);
			}else if(thread.combocount > 1){
				combo2D[thread.combocount - 2].draw(gl);      //2コンボ以上
			}
		}
		
		if(thread.scene == title) decisive.draw(gl);          //タイトル画像
		else if(thread.scene == ready) gameready.draw(gl);    //準備画像
		else if(thread.scene == over){                        //ゲームオーバー画像
			gameover.draw(gl);
			if(!thread.start && !end){                        //バトル終了処理
				end();
				end = true;
			}
		}else if(thread.scene == limit) limitbreak[thread.breakimage].draw(gl);   //リミットブレイク
		else if(thread.scene == payment) gameclear.draw(gl);  //ゲームクリア画像
		else if(thread.scene == clear && !thread.start && !end){       //バトル終了処理
			end();
			end = true;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		
		// ビューポートの設定
		aspect = (float) width / height;
		gl.glViewport(0, 0, width, height);
				
		// 投影変換行列の設定
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fovy, aspect, near, far);

		// One of five particle textures is chosen at random on each surface change and shared by
		// all 20 particle sprites.
		int selectparticle = rand.nextInt(5);
		int resID2 = res.getIdentifier("battleparticle"+selectparticle, "drawable", packageName);
		for(int i = 0; i < particlecount; i++){
			backparticle[i] = new Sprite2D();
			backparticle[i].setTexture(gl, res, resID2);
		}
		thread.setparticle(backparticle, width, height);
		
		gameover.setTexture(gl, res, R.drawable.gameover);
		gameover._width = width;
		gameover._height = height;
		
		gameready.setTexture(gl, res, R.drawable.ready);
		gameready._width = width;
		gameready._height = height;
		
		decisive.setTexture(gl, res, R.drawable.decisivebattle);
		decisive._width = width;
		decisive._height = height;
		
		gameclear.setTexture(gl, res, R.drawable.congratulations);
		gameclear._width = width;
		gameclear._height = height;

		blood.setTexture(gl, res, R.drawable.blood);
		blood._width = width;
		blood._height = height;
		
		//@@背景
		this.width = width;
		// Panels are 3/20 of the width and a quarter of the height, so four rows fill the screen.
		// At 1280x720 a panel is 192x180 and a block is 96x90.
		pwidth = width * 3 / 20;
		pheight = height / 4;
		for(int i = 0; i < 3; i++){
			int resID3 = res.getIdentifier("panel" + i, "drawable", packageName);
			panel2D[i] = new Sprite2D();
			panel2D[i].setTexture(gl, res, resID3);
			panel2D[i]._width = pwidth;
			panel2D[i]._height = pheight;
		}

		//@@フレーム
		frame = new Sprite2D();
		frame.setTexture(gl, res, R.drawable.battleframe);
		frame._width = width * 5 / 8;
		frame._height = height;
		
		//@@number
		number0 = new SpriteText();
		number0.setTexture(gl, res, R.drawable.number);
		
		number0._texWidth = 25;
		number0._width = 25;
		number0._pos._x = changewidth(75, width);
		number0._pos._y = changeheight(50, height);
		// a and b lay out the gauge rows; at height 600, integer division gives a = 114 and b =
		// 46.
		int a = height * 49 / 256;
		int b = 40 * height / 512;
		for(int i = 0; i < 4; i++){
			number1[i] = new SpriteText();
			number1[i].setTexture(gl, res, R.drawable.number1);
			number1[i]._texWidth = 25;
			number1[i]._width = 15;
			// number1 takes design rows 348 to 486, skipping the first entry that number2 uses.
			number1[i]._pos._x = changewidth(numberlocationx1, width);
			number1[i]._pos._y = changeheight(numberlocationy[i+1], height);
		}
		for(int i = 0; i < 5; i++){
			number2[i] = new SpriteText();
			number2[i].setTexture(gl, res, R.drawable.number2);
			number2[i]._texWidth = 25;
			number2[i]._width = 15;
			number2[i]._pos._x = changewidth(numberlocationx2, width);
			number2[i]._pos._y = changeheight(numberlocationy[i], height);
		}

		numberpay = new SpriteText();
		numberpay.setTexture(gl, res, R.drawable.number1);
		numberpay._texWidth = 25;
		numberpay._width = 100;
		numberpay._height = 100;
		numberpay._pos._x = width/2;
		numberpay._pos._y = changeheight(332,height);

		//@@ブロック
		bwidth = pwidth / 2;
		bheight = pheight / 2;
		for(int i = 0; i < 5; i++){
			int resID4 = res.getIdentifier("block" + i, "drawable", packageName);
			block2D[i] = new Sprite2D();
			block2D[i].setTexture(gl, res, resID4);
			block2D[i]._width = bwidth;
			block2D[i]._height = bheight;
		}

		//@@コンボ
		for(int i = 0; i < 7; i++){
			int resID5 = res.getIdentifier("chain" + i, "drawable", packageName);
			combo2D[i] = new Sprite2D();
			combo2D[i].setTexture(gl, res, resID5);
			combo2D[i]._width = width/2;
			combo2D[i]._height = height/2;
			combo2D[i]._pos._x = width*7/16;
			combo2D[i]._pos._y = height/4;		}

		//@@味方のキャラ
		for(int i = 0; i < 5; i++){
			int resID7;
			if(i == 0){
				 // Slot 0 depends on Global.selectclass; slots 1 to 4 use the same names for every
				 // class.
				 resID7 = res.getIdentifier("hclass" + Global.selectclass, "drawable", packageName);
			}else{
				 resID7 = res.getIdentifier("hero" + i, "drawable", packageName);
			}
			hero[i] = new Sprite2D();
			hero[i].setTexture(gl, res, resID7);
			hero[i]._height = height*2/10;
			hero[i]._width = height*2/10;
			hero[i]._pos._x = changewidth(215, width);
			hero[i]._pos._y = height*9/16;
		}

		//@@敵のキャラ
		for(int i = 0; i < 3; i++){
			int resID6;
			// Enemy images 0 and 1 depend on the stage, so stage 3 gives t30 and t31; slot 2 is
			// always t2.
			if(i != 2) resID6 = res.getIdentifier("t" + String.valueOf(selectstage) + i, "drawable", packageName);
			else resID6 = res.getIdentifier("t" + i, "drawable", packageName);
			enemy[i] = new Sprite2D();
			enemy[i].setTexture(gl, res, resID6);
			enemy[i]._width = height*2/10;
			enemy[i]._height = height*2/10;
			enemy[i]._pos._x = changewidth(82, width);
			enemy[i]._pos._y = height*9/16;
		}
		// Damage numbers start at the characters' height, which is 337 for height 600.
		dheight = height*9/16;
		
		hdamage.setTexture(gl, res, R.drawable.number1);
		hdamage._texWidth = 25;
		hdamage._width = 30;
		hdamage._pos._x = changewidth(215, width);
		hdamage._pos._y = dheight;

		tdamage.setTexture(gl, res, R.drawable.number1);
		tdamage._texWidth = 25;
		tdamage._width = 35;
		tdamage._pos._x = changewidth(82, width);
		tdamage._pos._y = dheight;

		//@@リミットブレイク
		for(int i = 0; i < 3; i++){
			int resID8 = res.getIdentifier("limitbreak" + i, "drawable", packageName);
			limitbreak[i] = new Sprite2D();
			limitbreak[i].setTexture(gl, res, resID8);
			limitbreak[i]._width = width;
			limitbreak[i]._height = height;
		}

		//@@味方のHPゲージ
		for(int i = 0; i < 5; i++){
			herogage[i] = new Sprite2D();
			if(i == 0) herogage[i].setTexture(gl, res, R.drawable.bar0);
			else herogage[i].setTexture(gl, res, R.drawable.bar1);
			// Gauges start at zero width; the thread receives them through setgage.
			herogage[i]._width = 0;
			herogage[i]._height = height*7/128;
			herogage[i]._pos._x = width*15/256;
			// Rows step down from i = 0 at 4b + a, so at height 600 the first gauge sits at 298
			// and the fifth at 114.
			herogage[i]._pos._y = (4-i) * b + a;
		}

		//@@敵のHPゲージ
		for(int i = 0; i < 2; i++){
			enemygage[i] = new Sprite2D();
			if(i == 0) enemygage[i].setTexture(gl, res, R.drawable.bar0);
			else enemygage[i].setTexture(gl, res, R.drawable.bar1);
			enemygage[i]._width = 0;
			enemygage[i]._height = height*7/128;
			enemygage[i]._pos._x = width*15/256;
			// At height 600 the two enemy gauges sit at 496 and 450.
			enemygage[i]._pos._y = height*3/4 + (1-i) * b;
		}
		
		thread.setgage(herogage, enemygage);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glDisable(GL10.GL_DITHER);
         
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

        // カリングの有効化と表向きの設定  
        gl.glEnable(GL10.GL_CULL_FACE);
        gl.glFrontFace(GL10.GL_CCW);
        gl.glEnable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        // 背景色の設定
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1);

        // 有効化
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);		
	}
	
	/**
	 * Draws the timer, the three pause times, the move speed and five wp values on every frame.
	 */
	private void numberdraw(GL10 gl){
		number0.draw(gl, thread.time, 1);
		number1[0].draw(gl, pausetime[0], 1);
		number1[1].draw(gl, pausetime[1], 1);
		number1[2].draw(gl, pausetime[2], 1);
		number1[3].draw(gl, movespeed, 1);
		for(int i = 0; i < 5; i++){
			number2[i].draw(gl, thread.wp[i], 1);
		}
	}
	
	private void end(){
		if(thread.winning){
			int sum = 0, j = selectstage;
			// selectstage counts across all areas. Subtracting the stage counts of earlier areas
			// gives the index within the area: counts {5, 6} with area 1 and stage 7 give 2.
			if(Global.selectarea != 0){
				for(int i = 0; i < Global.selectarea; i++){
					sum += StageData.much_stage[i];
				}
				j -= sum;
			}
			
			StageData.achievement[Global.selectarea][j] = StageData.max_achievement[Global.selectarea][j];
			// Stage 0 pays 2 and stage 4 pays 10; exp stops growing at level 99.
			Global.money += (selectstage+1)*2;
			if(Global.heroLV < 99) Global.exp += (selectstage+1)*2;
			// The exp needed is (LV+9)*LV, which is 36 at level 3. The excess carries over, and at
			// most one level is gained per battle.
			int handover = (Global.heroLV+9)*Global.heroLV;
			if(Global.exp >= handover && Global.heroLV < 99){
				Global.exp -= handover;
				Global.heroLV++;
				levelup = true;
			}
		}

		// Progress is saved after a loss as well as a win.
		save();
		
		if(thread.winning){
			// A win shows the dialog at once. A loss calls end() 2000 ms later, leaving the
			// game-over image on screen in the meantime.
			handler.post(new Runnable(){
				public void run(){
					Global.battleactivity.mydialog();
				}
			});
		}else{
			handler.postDelayed(new Runnable(){
				public void run(){
					Global.battleactivity.end();
				}
			}, 2000);
		}
	}
	
	private void save(){
		// hororesult is set to 99 just before it is written, so 99 is what gets stored after every
		// battle.
		Global.hororesult = 99;
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("money", Global.money);
		editor.putInt("skillpoint", Global.skillpoint);
		String achie = "";
		// All achievement entries are joined row by row through Global.change1027 into one string.
		for(int i = 0; i < StageData.achievement.length; i++){
			for(int j = 0; j < StageData.achievement[i].length; j++){
				achie = achie + Global.change1027(StageData.achievement[i][j]);
			}
		}
		editor.putString("achievement", achie);
		editor.putInt("heroLV", Global.heroLV);
		editor.putInt("exp", Global.exp);
		editor.putInt("hororesult", Global.hororesult);
		// commit blocks until the write finishes, and here it runs on the rendering thread.
		editor.commit();
	}
	
	private int changewidth(int x, int w){
		// Converts design x to screen x: 215 at width 1280 gives 268.
		return x * w / 1024;
	}
	
	private int changeheight(int y, int h){
		// Design y counts from the top and the result counts from the bottom: 302 at height 1200
		// gives 596.
		return (600 - y) * h / 600;
	}

}
