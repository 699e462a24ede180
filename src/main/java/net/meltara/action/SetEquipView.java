/*
 * Shows the stored equipment for one slot as a paged two-column list of 12 entries per page, and
 * lets the player equip, delete or unequip entries. The constructor scales the background images
 * to the screen and maps fixed layout points from a 1024x600 reference space to pixels. onDraw
 * rereads the list from DatabaseHelper on every redraw, so an invalidate after a database change
 * is enough to refresh it. Touches are scaled back into the reference space, and isTouched routes
 * each one to the back button, a list cell (which opens mydialog), the unequip area or the page
 * arrows. Equip and unequip move items between Global.equip and the database and persist the slot
 * with save before switching to EquipView.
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SetEquipView extends View {
	
	private Context context;
	private Resources res;
	private Dialog edialog;
	private Paint paint1,paintback;
	private int width,height;//画面の大きさ
	/**
	 * Reference canvas size: every layout constant and every touch hit test below is in this
	 * 1024x600 space, and changewidth and changeheight map it to screen pixels.
	 */
	private static final int imagewidth=1024;//画像の大きさはここを一定にする
	private static final int imageheight=600;
	private static final int pagelocationx=734;//ページ数の表示位置
	private static final int pagelocationy=556;//↑
	private static final int backlocationX=490;//戻るボタンの表示位置
	private static final int backlocationY=75;//↑
	private static final int nothing=217;
	private static final int equiplocationX1=65;//表示位置変更座標1
	private static final int equiplocationX2=577;//表示位置変更座標2
	private String back;//戻るボタンの文字列
	private int backx,backy,pagex,pagey,nox;//座標
	private LinearLayout ll;//ここの中に数値を入れるよ
	private Bitmap bgbitmap,frbitmap,equipbitmap;
	/**
	 * Replaced on each onDraw by the rows readDB returns for the slot; mydialog and its buttons
	 * index it by the same position the list uses on screen.
	 */
	private String[] equipstring=new String[36];
	/**
	 * Slot index that picks the database rows, the Global.equip entry, the preference key and the
	 * dialog image name.
	 */
	private int selectequip=0;
	private int equipcount=0;//装備数
	private int maxpage;//最大ページ数
	
	private int[] ex=new int[2];
	private int eh1=0,eh2=0;//x座標と2つのy座標
	
	private Sound touch;
	private DatabaseHelper dbhelper;
	
	private ImageView imageview;
	//ビューに表示する文字
	private TextView text;
	//ビューに表示するボタン
	private Button ebutton1,ebutton2,ebutton3;
	
	private String[] first=new String[14];
	private String[] second=new String[81];
	private String[] third=new String[5];
	private String[] fourth=new String[14];
	private String[] fifth=new String[5];
	private String[] abilityscores=new String[21];
	private String[] buttonstring=new String[4];
	private int page;//現在のページ
	
	public SetEquipView(Context con,int select) {
		super(con);
		context=con;
		res=context.getResources();
		selectequip=select;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width=dis.getWidth();
		height=dis.getHeight();
		touch=new Sound(context,R.raw.switch1,Global.touchvolume);
		bgbitmap=BitmapFactory.decodeResource(res, R.drawable.under);
		bgbitmap=Bitmap.createScaledBitmap(bgbitmap, width, height, false);
		frbitmap=BitmapFactory.decodeResource(res, R.drawable.setequip);
		frbitmap=Bitmap.createScaledBitmap(frbitmap, width, height, false);
		dbhelper=new DatabaseHelper(context);
		paint1=new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(20);
		paint1.setColor(Color.WHITE);
		// Column starts at reference x 65 and 577; on a 2048-pixel-wide screen they land at 130
		// and 1154.
		ex[0]=changewidth(equiplocationX1);
		ex[1]=changewidth(equiplocationX2);
		// eh1 is the row pitch (a tenth of the height) and eh2 is a fixed extra y offset added to
		// every row.
		eh1=height/10;
		eh2=(height/20)+10;
		page=0;
		first=res.getStringArray(R.array.first);//接頭語
		second=res.getStringArray(R.array.second);//武器種
		third=res.getStringArray(R.array.third);//素材
		fourth=res.getStringArray(R.array.fourth);//属性
		fifth=res.getStringArray(R.array.fifth);//防具種
		abilityscores=res.getStringArray(R.array.abilityscore1);//能力値
		buttonstring=res.getStringArray(R.array.equip);//ボタンの文字列
		paintback=new Paint();
		paintback.setAntiAlias(true);
		paintback.setTextSize(28);
		paintback.setColor(Color.BLACK);
		back=res.getString(R.string.bookanbutton);
		backx=changewidth(backlocationX);
		backy=changeheight(backlocationY);
		pagex=changewidth(pagelocationx);
		pagey=changeheight(pagelocationy);
		nox=changewidth(nothing);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bgbitmap, 0, 0, null);
		canvas.drawBitmap(frbitmap, 0,0,null);
		// Read on every draw, so equipcount and equipstring always match what the last frame
		// showed, and isTouched relies on them.
		equipstring=dbhelper.readDB(selectequip);
		equipcount=equipstring.length;
		// Slot i 0-5 fills the left column and 6-11 the right, showing entry page*12+i; e.g. page
		// 1, i=7 draws entry 19 in the right column, second row, at y=3*eh1+eh2.
		for(int i=0;i<12;i++){
			if(page*12+i<equipcount) {
				String text = getEquipText(equipstring[page*12+i]);
				// Colour depends only on the length of the built text: 13, 17 or 20 characters
				// give blue, yellow or red, and any other length gives white; mydialog repeats the
				// same rule.
				if(text.length() == 13) {
					paint1.setColor(Color.BLUE);
				} else if(text.length() == 17) {
					paint1.setColor(Color.YELLOW);
				} else if(text.length() == 20) {
					paint1.setColor(Color.RED);
				} else {
					paint1.setColor(Color.WHITE);
				}
				canvas.drawText(text,ex[i/6],((i%6)+2)*eh1+eh2, paint1);
			}
		}
		// Full pages only: 12 items give maxpage 0, 13 give 1; no items still show one page.
		maxpage=(equipcount-1)/12;
		canvas.drawText((String.valueOf(page+1)+"/"+String.valueOf(maxpage+1)+"page"), pagex,pagey, paintback);
		canvas.drawText(back, backx,backy, paintback);
		// buttonstring[2] labels the unequip area at the bottom left that isTouched handles.
		canvas.drawText(buttonstring[2],nox,pagey, paintback);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action=e.getAction()&MotionEvent.ACTION_MASK;
		switch(action&MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Scales to reference units, e.g. x=1000 on a 2000-pixel-wide screen becomes 512, the
			// column boundary; getActionIndex lets a second finger's down be handled too.
			float locationX=e.getX(e.getActionIndex())*imagewidth/width;
			float locationY=e.getY(e.getActionIndex())*imageheight/height;
			isTouched(locationX,locationY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_POINTER_UP:
		}
		// Consuming every event keeps the rest of each gesture coming to this view.
		return true;
	}
	
	private void isTouched(float x1,float y1) {
		// Three bands: above 120 is the header, 120-480 the list, below 480 the bottom bar; a y of
		// exactly 120 or 480 falls in none of them.
		if(y1<120) {
			if(485<x1&&x1<598) {
				touch.play();
				System.gc();
				EquipView equipview=new EquipView(context);
				((Activity)context).setContentView(equipview);
			}
		} else if(120<y1&&y1<480) {
			int line=((int)y1-120)/60;
			int column=(int)x1/512;
			int selected=column*6+line+page*12;
			// Taps on empty cells past the last entry do nothing.
			if(selected<equipcount) {
				touch.play();
				System.gc();
				mydialog(selected);
			}
		} else if(480<y1) {
			// Unequip: a non-empty equipped item is written back to the database first, so it
			// reappears in the list; the empty string marks an empty slot.
			if(0<x1&&x1<512) {
				if(!Global.equip[selectequip].equals("")) {
					dbhelper.writeDB(Global.equip[selectequip]);
				} 
				Global.equip[selectequip]="";
				save();
				touch.play();
				System.gc();
				EquipView equipview=new EquipView(context);
				((Activity)context).setContentView(equipview);
			} else if(516<x1&&x1<642) {
				// The previous arrow wraps from the first page to maxpage, and the next arrow
				// wraps from the last page to 0; maxpage comes from the last onDraw.
				if(page>0) {
					touch.play();
					System.gc();
					page--;
				} else if(page==0) {
					touch.play();
					System.gc();
					page=maxpage;
				}
				invalidate();
			} else if(893<x1&&x1<1019) {
				if(page<maxpage) {
					touch.play();
					System.gc();
					page++;
				} else if(page>=maxpage) {
					touch.play();
					System.gc();
					page=0;
				}
				invalidate();
			}
		}
	}
	
	/**
	 * Builds a non-cancelable dialog for one list entry with its text, the slot image, its
	 * non-zero ability values and equip, back and delete buttons.
	 */
	private void mydialog(final int selected) {
		final int select=selected;
		edialog=new Dialog(context,R.style.Theme_CustumDialog);
		edialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//タイトルバーを表示しない
		edialog.setContentView(R.layout.eedia);//アクティビティに登録するレイアウトの設定
		edialog.setCancelable(false);
		edialog.getWindow().setLayout(width*2/3,height*3/4);//ダイアログの大きさの調節
		String equipt=getEquipText(equipstring[select]);
		text=(TextView)edialog.findViewById(R.id.textView1);//文字の設定
		text.setText(equipt);
		if(equipt.length() == 13) {
			text.setTextColor(Color.BLUE);
		} else if(equipt.length() == 17) {
			text.setTextColor(Color.YELLOW);
		} else if(equipt.length() == 20) {
			text.setTextColor(Color.RED);
		} else {
			text.setTextColor(Color.WHITE);
		}
		text.setTextSize(16);
		// The picture is looked up by the name "equip" plus the slot, so every entry in a slot
		// shares it.
		int resID=res.getIdentifier("equip"+selectequip,"drawable",context.getPackageName());
		equipbitmap=BitmapFactory.decodeResource(res, resID);
		equipbitmap=Bitmap.createScaledBitmap(equipbitmap,height/2, height/2, false);
		imageview=(ImageView)edialog.findViewById(R.id.imageView1);//画像の設定
		imageview.setImageBitmap(equipbitmap);
		ll=(LinearLayout)edialog.findViewById(R.id.linearLayout3);
		int run;
		// Slot 0 uses Ability.equipCulc with 21 values and other slots use Ability.armur with 15;
		// the loop below reads run values from the returned array.
		if(selectequip!=0) {
			run=15;
		} else {
			run=21;
		}
		int[] ab=new int[run];
		int[] ability=new int[run];
		if(selectequip!=0) {
			ab=Ability.armur(equipstring[select]);
		} else if(selectequip==0) {
			ab=Ability.equipCulc(equipstring[select]);
		}
		// Collects the indices of non-zero values; e.g. ab {0,5,0,-2} gives ability {1,3} and
		// count 2.
		int count=0;
		for(int i=0;i<run;i++) {
			if(ab[i]!=0) {
				ability[count]=i;
				count++;
			}
		}
		TextView[] equiptext=new TextView[count];
		for(int i=0;i<count;i++) {
			equiptext[i]=new TextView(context);
			// Values at indices 2 and 4 are printed as they are; all others get a "+" prefix.
			if(ability[i]!=4&&ability[i]!=2) {
				equiptext[i].setText(abilityscores[ability[i]]+" +"+ab[ability[i]]);
			} else {
				equiptext[i].setText(abilityscores[ability[i]]+" "+ab[ability[i]]);
			}
			equiptext[i].setTextSize(14);
			ll.addView(equiptext[i]);
		}
		ebutton1=(Button)edialog.findViewById(R.id.button1);//ボタン1の設定
		ebutton1.setText(buttonstring[0]);
		ebutton1.setTextSize(14);
		ebutton1.setWidth(height/5);
		//装備する
		ebutton1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				edialog.dismiss();
				// Equip: the old item goes back to the database, the chosen entry takes the slot,
				// its row is removed by slot and position, and the slot is saved.
				if(!Global.equip[selectequip].equals("")) {
					dbhelper.writeDB(Global.equip[selectequip]);
				} 
				Global.equip[selectequip]=equipstring[select];
				dbhelper.deleteDB(selectequip, select);
				save();
				touch.play();
				System.gc();
				EquipView equipview=new EquipView(context);
				((Activity)context).setContentView(equipview);
			}
		});
		ebutton2=(Button)edialog.findViewById(R.id.button2);//ボタン2の設定
		ebutton2.setText(buttonstring[1]);
		ebutton2.setTextSize(14);
		ebutton2.setWidth(height/5);
		//戻る
		ebutton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				edialog.dismiss();
			}
		});
		ebutton3=(Button)edialog.findViewById(R.id.button3);
		ebutton3.setText(buttonstring[3]);
		ebutton3.setTextSize(14);
		ebutton3.setWidth(height/5);
		//装備を削除する
		ebutton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				edialog.dismiss();
				// Removes the entry from the database without touching Global.equip; invalidate
				// redraws the list from the database.
				dbhelper.deleteDB(selectequip, select);
				invalidate();
			}
		});
		edialog.show();
	}
	
	/**
	 * Turns the first eight characters, each converted by Global.change2710, into text: positions
	 * 6, 3, 7 and 0 index first, third, fourth and fifth, positions 4 and 5 pick second, and 1 and
	 * 2 are printed as numbers.
	 */
	private String getEquipText(String eq) {
		char[] data=eq.toCharArray();
		int[] select=new int[8];
		for(int i=0;i<8;i++) {
			select[i]=Global.change2710(String.valueOf(data[i]));
			}
			int blue=0;//武器種
			// A value of 16 at position 4 selects second[0]; otherwise the index is
			// position4*5+position5+1, e.g. 2 and 3 give 14.
			if(select[4]==16) {
				blue=0;
			} else {
				blue=select[4]*5+select[5]+1;
			}
			return first[select[6]]+second[blue]+third[select[3]]+"の"+fourth[select[7]]+fifth[select[0]]+" LV"+select[1]+" 強化値"+select[2];
	}
	//横ピクセルの変換
	private int changewidth(int w) {
		// Multiplies before dividing to keep integer precision, e.g. width 1280 and w 490 give
		// 612.
		return width*w/imagewidth;
	}
	//縦ピクセルの変更
	private int changeheight(int h) {
		return height*h/imageheight;
	}
	
	private void save() {
		// Key "equip" plus the slot in the shared preference file; commit writes synchronously.
		SharedPreferences pref=context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=pref.edit();
		String saveequip="equip"+selectequip;
		editor.putString(saveequip, Global.equip[selectequip]);
		editor.commit();
	}
}
