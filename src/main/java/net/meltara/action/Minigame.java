/*
 * A full-screen Activity for a minigame. It builds a GameThread and gives that one thread to both
 * the GameSurfaceView and the GameRenderer. It then registers itself in Global.minigameactivity
 * and starts the thread. The Back key is swallowed. Any pause clears the thread's start flag,
 * closes an open dialog and finishes the activity. mydialog shows the rewards and offers one
 * button that leads to Church.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Minigame extends Activity{
	
	//画面変数
	private int width;
	private int height;
	//スレッド
	private GameThread gamethread;
	private GameRenderer gamerenderer;
	private GameSurfaceView gamesurfaceview;
	//Dialog
	private Dialog dialog;
	//Sound
	private Sound touch;
	private Sound shararaSound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //フルスクリーン表示にする
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //タイトルバーを非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //ディスプレイのサイズを取得
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display dis = wm.getDefaultDisplay();
        width = dis.getWidth();
        height = dis.getHeight();
        //Soundトラックをセット
        touch = new Sound(this, R.raw.switch1, Global.battleef);
        shararaSound = new Sound(this, R.raw.sharara, Global.battleef);
        //スレッドの作成
        gamethread = new GameThread();
        gamesurfaceview = new GameSurfaceView(this, gamethread);
        gamerenderer = new GameRenderer(this, gamethread);
        gamesurfaceview.setRenderer(gamerenderer);
        setContentView(gamesurfaceview);
        //Activityを記録する
        Global.minigameactivity = this;
        // The thread starts only after the renderer is set and the content is shown.
        gamethread.start();
	}
	
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// This returns without calling super, so Back does not close the screen.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
    	if (gamethread.isAlive()){
    		// The isAlive check skips a thread that has already ended.
    		gamethread.start = false;
    		
    	}
    	// The dialog is dismissed before finish so its window does not outlive the activity.
    	if (dialog != null) dialog.dismiss();
    	// Every pause finishes the activity, so the minigame is never resumed.
    	finish();
	}
	
	//Dialog表示
	public void mydialog(){
		dialog = new Dialog(this, R.style.Theme_CustumDialog1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ng);
		// The dialog cannot be cancelled, so only the OK button closes it.
		dialog.setCancelable(false);
		// The dialog takes two-thirds of the display in each direction.
		dialog.getWindow().setLayout(width*2/3, height*2/3);

		TextView textview = (TextView)dialog.findViewById(R.id.textView1);
		textview.setTextSize(20);

		// The text shows twice the thread's money and exp values.
		String text = "獲得報酬：" + "\n" + "\n" +
		String.valueOf(gamethread.money*2) + " ゴールドを獲得した" + "\n" +
		String.valueOf(gamethread.exp*2) + " 経験値を獲得した" + "\n";
		if (gamerenderer.levelup){
			text += "レベルが上がりました（ＨＰ＋８０）";
			shararaSound.play();
			System.gc();
		}
		textview.setText(text);

		Button button = (Button)dialog.findViewById(R.id.button1);
		button.setText("OK");
		button.setTextSize(14);
		button.setWidth(height/2);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				touch.play();
				System.gc();
				dialog.dismiss();
				// OK dismisses the dialog, opens Church and finishes this activity.
				Intent intent = new Intent(Minigame.this, Church.class);
				startActivity(intent);
				Minigame.this.finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		});
		dialog.show();
	}

}
