/*
 * Turns touches into game input: each touch-down, including extra fingers, is scaled to a 1024x600
 * layout and mapped to a button. Buttons 2 to 5 open another screen with a click sound and a fade.
 * Every nonzero button is then forwarded to the FarmThread, where 1 starts a harvest and 2 to 5
 * stop the thread.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class FarmView extends GLSurfaceView {
	private int width;
	private int height;
	private static final int imageheight =600;
	private static final int imagewidth =1024;
	private Context context;
	private FarmThread farmthread;
	private Sound touch;
	
	public FarmView(Context con, FarmThread ft) {
		super(con);
		farmthread =ft;
		context = con;
		touch =new Sound(context,R.raw.switch1,Global.touchvolume); 
		
		
		this.setFocusable(true);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,	int w, int h){
		super.surfaceChanged(holder, format, w, h);
		width = w;
		height = h;
	}
	//ここからタッチイベントの処理
	@Override
	public boolean onTouchEvent(MotionEvent event){
		float locationX;
		float locationY;
		
		int action = event.getAction();
		// Masking the action lets a later finger's press be handled through its own pointer index.
		switch (action & MotionEvent.ACTION_MASK){
			case MotionEvent.ACTION_DOWN:
				locationX = event.getX() * imagewidth / width;
				locationY = event.getY() * imageheight / height;
				isTouched(locationX, locationY);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				locationX = event.getX(event.getActionIndex()) * imagewidth / width;
				locationY = event.getY(event.getActionIndex()) * imageheight / height;
				isTouched(locationX, locationY);
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			default:
				break;
		}
		// Returning true consumes every event, so later events of the gesture keep arriving.
		return true;
	}
	//ここからボタンの処理
	private void isTouched(float x, float y){
		int button = 0;
		// Example: on a 2048x1200 screen a touch at (800, 60) maps to (400, 30), inside the top
		// band between 364 and 530, so it is button 2. The middle band from 143 to 479 is the
		// field (button 1), and anything else is button 0 and ignored.
		if (0 < y && y < 143){
			if (364 < x && x < 530){
				button= 2;
			}else if (530 <= x && x <694){
				button = 3;
			}else if(694 <=x && x < 858){
				button = 4;
			}else if (858 <= x && x < 1022){
				button = 5;
			}
		}else if (143 <= y && y < 479){
			button = 1;
		}else{
			button = 0;
		}
		
		if (button != 0){
			if(button == 2){
				gobookan();
			}else if (button ==3){
				gobuy();
			}else if(button == 4){
				gohelp();
			}else if(button== 5){
				govillege();
			}
			farmthread.setbutton(button);
		}
	}
	//ここから遷移
	private void gobookan(){
		touch.play();
		System.gc();
		// The context must be an Activity, since it is cast to one to start the screen and set the
		// fade.
		Intent intent = new Intent(context, Bookan.class);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	private void gobuy(){
		touch.play();
		System.gc();
		Intent intent = new Intent(context, Buyfarm.class);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	private void gohelp(){
		touch.play();
		System.gc();
		Intent intent = new Intent(context, Helpfarm.class);
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	private void govillege(){
		touch.play();
		System.gc();
		Intent intent = new Intent(context, Village.class);
		
		((Activity) context).startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
}
