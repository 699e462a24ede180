/*
 * Receives taps on the battle screen and passes the tapped cell of the 4-column grid to the thread
 * as a panel index.
 */
package net.meltara.action;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class BattleSurfaceView extends GLSurfaceView {
	private BattleThread thread;
	
	private int width;
	private int height;
	private int panelwidth;
	private int panelheight;
	private int width_s;
	private int gamewidth;
	
	public BattleSurfaceView(Context context, BattleThread thread){
		super(context);
		this.thread = thread;
		setFocusable(true);
	}
	/**
	 * super must run so the renderer still gets the new size; the cell sizes match
	 * BattleRenderer's panel layout.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h){
		super.surfaceChanged(holder, format, w, h);
		width = w;
		height = h;
		gamewidth = width * 2 / 5;
		panelwidth = width * 3 / 20;
		panelheight = height / 4;
		width_s = w / 200;
	}
	public boolean onTouchEvent(MotionEvent event) {
		float locationX;
		float locationY;
		
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			locationX = event.getX(event.getActionIndex());
			locationY = event.getY(event.getActionIndex());
			isTouched(locationX, locationY);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		return true;
	}
	private void isTouched(float x, float y){
		// Taps left of the grid or in the thin right margin are ignored.
		if(x > gamewidth && x < width - width_s) {
			// Rows count up from the bottom edge: at 1280x720, a tap at (800, 100) gives row 3 and
			// column 1, so index 13.
			int button = (int)((height - y) / panelheight) * 4 + (int)((x - gamewidth) / panelwidth);
			thread.touchpanel(button);
			System.gc();
		}
		
	}
}
