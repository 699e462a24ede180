/*
 * Shows the area-select screen and turns taps on it into screen changes. It draws a background and
 * a frame stretched to the display, two labels, and the current money and skill points. Positions
 * are written for a 1024x600 image: the constructor scales the label positions, onDraw scales the
 * number positions, and onTouchEvent maps touches back into that space before isTouched hit-tests
 * them. The context must be an Activity, because the tap branches cast it to start the next
 * screen.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

public class AreaselectView extends View {
	
	private static final int imagewidth = 1024;
	private static final int imageheight = 600;
	private static final int numberx = 103;
	private static final int[] numbery = {83, 163};
	private static final int[] textlocationx = {829, 942};
	private static final int[] textlocationy = {73, 212};
	private String text[] = new String[2];
	private int tlocationx[] = new int[2];
	private int tlocationy[] = new int[2];
	private Paint paint2;
	private Paint paint3;
	private Paint paint4;
	
	private Context context;
	private int width;
	private int height;
	private Sound touch;
	private Bitmap bgbitmap;
	private Bitmap framebitmap;
	private Resources res;	
	
	public AreaselectView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);
		
		bgbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
		// Both bitmaps are stretched to the exact display size without filtering, so onDraw can
		// place them at (0,0) with no scaling per frame.
		bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);
		framebitmap = BitmapFactory.decodeResource(res, R.drawable.mainframe);
		framebitmap = Bitmap.createScaledBitmap(framebitmap, width, height, false);

		paint2 = new Paint();                           //白文字
		paint2.setAntiAlias(true);
		paint2.setTextSize(24);
		paint2.setColor(Color.WHITE);

		paint3 = new Paint();                       //黒文字
		paint3.setAntiAlias(true);
		paint3.setTextSize(24);	
		paint3.setColor(Color.BLACK);		

		paint4 = new Paint();                       //黒文字（数値用）
		paint4.setAntiAlias(true);
		paint4.setTextSize(28);
		paint4.setColor(Color.BLACK);
		
		// The loaded array is replaced, and its first two entries are overwritten with fixed
		// strings; onDraw uses only those two.
		text = res.getStringArray(R.array.house);
		text[0] = "\u6751\u3078\u623b\u308b";
		text[1] = "\u30d8\u30eb\u30d7";
		for(int i = 0; i < 2; i++){
			// Each label is centred on its design x: scale first, then subtract half its width as
			// measured with the paint that draws it. For example, width 2048 gives 829*2048/1024 =
			// 1658 minus half the text width.
			if(i == 0)tlocationx[i] = textlocationx[i] * width / imagewidth - (int)paint3.measureText(text[i]) / 2;
			else if(i == 1) tlocationx[i] = textlocationx[i] * width / imagewidth - (int)paint2.measureText(text[i]) / 2;
			// This y is the text baseline; height 1200 gives 73*1200/600 = 146.
			tlocationy[i] = textlocationy[i] * height / imageheight;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawBitmap(bgbitmap, 0, 0, null);
		canvas.drawBitmap(framebitmap, 0, 0, null);
		canvas.drawText(text[0], tlocationx[0], tlocationy[0], paint3);
		canvas.drawText(text[1], tlocationx[1], tlocationy[1], paint2);
		// Money and skill points are read from Global on each draw; x 103 scales with the width,
		// so 2048 gives 206.
		canvas.drawText(String.valueOf(Global.money), width * numberx / imagewidth, numbery[0] * height / imageheight, paint4);
		canvas.drawText(String.valueOf(Global.skillpoint), width * numberx / imagewidth, numbery[1] * height / imageheight, paint4);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float locationX;
		float locationY;
		
		int action = event.getAction();
		// Masking removes the pointer index, so a second finger arrives as ACTION_POINTER_DOWN;
		// only the two down actions do anything.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// getActionIndex picks the finger that just went down, and dividing by the display
			// size maps it into 1024x600 space: x 1400 on a 2048-wide screen becomes 700.
			locationX = event.getX(event.getActionIndex()) * imagewidth / width;
			locationY = event.getY(event.getActionIndex()) * imageheight / height;
			isTouched(locationX, locationY);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	private void isTouched(float x, float y){
		System.gc(); System.gc(); System.gc();
		System.gc(); System.gc(); System.gc();
		
		// The bounds are in design space, so a tap at (700, 50) lands here. This branch finishes
		// the current Activity, unlike the help branch.
		if(634 < x && x < 1024 && 0 < y && y < 120) {  //村へ戻る
			touch.play();
			System.gc();
			
			Intent intent = new Intent(context, Selectrank.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			
		}else if(878 < x && x < 1006 && 135 < y && y < 263) {  //ヘルプボタン
			touch.play();
			System.gc();
			
			// Set before Help starts; Help is started without finish(), so going back returns to
			// this screen.
			Global.selecthelp = 2;
			Intent intent = new Intent(context, Help.class);
			((Activity)context).startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}

		System.gc(); System.gc(); System.gc();
		System.gc(); System.gc(); System.gc();
	}

}
