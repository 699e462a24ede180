/*
 * Runs the monster book screen: BookView draws the backdrop and six area rows, and a five-column
 * GridView laid over it lists the entries of the row last tapped. onCreate works out from
 * StageData how many rows are unlocked and keeps that in ok for isTouched, while BookView repeats
 * the same sum to draw the rows. Touches are scaled to a 1024 by 600 design space, and the back
 * area opens House and finishes this activity.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Book extends Activity {

	// 画像サイズ
	private static final int imageheight = 600;
	private static final int imagewidth = 1024;
	private int width, height = 0;

	private int w;
	private int h;

	/** このActivityを表すクラス **/

	private BookView bookview;
	private GridView gridview;
	private LinearLayout.LayoutParams gparams;

	private ArrayList<AreaData> data;

	private int fp = LayoutParams.FILL_PARENT;
	private int wc = LayoutParams.WRAP_CONTENT;

	private Sound touch;

	// 魔王ゲージ
	private Boolean[] ok = new Boolean[6];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// ***** 画面サイズを取得
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		// The grid starts at design x 420, right of the area rows; on a 2048-pixel-wide screen w
		// is 840.
		w = width * 420 / imagewidth;
		h = dis.getHeight() / 5;

		touch = new Sound(this, R.raw.switch1, 1.0f);

		// 本のViewを表示
		bookview = new BookView(this);
		setContentView(bookview);

		// レイアウトメソッド
		final LinearLayout ll = new LinearLayout(this);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(fp,
				fp);
		this.addContentView(ll, lparams);

		// GridView設定
		gridview = new GridView(this);
		gridview.setNumColumns(5);
		gparams = new LinearLayout.LayoutParams(wc, wc);
		gparams.setMargins(w, h, 0, 0);
		ll.addView(gridview, gparams);

		
	
		// 魔王ゲージ
		int much = 1;
		{
			int count = 0;
			for (int i = 0; i < StageData.much_area.length; i++) {
				count += StageData.much_area[i];
				// count is the running area total, so this tests the last stage of each group's
				// last area; each group whose last stage is fully achieved adds one to the
				// unlocked rows, counted on top of the first row, which is always open.
				if (StageData.achievement[count - 1][StageData.much_stage[count
						- 1] - 1] == StageData.max_achievement[count - 1][StageData.much_stage[count
						- 1] - 1])
					much++;
			}
		}
		if (much >= StageData.much_area.length)
			much = StageData.much_area.length;

		for(int i=0; i<6; i++){
			if(i<much)ok[i] = true;
			else ok[i] = false;
		}

		System.gc();

	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (event.getKeyCode()) {
			// Returning false without calling super keeps back presses from the default handling,
			// so back never closes this screen; key-up and other keys go to super.
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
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
		return true;
	}

	/**
	 * なぞったときの処理
	 * 
	 * @param x
	 * @param y
	 */
	private void isTouched(float x, float y) {

		if (485 < x && x < 598 && y < 120) {
			touch.play();
			System.gc();

			// 家画面に戻る
			Intent intent = new Intent(Book.this, House.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fadein, R.anim.fadeout);

		}

		else if (y > 120 && x < 420) {
			// Rows start at design y 120 and are 80 high, BookView's row pitch; y 300 gives row 2,
			// and a locked row is ignored.
			int selection = (int) (y - 120) / 80;
			if (ok[selection]) {
				touch.play();
				redraw(selection);
			}
		}
		
	}

	private void redraw(int select) {

		// ここでアダプターにわたすリストを作成
		data = new ArrayList<AreaData>();

		// decount becomes the group's first area index and minicount the number of stages in all
		// earlier areas, which is the group's first stage index.
		int decount = 0;
		for (int i = 0; i < select; i++) {
			decount += StageData.much_area[i];
		}
		int nextcount = decount + StageData.much_area[select];

		int minicount = 0;
		for (int i = 0; i < decount; i++) {
			minicount += StageData.much_stage[i];
		}

		int count = 0;
		for (int i = decount; i < nextcount; i++) {
			for (int j = 0; j < StageData.much_stage[i]; j++) {
				if(StageData.achievement[i][j] == StageData.max_achievement[i][j])
					count++;
			}
		}
		
		// Lists the first count stage indices of the group, one per fully achieved stage;
		// minicount 5 and count 3 give 5, 6 and 7.
		for (int i = minicount; i < minicount + count; i++) {
			AreaData list = new AreaData();
			list.setData(i);
			data.add(list);
		}
		
		// count also sizes the adapter's bitmap cache and equals data.size().
		gridview.setAdapter(new ButtonAdapter(this, data, count));

	}
}
