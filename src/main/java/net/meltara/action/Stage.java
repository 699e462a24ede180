/*
 * An Activity that shows the area chosen in Global.selectarea: its image, name and description,
 * plus a list of its stages. onCreate loads the area's resources by name, and onResume rebuilds
 * the stage list from StageData so progress changes appear when the screen returns. Stages unlock
 * one more than the number fully completed, capped at the area's stage count. The hardware back
 * key is blocked, so the on-screen button, which opens Areaselect, is the way out.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Stage extends Activity{
	private int selectarea=0;
	private int width;
	private int height;
	private TextView textview1;
	private TextView textview2;
	private String [] area_string;
	private String [] area_discription;
	private String [] stage_name;
	private String [] stage_discription;
	private String pname;
	private ArrayList<List> data;
	private Resources res;
	private Drawable area;
	private Button button;
	private ListView listview;
	private Sound touch;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Read once; it indexes the area arrays and builds the resource names "quest"+n, "stage"+n
		// and "stage_discription"+n.
		selectarea = Global.selectarea;
		res = getResources();
		pname = getPackageName();

		//フルスクリーン、タイトルバー非表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth();
		height = dis.getHeight();
		touch = new Sound(this, R.raw.switch1, Global.touchvolume);

		setContentView(R.layout.stageselect);

		//エリア表示
		int resID = res.getIdentifier("quest"+selectarea,"drawable", pname);
		area = res.getDrawable(resID);
		// setCompoundDrawables uses the drawable's bounds, so they are set here to a square one
		// third of the screen height.
		area.setBounds(0, 0, height/3, height/3);
		//エリア名、説明
		area_string = res.getStringArray(R.array.area);
		area_discription = res.getStringArray(R.array.area_discription);

		//戻るボタン
		button = (Button)findViewById(R.id.button1);
		this.button.setWidth(height/3);
		this.button.setOnClickListener(new View.OnClickListener(){

			@Override//戻る（エリア選択画面へ）
			public void onClick(View arg0) {
				touch.play();
				System.gc();
				Intent intent = new Intent(Stage.this, Areaselect.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}

		});

		//エリア名
		textview1 = (TextView)findViewById(R.id.textView1);
		textview1.setText(area_string[selectarea]);
		textview1.setTextSize(28);
		textview1.setTextColor(Color.BLACK);
		textview1.setCompoundDrawables(null, area, null, null);
		//エリア説明文
		textview2 = (TextView)findViewById(R.id.textView2);
		textview2.setText(area_discription[selectarea]);
		textview2.setTextSize(16);
		textview2.setTextColor(Color.BLACK);
		textview2.setWidth(width/3);

		//ステージ名、説明読み込み
		int resID1 = res.getIdentifier("stage"+selectarea,"array", pname);
		int resID2 = res.getIdentifier("stage_discription"+selectarea,"array",pname);
		stage_name = res.getStringArray(resID1);
		stage_discription = res.getStringArray(resID2);

		listview = (ListView)findViewById(R.id.listView1);
		this.listview.setScrollingCacheEnabled(false);

	}

	@Override//「戻る」ボタン無効化
	public boolean dispatchKeyEvent(KeyEvent event){
		// Returning false for a back key press skips the default handling, so the activity is not
		// closed by the key.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onResume(){
		super.onResume();

		// Rebuilt on every resume so achievement changes made in a stage show when returning here.
		data = new ArrayList<List>();
		// Starts at 1 so the first stage is always listed; each fully completed stage, wherever it
		// is, adds one, e.g. 5 stages with 2 complete list 3.
		int much=1;
		for(int i=0;i<StageData.much_stage[selectarea];i++){
			if(StageData.achievement[selectarea][i]==StageData.max_achievement[selectarea][i]) {
				much++;
			}
		}
		// All stages complete would list one past the end, so the count is capped, e.g. 6 becomes
		// 5.
		if(much>StageData.much_stage[selectarea]) much=StageData.much_stage[selectarea];
		for(int i=0;i<much;i++){
			List list = new List();
			String ac="達成度　"+StageData.achievement[selectarea][i]+"/"+StageData.max_achievement[selectarea][i];
			// The BOSS label appears from one short of the maximum onward, e.g. 9/10 and 10/10.
			if(StageData.achievement[selectarea][i]>=StageData.max_achievement[selectarea][i]-1) ac+="（BOSS戦）";
			String ap=String.valueOf(StageData.active_point[selectarea][i])+"を消費します";
			list.setStringData(stage_name[i], stage_discription[i], ac, ap);
			data.add(list);
		}

		listview.setAdapter(new StageList(this,data));

		System.gc();
		System.gc();
		System.gc();
		System.gc();
		System.gc();
	}
}
