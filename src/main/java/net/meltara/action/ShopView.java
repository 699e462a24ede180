/*
 * Draws the shop screen by scaling positions from a 1024×600 background design to the real screen
 * size, and maps touches back into that design space to hit-test them. The top regions lead to
 * Village or to Help. The bottom row holds five item slots, and tapping one opens a buy dialog
 * priced by the shop level, which comes from the hero level. A successful purchase deducts and
 * saves money, rolls an item through Ability.dropequip and shows its name and nonzero stats. The
 * player can then keep the item, which is written through DatabaseHelper, or close the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShopView extends View{
	private Resources res;
	private int width,height;
	private Context context;
	private Bitmap bgbitmap;
	private Paint paint,paint0,paint1;
	private Sound touch,up;
	private Dialog dialog,dialog1,edialog;
	private int level;
	private String s1,s2;
	private int scx,scy1,scy2;
	private Paint paintn;
	/**
	 * Each array is replaced in the constructor by a string-array resource, so the lengths written
	 * here do not limit the indexes used later.
	 */
	private String[] parts = new String[5],
	dialogstring = new String[7],
	first = new String[14],
	second = new String[81],
	third = new String[5],
	fourth = new String[14],
	fifth = new String[5],
	abilityscore1 = new String[21],frame = new String[2];
	
	

	//変数定義
	private static final int[] framelocationX = {829,942};
	/**
	 * framelocation, numbery, numberx and sclocation values are positions in the 1024×600
	 * background art; they are scaled to the screen through changewidth and changeheight before
	 * drawing.
	 */
	private static final int[] framelocationY = {73,212};
	private static final int[] numbery =  {83,163};
	private static final int numberx = 103;
	private static final int imagewidth = 1024,imageheight = 600;
	/**
	 * Price of every purchase at shop level 0 to 3, indexed by level.
	 */
	private static final int[] price = {30,80,220,500};
	private int[] fx = new int[2];
	private int[] fy = new int[2];
	private static final int sclocationx = 10;
	private static final int sclocationy1 = 270;
	private static final int sclocationy2 = 310;
	private String[] selectcontent;
	
	//コンストラクタ
	public ShopView(Context con) {
		// Everything the view draws is prepared once here; only money and skill points are read
		// again at each draw.
		super(con);
		context = con;
		res = context.getResources();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        width = dis.getWidth();
        height = dis.getHeight();
        touch = new Sound(con,R.raw.switch1,Global.touchvolume);
        up = new Sound(context,R.raw.sharara,Global.upvolume);
        bgbitmap = BitmapFactory.decodeResource(res, R.drawable.shop);
        // Stretched to the exact screen size without filtering, so the art takes on the screen's
        // aspect ratio.
        bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(20);
        paint.setColor(Color.WHITE);
        paint0 = new Paint();
    	paint0.setAntiAlias(true);
    	paint0.setTextSize(28);
    	paint0.setColor(Color.BLACK);
    	paint1 = new Paint();
    	paint1.setAntiAlias(true);
    	paint1.setTextSize(24);
    	paint1.setColor(Color.WHITE);
    	frame = res.getStringArray(R.array.frame);
    	// fx are left edges that center each frame label on its design x; fy are the text
    	// baselines.
    	fx[0] = changecenterwidth(framelocationX[0],paint0,frame[0]);
    	fx[1] = changecenterwidth(framelocationX[1],paint1,frame[1]);
    	fy[0] = changeheight(framelocationY[0]);
    	fy[1] = changeheight(framelocationY[1]);
		// level ends as the last index 0 to 3 whose Global.needlevel threshold heroLV meets, and
		// stays 0 if none is met. If heroLV meets needlevel[0] and [1] but not [2] or [3], level
		// is 1 and each item costs 80.
		for(int i=0;i<4;i++){
        	if(Global.heroLV >= Global.needlevel[i]){
        		level = i;
        	}
        }
		selectcontent = res.getStringArray(R.array.shops);
        // Shows the shop level counted from 1 and the current price, so level 2 shows 3 and 220.
        s1 = selectcontent[0]+String.valueOf(level+1)+" "+selectcontent[1]+String.valueOf(price[level]);
        // Below the top level, the hero level needed for the next shop level is appended; at level
        // 3 nothing is added.
        if(level != 3){
        	s1 += " (キャラLV"+String.valueOf(Global.needlevel[level+1])+"で店LVアップ)";
        }
        s2 = selectcontent[2];
        scx = changewidth(sclocationx);
    	scy1 = changeheight(sclocationy1);
    	scy2 = changeheight(sclocationy2);
    	paintn = new Paint();
		paintn.setAntiAlias(true);
		paintn.setTextSize(34);
		paintn.setColor(Color.BLACK);
		parts = res.getStringArray(R.array.parts);
		dialogstring = res.getStringArray(R.array.itemshop);
		first = res.getStringArray(R.array.first);
		second = res.getStringArray(R.array.second);
		third = res.getStringArray(R.array.third);
		fourth = res.getStringArray(R.array.fourth);
		fifth = res.getStringArray(R.array.fifth);
		abilityscore1 = res.getStringArray(R.array.abilityscore1);
	}
	
	//Viewの表示
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bgbitmap,0,0,null);
		canvas.drawText(frame[0], fx[0], fy[0], paint0);
		canvas.drawText(frame[1], fx[1], fy[1], paint1);
		canvas.drawText(s1, scx, scy1, paint);
		canvas.drawText(s2, scx, scy2,paint);
		// Money and skill points are read from Global on every draw, which is why a purchase calls
		// invalidate to show the new balance.
		canvas.drawText(String.valueOf(Global.money), changewidth(numberx), changeheight(numbery[0]),paintn);
		canvas.drawText(String.valueOf(Global.skillpoint), changewidth(numberx), changeheight(numbery[1]),paintn);
	}
	
	//指が触れた時の挙動
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Masking strips the pointer index bits so that a later finger's ACTION_POINTER_DOWN
		// matches the case below; getActionIndex then picks that finger's coordinates.
		final int eventaction = action & MotionEvent.ACTION_MASK;
			switch (eventaction) {
			case MotionEvent.ACTION_DOWN:// 最初の1点
			case MotionEvent.ACTION_POINTER_DOWN:// 2点目以降・・・
				// Screen to art coordinates: on a 2048-wide screen a touch at x 1000 maps to
				// 1000*1024/2048 = 500.
				float locationX = event.getX(event.getActionIndex()) * imagewidth / width;
				float locationY = event.getY(event.getActionIndex()) * imageheight / height;
				isTouched(locationX,locationY);
				break;
			}
			// Returning true for every event keeps later events of the gesture coming to this
			// view.
			return true;
	}
	
	//触れた場所を判定し、それに対する動作
	private void isTouched(float x,float y){
		// Regions use strict bounds in art coordinates, so y between 263 and 400, and the edges
		// themselves, hit nothing.
		if(0 < y && y < 120){
			if(634 < x && x < 1024){//戻る
				touch.play();
				System.gc();
				// Back goes to Village and finishes this activity. Help below leaves it on the
				// stack, so pressing Back in Help returns here.
				Intent intent = new Intent(context, Village.class);
	            ((Activity) context).startActivity(intent);
	            ((Activity) context).finish();
	            ((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
		}else if(135 < y && y < 263){
			if(878 < x && x < 1006){//ヘルプ
				touch.play();
				System.gc();
				Global.selecthelp = 4;
				Intent intent = new Intent(context, Help.class);
	            ((Activity) context).startActivity(intent);
	            ((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);	
			}
		}else if(400 < y){
			// Five slots 205 units wide: x 500 gives slot 2, and x up to 1024 still gives 4
			// because 1024/205 truncates. select indexes parts and picks the equipN drawable.
			int select = (int)x/205;
			touch.play();
			System.gc();
			mydialog(select);
		}
	}
	//画像座標から画面座標への変換
	private int changewidth(int w){
		// Multiplying before dividing keeps precision: w 103 on a 1280-wide screen gives
		// 131840/1024 = 128.
		return width*w/imagewidth;
	}
	private int changeheight(int h){
		return height*h/imageheight;
	}
	private int changecenterwidth(int i,Paint p,String st){
		// Subtracts half the measured text width so the string is centered on the scaled x.
		return width*i/imagewidth - ((int)p.measureText(st)/2);
	}
	
	private void mydialog(int selection){
		final int select = selection;
		// Slot and price are copied into finals for the listeners; the price depends only on the
		// shop level, not on which slot was tapped.
		final int m = price[level];
    	dialog = new Dialog(context,R.style.Theme_CustumDialog);
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.setContentView(R.layout.buydia);
    	// Not cancelable, so the dialog closes only through its two buttons.
    	dialog.setCancelable(false);
    	dialog.getWindow().setLayout(width/2,height*2/3);
    	TextView text1 = (TextView)dialog.findViewById(R.id.textView1);
    	TextView text2 = (TextView)dialog.findViewById(R.id.textView2);
    	TextView text3 = (TextView)dialog.findViewById(R.id.textView3);
    	Button button1 = (Button)dialog.findViewById(R.id.button1);
    	Button button2 = (Button)dialog.findViewById(R.id.button2);
    	
    	//字、ボタンなどの設定
    	int resID = res.getIdentifier("coin60","drawable",context.getPackageName());
    	// The coin60 drawable is looked up by name at run time and sized to a tenth of the screen
    	// height on both sides.
    	Drawable coin = res.getDrawable(resID);
        coin.setBounds(0,0,height/10,height/10);
        text1.setText(parts[select]+dialogstring[0]);
        text1.setTextSize(20);
        text2.setText(String.valueOf(m));
        text2.setTextSize(24);
        text2.setCompoundDrawables(coin,null,null,null);
        text3.setText(dialogstring[1]);
        text3.setTextSize(20);
        button1.setText(dialogstring[2]);
        button1.setWidth(height/5);
        button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// A price equal to the balance is allowed: 80 against 100 leaves 20, and 80
				// against 80 leaves 0.
				if(m <= Global.money){
					up.play();
					System.gc();
					Global.money -= m;
					invalidate();
					dialog.dismiss();
					okdialog(select);
					// Money is deducted, redrawn and saved before the player decides anything in
					// okdialog.
					save();
				}else{
					touch.play();
					System.gc();
					dialog.dismiss();
					ngdialog();
				}
			}
        });
        button2.setText(dialogstring[3]);
        button2.setWidth(height/5);
        button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				dialog.dismiss();
			}
        });
        dialog.show();
	}
	
	private void okdialog(int selection){
		final int select = selection;
		// The rolled item depends on the slot and the shop level; equip is turned into display
		// text here and, if kept, written to the database unchanged.
		final String equip = Ability.dropequip(select,level);
		final String equipt = getEquipText(equip);
		edialog = new Dialog(context,R.style.Theme_CustumDialog);
    	edialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	edialog.setContentView(R.layout.equipdia);
    	edialog.setCancelable(false);
    	edialog.getWindow().setLayout(width*2/3,height*3/4);
    	TextView text = (TextView)edialog.findViewById(R.id.textView1);
    	text.setText(equipt);
    	// Text color depends only on the length of the built name: 13 gives blue, 17 yellow, 20
    	// red, and any other length white.
    	if(equipt.length() == 13){
    		text.setTextColor(Color.BLUE);
    	}else if(equipt.length() == 17 ){
    		text.setTextColor(Color.YELLOW);
    	}else if(equipt.length() == 20){
    		text.setTextColor(Color.RED);
    	}else{
    		text.setTextColor(Color.WHITE);
    	}
    	text.setTextSize(16);
    	int resID = res.getIdentifier("equip"+select,"drawable",context.getPackageName());
		Bitmap equipbitmap = BitmapFactory.decodeResource(res,resID);
		equipbitmap = Bitmap.createScaledBitmap(equipbitmap,height/2,height/2,false);
		ImageView imageview = (ImageView)edialog.findViewById(R.id.imageView1);
		imageview.setImageBitmap(equipbitmap);
		LinearLayout ll = (LinearLayout)edialog.findViewById(R.id.linearLayout3);
		// Slot 0 reads 21 stat entries through equipCulc, and other slots read 15 through armur;
		// the returned array must have at least run entries.
		int run = 15;
		if(select == 0){
			run = 21;
		}
		int[] ab = new int[run];
		int[] ability = new int[run];
		if(select != 0){
			ab = Ability.armur(equip);
		}else if(select == 0){
    		ab = Ability.equipCulc(equip);
    	}
		// Collects the indexes of nonzero stats in order. If ab starts 0,5,0,-2, ability becomes
		// 1,3 and count 2, so only those stats get a line.
		int count = 0;
		for(int i=0;i<run;i++){
			if(ab[i]!=0){
				ability[count]=i;
				count ++;
			}
		}
		TextView[] equiptext = new TextView[count];
		for(int i=0;i<count;i++){
			equiptext[i]=new TextView(context);
			// Indexes 2 and 4 print the raw value with no plus sign; all other stats are prefixed
			// with +.
			if(ability[i] !=4 && ability[i] != 2){
				equiptext[i].setText(abilityscore1[ability[i]]+" +"+ab[ability[i]]);
			}else{
				equiptext[i].setText(abilityscore1[ability[i]]+" "+ab[ability[i]]);
			}
			equiptext[i].setTextSize(14);
			ll.addView(equiptext[i]);
		}
    	Button ebutton1 = (Button)edialog.findViewById(R.id.button1);
    	ebutton1.setText(dialogstring[5]);
    	ebutton1.setTextSize(14);
    	ebutton1.setWidth(height/5);
    	ebutton1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
    			edialog.dismiss();
    			// Keeping the item stores equip through DatabaseHelper. Declining only closes the
    			// dialog, since the money was already spent and saved in mydialog.
    			DatabaseHelper dbhelper = new DatabaseHelper(context);
    			dbhelper.writeDB(equip);
			}
    	});
    	Button ebutton2 = (Button)edialog.findViewById(R.id.button2);
    	ebutton2.setText(dialogstring[6]);
    	ebutton2.setTextSize(14);
    	ebutton2.setWidth(height/5);
    	ebutton2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
    			System.gc();
    			edialog.dismiss();
			}
    	});
		edialog.show();
	}
	
	private void ngdialog(){
    	dialog1 = new Dialog(context,R.style.Theme_CustumDialog);
    	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog1.setContentView(R.layout.ng);
    	dialog1.setCancelable(false);
    	dialog1.getWindow().setLayout(width/2,height/2);
    	TextView ngtext = (TextView)dialog1.findViewById(R.id.textView1);
    	ngtext.setText(dialogstring[4]);
    	ngtext.setTextSize(24);
    	Button ngbutton = (Button)dialog1.findViewById(R.id.button1);
    	ngbutton.setText("OK");
    	ngbutton.setWidth(height/5);
    	ngbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				dialog1.dismiss();
			}
    	});
		dialog1.show();
	}
	
	private String getEquipText(String eq){
		String etext;
		// Reads the first eight characters of eq, each turned into an int by Global.change2710, so
		// eq must be at least eight characters long.
		char[] data = eq.toCharArray();
		int[] select = new int[8];
		int blue;
		for(int i=0;i<8;i++){
			select[i] = Global.change2710(String.valueOf(data[i]));
		}
		// Index into second: 16 in position 4 selects entry 0; otherwise it is
		// select[4]*5+select[5]+1, so 2 and 3 give 14.
		if(select[4]==16){
			blue = 0;
		}else{
			blue = select[4]*5+select[5]+1;
		}
		// Name order: position 6, the second entry, position 3, の, position 7 and position 0, then
		// the level from position 1 and the enhancement value from position 2.
		etext = first[select[6]]+second[blue]+third[select[3]]+"の"+fourth[select[7]]+fifth[select[0]]+" LV"+String.valueOf(select[1])+" 強化値"+String.valueOf(select[2]);
		return etext;
	}
	
	private void save(){
		// Writes to the same preferences file as Setting but stores only money; commit saves
		// synchronously.
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date",context.MODE_PRIVATE);

		SharedPreferences.Editor editor = pref.edit();


        editor.putInt("money",Global.money);

        editor.commit();
	}

}
