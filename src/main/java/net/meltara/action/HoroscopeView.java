/*
 * A GL surface view for the fortune wheel that turns each tap into the thread's control flags. The
 * first tap sets on to start the spin, and any later tap while on is still true sets off to start
 * braking. Tap positions are scaled to a 1024x600 frame, but the position does not affect the
 * outcome.
 */
package net.meltara.action;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class HoroscopeView extends GLSurfaceView{
	
	private HoroscopeThread thread;
	//画面系変数
	private int width,height;
	private static final int screenW = 1024;
	private static final int screenH = 600;
	//Sound
	private Sound touch;
	
	//コンストラクタ
	public HoroscopeView(Context con, HoroscopeThread th) {
		super(con);
		thread = th;
		touch = new Sound(con, R.raw.switch1, Global.touchvolume);
		setFocusable(true);
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
		//大きさを取得
		width = w;
		height = h;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		action &= event.ACTION_MASK;
		//タッチ処理
		switch (action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				float x = event.getX(event.getActionIndex())*screenW/width;
				float y = event.getY(event.getActionIndex())*screenH/height;
				isTouched(x, y);
				break;
		}
		// Returning true consumes the gesture, so the later events of it are delivered too.
		return true;
	}
	
	//タッチエリア
	private void isTouched(float x ,float y){
		// After the wheel stops, the thread clears both flags, so the next tap starts over here.
		if (thread.on == false){
			touch.play();
			System.gc();
			thread.on = true;
		}
		//On→Offへ変更
		else if (thread.on == true){
			touch.play();
			System.gc();
			thread.off = true;
		}
	}
}
