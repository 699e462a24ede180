/*
 * Draws the village screen on a 1024×600 reference layout: a background scaled to the display, six
 * building labels, money, skill points and an exit label. A touch is mapped into that layout, and
 * isTouched turns it into a button number. touched then acts on it: 1 to 6 start another activity
 * and finish this one, 7 only finishes, and 0 does nothing.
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

public class VillageView extends View {


	/**
	 * Each textX/textY pair is the centre of the matching 140×140 hit box in isTouched. For
	 * example, label 0 at 760,480 sits in the box from 690 to 830 by 410 to 550.
	 */
	private static final int howtext = 6;
	private static final int textsize = 36;
	private static final int numberx = 103;
	/**
	 * Baselines for the money and skill-point numbers, both drawn at reference x 103.
	 */
	private static final int[] numbery = {83, 163};
	private static final int[] textX = {760, 477, 235, 307, 589, 816};
	private static final int[] textY = {480, 450, 529, 345, 241, 204};
	private String[] text = new String[howtext];

	private int width;
	private int height;

	private Context context;
	private Resources res;
	private Paint paint;
	private Paint paintn;
	private Paint paint0;
	private Bitmap village;
	private Bitmap village_fit;
	private Sound touch;


	public VillageView(Context con) {
		super(con);
		setFocusable(true);
		context = con;
		res = context.getResources();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);

		village = BitmapFactory.decodeResource(res, R.drawable.village2);
		village_fit = Bitmap.createScaledBitmap(village, width, height, false);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textsize);
		paint.setColor(Color.BLACK);
		text[0] = context.getString(R.string.house);
		text[1] = context.getString(R.string.shop);
		text[2] = context.getString(R.string.elder);
		text[3] = context.getString(R.string.farm);
		text[4] = context.getString(R.string.guild);
		text[5] = context.getString(R.string.wideguild);
		paintn = new Paint();
		paintn.setAntiAlias(true);
		paintn.setTextSize(34);
		paintn.setColor(Color.BLACK);
		paint0 = new Paint();
		paint0.setAntiAlias(true);
		paint0.setTextSize(28);
		paint0.setColor(Color.BLACK);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(village_fit, 0, 0, null);
		for(int i = 0; i < howtext; i++) {
			centerDraw(text[i], textX[i], textY[i], paint, canvas);
		}

		canvas.drawText(String.valueOf(Global.money), changewidth(numberx), changeheight(numbery[0]), paintn);
		canvas.drawText(String.valueOf(Global.skillpoint), changewidth(numberx), changeheight(numbery[1]), paintn);

		// This exit label sits inside the top-right strip that isTouched maps to button 7.
		canvas.drawText("\u7d42\u4e86", changewidth(829), changeheight(73), paint0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float locationX;
		float locationY;
		int action = event.getAction();
		switch(action & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Uses the same 1024×600 reference space as the layout constants, written out as
			// literals here.
			locationX = event.getX(event.getActionIndex()) * 1024 / width;
			locationY = event.getY(event.getActionIndex()) * 600 / height;
			touched(isTouched(locationX, locationY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		return true;
	}

	/**
	 * Boxes are tested in order, and the first hit wins. Because comparisons are strict, a touch
	 * on a box edge or outside every box returns 0.
	 */
	private int isTouched(float x, float y) {
		int button = 0;
		if(690 < x && x < 830 && 410 < y && y < 550) {
			button = 1;
		}
		else if(407 < x && x < 547 && 380 < y && y < 520) {
			button = 2;
		}
		else if(165 < x && x < 305 && 459 < y && y < 599) {
			button = 3;
		}
		else if(237 < x && x < 377 && 275 < y && y < 415) {
			button = 4;
		}
		else if(519 < x && x < 659 && 171 < y && y < 311) {
			button = 5;
		}
		else if(746 < x && x < 886 && 134 < y && y < 274) {
			button = 6;
		}
		else if(0 < y && y < 120 && 634 < x && x < 1024) {
			button = 7;
		}

		return button;
	}

	private void touched(int b) {
		// Each value from 1 to 6 has a case that sets the intent, so it is assigned before
		// startActivity.
		if(b > 0 && b < 7) {
			touch.play();
			System.gc();
			Intent intent = null;
			switch (b) {
			case 1:intent =  new Intent(context, House.class);break;
			case 2:intent =  new Intent(context, Shop.class);break;
			case 3:intent =  new Intent(context, Reader.class);break;
			case 4:intent =  new Intent(context, Farm.class);break;
			case 5:intent =  new Intent(context, Selectrank.class);break;
			case 6:intent =  new Intent(context, Church.class);break;
			}
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			System.gc();
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}
		else if(b == 7) {
			// Closes this screen without starting another one.
			touch.play();
			System.gc();
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		}

	}

	/**
	 * Scales with integer math. For example, 829 on a 1280-wide screen gives 1036.
	 */
	private int changewidth(int w) {
		return width * w / 1024;
	}

	private int changeheight(int h) {
		return height * h / 600;
	}

	/**
	 * Centres text horizontally on reference x w. h is the baseline.
	 */
	private void centerDraw(String t, int w, int h, Paint p, Canvas c) {
		c.drawText(t, changewidth(w) - (int)p.measureText(t) / 2, changeheight(h), p);
	}


}
