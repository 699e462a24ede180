/*
 * Draws the farm overview frame scaled to the display, with eight fixed labels and four farm level
 * labels placed at points of a 1024x600 layout. The constructor computes positions once, scaling
 * each point and moving it left by half the text width to center it. onDraw rebuilds the level
 * strings from FarmGlobal.lv on every draw, so the numbers stay current.
 */
package net.meltara.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class CharaView extends View {

	//ディスプレイの幅
	private static int width;
	private static int height;
	
	private Context context;
	private Resources res;
	private Bitmap bitmap;
	private Bitmap rebitmap;
	
	private static final int textcolor = Color.WHITE;
	private static final int textcolor2 = Color.BLACK;
	private static final int textsize = 24;
	private static final int textsize2 = 48;
	private static final int howtext = 12;
	private static final int howarraytext = 8;
	private static String[] text = new String[howarraytext];
	/**
	 * Four level strings, filling positions 8 through 11 after the eight label strings.
	 */
	private static String[] lvtext = new String[howtext-howarraytext];
	private static Paint paint;
	private static Paint paint2;
	
	/**
	 * Reference x of each text center; indices 0-7 are labels and 8-11 are the four farm levels.
	 */
	private static final int[] textX = {
		//アドリブ値(1024*600)
		447,611,775,939,73,339,595,846,153,409,665,921
	};
	private static final int[] textY = {
		//アドリブ値(1024*600)
		58,58,58,58,586,586,586,586,569,569,569,569
	};
	private static int[] textlocationX = new int[howtext];
	private static int[] textlocationY = new int[howtext];
	
	public CharaView(Context con){
		super(con);

		
		context = con;
		res = context.getResources();
		
		//ディスプレイの幅と高さを保存
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		
		//画像
		bitmap = BitmapFactory.decodeResource(res, R.drawable.farmframe);
		rebitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);

		//テキスト
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(textsize);
		paint.setColor(textcolor);
		
		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setTextSize(textsize2);
		paint2.setColor(textcolor2);
		
		// R.array.farm must supply at least eight strings, one per label position.
		text = res.getStringArray(R.array.farm);
		
		//LVテキスト
		for(int i=0; i<4;i++){
			lvtext[i] = context.getString(R.string.lv)+String.valueOf(FarmGlobal.lv[i]);
		}
		
		for(int i=0; i<howtext;i++){
			if(i<howarraytext){
				// Centers on the scaled point: at width 1280, 447 becomes 447*1280/1024 = 558,
				// then half the measured text width is subtracted.
				textlocationX[i]= (textX[i]*width/1024)-(int)paint.measureText(text[i])/2;
				
			}else{
				textlocationX[i]= (textX[i]*width/1024)-(int)paint.measureText(lvtext[i-howarraytext])/2;
			}
			
			textlocationY[i]=  (textY[i]*height/600);
			
		}

	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		canvas.drawBitmap(rebitmap, 0, 0, null);
		
		//LVテキスト
		for(int i=0; i<4;i++){
			// Rebuilt here because levels can change after construction; the x offsets stay the
			// ones measured in the constructor.
			lvtext[i] = context.getString(R.string.lv)+String.valueOf(FarmGlobal.lv[i]);
		}
		
		for(int i=0; i<howtext;i++){
			if(i<howarraytext){
				canvas.drawText(text[i], textlocationX[i], textlocationY[i], paint);
				
			}else{
				canvas.drawText(lvtext[i-howarraytext], textlocationX[i], textlocationY[i], paint2);
			}
			
			
			
		}

		

	
	}
}
