/*
 * Draws the farm scene with OpenGL ES each frame: the field model, one model per occupied plot, a
 * status frame, and the money and skill-point counters. The plot grid and lift heights come from
 * the FarmThread passed in. The renderer changes no game state, but it saves to SharedPreferences
 * whenever the thread raises its save flag and then clears that flag. It also saves once when the
 * thread stops, and after that it posts FarmGlobal.farm.end(). onSurfaceCreated binds textures to
 * the models built in the constructor, and onSurfaceChanged sets the projection and scales the 2D
 * elements from a 1024x600 layout.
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

import net.meltara.models.carrot;
import net.meltara.models.farm;
import net.meltara.models.longcarrot;
import net.meltara.models.mandragora;
import net.meltara.models.widecarrot;

public class FarmRenderer implements GLSurfaceView.Renderer {
	private Context context;//他アクティビティとの交流に必要
	private Resources res;//リソース取得に必要
	//ここからFovの設定
	private static final Vector3D eye = new Vector3D(0.0f, 350.0f, 600.0f);
	private static final Vector3D look = new Vector3D(0.0f, 80.0f, -80.0f);
	private static final Vector3D up = new Vector3D(0.0f, 1.0f, 0.0f);
	private static final float fovy = 30.0f;// 画角
	private static final float near = 10.0f;//クリッピングプレーン
	private static final float far  = 2000.0f;
	private float aspect = 0.0f;
	//ここから人参の設定
	private static final float[] locationX = {-230.0f, -180.0f, -130.0f, -80.0f, -30.0f, 20.0f, 70.0f, 120.0f, 170.0f, 220.0f};//人参の場所の設定用
	private static final float[] locationZ = {-100.0f, 0.0f, 100.0f};//人参の場所の設定用
	private int positionnumber;//人参の番号
	private int chousei;//上段と下段の調整用
	private FarmThread farmthread;//FarmThread参照用
	private int positioning;//配列用
    private int[][] position = new int[3][10];//各人参の場所
    private float[][] carrotheight ={{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
    								   {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
    								   {0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}
    								};//各人参の高さ
    //ここからゲーム画面に必要なもの
    private Model3D farm;//畑
	/**
	 * The model counts 8, 7, 7 and 4 add up to the 26 seed indices: 0-7 use carrot, 8-14
	 * longcarrot, 15-21 widecarrot and 22-25 mandragora.
	 */
	private static final int howcarrot=8;//人参の数
	private Model3D[] carrot = new Model3D[howcarrot];
	private static final int howlong=7;//大人参の数
	private Model3D[] longcarrot = new Model3D[howlong];
	private static final int howwide=7;//中人参の数
	private Model3D[] widecarrot = new Model3D[howwide];
	private static final int howmand=4;//マンドラゴラの数
	private Model3D[] mandcarrot = new Model3D[howmand];
	/**
	 * Holds one drawable ID per seed index, resolved by name from the carrotimage string array in
	 * the constructor; onSurfaceCreated gives entry i to the model for seed i.
	 */
	private int[] imagelist =new int[26];//人参画像のリソースID
	private String[] imageurl;
	
	private Sprite2D status =new Sprite2D();//ステータス
	private SpriteText number =new SpriteText();//数字
	private static final float[] numberY={514, 434};//画像縦の場所
	private static final float numberx = 70;//画像横の場所
	private float [] numberY2 =new float[2];//画像縦の場所(実際の場所)
	private Boolean end = false;//終了判定
	
	public FarmRenderer( Context con, FarmThread ft ){
		context=con;
		res=context.getResources();
		farmthread = ft;
		
		end = false;
		
		this.farm = new farm();
		this.farm._pos._y += 20;
		//各画像をロード
		for(int i =0; i < howcarrot; i++){
			carrot[i]=new carrot();
		}
		for(int i =0; i < howlong; i++){
			longcarrot[i]=new longcarrot();
		}
		for(int i =0; i < howwide; i++){
			widecarrot[i]=new widecarrot();
		}
		for(int i =0; i < howmand; i++){
			mandcarrot[i]=new mandragora();
		}
		imageurl =res.getStringArray(R.array.carrotimage);
		for(int i =0; i < 26; i++){
			imagelist[i]= res.getIdentifier(imageurl[i], "drawable", con.getPackageName());
		}
		
		end = false;//終了判定
	}
	
	private Handler handler = new Handler();
	
	public void onDrawFrame(GL10 gl){
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		
		GLU.gluLookAt(gl, eye._x, eye._y, eye._z, look._x, look._y, look._z, up._x, up._y, up._z);
		
		// Shares the thread's grid array by reference, so plots planted or cleared by the thread
		// show on the next frame.
		position = farmthread.location;
		// Before the first harvest the renderer keeps its own all-zero heights; from then on it
		// shares the thread's array.
		if(farmthread.harvest){
			carrotheight = farmthread.carrotheight;
		}
		
		this.farm.draw(gl);	
		for(int i=0; i < 3; i++){
			for(int i2=0; i2 < 10; i2++){
				vegetable(gl, i, i2);
			}
		}
		this.status.draw(gl);
		numberdraw(gl);
		
		// The end flag makes the final save and the end() call happen once even though frames keep
		// coming; end() is posted to the handler created with this renderer rather than run on the
		// GL thread.
		if(!farmthread.active && !end){
			save();
			end = true;
			handler.post(new Runnable() {
				public void run() {
		    		FarmGlobal.farm.end();
		    	}
			});
		}
		
		// The thread sets save when a harvest finishes; clearing it here gives one save per
		// harvest.
		if(farmthread.save){
			save();
			farmthread.save=false;
		}
	}
		
	public void onSurfaceChanged(GL10 gl, int w, int h){
		aspect = (float) w / h;
		gl.glViewport(0, 0, w, h);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fovy, aspect, near, far);		

		this.status.setTexture(gl, res, R.drawable.farmframe1);
		// Example: on a 1280x720 surface the frame is 640 wide and 720*512/600 = 614 tall, placed
		// at y = 106.
		this.status._width = w/2;
		this.status._height = h * 512 / 600;
		this.status._pos._y = h -this.status._height;
		
		this.number.setTexture(gl, res, R.drawable.number);
		this.number._texWidth = 25;
		this.number._width = 25;
		// The counter positions are given for a 1024x600 layout and scaled: at 2048x1200, x
		// becomes 140 and the two rows 1028 and 868.
		this.number._pos._x = numberx * w / 1024;
		this.numberY2[0]= numberY[0] * h / 600;
		this.numberY2[1]= numberY[1] * h / 600;
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig egl){
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		
		gl.glEnable(GL10.GL_CULL_FACE);//片面を省略
		gl.glFrontFace(GL10.GL_CCW);
		
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		
		gl.glClearColor(0.6f, 0.8f, 1.0f, 1.0f);
		
		//Buffarの設定
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		//各画像をセット
		this.farm.setTexture(gl, res, R.drawable.farm);
		// Texture index i maps into the model arrays by subtracting the sizes of the earlier
		// groups, e.g. i = 17 gives widecarrot[17-8-7] = widecarrot[2].
		for(int i =0; i < 26; i++){
			if(i < howcarrot){
				this.carrot[i].setTexture(gl, res, imagelist[i]);
			}else if(i < howcarrot + howlong){
				this.longcarrot[i - howcarrot].setTexture(gl, res, imagelist[i]);
			}else if(i < howcarrot + howlong + howwide){
				this.widecarrot[i - howcarrot - howlong].setTexture(gl, res, imagelist[i]);
			}else{
				this.mandcarrot[i - howcarrot - howlong - howwide].setTexture(gl, res, imagelist[i]);
			}
		}
	}
	//人参描画
	private void vegetable(GL10 gl, int z, int x){
		// Each seed type has a single model instance, so it is moved to this plot and drawn at
		// once before another plot reuses it; 99 (empty) and any value from 26 up match no branch
		// and draw nothing.
		positionnumber = position[z][x];
		// The middle row is shifted 30 units right of the x positions used by the other rows.
		if(z == 1) {
			chousei = 30;
		}else{
			chousei = 0;
		}
		
		if (positionnumber < howcarrot){
			this.carrot[positionnumber]._pos._x = locationX[x] + chousei;			
			this.carrot[positionnumber]._pos._z = locationZ[z];
			this.carrot[positionnumber]._pos._y = carrotheight[z][x];
			this.carrot[positionnumber].draw(gl);
		}else if(positionnumber < howcarrot + howlong){
			positioning = positionnumber - howcarrot;
			this.longcarrot[positioning]._pos._x = locationX[x] + chousei;	
			this.longcarrot[positioning]._pos._z = locationZ[z];
			this.longcarrot[positioning]._pos._y = carrotheight[z][x];
			this.longcarrot[positioning].draw(gl);
		}else if(positionnumber < howcarrot + howlong + howwide){
			positioning = positionnumber - howcarrot - howlong;
			this.widecarrot[positioning]._pos._x = locationX[x] + chousei;			
			this.widecarrot[positioning]._pos._z = locationZ[z];
			this.widecarrot[positioning]._pos._y = carrotheight[z][x];
			this.widecarrot[positioning].draw(gl);
		}else if(positionnumber < howcarrot + howlong + howwide + howmand){
			positioning = positionnumber - howcarrot - howlong - howwide;
			this.mandcarrot[positioning]._pos._x = locationX[x] + chousei;	
			this.mandcarrot[positioning]._pos._z = locationZ[z];
			this.mandcarrot[positioning]._pos._y = carrotheight[z][x];
			this.mandcarrot[positioning].draw(gl);
		}
	}
	//数字描画
	private void numberdraw(GL10 gl){
		// Money is drawn on the upper counter row and skill points on the lower one, both at the
		// same x.
		this.number._pos._y = numberY2[0];
		this.number.draw(gl, Global.money, 1);
		this.number._pos._y = numberY2[1];
		this.number.draw(gl, Global.skillpoint, 1);
	}
	//セーブ(State)
	private void save(){
		SharedPreferences pref=context.getSharedPreferences("net.meltara.action.date",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("money", Global.money);
		editor.putInt("skillpoint", Global.skillpoint);
		int sum=0;
		// Levels are packed as decimal digits with lv[0] in the ones place: {1,2,3,4} gives 4321,
		// which keeps the levels apart only while each stays below 10.
		for (int i =0; i < 4; i++){
			sum =(int)(sum + FarmGlobal.lv[i] * Math.pow(10, i));
		}
		editor.putInt("level", sum);
		sum = 0;
		// The collected flags become a bitmask with bit i for seed i; 26 bits fit in an int, e.g.
		// flags at 0 and 3 give 9.
		for (int i = 0; i < 26; i++){
			sum =(int)(sum + FarmGlobal.iscarrot[i] * Math.pow(2, i));
		}
		editor.putInt("iscarrot", sum);
		// Stores the thread's growth clock, which run() advances only by whole growth intervals.
		editor.putLong("lastupdatetime", farmthread.carrotlastupdatetime);
		
		String sums="";
		// The grid is written row by row, 30 cells in all, each converted by Global.change1027.
		for (int i = 0; i < 3; i++){
			for (int j = 0; j < 10; j++){
				sums= sums+Global.change1027(position[i][j]);
			}
		}
		editor.putString("farmstatus", sums);
		
		// commit() writes synchronously, here on the GL thread.
		editor.commit();
	}
}
