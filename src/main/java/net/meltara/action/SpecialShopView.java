/*
 * A custom View for a shop that spends tickets held in Global.chicket. It draws a background
 * stretched to the screen, the frame title, money and skill points, and, once an item is picked,
 * that item's description lines. Touches are mapped back to a 1024x600 reference space, and
 * isTouched acts on one of three bands: the top returns to House, the middle picks scene 1 to 4,
 * and the bottom button acts on that scene. Scenes 2 and 3 trade one ticket for 200 money or 30
 * skill points, and scene 4 trades `level` tickets for random equipment shown by mydialog. Each
 * trade then writes the counters through save().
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class SpecialShopView extends View{

	/**
	 * Size of the reference image; every hard-coded position and touch bound in this class is in
	 * this 1024x600 space and is scaled by changewidth/changeheight.
	 */
	private static final int imagewidth=1024;
	private static final int imageheight=600;
	private static final int framelocationX=829;
	private static final int framelocationY=73;
	private static final int numberx=103;
	/**
	 * Index 0 is the y of the money figure and index 1 the y of the skill point figure; both share
	 * x numberx.
	 */
	private static final int [] numbery={83,163};
	/**
	 * Entry i of locationx/locationy places desstring[i]; the x values are text centers passed to
	 * changecenterwidth.
	 */
	private static final int [] locationx={748,242,242,512,512};
	private static final int [] locationy={210,280,350,440,490};
	private Resources res;
	private Context context;
	private int width;
	private int height;
	/**
	 * 0 means no item chosen, so only the background and prompt are drawn; 1 to 4 come from the
	 * middle touch band and index the description arrays as scene-1.
	 */
	private int scene;
	private Paint paint,paint0,paint1,paintn;
	private Random rand=new Random();
	private int level=0;
	private String [] frame=new String[2];
	private String [] desstring=new String[5];
	private String [] description0=new String [4];
	private String [] description1=new String [4];
	private String [] dialogstring=new String[7];
	private int fx,fy;
	private Sound touch,up;
	private String [] first=new String[14];
	private String [] second=new String[81];
	private String [] third=new String[5];
	private String [] fourth=new String[14];
	private String [] fifth=new String[5];
	private Dialog edialog;
	private String [] abilityscore1=new String[21];
	private Dialog ngdialog;
	private Bitmap bgbitmap,mainbitmap;


	public SpecialShopView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		scene=0;
		// level ends as i+1 for the last i in 0..3 whose Global.needlevel[i] the hero level
		// reaches, or stays 0 if none is reached; it is both the ticket cost and the level passed
		// to Ability.dropequip_s in scene 4.
		for(int i=0;i<4;i++){
			if(Global.heroLV>=Global.needlevel[i]) level=i+1;
		}

		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();

		touch = new Sound(context,R.raw.switch1,Global.touchvolume);
		up = new Sound(context,R.raw.sharara,Global.upvolume);

		//デフォルト画像読み込み
		bgbitmap = BitmapFactory.decodeResource(res,R.drawable.special_shop0);
		mainbitmap = BitmapFactory.decodeResource(res, R.drawable.special_shop1);
		//サイズ変更
		bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width,height, false);
		mainbitmap = Bitmap.createScaledBitmap(mainbitmap, width,height, false);

		//paintインスタンス生成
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
		paintn = new Paint();
		paintn.setAntiAlias(true);
		paintn.setTextSize(34);
		paintn.setColor(Color.BLACK);

		frame=res.getStringArray(R.array.frame);

		// The title position is computed once, since its text and paint never change after
		// construction.
		fx = changecenterwidth(framelocationX,paint0,frame[0]);
		fy = changeheight(framelocationY);

		description0=res.getStringArray(R.array.special_des0);
		description1=res.getStringArray(R.array.special_des1);
		abilityscore1=res.getStringArray(R.array.abilityscore1);
		dialogstring=res.getStringArray(R.array.itemshop);
		first=res.getStringArray(R.array.first);
		second=res.getStringArray(R.array.second);
		third=res.getStringArray(R.array.third);
		fourth=res.getStringArray(R.array.fourth);
		fifth=res.getStringArray(R.array.fifth);

	}
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		canvas.drawBitmap(bgbitmap,0,0, null);

		if(scene!=0){
			canvas.drawBitmap(mainbitmap, 0, 0, null);
		}

		//枠表示
		canvas.drawText(frame[0],fx,fy,paint0);

		//お金表示
		canvas.drawText(String.valueOf(Global.money), changewidth(numberx), changeheight(numbery[0]), paintn);
		//スキルポイント表示
		canvas.drawText(String.valueOf(Global.skillpoint), changewidth(numberx), changeheight(numbery[1]), paintn);

		// Rebuilt on every draw so that desstring[2] shows the current ticket count after a
		// purchase calls invalidate.
		desstring[0] = res.getString(R.string.select);
		desstring[1] = res.getString(R.string.much);
		desstring[2] = String.valueOf(Global.chicket)+res.getString(R.string.demen);

		if(scene!=0){
			desstring[3] = description0[scene-1];
			desstring[4] = description1[scene-1];
			// Scene 4 appends the ticket cost, e.g. level 3 gives the description followed by "3"
			// and the equip_sub text.
			if(scene==4) {
				desstring[4]+=String.valueOf(level)+res.getString(R.string.equip_sub);
			}
		}

		canvas.drawText(desstring[0],changecenterwidth(locationx[0],paint,desstring[0]),changeheight(locationy[0]), paint);

		if(scene!=0){
			for(int i=1;i<5;i++){
				canvas.drawText(desstring[i],changecenterwidth(locationx[i],paint,desstring[i]),changeheight(locationy[i]), paint);
			}
		}

	}

	//横幅変換
	private int changewidth(int w){
		// Multiplies before dividing so integer math keeps precision; e.g. on a 1920-wide screen x
		// 103 becomes 1920*103/1024 = 193.
		return width*w/imagewidth;
	}
	//縦幅変換
	private int changeheight(int h){
		return height*h/imageheight;
	}
	//中央変換
	private int changecenterwidth(int i, Paint p, String st){
		// Subtracting half the measured text width turns the reference x into the left edge of
		// centered text.
		return width*i/imagewidth-(int)p.measureText(st)/2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){

		float locationX,locationY;
		int action;

		// Masking strips the pointer index bits, so a second finger arrives as ACTION_POINTER_DOWN
		// and is handled like the first.
		action = event.getAction() & MotionEvent.ACTION_MASK;

		switch(action & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			//基準画像サイズの座標へ変換
			locationX = event.getX(event.getActionIndex())*imagewidth/width;
			locationY = event.getY(event.getActionIndex())*imageheight/height;
			isTouched(locationX,locationY);
			break;
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	//判定
	private void isTouched(float x,float y){
		//戻る
		if(0<y && y<120){
			// Top band right side: opens House and finishes this activity so the shop is not left
			// on the back stack.
			if(634<x && x<1024){
				touch.play();
				System.gc();
				Intent intent = new Intent(context,House.class);
				((Activity)context).startActivity(intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}else if(240<y && y<358){
			if(490<x && x<1006){
				touch.play();
				System.gc();
				// Four item slots, each 129 wide from x 490; e.g. x 700 gives (int)210/129 = 1, so
				// scene 2, and x just under 1006 gives 515/129 = 3, so scene 4.
				scene=(int)(x-490)/129+1;
				invalidate();
			}
		}else if(507<y && y<586){
			if(377<x && x<650){
				// The bottom button does nothing while scene is 0.
				if(scene==1){
					touch.play();
					System.gc();
					// Dungeons is started without finishing this activity, unlike the top band.
					Intent intent = new Intent(context,Dungeons.class);
					((Activity)context).startActivity(intent);
					((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				}else if(scene==2){
					//お金
					if(Global.chicket>0){
						up.play();
						System.gc();

						// One ticket buys 200 money; save runs before invalidate so the new
						// counters are stored before redrawing.
						Global.money+=200;
						Global.chicket--;

						save();
						invalidate();
					}else{
						touch.play();
						System.gc();
						ngdialog();
					}

				}else if(scene==3){
					//スキルポイント
					if(Global.chicket>0){
						up.play();
						System.gc();

						Global.skillpoint+=30;
						Global.chicket--;

						save();
						invalidate();
					}else{
						touch.play();
						System.gc();
						ngdialog();
					}
				}else if(scene==4){
					//装備チケット
					if(level<=Global.chicket){
						up.play();
						System.gc();

						// Tickets are taken before the dialog, and save runs as soon as show
						// returns, before any dialog button is pressed; the item itself is stored
						// only by the first button.
						Global.chicket-=level;
						mydialog();

						save();
						invalidate();
					}else{
						touch.play();
						System.gc();
						ngdialog();
					}
				}
			}
		}
	}

	private void mydialog(){
		// select (0 to 4) chooses the equipment kind, its drawable "equip"+select, and which
		// Ability method reads its stats.
		int select = rand.nextInt(5);
		final String equip=Ability.dropequip_s(select,level);
		String equipt=getEquipText(equip);

		edialog=new Dialog(context,R.style.Theme_CustumDialog);
		edialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		edialog.setContentView(R.layout.equipdia);
		edialog.setCancelable(false);
		edialog.getWindow().setLayout(width*2/3,height*3/4);

		TextView text=(TextView)edialog.findViewById(R.id.textView1);
		text.setText(equipt);
		// The name color depends only on the assembled text length: 13, 17 or 20 characters give
		// blue, yellow or red, and any other length white.
		if(equipt.length()==13) text.setTextColor(Color.BLUE);
		else if(equipt.length()==17) text.setTextColor(Color.YELLOW);
		else if(equipt.length()==20) text.setTextColor(Color.RED);
		else text.setTextColor(Color.WHITE);
		text.setTextSize(16);

		int resID = res.getIdentifier("equip"+select,"drawable", context.getPackageName());
		Bitmap equipbitmap = BitmapFactory.decodeResource(res,resID);
		equipbitmap = Bitmap.createScaledBitmap(equipbitmap,height/2,height/2, false);
		ImageView imageview=(ImageView)edialog.findViewById(R.id.imageView1);
		imageview.setImageBitmap(equipbitmap);

		LinearLayout ll=(LinearLayout)edialog.findViewById(R.id.linearLayout3);
		int run;
		// Kind 0 is read with equipCulc over 21 stat slots, the others with armur over 15; the
		// arrays made on the next lines are sized to match, and ab is then replaced by the
		// returned array.
		if(select!=0) run=15;
		else run=21;
		int [] ab=new int [run];
		int [] ability=new int[run];
		if(select!=0){
			ab=Ability.armur(equip);
		}else if(select==0){
			ab=Ability.equipCulc(equip);
		}
		// Collects the indexes of nonzero stats; e.g. ab starting {0,5,0,3,0...} gives ability
		// {1,3} and count 2, so two lines are added.
		int count = 0;
		for(int i=0;i<run;i++){
			if(ab[i]!=0){
				ability[count]=i;
				count++;
			}
		}
		TextView [] equiptext=new TextView[count];
		for(int i=0;i<count;i++){
			equiptext[i]=new TextView(context);
			// Stats 2 and 4 print the value after a space alone; every other stat gets " +" before
			// its value.
			if(ability[i]==4 || ability[i]==2) equiptext[i].setText(abilityscore1[ability[i]]+" "+ab[ability[i]]);
			else equiptext[i].setText(abilityscore1[ability[i]]+" +"+ab[ability[i]]);
			equiptext[i].setTextSize(14);
			ll.addView(equiptext[i]);
		}

		Button ebutton1=(Button)edialog.findViewById(R.id.button1);
		ebutton1.setText(dialogstring[5]);
		ebutton1.setTextSize(14);
		ebutton1.setWidth(height/5);
		ebutton1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				edialog.dismiss();
				DatabaseHelper dbhelper = new DatabaseHelper(context);
				// Only the confirmed equipment string is written to the database; the second
				// button closes without storing it.
				dbhelper.writeDB(equip);
			}

		});

		Button ebutton2=(Button)edialog.findViewById(R.id.button2);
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

	private String getEquipText(String eq){
		// The first 8 characters of eq are each turned by Global.change2710 into an index, so eq
		// needs at least 8 characters; position 0 picks fifth, 1 is the LV, 2 the value after 強化値,
		// 3 picks third, 6 first and 7 fourth.
		char [] data =eq.toCharArray();
		int [] select=new int [8];
		int blue;
		for(int i=0;i<8;i++){
			select[i]=Global.change2710(String.valueOf(data[i]));
		}
		// A value of 16 in position 4 picks entry 0 of second; otherwise positions 4 and 5 pick
		// second[select[4]*5+select[5]+1], which must stay below 81.
		if(select[4]==16) blue=0;
		else blue=select[4]*5+select[5]+1;

		// E.g. select[4]=2 and select[5]=3 give second[14]; the parts are joined as first, second,
		// third, "の", fourth, fifth, then LV and 強化値.
		return first[select[6]]+second[blue]+third[select[3]]+"の"+fourth[select[7]]+fifth[select[0]]+" LV"+String.valueOf(select[1])+" 強化値"+String.valueOf(select[2]);
	}

	private void ngdialog(){
		// Shown whenever tickets are too few; it changes no counters, and its OK button only
		// closes it.
		ngdialog=new Dialog(context,R.style.Theme_CustumDialog);
		ngdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ngdialog.setContentView(R.layout.ng);
		ngdialog.setCancelable(false);
		ngdialog.getWindow().setLayout(width/2,height/2);

		TextView ngtext=(TextView)ngdialog.findViewById(R.id.textView1);
		ngtext.setText(res.getString(R.string.chicket_ng));
		ngtext.setTextSize(16);

		Button ngbutton = (Button)ngdialog.findViewById(R.id.button1);
		ngbutton.setText("OK");
		ngbutton.setWidth(height/5);
		ngbutton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				ngdialog.dismiss();
			}

		});

		ngdialog.show();
	}

	private void save(){
		// Writes only the ticket, money and skill point counters to a private preferences file;
		// commit writes synchronously before returning.
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		editor.putInt("chicket",Global.chicket);
		editor.putInt("money",Global.money);
		editor.putInt("skillpoint",Global.skillpoint);

		editor.commit();
	}
}
