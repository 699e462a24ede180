/*
 * Lists the skills the player owns that are in neither skill slot as a four-column icon grid, and
 * lets the player set or clear the slot chosen by the constructor's second argument. The
 * constructor builds that list once from Global.skill and loads a scaled icon for each entry, so
 * onDraw only paints. Touches are scaled to the 1024x600 reference space and handled in isTouched:
 * the back button, a grid cell that opens skilldialog, or the clear button below the grid. Setting
 * or clearing a slot changes Global.selectskill1 or selectskill2, saves both, and replaces the
 * content with EquipView.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

public class SetSkillView extends View {

	private Context context;
	private Resources res;
	private Dialog sdialog;
	private Paint paint,paintback;
	private String back;
	private int width,height;//画面の大きさ
	private int backx,backy,nox,noy;//座標
	private int bx,bh,by,by1;
	private static final int imagewidth=1024;//画像の大きさはここを一定にする
	private static final int imageheight=600;
	private static final int backlocationX=490;//戻るボタンの表示位置
	private static final int backlocationY=75;//↑
	private static final int nothingy=562;
	private static final int bitmapheight=96;//ビットマップの大きさ
	private int havecount=0;
	private int[] skillnumber=new int[15];
	private String[] skillname=new String[15];
	private String[] skilleffect=new String[15];
	private String[] string=new String[4];
	private Bitmap bgbitmap,frbitmap;
	private Bitmap[] skillbitmap;
	private Sound touch;
	/**
	 * Static, so every instance shares it, and each constructor overwrites it: 0 targets
	 * selectskill1 and 1 targets selectskill2.
	 */
	private static int selectedskill=0;
	private TextView stext1,stext2;
	private Drawable sdrawable;
	private Button sbutton1,sbutton2;
	
	public SetSkillView(Context con,int n) {
		super(con);
		selectedskill=n;
		context=con;
		res=context.getResources();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width=dis.getWidth();
		height=dis.getHeight();
		touch=new Sound(context,R.raw.switch1,Global.touchvolume);
		bgbitmap=BitmapFactory.decodeResource(res, R.drawable.under);
		bgbitmap=Bitmap.createScaledBitmap(bgbitmap, width, height, false);
		frbitmap=BitmapFactory.decodeResource(res, R.drawable.setskill);
		frbitmap=Bitmap.createScaledBitmap(frbitmap, width, height, false);
		string=res.getStringArray(R.array.equip);
		paintback=new Paint();
		paintback.setAntiAlias(true);
		paintback.setTextSize(28);
		paintback.setColor(Color.BLACK);
		back=res.getString(R.string.bookanbutton);
		backx=changewidth(backlocationX);
		backy=changeheight(backlocationY);
		// Centres the clear label horizontally by subtracting half its measured width.
		nox=width/2-(int)paintback.measureText(string[2])/2;
		noy=changeheight(nothingy);
		for(int i=0;i<15;i++) {
			// Keeps owned skills that are in neither slot, packed into skillnumber; e.g. non-zero
			// levels at 1, 3 and 7 with selectskill1=3 give {1,7} and havecount 2.
			if(Global.skill[i]!=0&&i!=Global.selectskill1&&i!=Global.selectskill2) {
				skillnumber[havecount]=i;
				havecount++;
			}
		}
		skillbitmap=new Bitmap[havecount];
		bh=changeheight(bitmapheight);
		// Cells are a quarter of the width wide with square icons bh high; the grid starts at a
		// fifth of the height, and the name baseline sits 58 reference units lower.
		bx=width/4;
		by=height/5;
		by1=by+changeheight(58);
		for(int i=0;i<havecount;i++) {
			int resID=res.getIdentifier("skill"+skillnumber[i],"drawable",context.getPackageName());
			skillbitmap[i]=BitmapFactory.decodeResource(res, resID);
			skillbitmap[i]=Bitmap.createScaledBitmap(skillbitmap[i], bh,bh, false);
		}
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(20);
		paint.setColor(Color.WHITE);
		skillname=res.getStringArray(R.array.skill);
		skilleffect=res.getStringArray(R.array.skilleffect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bgbitmap, 0,0,null);
		canvas.drawBitmap(frbitmap, 0,0,null);
		canvas.drawText(back,backx,backy, paintback);
		canvas.drawText(string[2],nox,noy, paintback);
		for(int i=0;i<havecount;i++) {
			// Position i goes to column i%4 and row i/4, e.g. i=5 draws at column 1, row 1; the
			// name starts right of the icon.
			canvas.drawBitmap(skillbitmap[i],bx*(i%4),by+bh*(i/4), null);
			canvas.drawText(skillname[skillnumber[i]]+" LV"+Global.skill[skillnumber[i]],bx*(i%4)+bh,by1+bh*(i/4), paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action=e.getAction()&MotionEvent.ACTION_MASK;
		switch(action&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			float locationX=e.getX(e.getActionIndex())*imagewidth/width;
			float locationY=e.getY(e.getActionIndex())*imageheight/height;
			isTouched(locationX,locationY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_UP:
		}
		return true;
	}
	
	private void isTouched(float x,float y) {
		if(y<120) {
			if(485<x&&x<598) {
				touch.play();
				System.gc();
				EquipView equpview=new EquipView(context);
				((Activity)context).setContentView(equpview);
			}
		} else if(120<y&&y<120+4*bitmapheight) {
			// タッチ座標は1024x600基準なので行の高さも基準値で割る。15のスキルは4行に収まり、その下は解除ボタン
			int selecty=((int)y-120)/bitmapheight;
			// Columns are 256 reference units wide; e.g. (600, 300) gives row 1, column 2, select
			// 6.
			int selectx=((int)x)/256;
			int select=selectx+selecty*4;
			if(select<havecount) {
				touch.play();
				System.gc();
				skilldialog(select);
			}
		} else if (256<x&&x<768) {
			if(selectedskill==0) {
				Global.selectskill1=99;
			} else if(selectedskill==1) {
				Global.selectskill2=99;
			}
			save();
			touch.play();
			System.gc();
			EquipView equipview=new EquipView(context);
			((Activity)context).setContentView(equipview);
		}
	}
	
	private void skilldialog(final int n) {
		// n is the grid position and select the real skill number used for names, levels and the
		// icon.
		final int select=skillnumber[n];
		int level=Global.skill[select];
		sdialog=new Dialog(context, R.style.Theme_CustumDialog);
		sdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sdialog.setContentView(R.layout.ssdia);//アクティビティに登録するレイアウトの設定
		sdialog.setCancelable(true);
		sdialog.getWindow().setLayout(width/2, height*2/3);
		stext1=(TextView)sdialog.findViewById(R.id.textView1);
		stext1.setTextSize(20);
		stext1.setText(skillname[select]+" LV"+String.valueOf(level));
		stext2=(TextView)sdialog.findViewById(R.id.textView2);
		stext2.setTextSize(20);
		// level comes from Global.skill, so level 1 reads the first effect value of the skill.
		stext2.setText(skilleffect[select]+" "+String.valueOf(Global.skilleffect[select][level-1]));
		int resID=res.getIdentifier("skill"+select,"drawable",context.getPackageName());
		sdrawable=res.getDrawable(resID);
		// The icon is loaded again at a third of the screen height and shown above the effect
		// text.
		sdrawable.setBounds(0, 0,height/3,height/3);
		stext2.setCompoundDrawables(null, sdrawable, null, null);
		sbutton1=(Button)sdialog.findViewById(R.id.button1);
		sbutton1.setText(string[0]);
		sbutton1.setTextSize(14);
		sbutton1.setWidth(height/5);
		sbutton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the skill into whichever slot selectedskill names, then saves before
				// returning to EquipView.
				if(selectedskill==0) {
					Global.selectskill1=select;
				} else if(selectedskill==1) {
					Global.selectskill2=select;
				}
				touch.play();
				System.gc();
				save();
				sdialog.dismiss();
				EquipView equipview=new EquipView(context);
				((Activity)context).setContentView(equipview);
			}
		});
		sbutton2=(Button)sdialog.findViewById(R.id.button2);
		sbutton2.setText(string[1]);
		sbutton2.setTextSize(14);
		sbutton2.setWidth(height/5);
		sbutton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				sdialog.dismiss();
			}
		});
		sdialog.show();
	}
	//横ピクセルの変換
	private int changewidth(int w) {
		return width*w/imagewidth;
	}
	//縦ピクセルの変更
	private int changeheight(int h) {
		return height*h/imageheight;
	}
	
	private void save() {
		SharedPreferences pref=context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		// Both slots are stored together under one key as the concatenated Global.change1027
		// results.
		String sum=String.valueOf(Global.change1027(Global.selectskill1))+String.valueOf(Global.change1027(Global.selectskill2));
		editor.putString("selectskill", sum);
		editor.commit();
	}
	
}
