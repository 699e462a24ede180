/*
 * Lists the ticket items in a spinner and asks BillingService for the selected one when the buy
 * button is pressed. If requestPurchase returns true, the item's ticket count is added to
 * Global.chicket, saved to preferences and the screen closes. If it returns false, a dialog opens
 * and the count stays as it was. The back button only closes the screen with a fade.
 */
package net.meltara.action;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Ticket purchase, opened from the special shop's first tab. A paid purchase adds its tickets to
 * Global.chicket and saves them; an unpaid one adds nothing.
 */
public class Dungeons extends ViewActivity {
	// 商品名と増えるチケットの枚数
	private static final int[] items = {R.string.item1, R.string.item2, R.string.item3, R.string.item4, R.string.item5};
	/**
	 * Parallel to items: spinner entry i grants tickets[i], and the id sent to billing is "ticket"
	 * plus that count, so the third entry asks for "ticket5".
	 */
	private static final int[] tickets = {1, 3, 5, 10, 30};

	private BillingService billing;
	private Spinner spinner;
	private Sound touch;
	private Dialog dialog;

	@Override
	protected View createView() {
		return getLayoutInflater().inflate(R.layout.main1, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		touch = new Sound(this, R.raw.switch1, Global.touchvolume);
		billing = new BillingService();

		String[] names = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			names[i] = getString(items[i]);
		}
		spinner = (Spinner) findViewById(R.id.item_choices);
		spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names));

		Button buy = (Button) findViewById(R.id.buy_button);
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				touch.play();
				// The spinner was filled from names in the same order as items, so its position
				// indexes tickets directly.
				int select = spinner.getSelectedItemPosition();
				if (billing.requestPurchase("ticket" + tickets[select])) {
					Global.chicket += tickets[select];
					// The new total is committed before finish(), so the stored value already
					// matches Global.chicket when the screen closes.
					save();
					finish();
				} else {
					ngdialog();
				}
			}
		});

		// 特別店へ戻る
		Button back = (Button) findViewById(R.id.button1);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				touch.play();
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
	}

	// 支払われなかったダイアログ
	private void ngdialog() {
		dialog = new Dialog(this, R.style.Theme_CustumDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ng);
		// Not cancelable, so the dialog can only be closed with its OK button.
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.textView1);
		text.setText(getString(R.string.cannot_connect_title) + "\n" + getString(R.string.cannot_connect_message));
		Button button = (Button) dialog.findViewById(R.id.button1);
		button.setText("OK");
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				touch.play();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void save() {
		SharedPreferences pref = getSharedPreferences("net.meltara.action.date", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("chicket", Global.chicket);
		// commit() writes at once and reports the result. Only the chicket key is written here.
		editor.commit();
	}
}
