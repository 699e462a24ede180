/*
 * Turns a list of stage entries into rows with four texts and a run button, and handles that
 * button. Pressing it compares the global skill points with the stage's cost from StageData at the
 * current area. If the points are short, a dialog opens. If the stage's achievement is below its
 * maximum minus one, the points are spent and Story starts. Otherwise the points are spent, the
 * overall stage number and save data are stored, and battle replaces this screen.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

public class StageList extends ArrayAdapter<List> {
	private Context context;
	private LayoutInflater layoutinflater;
	/**
	 * Same list the adapter was built with; getView reads entries from it by position.
	 */
	private ArrayList<List> item;
	
	/**
	 * Hold the views of whichever row getView bound last; they are reassigned on every call, so
	 * afterwards they do not refer to any particular row.
	 */
	private TextView text1,text2,text3,text4;						//Textview設定
	private Resources res;
	private Button button;											//Button設定
	
	private Dialog dialog1;											//Dialog設定
	
	/**
	 * Screen size is read once at construction, and the button and dialog sizes are worked out
	 * from it.
	 */
	private int width,height;										//画面サイズ
	
	private Sound touch;											//タッチ音設定

	public StageList(Context con, ArrayList<List> items) {
		// Resource 0 is passed because getView inflates its own row layout and never uses the
		// default one.
		super(con, 0, items);
		context = con;
		res=con.getResources();										//リソース取得
		layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.item = items;					
		
		WindowManager wm=(WindowManager)context.getSystemService(Context.WINDOW_SERVICE);	//画面の大きさを取得
	        Display dis=wm.getDefaultDisplay();									
		width=dis.getWidth();
		height=dis.getHeight();
		
		touch=new Sound(context,R.raw.switch1,Global.touchvolume);					//タッチ音設定
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// Copied to a final local so the click listeners below can capture the row's position.
		final int p=position;
		// A new row is styled only here; a recycled row keeps the sizes, colours, drawable and
		// button width from when it was first inflated, so the else branch only rebinds data.
		if (convertview == null) {	// is it already exists?
			convertview = layoutinflater.inflate(R.layout.list,null);
			convertview.setBackgroundResource(R.drawable.bg1);							//背景設定
			//オブジェクトの設定
			text1=(TextView)convertview.findViewById(R.id.textView1);
			text2=(TextView)convertview.findViewById(R.id.textView2);
			text3=(TextView)convertview.findViewById(R.id.textView3);
			text4=(TextView)convertview.findViewById(R.id.textView4);
			
			button=(Button)convertview.findViewById(R.id.button1);
			button.setText("実行");									//ボタンの文字設定
			// The width is a third of the screen height, not of its width.
			button.setWidth(height/3);								//ボタンの大きさ
			
			Drawable draw=res.getDrawable(R.drawable.skillmark60);					//スキルマークの設定
			// Compound drawables need explicit bounds, so the mark is drawn at 30 by 30 pixels;
			// without bounds it would have no size.
			draw.setBounds(0, 0, 30, 30);
			text4.setCompoundDrawables(draw, null, null, null);
			
			text1.setTextSize(20);									//テキストの大きさと文字色の設定
			text2.setTextSize(16);
			text3.setTextSize(20);
			text4.setTextSize(16);
			text1.setTextColor(Color.BLACK);
			text2.setTextColor(Color.BLACK);
			text3.setTextColor(Color.BLACK);
			text4.setTextColor(Color.BLACK);
			
			button.setTextSize(16);
						
		
			List list = item.get(position);
			text1.setText(list.getName());
			text2.setText(list.getDiscription());
			text3.setText(list.getAchievement());
			text4.setText(list.getNeed());
			
			button.setOnClickListener(new OnClickListener() {
	 			public void onClick(View arg0) {
	 				onClicked(p);
	 			}
			});
			
			System.gc();
		
		} else {
			// A recycled row may have shown a different position, so every text is refilled from
			// the current entry.
			List list = item.get(position);
			text1=(TextView)convertview.findViewById(R.id.textView1);
			text2=(TextView)convertview.findViewById(R.id.textView2);
			text3=(TextView)convertview.findViewById(R.id.textView3);
			text4=(TextView)convertview.findViewById(R.id.textView4);
			button=(Button)convertview.findViewById(R.id.button1);
			
			text1.setText(list.getName());
			text2.setText(list.getDiscription());
			text3.setText(list.getAchievement());
			text4.setText(list.getNeed());
			
			// The recycled button still carries the listener for its old position; replacing it
			// makes the button act on the current position.
			button.setOnClickListener(new OnClickListener() {
	 			public void onClick(View arg0) {
	 				onClicked(p);
	 			}
			});
			
			System.gc();
		
		}
		return convertview;

	}
	
	/**
	 * Example with a maximum achievement of 3: values 0 and 1 lead to Story, which raises the
	 * value by one each time, and at 2 the button starts the battle. StageData.select is set
	 * before any branch so the next screen can read which stage was chosen.
	 */
	private void onClicked(int select){									//実行ボタンを押した時
		int ac=StageData.achievement[Global.selectarea][select];				//達成度
		int mac=StageData.max_achievement[Global.selectarea][select];				//達成度の最大値
		int ap=StageData.active_point[Global.selectarea][select];				//必要な行動力
		StageData.select=select;
		
		// Equal points are enough; the cost is subtracted only in the two branches below and never
		// when the dialog is shown.
		if(Global.skillpoint>=ap){								//行動力が足りていれば
			if(ac<mac-1){									//まだ達成してなかったら、ストーリーを実行
				touch.play();
				System.gc();
				Global.skillpoint-=ap;
				// Nothing is saved on this path; Story writes the reduced points and its
				// achievement increase when its OK button is pressed. The context must be an
				// Activity for the casts below.
				Intent intent=new Intent(context,Story.class);
				((Activity) context).startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}else{
				touch.play();
				System.gc();
				// Set before battle starts; it turns the area-local index into a number counted
				// over all areas.
				Global.selectstage=selectstage(select);					
				Global.skillpoint-=ap;							//達成度が最大なら、stageを実行
				// Saved before finish so the spent points are stored; unlike the Story path, this
				// screen is closed rather than returned to.
				save();
				Intent intent=new Intent(context,battle.class);
				((Activity) context).startActivity(intent);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.anim.fadein, R.anim.fadeout);
			}
		}else{												//行動力が足りない場合
			touch.play();										//行動力が足りないダイアログ
			System.gc();
			ngdialog();
		}
	}
//行動力が足りないダイアログ（NG）------------------------------
	private void ngdialog(){
		// The dialog cannot be cancelled and is half the screen in each direction, so only its OK
		// button closes it.
		dialog1=new Dialog(context,R.style.Theme_CustumDialog);								//ダイアログの設定と表示
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.ng);
		dialog1.setCancelable(false);
		dialog1.getWindow().setLayout(width/2, height/2);
		TextView ngtext=(TextView)dialog1.findViewById(R.id.textView1);
		ngtext.setText("行動力が足りません");
		ngtext.setTextSize(24);
		
		Button ngbutton=(Button)dialog1.findViewById(R.id.button1);
		ngbutton.setText("OK");
		ngbutton.setWidth(height/5);
		ngbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				touch.play();
				System.gc();
				dialog1.dismiss();
			}
			
		});
		dialog1.show();
//-------------------------------------------------------		
	}
	
	/**
	 * Writes skill points and all achievements into the same preferences file Story.save uses, so
	 * a save from either screen replaces these keys.
	 */
	private void save(){
		SharedPreferences pref = context.getSharedPreferences("net.meltara.action.date",Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		//データを保存する------------------
		editor.putInt("skillpoint", Global.skillpoint);
		
		String achie="";										//達成度を保存
		// Walks areas first, then their stages, appending one Global.change1027 piece per value,
		// so the string follows the array order.
		for(int i=0;i<StageData.achievement.length;i++){
			for(int j=0;j<StageData.achievement[i].length;j++){
				achie+=Global.change1027(StageData.achievement[i][j]);
			}
		}
		editor.putString("achievement", achie);
		//--------------------------------
		editor.commit();										//保存完了
	}
	
	/**
	 * Example: with stage counts 5 and 4 for areas 0 and 1, area 2 and select 1 give 1+5+4 = 10;
	 * in area 0 select is returned unchanged.
	 */
	private int selectstage(int select){									//選択したステージの通し番号を計算
		int sum=0;
		if(Global.selectarea!=0){											//エリアが０以外だったら
			for(int i=0;i<Global.selectarea;i++){								//前のエリアのステージ数を合計する
				sum+=StageData.much_stage[i];
			}
		}
		return select+sum;												//総合的なステージ数＝選択したステージ＋前のエリアまでの
	}																//ステージ数
}
