/*
 * Draws the hero's status screen and turns taps on it into navigation. The constructor scales the
 * background and frame bitmaps to the display, converts each fixed position from a 1024×600 layout
 * into screen pixels and loads the text arrays. onDraw then paints labels beside values read from
 * Global on every redraw. onTouchEvent maps a tap back into the 1024×600 layout, and isTouched
 * picks a region: back to House, the horoscope dialog, an equipment slot or a skill slot. A filled
 * slot opens a detail dialog, and an empty one replaces the content view with a selection view.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EquipView extends View {
	private int width, height;
	private Context context;
	private Resources res;
	private Sound touch;
	private Bitmap bgbitmap;
	private Bitmap frbitmap;
	/**
	 * Size of the design layout: every fixed coordinate in this class is in this space and is
	 * scaled by width/imagewidth or height/imageheight.
	 */
	private static final int imagewidth = 1024;
	private static final int imageheight = 600;
	private Paint paint2;
	private String back;
	private static final int backlocationX = 490;
	private static final int backlocationY = 75;
	private int bx, by;
	private Paint paint;
	/**
	 * al and bl are x positions scaled from aline and bline, ac and bc are y positions scaled from
	 * acolumn and bcolumn, and duration is the row spacing of the label blocks.
	 */
	private int al;
	private int bl;
	private static final int aline = 10;
	private static final int bline = 328;
	private int ac;
	private int bc;
	private static final int acolumn = 211;
	private static final int bcolumn = 454;
	private int duration;
	private static final int columnduration = 35;
	private String[] statustext1 = new String[6];
	private String[] statustext2 = new String[6];
	private String[] statustext3 = new String[4];
	/**
	 * ex is the x of the equipment and skill list, eh is a tenth of the height and eh1 an extra
	 * offset, so list row r is drawn at r*eh+eh1.
	 */
	private int ex = 0;
	private int eh = 0;
	private int eh1 = 0;
	private String[] first = new String[14];
	private String[] second = new String[81];
	private String[] third = new String[5];
	private String[] fourth = new String[14];
	private String[] fifth = new String[5];
	private String[] skill;

	private Bitmap equipbitmap;
	private static final int equiplocationX = 577;

	private int cc = 0;
	private Paint paint1;
	private String[] classes = new String[23];
	private int heroclass = 1;
	private Paint spaint;
	/**
	 * Value columns: sx[0..2] hold the three entries of each per-index stat, and sx[3] holds the
	 * elemental defence column.
	 */
	private int[] sx = new int[4];
	private static final int x1 = 147;
	private static final int x2 = 204;
	private static final int x3 = 261;
	private static final int x4 = 400;
	private Paint painte;
	private static final int astrosize = 144;
	private static final int astrox = 281;
	private static final int astroy = 422;
	private Bitmap astro;
	private int ax, ay, asizex, asizey;
	private String[] equip = new String[5];
	private Boolean elementon = false;
	/**
	 * Index 6 with power 0 stands for no elemental attack, so the elemental string array needs a
	 * seventh entry.
	 */
	private int selectelemental = 0;
	private int elementalpower = 0;
	private String[] elemental = new String[7];
	private String[] abilityscores = new String[17];
	private String[] abilityscore1 = new String[21];

	private Dialog hdialog, edialog;
	private ImageView imageview;
	private TextView htext, htext1;
	private TextView text;
	private Drawable hdrawable;
	private Button hbutton, hbutton1, ebutton1, ebutton2;
	private LinearLayout ll;

	public EquipView(Context con) {
		super(con);
		Ability.setStatus();
		context = con;
		res = context.getResources();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		// Touches are scaled by these display sizes, so the view assumes it covers the whole
		// display.
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(context, R.raw.switch1, Global.touchvolume);
		bgbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
		bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);
		frbitmap = BitmapFactory.decodeResource(res, R.drawable.status);
		frbitmap = Bitmap.createScaledBitmap(frbitmap, width, height, false);
		equip = Global.equip;

		paint2 = new Paint();
		paint2.setAntiAlias(true);
		paint2.setTextSize(28.f);
		paint2.setColor(Color.BLACK);
		back = res.getString(R.string.houseback);
		// Multiplying before dividing keeps integer precision, e.g. width 1280 gives 1280*490/1024
		// = 612 (612.5 truncated).
		bx = width * backlocationX / imagewidth;
		by = height * backlocationY / imageheight;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(26.f);
		paint.setColor(Color.WHITE);
		al = (width * aline / imagewidth);
		bl = (width * bline / imagewidth);
		ac = (height * acolumn / imageheight);
		bc = (height * bcolumn / imageheight);
		duration = (height * columnduration / imageheight);
		statustext1 = res.getStringArray(R.array.status1);
		statustext2 = res.getStringArray(R.array.status2);
		statustext3 = res.getStringArray(R.array.status3);
		// Later matches overwrite earlier ones, so when several attacks are nonzero the highest
		// index is shown.
		for (int i = 0; i < 6; i++) {
			if (Global.elementalattack[i] != 0) {
				selectelemental = i;
				elementalpower = Global.elementalattack[i];
				elementon = true;
			}
		}
		if (!elementon) {
			selectelemental = 6;
			elementalpower = 0;
		}
		elemental = res.getStringArray(R.array.elemental);

		paint1 = new Paint();
		paint1.setAntiAlias(true);
		paint1.setTextSize(20.f);
		paint1.setColor(Color.WHITE);
		painte = new Paint();
		painte.setAntiAlias(true);
		painte.setTextSize(20.f);
		ex = width * equiplocationX / imagewidth;
		// With height 600, eh is 60 and eh1 is 40, so the first equipment row (r = 3) lands at
		// 220.
		eh = height / 10;
		eh1 = height / 20 + 10;
		first = res.getStringArray(R.array.first);
		second = res.getStringArray(R.array.second);
		third = res.getStringArray(R.array.third);
		fourth = res.getStringArray(R.array.fourth);
		fifth = res.getStringArray(R.array.fifth);
		skill = res.getStringArray(R.array.skill);

		heroclass = Global.selectclass;
		classes = res.getStringArray(R.array.classes);
		cc = height * 162 / imageheight;
		spaint = new Paint();
		spaint.setAntiAlias(true);
		spaint.setTextSize(22.f);
		spaint.setColor(Color.WHITE);
		sx[0] = width * x1 / imagewidth;
		sx[1] = width * x2 / imagewidth;
		sx[2] = width * x3 / imagewidth;
		sx[3] = width * x4 / imagewidth;

		// 99 marks no horoscope; astro then stays null, and onDraw and isTouched check the same
		// value before using it.
		if (Global.hororesult != 99) {
			// The image is looked up by the name "astrology" plus the result number, so each
			// possible result needs a matching drawable.
			int resId = res.getIdentifier("astrology" + Global.hororesult,
					"drawable", context.getPackageName());
			astro = BitmapFactory.decodeResource(res, resId);
			ax = width * astrox / imagewidth;
			ay = height * astroy / imageheight;
			asizex = width * astrosize / imagewidth;
			asizey = height * astrosize / imageheight;
			astro = Bitmap.createScaledBitmap(astro, asizex, asizey, false);
		}
		abilityscores = res.getStringArray(R.array.abilityscores);
		abilityscore1 = res.getStringArray(R.array.abilityscore1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bgbitmap, 0, 0, null);
		canvas.drawBitmap(frbitmap, 0, 0, null);
		canvas.drawText(back, bx, by, paint2);
		String te;
		// At level 99 the EXP part is left out. HP grows by 80 per level from 1000, e.g. level 10
		// gives 9*80+1000 = 1720.
		if (Global.heroLV == 99) {
			te = classes[0] + classes[heroclass] + "  LV:" + Global.heroLV
					+ "  HP:" + String.valueOf((Global.heroLV - 1) * 80 + 1000);
		} else {
			// Experience needed for the next level is (LV+9)*LV, e.g. level 10 needs 19*10 = 190.
			te = classes[0] + classes[heroclass] + "  LV:" + Global.heroLV
					+ "  HP:" + String.valueOf((Global.heroLV - 1) * 80 + 1000)
					+ "  EXP:" + Global.exp + "/"
					+ String.valueOf((Global.heroLV + 9) * Global.heroLV);
		}
		canvas.drawText(te, bl, cc, paint1);
		for (int i = 0; i < 6; i++) {
			canvas.drawText(statustext1[i], al, ac + duration * i, paint);
			canvas.drawText(statustext2[i], bl, ac + duration * i, paint);
		}
		for (int i = 0; i < 4; i++) {
			canvas.drawText(statustext3[i], al, bc + duration * i, paint);
		}
		// Each row shows entry i of a per-index array in column i, while the elemental row repeats
		// the same single value in all three columns.
		for (int i = 0; i < 3; i++) {
			canvas.drawText(String.valueOf(Global.attackpower[i]), sx[i], ac,
					spaint);
			canvas.drawText(String.valueOf(Global.attackrenge[i]), sx[i], ac
					+ duration, spaint);
			canvas.drawText(String.valueOf(Global.comb[i]), sx[i], ac
					+ duration * 2, spaint);
			canvas.drawText(String.valueOf(Global.critical[i]), sx[i], ac
					+ duration * 3, spaint);
			canvas.drawText(String.valueOf(Global.pausetime[i]), sx[i], ac
					+ duration * 4, spaint);
			canvas.drawText(
					elemental[selectelemental]
							+ String.valueOf(elementalpower), sx[i], ac
							+ duration * 5, spaint);
		}
		canvas.drawText(String.valueOf(Global.deffence), sx[0], bc, spaint);
		canvas.drawText(String.valueOf(Global.guard), sx[0], bc + duration,
				spaint);
		canvas.drawText(String.valueOf(Global.movespeed), sx[0], bc + duration
				* 2, spaint);
		canvas.drawText(String.valueOf(Global.avoid), sx[0], bc + duration * 3,
				spaint);
		for (int i = 0; i < 6; i++) {
			canvas.drawText(String.valueOf(Global.eldeffence[i]), sx[3], ac
					+ duration * i, spaint);
		}
		for (int i = 0; i < 5; i++) {
			// An empty string marks an empty slot, which draws nothing; every other code must be
			// at least eight characters long for getEquipText.
			if (!equip[i].equals("")) {
				String text = getEquipText(equip[i]);
				// Colour depends only on the total length of the built name: 13, 17 and 20
				// characters give blue, yellow and red, and any other length gives white.
				// equipdialog applies the same rule, so both must change together.
				if (text.length() == 13) {
					painte.setColor(Color.BLUE);
				} else if (text.length() == 17) {
					painte.setColor(Color.YELLOW);
				} else if (text.length() == 20) {
					painte.setColor(Color.RED);
				} else {
					painte.setColor(Color.WHITE);
				}
				// Slot i is drawn on list row i+3, e.g. height 600 puts slot 2 at 5*60+40 = 340,
				// which is inside the 60-unit touch band that isTouched gives slot 2.
				canvas.drawText(text, ex, (i + 3) * eh + eh1, painte);
			}
		}
		// 99 marks an empty skill slot; the two skill slots take list rows 8 and 9, below the five
		// equipment rows.
		if (Global.selectskill1 != 99) {
			canvas.drawText(skill[Global.selectskill1] + " LV"
					+ String.valueOf(Global.skill[Global.selectskill1]), ex, eh
					* 8 + eh1, paint1);
		}
		if (Global.selectskill2 != 99) {
			canvas.drawText(skill[Global.selectskill2] + " LV"
					+ String.valueOf(Global.skill[Global.selectskill2]), ex, eh
					* 9 + eh1, paint1);
		}
		if (Global.hororesult != 99) {
			canvas.drawBitmap(astro, ax, ay, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Only the press of a new finger is handled, using the pointer that caused it; moves and
		// releases are ignored.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// Converts to layout units, e.g. a tap at x 1000 on a 2048-wide display becomes
			// 1000*1024/2048 = 500.
			float locationX = (event.getX(event.getActionIndex()) * imagewidth / width);
			float locationY = (event.getY(event.getActionIndex()) * imageheight / height);
			isTouched(locationX, locationY);
			break;
		default:
			break;
		}
		// Returning true for every event keeps the rest of each gesture coming to this view.
		return true;
	}

	/**
	 * Builds an item name from the first eight characters of an equipment code. Each character is
	 * turned into a number by Global.change2710, and those numbers index the five name arrays and
	 * give the level and the enhancement value.
	 */
	private String getEquipText(String eq) {
		char[] data = eq.toCharArray();
		int[] select = new int[8];
		for (int i = 0; i < 8; i++) {
			select[i] = Global.change2710(String.valueOf(data[i]));
		}
		int blue;
		// Digit 4 equal to 16 selects entry 0; otherwise digits 4 and 5 act as a pair, e.g. 2 and
		// 3 give 2*5+3+1 = 14.
		if (select[4] == 16) {
			blue = 0;
		} else {
			blue = select[4] * 5 + select[5] + 1;
		}
		// Name parts come from digits 6, 4/5, 3, 7 and 0 in that order, followed by the level from
		// digit 1 and the enhancement value from digit 2.
		return first[select[6]] + second[blue] + third[select[3]]
				+ "の" + fourth[select[7]] + fifth[select[0]] + " LV"
				+ String.valueOf(select[1]) + " 強化値"
				+ String.valueOf(select[2]);
	}

	private void isTouched(float x, float y) {
		// The top strip above y 120 is handled on its own: a tap there outside the back label does
		// nothing and never falls through to the other regions.
		if (120.f > y) {
			if (485.f < x && 598.f > x) {
				touch.play();
				System.gc();
				// Starts House, closes the activity hosting this view and replaces the default
				// transition with a fade.
				Intent intent = new Intent(context, House.class);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.fadein,
						R.anim.fadeout);
			}
		} else if (257.f < x && 448.f > x && 422.f < y && 566.f > y) {
			// This rectangle covers the horoscope image; it reacts only when a result exists.
			if (Global.hororesult != 99) {
				touch.play();
				System.gc();
				horodialog();
			}
		} else if (512.f < x) {
			// Five equipment rows of 60 layout units each start at y 180 on the right half.
			if (180.f < y && 480.f > y) {
				// The offset is cast to int before dividing, e.g. y 305 gives 125/60 = 2, the
				// third slot.
				int select = (int) (y - 180.f) / 60;
				if (!Global.equip[select].equals("")) {
					touch.play();
					System.gc();
					equipdialog(select);
				} else {
					touch.play();
					System.gc();
					// An empty slot skips the dialog and swaps the content view for the selection
					// view of that slot.
					SetEquipView setequipview = new SetEquipView(context, select);
					((Activity) context).setContentView(setequipview);
				}
			} else if (480.f < y) {
				int select = (int) (y - 480.f) / 60;
				// y 480–540 is skill slot 0 and y 540–600 is skill slot 1; greater values yield
				// nothing.
				if (select == 0) {
					if (Global.selectskill1 != 99) {
						touch.play();
						System.gc();
						skilldialog(select);
					} else {
						touch.play();
						System.gc();
						SetSkillView setskillview = new SetSkillView(context, 0);
						((Activity) context).setContentView(setskillview);
					}
				} else if (select == 1) {
					if (Global.selectskill2 != 99) {
						touch.play();
						System.gc();
						skilldialog(select);
					} else {
						touch.play();
						System.gc();
						SetSkillView setskillview = new SetSkillView(context, 1);
						((Activity) context).setContentView(setskillview);
					}
				}
			}
		}
	}

	private void horodialog() {
		// Shows the horoscope bonus as the horoscope score for the result times Global.horolevel.
		hdialog = new Dialog(context, R.style.Theme_CustumDialog);
		hdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hdialog.setContentView(R.layout.ng);
		// Not cancelable, so only the OK button closes it.
		hdialog.setCancelable(false);
		hdialog.getWindow().setLayout(width / 2, height * 2 / 3);
		htext = (TextView) hdialog.findViewById(R.id.textView1);
		htext.setTextSize(20.f);
		// Result 4 shows its value without a plus sign, and result 11 takes its label from entry
		// 16 instead of its own index.
		if (Global.hororesult == 4) {
			htext.setText(abilityscores[Global.hororesult] + " "
					+ String.valueOf(Ability.horoscore[Global.hororesult]
							* Global.horolevel));
		} else if (Global.hororesult == 11) {
			htext.setText(abilityscores[16] + " +"
					+ String.valueOf(Ability.horoscore[Global.hororesult]
							* Global.horolevel));
		} else {
			htext.setText(abilityscores[Global.hororesult] + " +"
					+ String.valueOf(Ability.horoscore[Global.hororesult]
							* Global.horolevel));
		}
		int resId = res.getIdentifier("astrology" + Global.hororesult,
				"drawable", context.getPackageName());
		hdrawable = res.getDrawable(resId);
		// setCompoundDrawables uses the drawable's own bounds, so they must be set first; here
		// they form a square a third of the screen height wide.
		hdrawable.setBounds(0, 0, height / 3, height / 3);
		htext.setCompoundDrawables(null, hdrawable, null, null);
		hbutton = (Button) hdialog.findViewById(R.id.button1);
		hbutton.setText("OK");
		hbutton.setTextSize(14.f);
		hbutton.setWidth(height / 5);
		hbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				hdialog.dismiss();
			}
		});
		hdialog.show();
	}

	/**
	 * Shows the item name, an image and one line per nonzero stat for the equipment slot; Change
	 * opens SetEquipView for that slot and OK only closes.
	 */
	private void equipdialog(final int select) {
		edialog = new Dialog(context, R.style.Theme_CustumDialog);
		edialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		edialog.setContentView(R.layout.equipdia);
		edialog.setCancelable(false);
		edialog.getWindow().setLayout(width * 2 / 3, height * 3 / 4);
		String eq = getEquipText(Global.equip[select]);
		text = (TextView) edialog.findViewById(R.id.textView1);
		text.setText(eq);
		// Same colour rule as onDraw.
		if (eq.length() == 13) {
			text.setTextColor(Color.BLUE);
		} else if (eq.length() == 17) {
			text.setTextColor(Color.YELLOW);
		} else if (eq.length() == 20) {
			text.setTextColor(Color.RED);
		} else {
			text.setTextColor(Color.WHITE);
		}
		text.setTextSize(16.f);
		// The image is chosen by slot number ("equip" plus the slot), not by the item in it.
		int resID = res.getIdentifier("equip" + select, "drawable",
				context.getPackageName());
		equipbitmap = BitmapFactory.decodeResource(res, resID);
		equipbitmap = Bitmap.createScaledBitmap(equipbitmap, height / 2,
				height / 2, false);
		imageview = (ImageView) edialog.findViewById(R.id.imageView1);
		imageview.setImageBitmap(equipbitmap);

		ll = (LinearLayout) edialog.findViewById(R.id.linearLayout3);
		int run = 0;
		// Slot 0 has 21 stat entries computed by Ability.equipCulc, the others 15 from
		// Ability.armur; the returned array must hold at least that many entries.
		if (select == 0) {
			run = 21;
		} else {
			run = 15;
		}
		int[] ab = new int[run];
		int[] ability = new int[run];
		if (select != 0) {
			ab = Ability.armur(Global.equip[select]);
		} else if (select == 0) {
			ab = Ability.equipCulc(Global.equip[select]);
		}
		// Collects the indices of nonzero stats, e.g. ab beginning {0, 5, 0, 3} and zero after
		// gives ability {1, 3} and count 2.
		int count = 0;
		for (int i = 0; i < run; i++) {
			if (ab[i] != 0) {
				ability[count] = i;
				count++;
			}
		}
		TextView[] equiptext = new TextView[count];
		for (int i = 0; i < count; i++) {
			equiptext[i] = new TextView(context);
			// Stats 2 and 4 are shown without a plus sign.
			if (ability[i] == 4 || ability[i] == 2) {
				equiptext[i].setText(abilityscore1[ability[i]] + " "
						+ String.valueOf(ab[ability[i]]));
			} else {
				equiptext[i].setText(abilityscore1[ability[i]] + " +"
						+ String.valueOf(ab[ability[i]]));
			}
			equiptext[i].setTextSize(14.f);
			ll.addView(equiptext[i]);
		}

		ebutton1 = (Button) edialog.findViewById(R.id.button1);
		ebutton1.setText(R.string.change);
		ebutton1.setTextSize(14.f);
		ebutton1.setWidth(height / 5);
		ebutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				edialog.dismiss();
				SetEquipView setequipview = new SetEquipView(context, select);
				((Activity) context).setContentView(setequipview);
			}
		});
		ebutton2 = (Button) edialog.findViewById(R.id.button2);
		ebutton2.setText("OK");
		ebutton2.setTextSize(14.f);
		ebutton2.setWidth(height / 5);
		ebutton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				edialog.dismiss();
			}
		});
		edialog.show();

	}

	/**
	 * Shows the level and current effect of the skill in a slot. It reuses the hdialog, htext and
	 * hbutton fields that horodialog also sets.
	 */
	private void skilldialog(final int slot) {
		final int select;
		// Maps the slot to its skill id; a slot other than 0 or 1 falls back to skill 0.
		if (slot == 0) {
			select = Global.selectskill1;
		} else if (slot == 1) {
			select = Global.selectskill2;
		} else {
			select = 0;
		}
		// The effect table is indexed by level-1, so the level must be at least 1, e.g. level 3
		// reads skilleffect[select][2].
		int level = Global.skill[select];
		hdialog = new Dialog(context, R.style.Theme_CustumDialog);
		hdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		hdialog.setContentView(R.layout.ssdia);
		hdialog.setCancelable(false);
		hdialog.getWindow().setLayout(width / 2, height * 2 / 3);
		htext = (TextView) hdialog.findViewById(R.id.textView1);
		htext.setTextSize(20.f);
		htext.setText(skill[select] + " LV" + String.valueOf(level));
		htext1 = (TextView) hdialog.findViewById(R.id.textView2);
		htext1.setTextSize(20.f);
		// Skills 2, 4 and 14 are shown without a plus sign, as their values carry their own sign.
		if (select == 2 || select == 4 || select == 14) {
			htext1.setText(abilityscores[select] + " "
					+ String.valueOf(Global.skilleffect[select][level - 1]));
		} else {
			htext1.setText(abilityscores[select] + " +"
					+ String.valueOf(Global.skilleffect[select][level - 1]));
		}

		int resId = res.getIdentifier("skill" + select, "drawable",
				context.getPackageName());
		hdrawable = res.getDrawable(resId);
		hdrawable.setBounds(0, 0, height / 3, height / 3);
		htext1.setCompoundDrawables(null, hdrawable, null, null);
		hbutton = (Button) hdialog.findViewById(R.id.button1);
		hbutton.setText(R.string.change);
		hbutton.setTextSize(14.f);
		hbutton.setWidth(height / 5);
		hbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				hdialog.dismiss();
				// Passes the slot, not the skill id, so the selection view knows which slot to
				// fill.
				SetSkillView setskillview = new SetSkillView(context, slot);
				((Activity) context).setContentView(setskillview);
			}
		});
		hbutton1 = (Button) hdialog.findViewById(R.id.button2);
		hbutton1.setText("OK");
		hbutton1.setTextSize(14.f);
		hbutton1.setWidth(height / 5);
		hbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				hdialog.dismiss();
			}
		});
		hdialog.show();
	}
}
