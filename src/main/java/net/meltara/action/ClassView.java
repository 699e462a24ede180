/*
 * Draws the class-change screen and handles its taps. Every position is authored against a
 * 1024x600 layout: changewidth/changeheight scale it to the display for drawing, and touch
 * coordinates are scaled back into that layout before hit-testing. The field scene carries the
 * selection from onTouchEvent to onDraw: 0 is the start screen, 1 is the option in the upper band,
 * and 2–10 are the cells of a 3x3 class grid. A selection's stats from Ability are drawn only when
 * Global.heroLV reaches change[scene-1], and confirming writes it to Global.selectclass and
 * persists it through save.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class ClassView extends View {
	private static final int blx = 490;
	private static final int bly = 75;
	private static final int firstscreen = 0;//1:クラスチェンジ画面		0：初期画面
	/**
	 * Replaced in the constructor by the Global.change array itself; index k holds the level that
	 * unlocks scene k+1, so indexes 0–9 cover scenes 1–10.
	 */
	private int[] change = new int[10];		//クラスチェンジLV条件
	private int scene = 0;	//選択中シーン
	private String[] ranks = {"下級クラス","中級クラス","上級クラス","最上位クラス"};
	private String[] statustext1 = new String[6];
	private String[] statustext2 = new String[4];
	private String back;
	private int width,height;
	private Context context;
	private Resources res;
	private String pname;

	/**
	 * Three rows of five attack values plus a sixth entry fixed at 0, refilled by pickdata for the
	 * current scene on each draw.
	 */
	private int[][] status = new int[3][6];		// 攻撃
	private int[] status2 = new int[4];			// 守備
	private int[] x = new int[3];			// 縦表の横の座標
	private int[] y = new int[6];			// 縦表の縦の座標
	private int[] h = new int[4];
	
	private Bitmap bgbitmap;
	private Bitmap mainbitmap;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	private Bitmap lock;
	private Bitmap class1;
	private Bitmap class2;
	
	private Paint paint;
	private Paint paintb;
	private Paint spaint;
	
	private Sound touch;
	private Sound up;
	private String[] classes;
	
	public ClassView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		scene = firstscreen;
		pname = context.getPackageName();
		change = Global.change;		//クラスチェンジの条件LV
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);
		up = new Sound(context, R.raw.fonfa, Global.upvolume);
		
		// 背景画像をロード
		bgbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
		mainbitmap = BitmapFactory.decodeResource(res, R.drawable.classchange0);
		bitmap1 =  BitmapFactory.decodeResource(res, R.drawable.classchange1);
		bitmap2 =  BitmapFactory.decodeResource(res, R.drawable.classchange2);
		bitmap3 =  BitmapFactory.decodeResource(res, R.drawable.classchange3);
		lock = BitmapFactory.decodeResource(res, R.drawable.classlock);
		
		// Backgrounds are stretched to the exact screen size so they can all be drawn at 0,0 and
		// stacked; the lock icon is a square one fifth of the screen height.
		bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);
		mainbitmap = Bitmap.createScaledBitmap(mainbitmap, width, height, false);
		bitmap1 = Bitmap.createScaledBitmap(bitmap1, width, height, false);
		bitmap2 = Bitmap.createScaledBitmap(bitmap2, width, height, false);
		bitmap3 = Bitmap.createScaledBitmap(bitmap3, width, height, false);
		lock = Bitmap.createScaledBitmap(lock, height/5, height/5, false);
		
		paintb = new Paint();
		paintb.setAntiAlias(true);
		paintb.setTextSize(28);
		paintb.setColor(Color.BLACK);
		back = "教会へ戻る";
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setTextSize(28);
		
		spaint = new Paint();
		spaint.setAntiAlias(true);
		spaint.setTextSize(22);
		spaint.setColor(Color.WHITE);
		
		// Table positions are computed once from the display size read above; rows are 35
		// reference units apart, e.g. on a 1200-pixel-tall screen y[1] = 1200*246/600 = 492.
		x[0] = changewidth(147);
		x[1] = changewidth(204);
		x[2] = changewidth(261);
		for(int i=0; i<6; i++) {
			y[i] = changeheight(211+i*35);
		}
		for(int i=0; i<4; i++) {
			h[i] = changeheight(454+i*35);
		}
		classes = res.getStringArray(R.array.classes);
		statustext1 = res.getStringArray(R.array.status1);
		statustext2 = res.getStringArray(R.array.status3);
	}
	
	/**
	 * Layers go back to front: background, then the scene-dependent panel (bitmap1 with rank
	 * labels on the start screen, bitmap2 otherwise), then mainbitmap, then text and icons.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(bgbitmap, 0, 0, null);
		if(scene == 0) {
			canvas.drawBitmap(bitmap1, 0, 0, null);
			for(int i=0; i<4; i++) {
				canvas.drawText(ranks[i], changewidth(40), changeheight(192+120*i), paint);
			}
		} else {
			canvas.drawBitmap(bitmap2, 0, 0, null);
		}
		
		canvas.drawBitmap(mainbitmap, 0, 0, null);

		centerDraw("現在の" + classes[0], 856,155,paint,canvas);
		centerDraw(classes[Global.selectclass], 856,195,paint,canvas);
		// 選択中キャラ
		int resID = res.getIdentifier("hclass" + Global.selectclass, "drawable", pname);
		// The current class icon is found by building the drawable name from the selection number,
		// and it is decoded and scaled again on every draw.
		class1 = BitmapFactory.decodeResource(res, resID);
		class1 = Bitmap.createScaledBitmap(class1, height/6, height/6, false);
		// height/12 is half the icon size in pixels, so subtracting it from the scaled x=856
		// centres the icon there.
		canvas.drawBitmap(class1, changewidth(856)-height/12, changeheight(207),null);		
		
		if(scene == 0) {
			centerDraw("チェンジしたい", 856,350,paint,canvas);
			centerDraw("クラスを選択して",856,400,paint,canvas);
			centerDraw("下さい",856,450,paint,canvas);
			
		} else {
			// The requirement is read at change[scene-1]; below it, only the unlock level is shown
			// and no stats table is drawn.
			if(Global.heroLV >= change[scene-1]) {
				centerDraw("選択" + classes[0],856,350,paint,canvas);
				centerDraw(classes[scene],856,390,paint,canvas);
				// 選択キャラ
				int resIDs = res.getIdentifier("hclass" + scene, "drawable", pname);
				class2 = BitmapFactory.decodeResource(res, resIDs);
				class2 = Bitmap.createScaledBitmap(class2, height/6, height/6, false);
				canvas.drawBitmap(class2, changewidth(856)-height/12, changeheight(402),null);
				
				// ステータス
				canvas.drawBitmap(bitmap3, 0, 0, null);
				int i,j;
				for(i=0; i<6; i++) {
					canvas.drawText(statustext1[i], changewidth(10), changeheight(211+i*35), paint);
				}
				for(i=0; i<4; i++) {
					canvas.drawText(statustext2[i], changewidth(10), changeheight(454+i*35), paint);
				}
				// Must run before the table loops, since it fills status and status2 for the
				// current scene.
				pickdata();
				// The outer index picks the column x[i] and the inner index the row y[j], so each
				// attack row appears as a vertical column.
				for(i=0; i<3; i++) {		// 縦
					for(j=0; j<6; j++) {	// 横
						canvas.drawText(String.valueOf(status[i][j]), x[i], y[j], spaint);
					}
				}
				for(i=0; i<4; i++) {
					canvas.drawText(String.valueOf(status2[i]), x[0], h[i], spaint);
				}
			} else {
				centerDraw("選択" + classes[0],856,350,paint,canvas);
				centerDraw("？？？",856,390,paint,canvas);
				centerDraw("解放ＬＶ：" + change[scene-1],856,440,paint,canvas);
				centerDraw("ＬＶが足りません",856,480,paint,canvas);
			}
		}
		
		canvas.drawText(back, changewidth(blx), changeheight(bly), paintb);
		
		// レベルロック表示
		for(int i=0; i<9; i++) {
			if(Global.heroLV < change[i+1]) {
				canvas.drawBitmap(lock, changewidth(330+120*(i%3)), changeheight(236+120*(i/3)), null);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Masking strips the pointer index bits so a second finger's ACTION_POINTER_DOWN is
		// handled like a first touch, and getActionIndex reads that finger's position.
		switch(action & MotionEvent.ACTION_MASK)
		{						
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Inverse of changewidth/changeheight, so the hit boxes in isTouched can use reference
			// numbers.
			float locationX = event.getX(event.getActionIndex()) * 1024 / width;
			float locationY = event.getY(event.getActionIndex()) * 600 / height;
			isTouched(locationX,  locationY);
		}
		return true;
	}
	
	/**
	 * Regions are tested in order: the top band holds the back label, x 330–690 holds the start
	 * option and the class grid, and the box at x 736–985, y 509–581 confirms.
	 */
	private void isTouched(float x, float y) {
		if(0 < y && y < 120) {	// 教会へ戻る
			if(485 < x && x < 598) {
				touch.play();				
				System.gc();
				Intent intent = null;
				intent = new Intent(context, Church.class);
				((Activity)context).startActivity(intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
		else if(330 < x && x < 690) {
			if(120 < y && y < 240) {	// チェンジしたい
				if(450 < x && x < 570) {
					touch.play();
					System.gc();
					scene = 1;
					invalidate();
				}
			} else if(240 <= y) {	// クラス
				touch.play();
				System.gc();
				// Row is (y-240)/120 and column (x-330)/120, both truncated; e.g. x=500, y=380
				// gives row 1, column 1 and scene 1*3+1+2 = 6.
				scene = (int)((y-240)/120)*3 + (int)(x-330)/120 +2;	// クラスを取得
				invalidate();
			}
		} else if (736 < x && x < 985){
			if( 509 < y && y < 581) {
				// Confirming does nothing on the start screen; scene 1 is accepted with no level
				// check, while grid classes need Global.heroLV to reach change[scene-1].
				if(scene != 0)  {
					if(scene == 1) {
						up.play();
						System.gc();
						Global.selectclass = scene;
						scene = 0;
						save();
						invalidate();
					} else {
						if(Global.heroLV >= change[scene-1]) {
							up.play();
							System.gc();
							Global.selectclass = scene;
							scene = 0;
							save();
							invalidate();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Integer math truncates; e.g. a 1920-pixel-wide screen maps reference 856 to 1920*856/1024 =
	 * 1605.
	 */
	private int changewidth(int w) {	// 横 1024を基準に
		int answerwidth;
		answerwidth = width*w/1024;
		
		return answerwidth;
	}
	
	private int changeheight(int h) {	// 縦 600を基準に
		int answerheight;
		answerheight = height*h/600;
		
		return answerheight;
	}
	
	/**
	 * Half the text's pixel width is subtracted from the scaled x, so w marks the text's centre
	 * while h stays the baseline.
	 */
	private void centerDraw(String t,int w,int h,Paint p,Canvas c) {	//比較的正確に中央に文字を配置する
		int i = (int) p.measureText(t) / 2;
		c.drawText(t, changewidth(w) - i,changeheight(h),p);
	}
	
	/**
	 * Reads index scene-1 of each Ability array, so it only works for scene 1 or above.
	 */
	private void pickdata() {
		status[0][0] = Ability.attackpower1[scene-1];
		status[0][1] = Ability.attackrenge1[scene-1];
		status[0][2] = Ability.attacktimes1[scene-1];
		status[0][3] = Ability.critical1[scene-1];
		status[0][4] = Ability.stoptimes1[scene-1];
		status[0][5] = 0;
		
		status[1][0] = Ability.attackpower2[scene-1];
		status[1][1] = Ability.attackrenge2[scene-1];
		status[1][2] = Ability.attacktimes2[scene-1];
		status[1][3] = Ability.critical2[scene-1];
		status[1][4] = Ability.stoptimes2[scene-1];
		status[1][5] = 0;
		
		status[2][0] = Ability.attackpower3[scene-1];
		status[2][1] = Ability.attackrenge3[scene-1];
		status[2][2] = Ability.attacktimes3[scene-1];
		status[2][3] = Ability.critical3[scene-1];
		status[2][4] = Ability.stoptimes3[scene-1];
		status[2][5] = 0;
		
		status2[0] = Ability.deffencepower[scene-1];
		status2[1] = Ability.guardpower[scene-1];
		status2[2] = Ability.movepower[scene-1];
		status2[3] = Ability.avoidpower[scene-1];
	}
	
	/**
	 * Uses the same preferences file as Data_recovery; commit writes synchronously before
	 * returning.
	 */
	private void save() {
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("selectclass", Global.selectclass);
		editor.commit();
	}
}
