/*
 * Draws the rank selection screen, scaled from a 1024x600 design layout to the display, and turns
 * taps into screen changes. The constructor loads and scales every bitmap once and precomputes the
 * label positions. onDraw reads Global money and skill points and StageData progress to decide how
 * many of the six area tiles appear unlocked, and marks each one it draws in ok. isTouched checks
 * ok, so a tile responds only after onDraw has drawn it unlocked.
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

public class RankselectView extends View {
	
	/**
	 * Display size in pixels; each design coordinate is scaled by width/imagewidth or
	 * height/imageheight.
	 */
	private int width,height;
	private static final int imagewidth=1024;
	private static final int imageheight=600;
	private static final int numberx=103;
	private static final int[] numbery={83,163};
	private static final int[] textlocationx={829,942};
	private static final int[] textlocationy={73,212};
	
	private Resources res;
	private Paint paint2,paint3,paint4;
	private Sound touch;
	private Bitmap bgbitmap,framebitmap;
	/**
	 * Indexes 0 to 5 hold the six area tiles, each half the width and a sixth of the height, and
	 * index 6 is the image drawn for every locked tile.
	 */
	private Bitmap[] rankbitmap=new Bitmap[5+2];
	private Context context;
	private String[] text=new String[2];
	private int[] tlocationx=new int[2];
	private int[] tlocationy=new int[2];
	/**
	 * Set true for a tile index when onDraw draws that tile unlocked; entries left null count as
	 * locked because isTouched compares with Boolean.TRUE.
	 */
	private Boolean[] ok=new Boolean[6];
	
	public RankselectView(Context con){
		super(con);
		context=con;
		res= context.getResources();
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis=wm.getDefaultDisplay();
		width=dis.getWidth();
		height=dis.getHeight();
		touch=new Sound(context,R.raw.switch1,Global.touchvolume);

		//背景作成
		bgbitmap=BitmapFactory.decodeResource(res,R.drawable.under);
		bgbitmap=Bitmap.createScaledBitmap(bgbitmap,width,height,false);
		
		framebitmap=BitmapFactory.decodeResource(res,R.drawable.mainframe);
		framebitmap=Bitmap.createScaledBitmap(framebitmap,width,height,false);
		
		//文字作成
		paint2=new Paint();
		paint2.setAntiAlias(true);//アンチエイリアス
		paint2.setTextSize(24);
		paint2.setColor(Color.WHITE);
		
		paint3=new Paint();
		paint3.setAntiAlias(true);//アンチエイリアス
		paint3.setTextSize(24);
		paint3.setColor(Color.BLACK);
		
		paint4=new Paint();
		paint4.setAntiAlias(true);//アンチエイリアス
		paint4.setTextSize(28);
		paint4.setColor(Color.BLACK);
		
		text[0]="村へ戻る";
		text[1]="ヘルプ";
		int i;
		for(i=0;i<2;i++){
			if(i==0){
				// Example on a 2048-pixel-wide display: 829*2048/1024 gives 1658, and half the
				// measured text width is subtracted so the label is centered there; multiplying
				// before dividing keeps integer precision.
				tlocationx[i]=textlocationx[i]*width/imagewidth-(int)paint3.measureText(text[i])/2;//テキストの長さから中心をとるように補正
			}
			else if(i==1){
				tlocationx[i]=textlocationx[i]*width/imagewidth-(int)paint2.measureText(text[i])/2;
			}
			tlocationy[i]=textlocationy[i]*height/imageheight;
		}
		
		//エリア図作成
		for(i=0;i<5+2;i++){
			int resID = res.getIdentifier("area"+i,"drawable",context.getPackageName());
	    	rankbitmap[i] = BitmapFactory.decodeResource(res, resID);
	    	rankbitmap[i] = Bitmap.createScaledBitmap(rankbitmap[i], width/2, height/6, false);
		}
	    
	}
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		//背景描画
		canvas.drawBitmap(bgbitmap,0,0,null);
		
		canvas.drawBitmap(framebitmap, 0,0, null);
		
		//文字描画
		canvas.drawText(text[0],tlocationx[0],tlocationy[0],paint3);
		canvas.drawText(text[1],tlocationx[1],tlocationy[1],paint2);
		canvas.drawText(String.valueOf(Global.money), width*numberx/imagewidth, numbery[0]*height/imageheight, paint4);
		canvas.drawText(String.valueOf(Global.skillpoint), width*numberx/imagewidth, numbery[1]*height/imageheight, paint4);
		
		//描画エリア数算出
		int much=1;
		int count=0;
		int i;
		for(i=0;i<StageData.much_area.length;i++){
			// count is the running total of much_area, so count-1 is the last entry of the current
			// group; with much_area {2,3}, entries 1 and 4 are checked, each at its own last
			// stage.
			count+=StageData.much_area[i];
			if(StageData.achievement[count-1][StageData.much_stage[count-1]-1]==StageData.max_achievement[count-1][StageData.much_stage[count-1]-1]){
				much++;
			}
		}
		if(much>=StageData.much_area.length) much=StageData.much_area.length;
		
		//エリア図描画
		for(i=0;i<6;i++){
			if(i<much){
				// Column is i/3 and row is i%3 in the bottom half, so i=4 lands at x width/2, y
				// height/2+height/6.
				canvas.drawBitmap(rankbitmap[i],width/2*(i/3), height/2+height/6*(i%3), null);
				ok[i]=true;
			}
			else{
				canvas.drawBitmap(rankbitmap[6],width/2*(i/3), height/2+height/6*(i%3), null);
			}
		}
		
	}
	public boolean onTouchEvent(MotionEvent event){
		int action=event.getAction();
		switch(action&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Converts screen pixels to the 1024x600 design space so the hit rectangles need no
			// scaling; getActionIndex selects the pointer that went down.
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
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		//ステージ範囲タッチ
		if(y>300){
			// Columns are 512 units wide and rows 100 tall from y 300, so x 600, y 420 gives 1*3+1
			// = 4, the same order as in onDraw.
			int select=(int)(x/512)*3+(int)(y-300)/100;
			if(Boolean.TRUE.equals(ok[select])){
				touch.play();
				System.gc();
				StageData.selectrank=select;
				Intent intent=new Intent(context,Areaselect.class);
				((Activity)context).startActivity(intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
			}
		}
		//戻るボタン
		else if(634<x&&x<1024&&0<y&&y<120){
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
			// Help starts without finishing this activity, so this screen stays beneath it;
			// Global.selecthelp is set to 3 first.
			Global.selecthelp=3;
			Intent intent=new Intent(context,Help.class);
			((Activity)context).startActivity(intent);
			((Activity)context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
		}
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}

}
