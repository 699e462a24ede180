/*
 * Shows the carrot collection screen: a six-column grid of 26 cells, each a carrot image if
 * collected or a help mark if not, with a heading and a back label along the bottom row.
 * Collection state is read from FarmGlobal.iscarrot, whose array is shared by reference, so each
 * draw reflects its current values. Touches are scaled to the 1024 by 600 design space; the back
 * area returns to Farm, and a collected carrot opens a dialog with its description, coin value and
 * skill value.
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BookanView extends View {

	private static final int imageheight = 600;
	private static final int imagewidth = 1024;

	// 座標の設定
	private static final int blocationX = 490;
	private static final int blocationY = 555;

	private int width = 0;
	private int height = 0;

	private Bitmap bgimage;
	private Bitmap bgimage1;
	private Bitmap help;
	private Bitmap coinbitmap;
	private Bitmap skillbitmap;

	private Bitmap[] carrotbitmap = new Bitmap[26];

	private Context context;
	private Resources res;

	private int[] iscarrot = new int[26];

	private Paint paint;

	private String[] description = new String[26];

	private String back;

	private int w, h;


	private TextView maintext;
	private TextView cointext;
	private TextView skilltext;

	private Drawable mainimage;

	private ImageView coinimage;
	private ImageView skillimage;

	private Dialog dialog;

	private Sound touch;

	public BookanView(Context con) {
		super(con);
		context = con;
		res = context.getResources();

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		// Each column is a sixth of the width and each row a fifth of the height; cells are
		// squares of side h.
		w = width / 6;
		h = height / 5;

		//効果音の設定
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);

		bgimage = BitmapFactory.decodeResource(res, R.drawable.under);
		bgimage = Bitmap.createScaledBitmap(bgimage, width, height, false);

		bgimage1 = BitmapFactory.decodeResource(res, R.drawable.bookan);
		bgimage1 = Bitmap.createScaledBitmap(bgimage1, w * 4, h, false);

		// ここでニンジンの画像取得
		int resID;
		for (int i = 0; i < 26; i++) {
			resID = res.getIdentifier("carrot" + i, "drawable",
					context.getPackageName());
			carrotbitmap[i] = BitmapFactory.decodeResource(res, resID);
			carrotbitmap[i] = Bitmap.createScaledBitmap(carrotbitmap[i], h, h,
					false);
		}

		help = BitmapFactory.decodeResource(res, R.drawable.helpmark);
		help = Bitmap.createScaledBitmap(help, h, h, false);

		// お金・スキルポイントの画像取得
		coinbitmap = BitmapFactory.decodeResource(res, R.drawable.coin60);
		coinbitmap = Bitmap.createScaledBitmap(coinbitmap, height / 10,
				height / 10, false);
		skillbitmap = BitmapFactory.decodeResource(res, R.drawable.skillmark60);
		skillbitmap = Bitmap.createScaledBitmap(skillbitmap, height / 10,
				height / 10, false);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setColor(Color.BLACK);

		back = res.getString(R.string.back);

		description = res.getStringArray(R.array.description);

		// ニンジンをとったかどうか
		iscarrot = FarmGlobal.iscarrot;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(bgimage, 0, 0, null);

		// 図鑑の画像の表示
		canvas.drawBitmap(bgimage1, w * 2, h * 4, null);

		// ここで表示
		for (int i = 0; i < 26; i++) {

			// Centers the h-wide square in its w-wide column; i 13 lands in row 2, column 1.
			int x = (w - h) / 2 + w * (i % 6);
			int y = (h * (i / 6));

			// 未取得のニンジンははてなマーク
			if (iscarrot[i] == 0)
				canvas.drawBitmap(help, x, y, null);
			else
				canvas.drawBitmap(carrotbitmap[i], x, y, null);
		}

		int locationX = width * blocationX / imagewidth;
		int locationY = height * blocationY / imageheight;

		canvas.drawText(back, locationX, locationY, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			float locationX = event.getX(event.getActionIndex()) * imagewidth / width;
			float locationY = event.getY(event.getActionIndex()) * imageheight / height;
			isTouched(locationX, locationY);
			break;
		}
		// Returning true keeps this view receiving the rest of each gesture.
		return true;
	}

	private void isTouched(float x, float y) {

		//押下したときの行・列
		int column = (int) y / 120;
		int line = (int) x * 3 / 512;

		// The back area is tested first; it lies right of design x 341, so it never covers cells
		// 24 and 25.
		if (347 < x && x < 733 && 485 < y && y < 598) {
			touch.play();
			System.gc();

			// 農場画面に戻る
			Intent intent = new Intent(context, Farm.class);
			((Activity) context).startActivity(intent);
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(R.anim.fadein,
					R.anim.fadeout);
		} else {

			int b = column * 6 + line;
			// Cells past 25 in the last row are empty, and only cells marked 1 open a dialog.
			if (b < 26) {
				if (iscarrot[b] == 1) {

					touch.play();
					System.gc();
					mydialog(b);
				}
			}
		}

	}

	/**
	 * ニンジンをタッチしたときのでぃあろぐ
	 * 
	 * @param b
	 */
	private void mydialog(int b) {

		// Dialogの設定
		dialog = new Dialog(context, R.style.Theme_CustumDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.desdia);
		// Not cancelable, so only the button closes it.
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(height * 6 / 5, LayoutParams.WRAP_CONTENT);

		// 説明
		maintext = (TextView) dialog.findViewById(R.id.textView1);
		maintext.setText(description[b]);

		// ニンジンのイメージの追加
		int resID = res.getIdentifier("carrot" + b, "drawable",
				context.getPackageName());
		mainimage = res.getDrawable(resID);
		// setCompoundDrawables uses the drawable's bounds, so they are set first: a square of half
		// the screen height.
		mainimage.setBounds(0, 0, height/2, height/2);
		maintext.setCompoundDrawables(mainimage, null, null, null);

		// コインのイメージ
		coinimage = (ImageView) dialog.findViewById(R.id.imageView2);
		coinimage.setImageBitmap(coinbitmap);
		cointext = (TextView) dialog.findViewById(R.id.textView2);
		// Coin and skill values come from FarmGlobal arrays indexed by the same carrot number as
		// the description.
		cointext.setText(String.valueOf(FarmGlobal.carrotmoney[b]));
		cointext.setTextSize(28);

		// スキルの画像表示
		skillimage = (ImageView) dialog.findViewById(R.id.imageView3);
		skillimage.setImageBitmap(skillbitmap);
		skilltext = (TextView) dialog.findViewById(R.id.textView3);
		skilltext.setText(String.valueOf(FarmGlobal.carrotskill[b]));
		skilltext.setTextSize(28);

		Button button = (Button) dialog.findViewById(R.id.button1);
		button.setText(R.string.bookanbutton);
		button.setWidth(width / 3);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				touch.play();
				System.gc();
				dialog.dismiss();

			}
		});

		dialog.show();
	}
}
