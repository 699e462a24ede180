/*
 * Draws the fixed farm help page and opens its entries. The constructor scales the background and
 * frame to the screen and precomputes positions for six labels from the helpfarm array, in two
 * columns of three filled top to bottom; onDraw paints them in that same order. Touches are mapped
 * into a 1024×600 frame. The top band's back button opens Farm and finishes the hosting Activity.
 * A touch below it picks a grid cell whose index matches the label order and shows the des text
 * with that index in a dialog.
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
public class HelpfarmView extends View {
    /**
     * Column and row centers in the frame; desy needs only three entries because both columns
     * share the rows.
     */
    private static final int[] textlocationx = { 256, 768 };
    private static final int[] textlocationy = { 220, 380, 540 };

    private int width;
    private int height;

    private Context context;

    private Resources res;

    private Bitmap bgbitmap;
    private Bitmap frame;

    private Paint paint;
    private String back;
    private int backx;
    private int backy;

    private Paint paint1;
    private String[] des;
    private int[] desx = new int[6];
    private int[] desy = new int[3];

    private String[] dstring;
    private Dialog dialog;
    private Button dbutton;
    private TextView dtext;

    private Sound touch;

    public HelpfarmView(Context con) {
        super(con);

        // contextの取得
        context = con;

        // リソース取得
        res = context.getResources();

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
        bgbitmap = Bitmap.createScaledBitmap(bgbitmap, width, height, false);
        frame = BitmapFactory.decodeResource(res, R.drawable.helpfarmframe);
        frame = Bitmap.createScaledBitmap(frame, width, height, false);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(28);
        paint.setColor(Color.BLACK);

        back = res.getString(R.string.back);
        backx = width * 490 / 1024;
        backy = height * 75 / 600;

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setTextSize(34);
        paint1.setColor(Color.WHITE);

        des = res.getStringArray(R.array.helpfarm);

        // Label i goes to column i / 3, so labels 0–2 fill the left column and 3–5 the right;
        // helpfarm needs at least six entries.
        for (int i = 0; i < 6; i++) {
            desx[i] = textlocationx[i / 3] * width / 1024
                    - (int) paint1.measureText(des[i]) / 2;
        }

        desy[0] = textlocationy[0] * height / 600;
        desy[1] = textlocationy[1] * height / 600;
        desy[2] = textlocationy[2] * height / 600;

        dstring = res.getStringArray(R.array.des);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bgbitmap, 0, 0, null);

        canvas.drawBitmap(frame, 0, 0, null);

        canvas.drawText(back, backx, backy, paint);

        // des[i * 3 + j] is column i, row j, the same index the constructor used for desx.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 3; j++) {
                canvas.drawText(des[i * 3 + j], desx[i * 3 + j],
                        desy[j], paint1);
            }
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

        // Above y 120 only the back button reacts, between x 485 and 598.
        if (0 < y && y < 120) {
            // 戻るボタンを押した場合
            if (485 < x && x < 598) {
                touch.play();
                System.gc();
                // Back returns by starting Farm and then finishing this activity, rather than by
                // finishing alone.
                Intent intent = new Intent(context, Farm.class);
                ((Activity) context).startActivity(intent);
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(
                        R.anim.fadein, R.anim.fadeout);
            }
        } else {
            // Cell index is column × 3 + row, matching the labels. For example, (700, 450) gives 1
            // × 3 + 330 / 160 = 3 + 2 = 5. Touches inside the frame map to cells 0–5, so
            // R.array.des needs six entries.
            button = (int) (x / 512) * 3 + (int) ((y - 120) / 160);

            // There is no label-count check here; every cell opens a dialog.
            touch.play();
            System.gc();
            // ダイアログ
            mydialog(button);
        }
    }

    // ダイアログの設定
    private void mydialog(int button) {
        // ダイアログの設定
        dialog = new Dialog(context, R.style.Theme_CustumDialog);
        // dialog, dtext and dbutton are replaced on each tap, and the OK listener dismisses
        // whichever dialog is current.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ng);
        // Not cancelable; OK is the only way to close it.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width * 2 / 3, height * 2 / 3);

        dtext = (TextView) dialog.findViewById(R.id.textView1);
        dtext.setText(dstring[button]);
        dtext.setMaxWidth(width * 2 / 3 - 20);
        dtext.setTextSize(18);

        dbutton = (Button) dialog.findViewById(R.id.button1);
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
