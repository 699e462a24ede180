/*
 * Shows the church screen, scaled from a 1024x600 layout, with current money, skill points, two
 * frame captions and two menu captions. Taps are mapped back to reference coordinates and tested
 * against fixed rectangles. The top-right strip goes to the village, a help box opens help, one
 * square goes to class change, and another opens a training dialog. Training costs the average
 * farm level, computed once when the view is built. Confirming deducts that many skill points and
 * moves to the minigame; with too few points a refusal dialog appears instead.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ChurchView extends View{
	
	private static final int imagewidth = 1024;
	private static final int imageheight = 600;
	
	private Context context;
	private Resources res;
	
	//ディスプレイの高さ、幅
	private int width, height;
	
	//音
	private Sound touch;
	
	//画像
	private Bitmap mainbitmap;
	
	/**
	 * Reference positions for the money and skill point numbers, scaled on each draw through
	 * changewidth and changeheight.
	 */
	private static final int numberx = 103;
	private static final int[] numbery = {83,163};
	/**
	 * Reference centers of the two frame captions; the constructor converts them to screen
	 * coordinates once.
	 */
	private static final int[] framelocationX = {829,942};
	private static final int[] framelocationY = {73,212};
	private String[] frame = new String[2];
	private int[] fx  = new int[2];
	private int[] fy  = new int[2];
	
	private static final int[] sclocationx = {670,200};
	private static final int[] sclocationy = {230,500};
	private String[] selectcontent;
	private int scx1,scy1,scx2,scy2;
	
	private Paint paint,paint0,paint1,paintn;
	
	//ダイアログ
	private Dialog dialog,dialog1;
	private String[] training;
	/**
	 * Training cost in skill points; the constructor first sums the levels here, then divides.
	 */
	private int price=0;

	
	public ChurchView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		
		//ディスプレイの幅と高さを保存
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		
		touch = new Sound(context,R.raw.switch1,Global.touchvolume);
		
		//画像
		mainbitmap = BitmapFactory.decodeResource(res, R.drawable.church);
		mainbitmap = Bitmap.createScaledBitmap(mainbitmap, width, height, false);

		//テキスト
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(30);
		paint.setColor(Color.WHITE);
		paint0 = new Paint();
		paint0.setAntiAlias(true);
		paint0.setTextSize(28);
		paint0.setColor(Color.BLACK);
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(24);
		paint1.setColor(Color.WHITE);
		paintn = new Paint();
		paintn.setAntiAlias(true);
		paintn.setTextSize(34);
		paintn.setColor(Color.BLACK);
		
		frame = res.getStringArray(R.array.frame);
		// Each caption is centered with the same paint that draws it, so the measured width
		// matches what appears.
		fx[0] = changecenterwidth(framelocationX[0],paint0,frame[0]);
		fx[1] = changecenterwidth(framelocationX[1],paint1,frame[1]);
		
		fy[0] = changeheight(framelocationY[0]);
		fy[1] = changeheight(framelocationY[1]);
		
		selectcontent = res.getStringArray(R.array.church);
		scx1 = changewidth(sclocationx[0]);
		scy1 = changeheight(sclocationy[0]);
		scx2 = changewidth(sclocationx[1]);
		scy2 = changeheight(sclocationy[1]);
		
		training = res.getStringArray(R.array.training);
		
		for(int i=0;i<4;i++){
			// Integer average of the four levels, rounded down: levels 1,2,3,4 sum to 10 and give
			// 10/4 = 2. Upgrades made after this view is built do not change the cost until the
			// view is created again.
			price += FarmGlobal.lv[i];
		}
		price = price / 4;
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawBitmap(mainbitmap, 0, 0, null);
		// Money and skill points are read at draw time, so invalidate() after spending shows the
		// new values.
		canvas.drawText(String.valueOf(Global.money), changewidth(numberx), changeheight(numbery[0]), paintn);
		canvas.drawText(String.valueOf(Global.skillpoint), changewidth(numberx), changeheight(numbery[1]), paintn);
		canvas.drawText(frame[0], fx[0], fy[0], paint0);
		canvas.drawText(frame[1], fx[1], fy[1], paint1);
		canvas.drawText(selectcontent[0], scx1, scy1, paint);
		canvas.drawText(selectcontent[1], scx2, scy2, paint);
		}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Converts the tap to the 1024x600 reference so the rectangles below can use layout
			// numbers directly.
			float locationX = event.getX(event.getActionIndex())*imagewidth/width;
			float locationY = event.getY(event.getActionIndex())*imageheight/height;
			
			isTouched(locationX,locationY);
			
			break;
		}
		return true;
	}
	
	//x, yは1024*600基準の座標
	private void isTouched(float x, float y){
		
		// The top strip and the help box form one if/else; the class change and training checks
		// after it always run. None of these rectangles overlap, so one tap triggers at most one
		// action.
		if(y < 120){
			//右上(村へ)
			if(634 < x && x < 1024){
				touch.play();
				System.gc();
				Intent intent = new Intent(context,Village.class);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
			
		}else{
			if(135 < y && y < 263){
				//ヘルプ
				if(878 < x && x < 1006){
					touch.play();
					System.gc();
					// Sets the help selector to 5 before opening Help; this activity is not
					// finished, so leaving help comes back here.
					Global.selecthelp = 5;
					Intent intent = new Intent(context,Help.class);
					((Activity) context).startActivity(intent);
					((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				}
				
			}
			
		}
		
		if(630 < x && x < 810){
			if(140 < y && y < 320){
				//転職へ
				touch.play();
				System.gc();
				// Class change replaces this screen; finish keeps back navigation from returning
				// to the church.
				Intent intent = new Intent(context,ClassUp.class);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
		}
		
		if(160 < x && x < 340){
			if(410 < y && y < 590){
				//修行へ
				touch.play();
				System.gc();
				dialog();
			}
		}
		
	}
	
	//座標計算
	private int changewidth(int w){
		// Scales a reference x to screen pixels, multiplying first to keep precision; 103 on a
		// 1280-wide display gives 131840/1024 = 128.
		return width*w/imagewidth;
	}
	private int changeheight(int h){
		return height*h/imageheight;
	}
	private int changecenterwidth(int i,Paint p,String st){
		// Scales the reference x and subtracts half the text width so the string is centered on
		// that point.
		return width*i/imagewidth-(int)p.measureText(st)/2;
	}
	
	//ダイアログ
	private void dialog(){
		dialog = new Dialog(context, R.style.Theme_CustumDialog);
		
		// タイトルなし
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.buydia);
		
		// サイズ変更
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(width/2,height*2/3);
		
		// テキスト
		TextView text1 = (TextView) dialog.findViewById(R.id.textView1);
		TextView text2 = (TextView) dialog.findViewById(R.id.textView2);
		TextView text3 = (TextView) dialog.findViewById(R.id.textView3);
		
		// ボタン
		Button button1 = (Button) dialog.findViewById(R.id.button1);
		Button button2 = (Button) dialog.findViewById(R.id.button2);
		
		//ドローアブル
		int resID = res.getIdentifier("skillmark60","drawable",context.getPackageName());
		Drawable skill = res.getDrawable(resID);
		skill.setBounds(0, 0, height/10, height/10);
		
		
		text1.setText(training[0]);
		text1.setTextSize(20);
		// Shows the cost fixed at construction, next to a skill icon one tenth of the display
		// height square.
		text2.setText(String.valueOf(price));
		text2.setTextSize(28);
		text2.setCompoundDrawables(skill,null,null,null);
		text3.setText(training[1]);
		text3.setTextSize(20);
		button1.setText(training[2]);
		button1.setWidth(height/5);
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Points equal to the cost are enough; the cost is deducted before leaving for the
				// minigame.
				if(price <= Global.skillpoint){
					touch.play();
					System.gc();
					Global.skillpoint -= price;
					invalidate();
					dialog.dismiss();
					//ミニゲーム画面に遷移
					Intent intent = new Intent(context,Minigame.class);
					((Activity) context).startActivity(intent);
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				}else{
					touch.play();
					System.gc();
					// Dismisses the confirm dialog before showing the refusal one so they do not
					// stack.
					dialog.dismiss();
					ngdialog();
				}
			}
		});
		button2.setText(training[3]);
		button2.setWidth(height/5);
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without spending points.
				dialog.dismiss();
			}
		});
		
		dialog.show();
		
	}
	
	//ng用ダイアログ
		private void ngdialog() {
			dialog1 = new Dialog(context, R.style.Theme_CustumDialog);
			// タイトルなし
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setContentView(R.layout.ng);
			// サイズ変更
			dialog1.setCancelable(false);
			dialog1.getWindow().setLayout(width/2, height*2/3);

			// テキスト
			TextView ngtext = (TextView) dialog1.findViewById(R.id.textView1);
			// The fifth training string is the shortage message, so R.array.training needs at
			// least five entries.
			ngtext.setText(training[4]);
			ngtext.setTextSize(20);
			
			// ボタン
			Button ngbutton = (Button) dialog1.findViewById(R.id.button1);

			ngbutton.setText("OK");
			ngbutton.setWidth(height / 5);
			ngbutton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					touch.play();
					System.gc();
					dialog1.dismiss();

				}
			});
			
			dialog1.show();
		}
	
}
