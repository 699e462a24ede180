/*
 * Starts the game. It shows the main layout, waits one second on a background thread, then posts
 * back to the UI thread to load saved progress from shared preferences into Global, FarmGlobal and
 * StageData, and swaps in the title layout. Touches are scaled into a 1024×600 frame and checked
 * against the title buttons only once scene has become title2, so taps during the wait do nothing.
 * One button opens Village and ends this activity. The other opens Setting and keeps the title
 * underneath.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

//ゲーム開始時に起動するクラス
public class Great_onesActivity extends Activity {
    // 時間定数
    private static final int time = 1000;

    /**
     * Scene values: title1 ignores touches, both while loading and after leaving for Village, and
     * title2 enables the title buttons.
     */
    private static final int title1 = 0;
    private static final int title2 = 1;

    private Sound touch;

    private int scene = title1;

    /**
     * Screen size in pixels, set once in onCreate, used to map raw touch coordinates into the
     * 1024×600 frame the button bounds are written in.
     */
    private int width = 0;
    private int height = 0;

    private Handler handler;

    /**
     * Guard for the load loop in the posted runnable: its body sets this false, so pickdate runs
     * once and the field stays false afterwards.
     */
    private Boolean finish = true;

    // 一時停止後に再開する場合の処理
    @Override
    protected void onResume() {
        super.onResume();

        // タッチ音の音量を反映
        touch.setVolume(Global.touchvolume);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルバーを消す
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 画面サイズの取得
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        width = dis.getWidth();
        height = dis.getHeight();

        // タッチSE
        touch = new Sound(this, R.raw.switch1, Global.touchvolume);

        // レイアウト表示
        setContentView(R.layout.main);

        // スレッド化
        handler = new Handler();
        // A plain thread does the one-second wait so onCreate returns at once and the main layout
        // shows. The handler, created here on the UI thread, brings the loading and the layout
        // swap back onto that thread, where views must be changed.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                // 特定秒数後にタイトル画面を表示
                try {
                    // An interrupted sleep is ignored; the post below still runs.
                    Thread.sleep(time);
                } catch (Exception e) {
                }

                handler.post(new Runnable() {
                    public void run() {
                        while (finish) {
                            // データ読み込み
                            pickdate();
                            // 読み込み済み
                            finish = false;
                        }

                        // タイトルレイアウト表示
                        setContentView(R.layout.title);
                        // Only from here on do title touches do anything.
                        scene = title2;
                    }
                });
            }
        });
        thread.start();
    }

    // タッチイベントが変化した場合
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int event_action = event.getAction();
        // Masking off the pointer-index bits lets ACTION_POINTER_DOWN from a second finger match
        // the cases below; getActionIndex then picks that finger's coordinates.
        int action = event_action & MotionEvent.ACTION_MASK;
        switch (action) {
        // タッチ位置チェック
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:

            // Scale to the 1024×600 frame. On a 2048×1200 screen, a touch at (1600, 500) becomes
            // (800, 250).
            float x = event.getX(event.getActionIndex()) * 1024 / width;
            float y = event.getY(event.getActionIndex()) * 600 / height;

            // タッチ位置チェック
            isTouched(x, y);
            break;
        }

        // Every event is reported as handled, including moves and ups, which fall through the
        // switch.
        return true;
    }

    // タッチ位置の判定
    private void isTouched(float x, float y) {
        switch (scene) {
        case title1:
            break;

        case title2:
            // Bounds are exclusive. Continuing the example, (800, 250) lies inside 703–880 by
            // 206–256, so that touch opens Village.
            if (703 < x && x < 880 && 206 < y && y < 256) {
                touch.play();
                System.gc();
                Intent intent = new Intent(this, Village.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();
                // Resetting to title1 makes further taps before this activity is gone do nothing,
                // so Village cannot be started twice.
                scene = title1;
            } else if(678 < x && x < 900 && 306 < y && y < 356){
                touch.play();
                System.gc();
                // Setting opens on top without finish(), so this title screen remains when it
                // closes, and scene stays title2.
                Intent intent = new Intent(this, Setting.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
            break;
        }
    }

    //データ読み込み
    private void pickdate() {

        String equipdata;
        String selected;

        int i;
        long sum;

        // 共有プリファレンス読込
        SharedPreferences pref = getSharedPreferences("net.meltara.action.date",
                Context.MODE_PRIVATE);

        // Each default here is what a run with no saved value gets, for example 10 money and hero
        // level 1.
        Global.chicket = pref.getInt("chicket", 0);
        Global.money = pref.getInt("money", 10);
        Global.heroLV = pref.getInt("heroLV", 1);
        Global.exp = pref.getInt("exp", 0);
        Global.skillpoint = pref.getInt("skillpoint", 5);
        Global.selectclass = pref.getInt("selectclass", 1);

        Global.touchvolume = pref.getFloat("touchvolume", 0.5f);
        Global.upvolume = pref.getFloat("upvolume", 0.5f);
        Global.battleef = pref.getFloat("battleef", 0.5f);
        Global.battlebgm = pref.getFloat("battlebgm", 0.5f);

        // Five equipment slots, keys equip0 to equip4, each an empty string when never saved.
        for (i = 0; i < 5; i++) {
            equipdata = "equip" + i;
            Global.equip[i] = pref.getString(equipdata, "");
        }

        Global.horolevel = pref.getInt("horolevel", 1);
        Global.hororesult = pref.getInt("hororesult", 99);

        // Fifteen skill levels are packed as the decimal digits of one long, lowest digit first. A
        // stored 321 gives skill[0]=1, skill[1]=2, skill[2]=3 and 0 for the other twelve; the
        // default 0 gives all zeros.
        sum = pref.getLong("skill", 0);

        for (i = 0; i < 15; i++) {
            Global.skill[i] = (int) (sum % 10);

            sum = sum / 10;
        }

        selected = pref.getString("selectskill", "");

        // An empty string means no skills are chosen and stores 99 in both slots. Otherwise the
        // string must hold at least two characters, the first for slot 1 and the second for slot
        // 2, each converted by Global.change2710.
        if (selected.equals("")) {
            Global.selectskill1 = 99;
            Global.selectskill2 = 99;
        } else {
            char[] data = selected.toCharArray();
            Global.selectskill1 = Global.change2710(String.valueOf(data[0]));
            Global.selectskill2 = Global.change2710(String.valueOf(data[1]));
        }

        // Four farm levels use the same digit packing; the default 1111 sets all four to 1.
        int lv = pref.getInt("level", 1111);

        // 育成レベルの読込
        for (i = 0; i < 4; i++) {
            FarmGlobal.lv[i] = (lv % 10);
            lv = lv / 10;
        }

        int count = 0;
        int index = 0;

        // count is the total number of cells across the StageData.achievement rows, whose lengths
        // may differ; the saved string holds one character per cell.
        for (int j = 0; j < StageData.achievement.length; j++) {
            for (int k = 0; k < StageData.achievement[j].length; k++) {
                count++;
            }
        }

        String achivementdata = pref.getString("achievement", "");

        // With no saved string, every cell gets 'a', and the padding below then adds nothing.
        if (achivementdata.equals("")) {
            for (int j = 0; j < StageData.achievement.length; j++) {
                for (int k = 0; k < StageData.achievement[j].length; k++) {
                    achivementdata += "a";
                }
            }
        }

        index = achivementdata.length();

        // A saved string shorter than count is padded with 'a' at the end, so the read loop never
        // runs past the data; characters beyond count are ignored.
        if (index < count) {
            for (i = 0; i < count - index; i++) {
                achivementdata += "a";
            }
        }

        char[] data = achivementdata.toCharArray();

        index = 0;
        // Cells are filled row by row in the same order count was taken, so the string's character
        // order must follow that row order.
        for (int j = 0; j < StageData.achievement.length; j++) {
            for (int k = 0; k < StageData.achievement[j].length; k++) {
                StageData.achievement[j][k] = Global.change2710(String
                        .valueOf(data[index]));
                index++;
            }
        }

        // ステータス更新
        Ability.setStatus();
    }
}
