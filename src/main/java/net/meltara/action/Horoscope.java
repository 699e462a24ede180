/*
 * Runs the fortune-telling screen and settles its outcome. onCreate builds one HoroscopeThread
 * shared by a HoroscopeView and its HoroscopeRenderer, loads the result and level-up text arrays,
 * stores this activity in Global.horoscopes and only then starts the thread. mydialog shows the
 * text for Global.hororesult. Its OK saves progress, stops the thread, and either raises
 * Global.horolevel and shows the level-up dialog or goes straight to Reader; the level-up dialog's
 * OK also goes to Reader. The back key is held back, and pausing stops the thread, closes both
 * dialogs and finishes the activity.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

// 占いを行うクラス
public class Horoscope extends Activity {
    /**
     * Same preferences file the start activity reads, so values saved here are what the next
     * launch loads.
     */
    private static final String SHARED_NAME = "net.meltara.action.date";

    private int width;
    private int height;

    private Resources res;

    private HoroscopeView horoscopeview;
    private HoroscopeThread horoscopethread;
    private HoroscopeRenderer horoscoperenderer;

    private Dialog dialog;
    private Button button;
    private String[] hororesult;
    private TextView text;
    private Sound touch;

    private Dialog udialog;
    private Button ubutton;
    private TextView utext;

    private Sound up;

    /**
     * Text pieces placed around the new level number. This is distinct from Global.horoup, the int
     * thresholds checked in mydialog.
     */
    private String[] horoup;

    // データの保存
    private void save() {
        //データの保持
        SharedPreferences pref = getSharedPreferences(SHARED_NAME,
                Context.MODE_PRIVATE);
        // Writes money and the three horoscope values; commit writes synchronously, before the
        // next screen opens.
        Editor editor = pref.edit();

        editor.putInt("money", Global.money);

        editor.putInt("horolevel", Global.horolevel);
        editor.putInt("horocount", Global.horocount);
        editor.putInt("hororesult", Global.hororesult);

        editor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーの排除
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 画面サイズ取得
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        width = dis.getWidth();
        height = dis.getHeight();

        touch = new Sound(this, R.raw.switch1, Global.touchvolume);
        up = new Sound(this, R.raw.sharara, Global.upvolume);

        horoscopethread = new HoroscopeThread(this);

        // View and renderer get the same thread instance, which is also the one OK and onPause
        // stop.
        horoscopeview = new HoroscopeView(this, horoscopethread);
        horoscoperenderer = new HoroscopeRenderer(this, horoscopethread);

        //描画設定
        horoscopeview.setRenderer(horoscoperenderer);
        setContentView(horoscopeview);


        res = getResources();

        hororesult = res.getStringArray(R.array.hororesult);

        horoup = res.getStringArray(R.array.horoup);

        // インスタンス保持
        Global.horoscopes = this;

        // Started last, after Global.horoscopes is set and the view and renderer exist.
        horoscopethread.start();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's down press returns before super.dispatchKeyEvent, so the activity's
        // default back handling never receives it and the player cannot back out of a reading.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Public, and reads Global.hororesult, which must already index a valid entry of the
     * hororesult array.
     */
    public void mydialog() {
        // ダイアログの設定
        dialog = new Dialog(this, R.style.Theme_CustumDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ng);
        // Only OK saves the reading and leaves, so the dialog cannot be cancelled.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width * 2 / 3, height * 2 / 3);

        text = (TextView) dialog.findViewById(R.id.textView1);
        text.setText(hororesult[Global.hororesult]);
        text.setTextSize(28);
        button = (Button) dialog.findViewById(R.id.button1);
        button.setText("OK");
        button.setWidth(height / 5);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touch.play();
                System.gc();

                // This first save stores the result and the current count and level before any
                // level-up is decided.
                save();

                horoscopethread.threadstop();
                dialog.dismiss();

                // horoup is indexed by level-1, so horolevel must be at least 1. The level is
                // capped at 6: there the reading goes back like any other, with no level-up.
                if (Global.horocount > Global.horoup[Global.horolevel - 1] && Global.horolevel < 6) {
                    if (Global.horolevel < 6) {
                        Global.horolevel++;
                    }
                    // For example, at level 2 with a threshold of 5 in Global.horoup[1], a count
                    // of 6 raises the level to 3 and restarts the count at 0.
                    Global.horocount = 0;

                    // Saved again so the raised level and reset count replace what the first save
                    // wrote.
                    save();

                    up.play();
                    System.gc();

                    // Reader is not started here; the level-up dialog's OK does that.
                    updialog();
                } else {
                    touch.play();
                    System.gc();
                    Intent intent = new Intent(Horoscope.this, Reader.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                }
            }
        });
        dialog.show();
    }

    private void updialog() {
        // ダイアログの設定
        udialog = new Dialog(this, R.style.Theme_CustumDialog);
        udialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        udialog.setContentView(R.layout.ng);
        udialog.setCancelable(false);
        udialog.getWindow().setLayout(width * 2 / 3, height * 2 / 3);

        utext = (TextView) udialog.findViewById(R.id.textView1);
        // The new level goes between the two pieces; level 3 gives horoup[0] + "3" + horoup[1].
        utext.setText(horoup[0] + Global.horolevel + horoup[1]);
        utext.setTextSize(28);
        ubutton = (Button) udialog.findViewById(R.id.button1);
        ubutton.setText("OK");
        ubutton.setWidth(height / 5);
        ubutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                touch.play();
                System.gc();

                Intent intent = new Intent(Horoscope.this, Reader.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        });
        udialog.show();
    }

    // 一時停止時に実行
    @Override
    protected void onPause() {
        super.onPause();

        // スレッドの停止
        if (horoscopethread.isAlive()) {
            horoscopethread.threadstop();
        }
        // Either dialog may never have been created, hence the null checks.
        if (dialog != null) dialog.dismiss();
        if (udialog != null) udialog.dismiss();

        // Leaving the screen ends the activity, so a reading is never resumed after a pause.
        finish();
    }
}
