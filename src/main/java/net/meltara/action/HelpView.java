/*
 * Draws the help page chosen by Global.selecthelp and opens its entries. The constructor looks up
 * the frame image and the label and text arrays by name (helpframe, hc and hd plus that number),
 * scales the images to the screen and precomputes centered label positions; onDraw only paints
 * what was prepared. Touches are mapped into a 1024×600 frame. The top band holds the back button,
 * which finishes the hosting Activity. Below it lies a two-column, three-row grid whose cell index
 * matches the label order; a cell opens a dialog with the matching hd text, or for one cell on
 * page 0 starts Data_recovery.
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
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

// レイアウト表示
public class HelpView extends View {
    /**
     * Label centers in the 1024×600 frame: two columns and three rows, so at most six labels fit,
     * matching the six slots of desx and desy.
     */
    private static final int[] textlocationx = { 256, 768 };
    private static final int[] textlocationy = { 220, 380, 540 };

    private int width;
    private int height;

    private Context context;

    private Resources res;

    private Bitmap bgbitmap;
    private Bitmap mainbitmap;
    private Bitmap framebitmap;

    private Paint paint;
    private String back;
    private int backx;
    private int backy;

    private Paint paint1;
    private String[] des;
    private int[] desx = new int[6];
    private int[] desy = new int[6];

    private String[] dstring;

    private Dialog dialog;

    private int much_help;

    private Sound touch;

    /**
     * The context must be an Activity, since touch handling casts it to one to finish or start
     * screens.
     */
    public HelpView(Context co) {
        super(co);

        // contextの取得
        context = co;

        // リソース取得
        res = context.getResources();
        // パッケージ名
        String pname = context.getPackageName();

        // 画面サイズ取得
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        width = dis.getWidth();
        height = dis.getHeight();

        // 音声の設定
        touch = new Sound(context, R.raw.switch1, Global.touchvolume);

        // 描画設定（背景）
        bgbitmap = BitmapFactory.decodeResource(res, R.drawable.under);
        bgbitmap = Bitmap
                .createScaledBitmap(bgbitmap, width, height, false);
        mainbitmap = BitmapFactory.decodeResource(res,
                R.drawable.mainhelpframe);
        mainbitmap = Bitmap.createScaledBitmap(mainbitmap, width, height,
                false);
        // getIdentifier returns 0 when no resource by that name exists, so each selecthelp value
        // needs its own helpframe, hc and hd resources.
        int resID = res.getIdentifier("helpframe" + Global.selecthelp,
                "drawable", pname);
        framebitmap = BitmapFactory.decodeResource(res, resID);
        framebitmap = Bitmap.createScaledBitmap(framebitmap, width, height,
                false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(28);
        paint.setColor(Color.BLACK);

        back = res.getString(R.string.back);
        // Back label position scaled from frame point (490, 75); on a 1280-wide screen x = 1280 ×
        // 490 / 1024 = 612 after integer division.
        backx = width * 490 / 1024;
        backy = height * 75 / 600;

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTextSize(34);
        paint1.setColor(Color.WHITE);

        int stringID = res.getIdentifier("hc" + Global.selecthelp, "array",
                pname);
        des = res.getStringArray(stringID);
        much_help = des.length;

        // Label i goes to column i % 2 and row i / 2, shifted left by half its measured width to
        // center it. For example, label 3 is centered on x 768 with baseline y 380 in the frame.
        for (int i = 0; i < much_help; i++) {
            desx[i] = textlocationx[i % 2] * width / 1024
                    - (int) paint1.measureText(des[i]) / 2;
            desy[i] = textlocationy[i / 2] * height / 600;
        }

        int dstringID = res.getIdentifier("hd" + Global.selecthelp, "array",
                pname);
        dstring = res.getStringArray(dstringID);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bgbitmap, 0, 0, null);

        canvas.drawBitmap(mainbitmap, 0, 0, null);
        canvas.drawBitmap(framebitmap, 0, 0, null);

        canvas.drawText(back, backx, backy, paint);

        for (int i = 0; i < much_help; i++) {
            canvas.drawText(des[i], desx[i], desy[i], paint1);
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        int event_action = event.getAction();
        int action = event_action & MotionEvent.ACTION_MASK;

        switch (action) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:

            float x = event.getX(event.getActionIndex()) * 1024 / width;
            float y = event.getY(event.getActionIndex()) * 600 / height;

            isTouched(x, y);
            break;
        }

        return true;
    }

    private void isTouched(float x, float y) {
        int button;

        // The band above y 120 holds only the back button; touches there outside x 485–598 are
        // ignored.
        if (0 < y && y < 120) {
            // 戻るボタンを押した場合
            if (485 < x && x < 598) {
                touch.play();
                System.gc();
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(
                        R.anim.fadein, R.anim.fadeout);
            }
        } else {
            // Grid cell from the frame point: column x / 512 plus row (y − 120) / 160 times two,
            // the same order as the labels. For example, (600, 300) gives 1 + 1 × 2 = 3, the cell
            // of the label drawn at (768, 380).
            button = (int) (x / 512) + (int) (y - 120) / 160 * 2;

            // On help page 0 the fifth cell (index 4) opens Data_recovery instead of a dialog, and
            // this help screen stays underneath.
            if (Global.selecthelp == 0 && button == 4) {
                touch.play();
                System.gc();
                Intent intent = new Intent(context, Data_recovery.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.fadein, R.anim.fadeout);
            } else if (button < much_help) {
                // Reached only for cells below much_help, which keeps empty grid cells silent.
                // dstring is indexed by the same number, so the hd array needs at least as many
                // entries as hc.
                touch.play();
                System.gc();
                // ダイアログ
                mydialog(button);
            }
        }
    }

    // ダイアログの設定
    private void mydialog(int button) {
        // ダイアログの設定
        dialog = new Dialog(context, R.style.Theme_CustumDialog);
        // A new Dialog is built on each tap and kept in the field so the OK listener can dismiss
        // it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ng);
        // Not cancelable, so only OK closes it.
        dialog.setCancelable(false);
        // Two-thirds of the screen in each direction; the text's maximum width leaves 20 pixels
        // inside that.
        dialog.getWindow().setLayout(width * 2 / 3, height * 2 / 3);

        TextView dtext = (TextView) dialog.findViewById(R.id.textView1);
        dtext.setText(dstring[button]);
        dtext.setMaxWidth(width * 2 / 3 - 20);
        dtext.setTextSize(18);

        Button dbutton = (Button) dialog.findViewById(R.id.button1);
        dbutton.setText("OK");
        dbutton.setWidth(height / 5);
        dbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touch.play();
                System.gc();

                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
