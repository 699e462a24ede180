/*
 * Shows the farm upgrade shop, laid out for a 1024x600 image and scaled to the display; taps are
 * mapped back to that reference size. onDraw paints the current money and one row for each farm
 * whose level in FarmGlobal.lv is below 5, with the price of its next level. A tap on a row's left
 * button opens a confirm dialog. Confirming deducts Global.money, raises that farm's level,
 * redraws and writes both values to shared preferences, or opens a refusal dialog when money is
 * short. A tap on the back area of the top strip returns to the Farm activity.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class BuyfarmView extends View{
	
	/**
	 * Reference size of the layout art; every coordinate constant here is in this space and is
	 * scaled by width/imagewidth or height/imageheight.
	 */
	private static final int imagewidth = 1024;
	private static final int imageheight = 600;
	//所持金と「戻る」を表示する座標
	private static final int blocationX1 = 80;
	private static final int blocationX2 = 490;
	private static final int blocationY = 75;
	
	private static final int pricex = 240;
	private static final int discx = 450;
	/**
	 * Upgrade cost indexed by current level minus one, so a level 1 farm costs 50 and a level 4
	 * farm costs 3000; level 5 has no entry, and rows at level 5 are neither drawn nor selectable.
	 */
	private static final int[] intprice = {50,350,1000,3000};
	
	private Context context;
	
	//複数使うResource
	private Resources res;
	
	//ディスプレイの高さ、幅
	private int width, height;
	
	//音
	private Sound touch,shararaSound;
	
	//画像
	private Bitmap bgimage,frame;
	
	//座標
	private int[] blx = new int[2];
	private int blocationy;
	private int pricelocationx;
	private int disclocationx;
	
	//テキスト
	private Paint paint,paint1;
	private String buyfarm;
	private String back;
	private Drawable coin;
	private String[] price = new String[4];
	private String[] disc1 = new String[4];
	private String[] disc2 = new String[4];
	private int pricelocationy1,pricelocationy2;

	private String grade;
	
	//ダイアログ
	private Button button1,button2;
	private Dialog dialog,dialog1;
	private TextView text1,text2,text3,ngtext;
	private Button ngbutton;
	private String[] dialogstring;
	
	public BuyfarmView(Context con){
		super(con);
		
		context = con;
		res = context.getResources();
		
		//ディスプレイの幅と高さを保存
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		
		touch = new Sound(context,R.raw.switch1,Global.touchvolume);
		shararaSound = new Sound(context,R.raw.sharara,Global.upvolume);
		
		//画像
		bgimage = BitmapFactory.decodeResource(res, R.drawable.under);
		bgimage = Bitmap.createScaledBitmap(bgimage, width, height, false);
		frame = BitmapFactory.decodeResource(res,R.drawable.buyfarmframe);
		frame = Bitmap.createScaledBitmap(frame, width, height, false);
		
		
		//ペイント
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setColor(Color.BLACK);
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(24);
		paint1.setColor(Color.WHITE);
		
		back = res.getString(R.string.back);
		
		
		//座標
		blx[0] = blocationX1*width/imagewidth;
		blx[1] = blocationX2*width/imagewidth;
		blocationy = blocationY*height/imageheight;
		grade = res.getString(R.string.farmgrade);
		for(int i=0;i<4;i++){	
			price[i] = String.valueOf(intprice[i]);	
		}
		pricelocationx = pricex*width/imagewidth;
		disclocationx = discx*width/imagewidth;
		disc1 = res.getStringArray(R.array.farmkind1);
		disc2 = res.getStringArray(R.array.farmkind2);
		
		//ダイアログテキスト
		dialogstring = res.getStringArray(R.array.buyfarmarray);

		
		
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		//背景
		canvas.drawBitmap(bgimage, 0, 0, null);
		canvas.drawBitmap(frame, 0, 0, null);
	
		
		// Money is read again on every draw, so invalidate() after a purchase is enough to show
		// the new balance.
		buyfarm = String.valueOf(Global.money);
		canvas.drawText(buyfarm,blx[0], blocationy, paint);
		canvas.drawText(back, blx[1], blocationy, paint);
		
		for(int i=0;i<4;i++){
			// Level 5 rows are skipped, so they stay blank, and isTouched ignores them too.
			if(FarmGlobal.lv[i]!=5){
				// Row i sits between (i+1)*2+1 and (i+1)*2+2 tenths of the height; at height 600,
				// row 0 draws its label at 170 and its price at 215, and row 1 at 290 and 335,
				// inside the 120-unit touch bands that start at y 120.
				pricelocationy1 = (height/10) * ((i+1)*2+1) - 10;
				canvas.drawText(grade, pricelocationx-20, pricelocationy1, paint);
				pricelocationy2 = (height/10) * ((i+1)*2+2) - 25;
				// Looks up the price for the current level, which must be 1 through 4 here to fall
				// inside the four-entry array.
				canvas.drawText(price[FarmGlobal.lv[i]-1], pricelocationx, pricelocationy2, paint);
				canvas.drawText(disc1[i]+" LV"+FarmGlobal.lv[i], disclocationx, pricelocationy1, paint1);
				canvas.drawText(disc2[i], disclocationx, pricelocationy2, paint1);
				canvas.drawText("購入", 70 * width/imagewidth, pricelocationy2, paint1);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Masking the action lets a second finger's ACTION_POINTER_DOWN count as a tap, and
		// getActionIndex picks the pointer that just went down rather than the first one.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Converts screen pixels back to the 1024x600 reference so isTouched can use the fixed
			// layout numbers.
			float locationX = event.getX(event.getActionIndex())*imagewidth/width;
			float locationY = event.getY(event.getActionIndex())*imageheight/height;
			
			isTouched(locationX,locationY);
			
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
	
	//x, yは1024*600基準の座標
	private void isTouched(float x, float y){
		if(120 < y){
			//左列の購入ボタン
			if(33 < x &&  x < 174){
				//タッチした行
				int select = (int)(y-120)/120;
				if(FarmGlobal.lv[select] != 5){
					touch.play();
					System.gc();
					mydialog(select);
				}
			}
		}else{
			//戻るボタン
			if(485 < x &&  x < 598){
				touch.play();
				System.gc();
				// Starts Farm and finishes this activity, so back navigation does not return to
				// the shop.
				Intent intent = new Intent(context,Farm.class);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
			
		}
	}
	
	
	private void save(){
		//セーブ
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("money", Global.money);
		int level = 0;
		for(int i=0;i<4;i++){
			// Packs the four levels into one int as decimal digits, with farm 0 in the ones place;
			// levels 1,2,3,4 give 1+20+300+4000 = 4321. Each level must stay below 10 to keep its
			// own digit.
			level += FarmGlobal.lv[i] * Math.pow(10, i);
		}
		editor.putInt("level", level);
		// commit writes synchronously, so the stored money and levels match memory before the
		// dialog closes.
		editor.commit();	
		
	}
	
	//ダイアログ
	private void mydialog(int choice){
		// Final copy of the row index so the confirm listener can read it.
		final int c = choice;
		dialog = new Dialog(context, R.style.Theme_CustumDialog);
		
		// タイトルなし
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.buydia);
		
		// サイズ変更
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(width/2,height*2/3);
		
		// テキスト
		text1 = (TextView) dialog.findViewById(R.id.textView1);
		text2 = (TextView) dialog.findViewById(R.id.textView2);
		text3 = (TextView) dialog.findViewById(R.id.textView3);
	
	
		// ボタン
		button1 = (Button) dialog.findViewById(R.id.button1);
		button2 = (Button) dialog.findViewById(R.id.button2);
		
		//ドローアブル
		int resID = res.getIdentifier("coin60","drawable",context.getPackageName());
		coin = res.getDrawable(resID);
		// Makes the coin icon a square one tenth of the display height; setCompoundDrawables uses
		// these bounds as given.
		coin.setBounds(0, 0, height/10, height/10);
		
		text1.setText(dialogstring[0]);
		text1.setTextSize(20);
		// The price is shown as of opening; the confirm listener reads the level again when
		// clicked.
		text2.setText(price[FarmGlobal.lv[choice]-1]);
		text2.setTextSize(24);
		text2.setCompoundDrawables(coin,null,null,null);
		text3.setText(dialogstring[1]);
		text3.setTextSize(20);
		button1.setText(dialogstring[2]);
		button1.setWidth(height/5);
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the farm's level again at click time to get the cost; money equal to the
				// price is enough.
				if(intprice[FarmGlobal.lv[c]-1] <= Global.money){
					shararaSound.play();
					System.gc();
					Global.money -= intprice[FarmGlobal.lv[c]-1];
					// The level rises after the cost is taken, so the row shows the next price on
					// redraw.
					FarmGlobal.lv[c]++;
					invalidate();
					save();
					dialog.dismiss();
				}else{
					touch.play();
					System.gc();
					dialog.dismiss();
					// Closes the confirm dialog first so only the refusal dialog stays on screen.
					ngdialog();
				}
			}
		});
		button2.setText(dialogstring[3]);
		button2.setWidth(height/5);
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				dialog.dismiss();
				
			}
		});
		
		// ダイアログを表示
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
		dialog1.getWindow().setLayout(width/2, height/2);

		// テキスト
		ngtext = (TextView) dialog1.findViewById(R.id.textView1);

		// The fifth string of buyfarmarray is the shortage message, so the array needs at least
		// five entries.
		ngtext.setText(dialogstring[4]);
		ngtext.setTextSize(24);

		// ボタン
		ngbutton = (Button) dialog1.findViewById(R.id.button1);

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

		// ダイアログを表示
		dialog1.show();

	}

}
