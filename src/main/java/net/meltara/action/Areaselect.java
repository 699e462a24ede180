/*
 * Lets the player pick an area within the current rank. The screen shows AreaselectView with a
 * LinearLayout laid over it that holds a horizontal list. Each time the activity resumes, it
 * rebuilds the list from stage progress. A tap stores the chosen area in Global.selectarea and
 * replaces this screen with Stage.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class Areaselect extends Activity implements AdapterView.OnItemClickListener {
	private AreaselectView areaselectview;
	private Sound touch;
	private LinearLayout ll;
	private LinearLayout.LayoutParams llparams,lvparams;
	private HorizontialListView listview;
	private ArrayList<AreaData> data;
	private static final int wc = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int fp = LinearLayout.LayoutParams.FILL_PARENT;
	private int height,width,w;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		// Half the screen height is both the side of each area image, as in AreaList, and the
		// list's top margin.
		height = dis.getHeight()/2;
		w = dis.getWidth();
		touch = new Sound(this, R.raw.switch1, Global.touchvolume);
		areaselectview = new AreaselectView(this);
		setContentView(areaselectview);
		ll = new LinearLayout(this);
		llparams = new LinearLayout.LayoutParams(fp, fp);
		addContentView(ll, llparams);
		listview = new HorizontialListView(this, null);
		listview.setOnItemClickListener(this);
		lvparams = new LinearLayout.LayoutParams(wc, wc);
		ll.addView(listview,lvparams);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// For a back press it returns false without calling super, so the key is not passed on and
		// back does not leave this screen.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	//項目をタッチした時の処理
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// List positions are relative to the current rank, so the area counts of all lower ranks
		// are added back to get the global area index.
		int decount=0;
		for(int i=0;i<StageData.selectrank;++i){
			decount += StageData.much_area[i];
		}
		touch.play();
		System.gc();
		Global.selectarea = position + decount;
		Intent intent = new Intent(this, Stage.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
		data = new  ArrayList<AreaData>();
		int count = 1;
		int i;
		for(i=0;i<StageData.much_stage.length;++i){
			// Starts with one unlocked area and adds one for each stage whose last achievement
			// equals its maximum, then caps the total at the stage count.
			if(StageData.achievement[i][StageData.much_stage[i] - 1] == StageData.max_achievement[i][StageData.much_stage[i] - 1])count++;
		}
		if(count > StageData.much_stage.length) count = StageData.much_stage.length;
		int decount=0;
		for(i=0;i<StageData.selectrank;++i){
			decount += StageData.much_area[i];
		}
		// The count is also capped at the end of the current rank, and only areas from decount up
		// to count are listed. For example, much_area {3,4} at rank 1 gives decount 3 and maxcount
		// 7, so a count of 5 lists areas 3 and 4.
		int maxcount = decount + StageData.much_area[StageData.selectrank];
		if(count > maxcount) count = maxcount;
		for(i=decount;i<count;++i){
			AreaData list = new AreaData();
			list.setData(i);
			data.add(list);
		}
		// With fewer than four images, equal side margins centre them: a width of 800, image side
		// 240 and two images give (800 - 480) / 2 = 160.
		if(count - decount < 4){
			width = (w - height * (count - decount)) / 2;
		}else{
			width = 0;
		}
		listview.setAdapter(new AreaList(this, data));
		lvparams.setMargins(width, height, width, 0);
		System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();System.gc();
	}
}
