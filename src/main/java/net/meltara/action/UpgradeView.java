/*
 * Shows a screen for upgrading five equipment slots: a menu view, or, for one chosen slot, the
 * current item and the item after one upgrade, with names, stats and price. Layout positions are
 * given on a 1024×600 reference image and scaled to the display, and touches are scaled back into
 * that space before hit-testing. Touching a slot picks it, and onDraw then decodes its 8-character
 * code from Global.equip, keeping the next code, price and current upgrade value in fields. The
 * upgrade button reads those fields, pays from Global.money, stores the new code and saves both to
 * preferences.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.WindowManager;

public class UpgradeView extends View {


	/**
	 * Reference-image positions: the money text at x 80 and the back label at x 490, both on
	 * baseline y 75. The constructor scales them into blx and bly.
	 */
	private static final int blocationX1 = 80;
	private static final int blocationX2 = 490;
	private static final int blocationY = 75;
	private static final int imagewidth = 1024;
	private static final int imageheight = 600;
	/**
	 * The sentinel 9 serves twice. As scene it means the menu view with no slot chosen, and as
	 * rank it means the upgrade value is already at its maximum.
	 */
	private static final int one = 9;




	/**
	 * Holds the selected slot, 0 to 4, or 9 for the menu. The constructor starts it at 9.
	 */
	private int scene = 0;

	/**
	 * Both are written by nextEquip each time a slot is drawn: the cost of the next upgrade and
	 * the upgrade value before it.
	 */
	private int price = 0;
	private int rank = 0;


	private int width;
	private int height;
	private Context context;
	private Resources res;
	private Paint paint;
	private Paint mainpaint;
	private Paint mainpaint1;
	private Bitmap mainbitmap;
	private Bitmap mainstrong;
	private Bitmap sabstrong1;
	private Bitmap sabstrong2;
	private Bitmap sabstrong3;
	private Bitmap[] equipbitmap;
	private int blx[] = new int[2];
	private int bly;
	private String back;
	/**
	 * Holds the encoded item one upgrade above the slot last drawn. gradeup copies it into
	 * Global.equip.
	 */
	private String next;
	private Sound touch;
	private Sound up;


	private String[] selection;
	private String[] first = new String[14];
	private String[] second = new String[81];
	private String[] third = new String[5];
	private String[] fourth = new String[14];
	private String[] fifth = new String[5];
	private String[] abilityscores = new String[21];




	public UpgradeView(Context con) {
		super(con);
		equipbitmap = new Bitmap[5];
		context = con;
		res = context.getResources();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);
		up = new Sound(context, R.raw.sharara, Global.upvolume);
		scene = 9;

		mainbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
		// Each full-screen layer is scaled to the display size, so it can be drawn at 0,0 with no
		// further transform.
		mainbitmap = Bitmap.createScaledBitmap(mainbitmap, width, height, false);
		mainstrong = BitmapFactory.decodeResource(res, R.drawable.mainstrong);
		mainstrong = Bitmap.createScaledBitmap(mainstrong, width, height, false);
		sabstrong1 = BitmapFactory.decodeResource(res, R.drawable.sabstrong1);
		sabstrong1 = Bitmap.createScaledBitmap(sabstrong1, width, height, false);
		sabstrong2 = BitmapFactory.decodeResource(res, R.drawable.sabstrong2);
		sabstrong2 = Bitmap.createScaledBitmap(sabstrong2, width, height, false);
		sabstrong3 = BitmapFactory.decodeResource(res, R.drawable.sabstrong3);
		sabstrong3 = Bitmap.createScaledBitmap(sabstrong3, width, height, false);

		String pname = context.getPackageName();
		int resID;
		for(int i = 0; i < 5; i++) {
			// Slot icons are looked up by the names equip0 to equip4 and scaled to a square a
			// quarter of the screen height on each side.
			resID = res.getIdentifier("equip" + i, "drawable", pname);
			equipbitmap[i] = BitmapFactory.decodeResource(res, resID);
			equipbitmap[i] = Bitmap.createScaledBitmap(equipbitmap[i], height / 4, height / 4, false);
		}



		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(28);
		paint.setColor(Color.BLACK);
		back = res.getString(R.string.back);

		// Multiplying before dividing keeps integer precision. For example, with a 1280-wide
		// display, blx[0] = 1280*80/1024 = 100.
		blx[0] = width * blocationX1 / imagewidth;
		blx[1] = width * blocationX2 / imagewidth;
		bly = height * blocationY / imageheight;

		mainpaint = new Paint();
		mainpaint.setAntiAlias(true);
		mainpaint.setTextSize(24);
		mainpaint1 = new Paint();
		mainpaint1.setAntiAlias(true);
		mainpaint1.setTextSize(20);
		mainpaint1.setColor(Color.WHITE);

		selection = res.getStringArray(R.array.upgrade);

		// These resource arrays replace the presized ones above. getEquipText indexes them with
		// decoded code digits, so their lengths must cover every digit value a code can hold.
		first = res.getStringArray(R.array.first);
		second = res.getStringArray(R.array.second);
		third = res.getStringArray(R.array.third);
		fourth = res.getStringArray(R.array.fourth);
		fifth = res.getStringArray(R.array.fifth);
		abilityscores = res.getStringArray(R.array.abilityscore1);


	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mainbitmap, 0, 0, null);
		canvas.drawBitmap(mainstrong, 0, 0, null);
		canvas.drawText(String.valueOf(Global.money), blx[0], bly, paint);
		canvas.drawText(back, blx[1], bly, paint);

		centerDraw(selection[0], 256, 168, canvas, mainpaint1);

		// The menu view draws only its overlay and two labels. The slot branch is skipped, so
		// Global.equip is never read with index 9.
		if(scene == one) {
			canvas.drawBitmap(sabstrong1, 0, 0, null);
			centerDraw(selection[1], 256, 390, canvas, mainpaint1);
			centerDraw(selection[2], 256, 470, canvas, mainpaint1);
		}
		else {
			String selectequip = Global.equip[scene];
			// An empty code means the slot holds no item, and nothing more is drawn for it.
			if(!selectequip.equals("")) {
				canvas.drawBitmap(sabstrong2, 0, 0, null);
				// upgraded equip code and the name of the current equip
				next = nextEquip(selectequip);
				String text = getEquipText(selectequip);

				// The name colour depends only on the composed name's length, so it follows the
				// lengths of the parts taken from the string arrays.
				if(text.length() == 13)mainpaint.setColor(Color.BLUE);
				else if(text.length() == 17)mainpaint.setColor(Color.YELLOW);
				else if(text.length() == 20)mainpaint.setColor(Color.RED);
				else mainpaint.setColor(Color.WHITE);

				// current equip
				canvas.drawBitmap(equipbitmap[scene], changewidth(600), changeheight(170), null);
				centerDraw(text, 768, 168, canvas, mainpaint);

				drawAbility(selectequip, canvas, 210);

				// The preview of the next item, the price and the upgrade label appear only below
				// the maximum value. At the maximum, a single message takes their place.
				if(rank != one) {
					canvas.drawBitmap(equipbitmap[scene], changewidth(600), changeheight(410), null);
					centerDraw(getEquipText(next), 768, 408, canvas, mainpaint);
					drawAbility(next, canvas, 450);
					centerDraw(selection[3] + String.valueOf(price), 256, 380, canvas, mainpaint1);
					centerDraw(selection[4], 256, 440, canvas, mainpaint1);
					// This overlay is drawn last, on top of the text above it.
					canvas.drawBitmap(sabstrong3, 0, 0, null);

				}
				else centerDraw(selection[5], 256, 440, canvas, mainpaint1);

			}
		}

	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float locationX;
		float locationY;
		int action = event.getAction();
		switch(action & MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Maps the touch into reference space, so the hit boxes in isTouched are fixed
			// numbers. For example, x 640 on a 1280-wide screen becomes 512.
			locationX = event.getX(event.getActionIndex()) * imagewidth / width;
			locationY = event.getY(event.getActionIndex()) * imageheight / height;
			isTouched(locationX, locationY);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_MOVE:
		default:
			break;
		}
		// Returning true keeps the gesture's later events coming to this view, even though only
		// down events act.
		return true;
	}

	private void isTouched(float x, float y) {
		// There are three horizontal bands: the top strip with the back button, the slot row, and
		// the upgrade button row. Bounds are strict, so a touch exactly on an edge does nothing.
		if(0 < y && y < 120) {
			if(485 < x && x < 598) {
				touch.play();
				System.gc();
				// Leaving starts Reader and finishes this screen. The cast requires the view's
				// context to be an Activity.
				Intent intent = new Intent(context, Reader.class);
				((Activity)context).startActivity(intent);
				((Activity)context).finish();
				((Activity)context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}
		else if(187 < y && y < 281) {
			if(5 < x && x < 510) {
				// Five 101-unit columns start at x 5. For example, x 300 gives (300-5)/101 = 2,
				// and keeping x below 510 holds the result at 4 or less.
				int select = (int)(x - 5) / 101;
				touch.play();
				System.gc();
				scene = select;
				invalidate();
			}
		}
		else if(497 < y && y < 574) {
			if(126 < x && x < 398) {
				// Upgrading is refused on the menu, on an empty slot and at the maximum value; price
				// and next come from the last onDraw of this slot.
				if(scene != one && !Global.equip[scene].equals("") && rank != one) {
					gradeup();
				}
			}
		}
	}

	/**
	 * Converts a reference x to screen pixels with integer math. For example, 600 on a 1280-wide
	 * screen gives 750.
	 */
	private int changewidth(int w) {
		return width * w / imagewidth;
	}

	private int changeheight(int h) {
		return height * h / imageheight;
	}

	/**
	 * Centres text horizontally on reference x w. h is the text baseline, not its top.
	 */
	private void centerDraw(String text, int w, int h, Canvas c, Paint p) {
		c.drawText(text, changewidth(w) - (int)p.measureText(text) / 2, changeheight(h), p);
	}

	/**
	 * Builds a display name from a code of at least 8 characters. Global.change2710 turns each
	 * character into a number, and the numbers pick parts from the string arrays and supply the
	 * level (digit 1) and upgrade value (digit 2).
	 */
	private String getEquipText(String eq) {
		char[] data = eq.toCharArray();
		int blue;
		int[] select = new int[8];
		for(int i = 0; i < 8; i++) {
			select[i] = Global.change2710(String.valueOf(data[i]));
		}
		// A digit 4 of 16 selects entry 0 of second. Otherwise digits 4 and 5 combine; for
		// example, 2 and 3 give 2*5+3+1 = 14.
		if(select[4] == 16) {
			blue = 0;
		}
		else {
			blue = select[4] * 5 + select[5] + 1;
		}
		return first[select[6]] + second[blue] + third[select[3]] + "\u306e" + fourth[select[7]] + fifth[select[0]] + " LV" + String.valueOf(select[1]) + " \u5f37\u5316\u5024" + String.valueOf(select[2]);
	}

	/**
	 * Decodes the code and records price and rank as a side effect. It then re-encodes the digits
	 * through Global.change1027 with digit 2 raised by one.
	 */
	private String nextEquip(String eq) {
		char[] data = eq.toCharArray();
		int[] select = new int[8];
		for(int i = 0; i < 8; i++) {
			select[i] = Global.change2710(String.valueOf(data[i]));
		}
		String re = "";
		// The price grows with level and upgrade value. For example, level 3 at value 2 costs
		// (3+1)*(2*20+10) = 200.
		price = (select[1] + 1) * (select[2] * 20 + 10);
		rank = select[2];
		// At the cap of 9 the digit stays unchanged, so the returned code encodes the same digits
		// as the input.
		if(select[2] != 9)select[2]++;
		for(int i = 0; i < 8; i++) {
			re = re + Global.change1027(select[i]);
		}

		return re;
	}

	/**
	 * Lists a code's nonzero stats, one line every 24 pixels from reference baseline h. Slot 0
	 * uses Ability.equipCulc over 21 stats, and the other slots use Ability.armur over 15.
	 */
	private void drawAbility(String equip, Canvas canvas, int h) {
		int run;
		if(scene != 0)run = 15;
		else run = 21;

		int[] ab = new int[run];
		int[] ability = new int[run];

		if(scene != 0) {
			ab = Ability.armur(equip);
		}
		else if(scene == 0) {
			ab = Ability.equipCulc(equip);
		}
		// Packs the indices of nonzero stats to the front, so zero stats leave no blank lines.
		int count = 0;
		for(int i = 0; i < run; i++) {
			if(ab[i] != 0) {
				ability[count] = i;
				count++;
			}
		}
		for(int i = 0;i < count; i++) {
			// Stats 2 and 4 are printed with no added plus sign. Every other stat gets a plus
			// before its value.
			if(ability[i] == 4 || ability[i] == 2)canvas.drawText(abilityscores[ability[i]] + " " + ab[ability[i]], changewidth(768), changeheight(h) + i * 24, mainpaint1);
			else canvas.drawText(abilityscores[ability[i]] + " +" + ab[ability[i]], changewidth(768), changeheight(h) + i * 24, mainpaint1);
		}
	}

	private void gradeup() {
		// With too little money, nothing changes and no feedback is given.
		if(Global.money >= price) {
				up.play();
				System.gc();
			Global.money -= price;
			// The invalidate below redraws the slot, which recomputes next and price from the new
			// code.
			Global.equip[scene] = next;
			save();
			invalidate();
		}
	}

	private void save() {
		// Stores the slot's code under the key equip plus slot number, together with the money.
		// commit writes them synchronously.
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String saveequip = "equip" + scene;
		editor.putString(saveequip, Global.equip[scene]);
		editor.putInt("money", Global.money);
		editor.commit();
	}


}
