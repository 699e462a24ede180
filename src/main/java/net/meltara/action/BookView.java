/*
 * Draws the monster book background: the backdrop, the heading image, the back label and six
 * area-row images stacked from a fifth of the screen down. Sizes and positions come from the 1024
 * by 600 design space so they line up with the touch regions Book tests. Each onDraw recomputes
 * from StageData how many rows are unlocked, showing the image area6 for the rest.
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

public class BookView extends View {

	private static final int imageheight = 600;
	private static final int imagewidth = 1024;
	
	// 座標の設定
	private static final int backlocationX = 490;
	private static final int backlocationY = 75;

	private int width, height;
	private int w, h;

	// 画像
	private Bitmap bgbitmap;
	private Bitmap frbitmap;
	private Paint paint1;
	private Bitmap[] rankbitmap = new Bitmap[7]; 

	private String back;
	private int bx, by;

	private Context context;
	private Resources res;

	/**
	 * コンストラクタ
	 * 
	 * @param con
	 */
	public BookView(Context con) {
		super(con);
		context = con;
		res = context.getResources();
		
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		w = width/6;
		h = height/5;

		// 背景のbitmap作成
		bgbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
		bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);

		// 図鑑の見出し画像
		frbitmap = BitmapFactory.decodeResource(res, R.drawable.bookan);
		// The heading spans four sixths of the width and is drawn from two sixths, so it reaches
		// the right edge.
		frbitmap = Bitmap.createScaledBitmap(frbitmap, w * 4, h, false);
		
		// ランクの表示
		int w1 = width * 410 / imagewidth;
		int h1 = height * 2 / 15;
		int resID;
		String pname = context.getPackageName();
		for (int i = 0; i < 7; i++) {
			resID = res.getIdentifier("area" + i, "drawable", pname);
			rankbitmap[i] = BitmapFactory.decodeResource(res, resID);
			rankbitmap[i] = Bitmap.createScaledBitmap(rankbitmap[i], w1, h1,
					false);
		}
		
		// "もどる"のテキストの設定
		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(28);
		paint1.setColor(Color.BLACK);

		back = res.getString(R.string.houseback);

		//---- 表示領域に合わせて文字列の位置を計算

		bx = width * backlocationX / imagewidth;
		by = height * backlocationY / imageheight;
	}

	// ここでcanvasに書き込む
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(bgbitmap, 0, 0, null);

		// 図鑑の見出しの表示
		canvas.drawBitmap(frbitmap, w * 2, 0, null);

		// "もどる"の表示
		canvas.drawText(back, bx, by, paint1);

		// エリアのリスト表示
		int w1 = width * 10 / imagewidth;
		int h1 = height * 2 / 15;

		// 魔王ゲージ
		int much = 1 ;
		{
			int count = 0;
			for (int i = 0; i < StageData.much_area.length; i++) {
				count += StageData.much_area[i];
				if (StageData.achievement[count - 1][StageData.much_stage[count
						- 1] - 1] == StageData.max_achievement[count - 1][StageData.much_stage[count
						- 1] - 1])
					much++;
			}
			
		}
		if (much >= StageData.much_area.length)
			much = StageData.much_area.length;

		for (int i = 0; i < 6; i++) {
			if (i < much)
				canvas.drawBitmap(rankbitmap[i], w1, h + h1 * i, null);
			else
				canvas.drawBitmap(rankbitmap[6], w1, h + h1 * i, null);
		}
	}

}
