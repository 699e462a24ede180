/*
 * Draws the fortune teller screen with one scaled background, five labels and the Global money and
 * skill points, then routes taps to other activities or to a purchase dialog. Taps are mapped into
 * the 1024x600 design space and matched against fixed rectangles in isTouched. The purchase path
 * opens horoscopedialog, which prices the horoscope by Global.horolevel. Confirming either spends
 * money and moves to the horoscope screen, or opens ngdialog when money is short.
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

public class ReaderView extends View {
	
	private int width,height;
	private static final int imagewidth=1024;
	private static final int imageheight=600;
	/**
	 * Design-space centers for the five labels; 0 and 1 sit on the back and help buttons, and 2 to
	 * 4 inside the upgrade, purchase and skill rectangles tested in isTouched.
	 */
	private static final int[] textlocationx={829,942,320,500,682};
	private static final int[] textlocationy={73,212,386,457,398};
	private static final int numberx=103;
	private static final int[] numbery={83,163};
	/**
	 * Price per level, read at horolevel-1: level 1 costs 1 and level 6 costs 10, so horolevel
	 * must stay between 1 and 6.
	 */
	private static final int[] horoprice={1,2,3,5,7,10};
	
	private Resources res;
	private Paint paint1;
	private Paint paint2;
	private Paint paint3;
	private Paint paint4;
	private Sound touch;
	private Bitmap bitmap;
	private String[] text;
	private String[] horostring;
	
	private TextView text1,text2,text3;
	private Button button1,button2,ngbutton;
	private TextView ngtext;
	private Dialog dialog,dialog1;
	private Drawable coin;
	
	private int[] tlocationx=new int[5];
	private int[] tlocationy=new int[5];
	private Context context;
	
	public ReaderView(Context con){
		super(con);
		context=con;
		res= context.getResources();
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis=wm.getDefaultDisplay();
		width=dis.getWidth();
		height=dis.getHeight();
		touch=new Sound(context,R.raw.switch1,Global.touchvolume);
		
		//背景作成
		bitmap=BitmapFactory.decodeResource(res,R.drawable.reader);
		bitmap=Bitmap.createScaledBitmap(bitmap,width,height,false);
		
		//文字作成
		paint1=new Paint();
		paint1.setAntiAlias(true);//アンチエイリアス
		paint1.setTextSize(32);
		paint1.setColor(Color.WHITE);
		paint2=new Paint();
		paint2.setAntiAlias(true);//アンチエイリアス
		paint2.setTextSize(24);
		paint2.setColor(Color.WHITE);
		paint3=new Paint();
		paint3.setAntiAlias(true);//アンチエイリアス
		paint3.setTextSize(28);
		paint3.setColor(Color.BLACK);
		
		//テキストリソース取得
		text=res.getStringArray(R.array.reader);
		
		int i;
		for(i=0;i<5;i++){
			if(i==0){
				// Centered by subtracting half the text width, measured with the same paint that
				// onDraw uses for this label.
				tlocationx[i]=textlocationx[i]*width/imagewidth-(int)paint3.measureText(text[i])/2;//テキストの長さから中心をとるように補正
			}
			else if(i==1){
				tlocationx[i]=textlocationx[i]*width/imagewidth-(int)paint2.measureText(text[i])/2;
			}
			else{
				tlocationx[i]=textlocationx[i]*width/imagewidth-(int)paint1.measureText(text[i])/2;
			}
			tlocationy[i]=textlocationy[i]*height/imageheight;
		}
		
		//ステータス作成
		paint4=new Paint();
		paint4.setAntiAlias(true);//アンチエイリアス
		paint4.setTextSize(34);
		paint4.setColor(Color.BLACK);
		
		//占いテキストリソース取得
		horostring=res.getStringArray(R.array.readerhoro);
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		
		//画像描画
		canvas.drawBitmap(bitmap,0,0,null);
		
		//文字描画
		canvas.drawText(text[0],tlocationx[0],tlocationy[0],paint3);
		canvas.drawText(text[1],tlocationx[1],tlocationy[1],paint2);
		canvas.drawText(text[2],tlocationx[2],tlocationy[2],paint1);
		canvas.drawText(text[3],tlocationx[3],tlocationy[3],paint1);
		canvas.drawText(text[4],tlocationx[4],tlocationy[4],paint1);
		canvas.drawText(String.valueOf(Global.money), width*numberx/imagewidth, numbery[0]*height/imageheight, paint4);
		canvas.drawText(String.valueOf(Global.skillpoint), width*numberx/imagewidth, numbery[1]*height/imageheight, paint4);
	
	}
	public boolean onTouchEvent(MotionEvent event){
		int action=event.getAction();
		switch(action&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Scaling into design coordinates lets the fixed rectangles in isTouched match on any
			// display size.
			float locationX=event.getX(event.getActionIndex())*imagewidth/width;
			float locationY=event.getY(event.getActionIndex())*imageheight/height;
			isTouched(locationX,locationY);
			break;
			default:
				break;
		
		}
		return true;//コールバックを返さない
	}
	private void isTouched(float x,float y){
		//村へ戻る
		if(634<x&&x<1024&&0<y&&y<120){
			touch.play();
			System.gc();
			Intent intent=new Intent(context,Village.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}
		//ヘルプへ移行
		else if(878<x&&x<1006&&135<y&&y<263){
			touch.play();
			System.gc();
			// Help opens without finish, so this activity stays beneath it; Global.selecthelp is
			// set to 1 first.
			Global.selecthelp=1;
			Intent intent=new Intent(context,Help.class);
			((Activity)context).startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}
		//アップグレード画面へ
		else if(242<x&&x<398&&320<y&&y<472){
			touch.play();
			System.gc();
			Intent intent=new Intent(context,Upgrade.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}
		//占い購入
		else if(416<x&&x<584&&410<y&&y<524){
			touch.play();
			System.gc();
			// No screen change happens here; the dialog buttons decide whether to leave.
			horoscopedialog();
		}
		//魔法一覧
		else if(609<x&&x<756&&340<y&&y<476){
			touch.play();
			System.gc();
			Intent intent=new Intent(context,Skill.class);
			((Activity)context).startActivity(intent);
			((Activity)context).finish();
			((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}

	}
	//占い購入ダイアログ
	private void horoscopedialog(){
		dialog=new Dialog(context,R.style.Theme_CustumDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.buydia);
		// Not cancelable, so the dialog closes only through its two buttons.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(width/2,height*2/3);

		//ダイアログ内作成
		text1=(TextView)dialog.findViewById(R.id.textView1);
		text2=(TextView)dialog.findViewById(R.id.textView2);
		text3=(TextView)dialog.findViewById(R.id.textView3);
		button1=(Button)dialog.findViewById(R.id.button1);
		button2=(Button)dialog.findViewById(R.id.button2);
		
		int resID = res.getIdentifier("coin60","drawable",context.getPackageName());
		coin=res.getDrawable(resID);
		// setCompoundDrawables draws with the drawable's own bounds, so a square one tenth of the
		// screen height is set here.
		coin.setBounds(0,0,height/10,height/10);
		
		//テキスト設定
		text1.setText(horostring[0]);
		text1.setTextSize(20);
		text2.setText(String.valueOf(horoprice[Global.horolevel-1]));//価格設定
		text2.setTextSize(28);
		text2.setCompoundDrawables(coin,null,null,null);
		text3.setText(horostring[1]);
		text3.setTextSize(20);
		
		//ボタン設定
		//ボタンリスナー作成
		button1.setText(horostring[2]);
		button1.setWidth(height/5);
		button1.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {//所持クマラットの確認
				// Compares against the same level price shown in text2; money equal to the price
				// is enough to buy.
				if(horoprice[Global.horolevel-1]<=Global.money){
					touch.play();
					System.gc();
					Global.money-=horoprice[Global.horolevel-1];//所持クマラット反映
					// Redraws the reduced money figure before the activity finishes and the
					// horoscope screen starts.
					invalidate();
					dialog.dismiss();
					Intent intent=new Intent(context,Horoscope.class);
					((Activity)context).startActivity(intent);
					((Activity)context).finish();
					((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
				}
				else{//所持クマラットが足りない場合
					touch.play();
					System.gc();
					dialog.dismiss();
					// The purchase dialog is dismissed before the shortage dialog opens, so only
					// one is on screen at a time.
					ngdialog();
				}
			}

		});
		
		button2.setText(horostring[3]);
		button2.setWidth(height/5);
		button2.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				// Cancel only closes the dialog; money stays unchanged.
				dialog.dismiss();
			}

		});
		
		dialog.show();
	}
	//所持クマラット不足
	private void ngdialog(){
		dialog1=new Dialog(context,R.style.Theme_CustumDialog);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.ng);
		dialog1.setCancelable(false);
		dialog1.getWindow().setLayout(width/2,height*2/3);

		ngtext=(TextView)dialog1.findViewById(R.id.textView1);
		ngtext.setText(horostring[4]);
		ngtext.setTextSize(20);
		ngbutton=(Button)dialog1.findViewById(R.id.button1);
		ngbutton.setText("OK");
		ngbutton.setWidth(height/5);
		//リスナー
		ngbutton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				touch.play();
				System.gc();
				// Closing this leaves the plain reader screen; the purchase dialog is not
				// reopened.
				dialog1.dismiss();
			}
			
		});
		
		dialog1.show();
	}

}
