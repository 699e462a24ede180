/*
 * Draws a town menu: a background bitmap stretched to the display, five captions, and the current
 * money and skill points. All of them are placed from coordinates on a 1024x600 design frame. Taps
 * are scaled back into that frame and tested against five rectangles. A hit plays a sound and
 * opens another Activity with a fade. The context must be an Activity for those casts.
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

public class HouseView extends View{
	
	//テキスト表示用
	private static final int[] numbery = {83, 163};
	private static final int numberx = 103;
	/**
	 * These are the caption centres in the 1024x600 design frame.
	 */
	private static final int[] textlocationx = {829, 942, 128, 526, 850};
	private static final int[] textlocationy = {73, 212, 321, 316, 420};
	private static final int imageheight = 600;
	private static final int imagewidth = 1024;
	/**
	 * Screen positions are computed once in the constructor and reused by every onDraw.
	 */
	private int[] tlocationx = new int[5];
	private int[] tlocationy = new int[5];
	private String[] text;
	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	private Paint paint4;
	
	private Context context;
	private int width, height;
	private Resources res;
	private Bitmap bitmap;	//画像
	private Sound touch; 
	
	public HouseView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		
		//画面サイズを取得
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		// The display size is read once here, so every position and the bitmap use the size at
		// construction.
		height = dis.getHeight();
		
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.house);
		// The bitmap is stretched to the exact display size without keeping the aspect ratio.
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(32);
		paint1.setColor(Color.WHITE);
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setTextSize(24);
		paint2.setColor(Color.WHITE);
		paint3 = new Paint();
		paint3.setAntiAlias(true);
		paint3.setTextSize(28);
		paint3.setColor(Color.BLACK);
		
		// The array must hold at least five strings.
		text = res.getStringArray(R.array.house);
		// The paint chosen for each index must match the one onDraw uses, or the centring uses the
		// wrong text width.
		for (int count = 0 ; count < 5 ; count++){
			if (count == 0){
				// For example, with a width of 1280, 829*1280/1024 gives 1036 after integer
				// division; subtracting half the text width centres the caption on that point.
				tlocationx[count] = textlocationx[count]*width/imagewidth - (int)paint3.measureText(text[count])/2;
			}
			else if (count == 1){
				tlocationx[count] = textlocationx[count]*width/imagewidth - (int)paint2.measureText(text[count])/2;
			}
			else{
				tlocationx[count] = textlocationx[count]*width/imagewidth - (int)paint1.measureText(text[count])/2;
			}
			// The baseline is scaled the same way: for example, with a height of 720, 73*720/600
			// gives 87.
			tlocationy[count] = textlocationy[count]*height/imageheight;
		}
		paint4 = new Paint();
		paint4.setAntiAlias(true);
		paint4.setTextSize(34);
		paint4.setColor(Color.BLACK);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bitmap, 0, 0, null);
		//テキスト処理
		canvas.drawText(text[0], tlocationx[0], tlocationy[0], paint3);
		canvas.drawText(text[1], tlocationx[1], tlocationy[1], paint2);
		canvas.drawText(text[2], tlocationx[2], tlocationy[2], paint1);
		canvas.drawText(text[3], tlocationx[3], tlocationy[3], paint1);
		canvas.drawText(text[4], tlocationx[4], tlocationy[4], paint1);
		//所持金とスキルポイントの表示
		canvas.drawText(String.valueOf(Global.money), width*numberx/imagewidth, numbery[0]*height/imageheight, paint4);
		canvas.drawText(String.valueOf(Global.skillpoint), width*numberx/imagewidth, numbery[1]*height/imageheight, paint4);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		action &= event.ACTION_MASK;
		//タッチ処理
		switch (action){
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// The inverse of the draw scaling puts taps in design coordinates, so the
				// rectangles below stay fixed.
				float x = event.getX(event.getActionIndex())*imagewidth/width;
				float y = event.getY(event.getActionIndex())*imageheight/height;
				isTouched(x, y);
				break;
		}
		return true;
	}
	
	private void isTouched(float x, float y){
		//浮遊地区
		if (634 < x && x < 1024 && 0 < y && y < 120){
			touch.play();
			System.gc();
			Intent intent;
			intent = new Intent(context, Village.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
		}
		//ヘルプ
		else if (878 < x && x < 1006 && 135 < y && y < 263){
			touch.play();
			System.gc();
			// selecthelp is set before Help starts, and this activity is not finished, so leaving
			// Help returns here.
			Global.selecthelp = 0;
			Intent intent;
			intent = new Intent(context, Help.class);
			((Activity)context).startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
		}
		//アビリティ
		else if (22 < x && x < 217 && 213 < y && y < 398){
			touch.play();
			System.gc();
			Intent intent;
			// Every target except Help finishes this activity.
			intent = new Intent(context, Book.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout); 
		}
		//錬成屋
		else if (394 < x && x < 720 && 191 < y && y < 471){
			touch.play();
			System.gc();
			Intent intent;
			intent = new Intent(context, Equip.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
		//協会
		else if (760 < x && x < 940 && 330 < y && y < 510){
			touch.play();
			System.gc();
			Intent intent;
			intent = new Intent(context, SpecialShop.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
	}

}
