/*
 * Shows one story text for the chosen stage, then a reward dialog that grants experience, may
 * raise the hero level by one, and saves progress. onCreate picks the text by the stage's current
 * achievement and raises that achievement at once. Its OK button opens the dialog, which runs
 * levelculc, and with it save, before building its message. The dialog's OK finishes the screen
 * and returns to the one that started it. Stage and area come from StageData.select and
 * Global.selectarea, both set before this screen starts.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Story extends Activity {
	private Resources res;
	private Dialog dialog;
	private int width,height;
	private Sound touch,up;
	/**
	 * Set only by levelculc, which mydialog runs before it reads the flag.
	 */
	private Boolean levelup=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//Set some format----------------------------------------------------------------------
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);		//FULLSCREENの強制解除を取り消し
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);			//FULLSCREENにする
		// Window features have to be requested before setContentView below; Android throws if this
		// comes after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);		//タイトルの非表示
//--------------------------------------------------------------------------------------
		WindowManager wm=(WindowManager)getSystemService(Context.WINDOW_SERVICE);	//画面の大きさを取得
		Display dis=wm.getDefaultDisplay();									
		width=dis.getWidth();	//画面の幅
		height=dis.getHeight();	//高さ
		
		touch=new Sound(this,R.raw.switch1,Global.touchvolume);			//タッチ音設定
		up=new Sound(this,R.raw.sharara,Global.battleef);
		
		
		this.setContentView(R.layout.quest);					//レイアウトの設定
//テキストとリソースの読み込み-------------------------------------------------------------------------------------
		res=getResources();							//resource読み込み
		int select=StageData.select;
		// The array name joins the area and stage numbers, so area 1 and stage 2 look up story12.
		int resID=res.getIdentifier("story"+String.valueOf(Global.selectarea)+select, "array", getPackageName()); //文字リソースのID
		String[] story=res.getStringArray(resID);					//テキストの読み込み
		// Read before the increment so the text matches the progress reached so far; a first visit
		// at 0 shows story[0].
		int ac=StageData.achievement[Global.selectarea][select];			//達成度を見る
		
		// The increment is held only in memory until levelculc calls save after the OK button is
		// pressed.
		StageData.achievement[Global.selectarea][select]++;				
		
		TextView text=(TextView)findViewById(R.id.textView1);
		text.setWidth(width*3/4);
		text.setText(story[ac]);							//テキストの入れ替え
		text.setTextSize(16);								//テキスト大きさの設定
		
		Button button=(Button)findViewById(R.id.button1);
		button.setText("OK");							//ボタンの名前を付ける
		button.setTextSize(16);
		button.setWidth(width/2);
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				mydialog();
				
			}
			
		});
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {			//なんかキーを押したら
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:	//　押したのはバックボタンなら
				return false;
			default:	//それ以外はノーマル処理
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Uses the same file and keys as StageList.save, and also stores hero level and experience.
	 */
	private void save(){								//セーブするメソッド
		SharedPreferences pref = this.getSharedPreferences("net.meltara.action.date",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		//データを保存する------------------
		editor.putInt("skillpoint", Global.skillpoint);
		
		String achie="";										//達成度を保存
		for(int i=0;i<StageData.achievement.length;i++){
			for(int j=0;j<StageData.achievement[i].length;j++){
				achie+=Global.change1027(StageData.achievement[i][j]);
			}
		}
		editor.putString("achievement", achie);
		editor.putInt("heroLV", Global.heroLV);
		editor.putInt("exp", Global.exp);
		//--------------------------------
		editor.commit();										//保存完了
	}
	
	public void mydialog(){
		dialog=new Dialog(this,R.style.Theme_CustumDialog1);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.ng);							//レイアウトもngにする
		dialog.setCancelable(false);								//端末のバックボタンを無効にする
		dialog.getWindow().setLayout((width*2)/3, (height*2)/3);
//--------------------------------------------------------------------------
		levelculc();										//レベル計算をする
		
		TextView textview=(TextView)dialog.findViewById(R.id.textView1);
		textview.setTextSize(20);
		String text="獲得報酬：\n\n";								//クリア報酬を書き込み
		// Shows 2*area+2, the same amount levelculc adds; area 1 shows 4.
		text+=String.valueOf(Global.selectarea*2+2)+" 経験値を獲得した\n";
		if(this.levelup){
			text+="レベルが上がりました（ＨＰ＋８０）";
			up.play();
			System.gc();
		}
		textview.setText(text);									//テキストを入れ替え
//-------------------------------------------------------------------------
		Button button=(Button)dialog.findViewById(R.id.button1);
		button.setText("OK");									//ボタンに文字を入れる
		button.setTextSize(14);
		button.setWidth((height)/2);
		button.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				touch.play();
				System.gc();
				dialog.dismiss();
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
				//アニメーションをしながら
				//フィニッシュ
			}
			
		});
		dialog.show();
	}
	
	private void levelculc(){
		// At area 1 this adds 4; at level 99 nothing is added.
		if(Global.heroLV<99)Global.exp+=2*(Global.selectarea+1);				//経験値を獲得
		
		// The need grows with level: level 1 needs 10 and level 5 needs 70.
		int need=(Global.heroLV+9)*(Global.heroLV);						//必要な経験値の計算式
		
		// At most one level is gained per call and the surplus is kept; level 1 with 9 experience
		// plus 4 becomes level 2 with 3.
		if(Global.exp>=need&&Global.heroLV<99){							//レベルが１上がる
			Global.exp-=need;
			Global.heroLV++;
			levelup=true;
		}
		// Saves whether or not the level rose, storing the achievement raised in onCreate and the
		// points spent in StageList.
		save();
	}
}
