/*
 * Turns touches on the GL view into button numbers for the GameThread. A press is mapped by screen
 * region to 0 (left), 1 (right) or 2 (pause) and passed to touch, and any release calls up.
 * surfaceChanged stores the region bounds as fractions of the surface size.
 */
package net.meltara.action;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class GameSurfaceView extends GLSurfaceView{

    private GameThread				thread;
	
	private int height;
	private int height2;
	private int height3;
	private int width1;
	private int width2;
	private int width3;
	
	public GameSurfaceView(Context context, GameThread gamethread) {
        super(context);

        thread = gamethread;
        setFocusable(true);
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
		
		width1=w*5/9;
		width2=w*7/9;
		height=h*4/5;
		width3=w*7/8;
        height2=h*337/600;
        height3=h*31/40;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float locationX;
		float locationY;
		int button=99;
		
		// Masking keeps only the action code, so extra fingers report ACTION_POINTER_DOWN/UP;
		// getActionIndex then picks that finger's coordinates.
		int action = event.getAction()&0x000000ff;
		action=action&0x000000ff;
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				locationX = event.getX(event.getActionIndex());
				locationY = event.getY(event.getActionIndex());
				button=isTouched(locationX,locationY);
				
				if(button!=99){
				    thread.touch(button);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// button is still 99 here, and up() ignores its argument and releases both
				// directions, so lifting any finger stops movement.
				thread.up(button);
				break;
			default:
				break;
			}
		return true;
	}
	
	private int isTouched(float x,float y){
		int button=99;
		
		// Any press in the bottom fifth is a direction: 0 between 5/9 and 7/9 of the width, 1
		// anywhere else in that strip. At 900x600, y>480 with 500<x<700 gives 0. Pause needs x
		// beyond 7/8 of the width and y between 337/600 and 31/40 of the height.
		if(height<y){
			if(width1<x && x<width2){
				button=0;
			}
			else{
				button=1;
			}
		}
		else if(width3<x && height2<y && y<height3){
			button=2;
		}

		return button;
	}
	
}
