/*
 * Draws a 3D fortune-wheel scene with OpenGL ES 1.0 and shares its models with a HoroscopeThread
 * that moves them. The constructor builds two wheel models and 30 particles. It hands the first
 * model and the particle array to the thread, which changes their rotation and positions while
 * onDrawFrame reads the same objects on the GL thread. onSurfaceCreated loads textures and
 * scatters the particles, and onSurfaceChanged sets the projection. When the thread raises its
 * save flag, the next frame clears it and posts the result dialog to the handler.
 */
package net.meltara.action;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.Handler;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.meltara.models.horoscope1;
import net.meltara.models.horoscope2;
import net.meltara.models.particle;

public class HoroscopeRenderer implements GLSurfaceView.Renderer{
	
	/**
	 * The thread walks the array it is given with its own count of 30, so this count must not be
	 * smaller than that.
	 */
	private static final int particlecount = 30;
	//Modelクラス
	private static Model3D horoscope1;
	private static Model3D horoscope2;
	private static Model3D[] particle = new Model3D[particlecount];
	private Random rand = new Random();
	
	//カメラ位置、アスペクト比など
	private static Vector3D eye = new Vector3D(0.0f, 540.0f, 560.0f);
	private static Vector3D look = new Vector3D(0.0f, 0.0f, 0.0f);
	private static Vector3D up = new Vector3D(0.0f, 1.0f, 0.0f);
	private static float aspect = 0.0f;
	private static final float near = 10.0f;
	private static final float far = 2000.0f;
	private static final float fovy = 30.0f;
	
	private Resources res;
	private HoroscopeThread thread;
	/**
	 * Handler() binds to the looper of the thread that constructs the renderer, and end() uses it
	 * to run code off the GL thread.
	 */
	private Handler handler = new Handler();
	private Context context;
	
	public HoroscopeRenderer(Context con, HoroscopeThread th) {
		super();
		//リソース取得
		context = con;
		thread = th;
		res = context.getResources();
		//クラスのインスタンス化
		horoscope1 = new horoscope1();
		horoscope2 = new horoscope2();
		for (int count = 0 ; count < particlecount ; count++){
			particle[count] = new particle();
		}
		//TreadにModelのインスタンスを送る
		thread.setModel(horoscope1);
		thread.setParticle(particle);
	}
	
	public void onDrawFrame(GL10 gl) {
		//バッファをクリアする
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		//モデルビュー行列の指定
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		//カレント行列（ここではモデルビュー行列）を単位行列にする
		gl.glLoadIdentity();
		//視点の位置情報と視線方向・ワールド座標上の上方向を指定
		GLU.gluLookAt(gl, eye._x, eye._y, eye._z, look._x, look._y, look._z, up._x, up._y, up._z);

		//モデルの描画
		horoscope2.draw(gl);
		horoscope1.draw(gl);
		for (int count = 0 ; count < particlecount ; count++){
			particle[count].draw(gl);
		}
		
		//占い結果表示
		if (thread.save){
			thread.save = false;
			end();
		}
	}
	
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		//アスペクト比を求める
		aspect = (float)w/h;
		//ビューポート変換
		gl.glViewport(0, 0, w, h);
		//射影方針に設定する（座標変換の際の平行投影か透視投影か）
		gl.glMatrixMode(GL10.GL_PROJECTION);
		//カレント行列（ここでは射影行列）を単位行列にする
		gl.glLoadIdentity();
		//射影行列を指定する
		GLU.gluPerspective(gl, fovy, aspect, near, far);
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		//ディザリングを行わない
		gl.glDisable(GL10.GL_DITHER);
		//計算精度の設定（陰影付けやテクスチャの精度などに影響する設定）
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		//背面カリング（左回りを表面とする）
		gl.glEnable(GL10.GL_CULL_FACE);	
		// With counter-clockwise winding as the front, faces wound clockwise on screen are culled.
		gl.glFrontFace(GL10.GL_CCW);
		//Zバッファを有効に指定
		gl.glEnable(GL10.GL_DEPTH_TEST);
		//画像の表示を可能にする
		gl.glEnable(GL10.GL_TEXTURE_2D);
		//背景色の設定
		gl.glClearColor(0.6f, 0.8f, 1.0f, 1.0f);

		//VertexArrayの使用許可
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		//TextureArrayの使用許可
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		//画像ロード
		horoscope1.setTexture(gl, res, R.drawable.horoscope);
		horoscope2.setTexture(gl, res, R.drawable.rulet);
		//パーティクルのテクスチャ貼付
		for (int count = 0 ; count < particlecount ; count++){
			// 30/3*2 = 20, so indices 0 to 19 take the first particle texture and 20 to 29 the
			// second.
			if (count < particlecount/3*2){
				particle[count].setTexture(gl, res, R.drawable.particle);
			}
			else{
				particle[count].setTexture(gl, res, R.drawable.particle1);
			}
			// x and z fall in -240..239 and y in 0..449; positions are scattered again on every
			// surface creation.
			particle[count]._pos._x = rand.nextInt(480) - 240;
			particle[count]._pos._y = rand.nextInt(450);
			particle[count]._pos._z = rand.nextInt(480) - 240;
		}
	}
	
	//結果表示
	private void end(){
		Runnable runnable = new Runnable() {
			public void run() {
				Global.horoscopes.mydialog();
			}
		};
		// Posting moves the mydialog call from the GL render thread onto the handler's looper.
		handler.post(runnable);
	}
}
