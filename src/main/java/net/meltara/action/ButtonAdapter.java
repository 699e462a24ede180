/*
 * Supplies the monster book grid with one image button per AreaData entry, drawing a help mark for
 * entries numbered -1 and the image t<number>0 otherwise. Bitmaps are cached per position in an
 * array sized by the count passed in, which must be at least the list's length. Tapping a numbered
 * entry plays a sound and opens a dialog showing that image beside its text from monster_book.
 */
package net.meltara.action;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class ButtonAdapter extends ArrayAdapter<AreaData> {

	private Resources res;
	private Context context;
	private String pname;
	private ArrayList<AreaData> data;
	private Bitmap[] bitmap;
	private String[] discription;
	private int width, height, w;
	private Dialog dialog;
	private int wc = LayoutParams.WRAP_CONTENT;

	//おとセッティング
	private Sound touch;

	public ButtonAdapter(Context con, ArrayList<AreaData> Data, int count) {
		// Resource 0 is never inflated because getView builds every view itself.
		super(con, 0, Data);
		context = con;
		res = context.getResources();
		data = Data;
		pname = context.getPackageName();
		bitmap = new Bitmap[count];

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		// Icon side is 120 of the 1024 design units of width, e.g. 240 pixels on a 2048-pixel
		// screen.
		width = dis.getWidth() * 120 / 1024;
		height = dis.getHeight();
		w = dis.getWidth() * 3 / 4;

		//効果音の設定
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);

		// 説明文
		discription = res.getStringArray(R.array.monster_book);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {

		AreaData list = data.get(position);
		final int select = list.getNumber();

		// The bitmap of a position is loaded the first time it is shown, on a new button or a
		// recycled one, and reused after that.
		if (convertview == null) {
			convertview = new ImageButton(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					wc, wc);
			params.width = wc;
			params.height = wc;

			((ImageButton) convertview).setLayoutParams(params);
		}
		if (bitmap[position] == null) {
			String id;
			if (select == -1)
				id = "helpmark";
			else
				id = "t" + String.valueOf(select) + "0";
			int resID = res.getIdentifier(id, "drawable", pname);
			bitmap[position] = BitmapFactory.decodeResource(res, resID);
			bitmap[position] = Bitmap.createScaledBitmap(bitmap[position],
					width, width, false);
		}
		((ImageButton) convertview).setImageBitmap(bitmap[position]);
		((ImageButton) convertview).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (select == -1) {
				} else {
					touch.play();
					System.gc();
					mydialog(select);
				}
			}
		});

		System.gc();
		return convertview;
	}

	private void mydialog(int select) {

		// Dialogの設定
		dialog = new Dialog(context, R.style.Theme_CustumDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ng);
		// Not cancelable: only the OK button closes it.
		dialog.setCancelable(false);
		// The dialog is three quarters of the screen wide and high.
		dialog.getWindow().setLayout(w, height * 3 / 4);

		int resID = res.getIdentifier("t" + String.valueOf(select) + "0",
				"drawable", pname);
		Drawable d = res.getDrawable(resID);

		// Bounds must be set for setCompoundDrawables to show the image.
		d.setBounds(0, 0, height / 2, height / 2);

		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		// select indexes monster_book directly, so that array needs an entry for every number
		// listed.
		text.setText(discription[select]);
		text.setTextSize(14);
		// 17 is Gravity.CENTER.
		text.setGravity(17);
		text.setPadding(0, 0, 20, 0);
		text.setTextColor(Color.WHITE);
		text.setCompoundDrawables(d, null, null, null);

		Button button = (Button) dialog.findViewById(R.id.button1);
		button.setText("OK");
		button.setTextSize(16);
		button.setWidth(w / 3);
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
