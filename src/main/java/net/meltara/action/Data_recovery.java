/*
 * Redeems a 22-character code typed into a text field. Characters spread through the code must
 * spell today's date in the Tokyo time zone. On a match, the encoded money, skill points, farm
 * levels and chickets are applied to Global and FarmGlobal and committed to preferences. Storing
 * the redeemed date under "now_time" makes each day's code usable once.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.Time;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class Data_recovery extends Activity {
	private Button button;
	private EditText edittext;
	private TextView textview;
	private int width;
	private SharedPreferences pref;
	private SharedPreferences.Editor editor;
	private int now_time;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pref = getSharedPreferences("net.meltara.action.date", MODE_PRIVATE);
		editor = pref.edit();
		
		// 全画面設定
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// コンテントビューの設定
		setContentView(R.layout.data_recovery);
		
		// 画面サイズの取得
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		width = dis.getWidth()/4;

		// テキストビュー
		textview = (TextView) findViewById(R.id.textView1);
		textview.setText("");
		textview.setTextSize(24);

		// コーディングに登録文字を入力するエディットテキスト
		edittext = (EditText) findViewById(R.id.editText1);
		edittext.setInputType(InputType.TYPE_CLASS_TEXT );
		
		// 決定ボタン
		button = (Button)findViewById(R.id.button1);
		button.setText("決定");
		button.setWidth(width);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try{
					String textstring = edittext.getText().toString();	// コード登録文字列
					// Any other length is ignored silently and exceptions are swallowed, so the
					// text view changes only on success.
					if(textstring.length() == 22){
						judge(textstring);								// 　判定開始
					}
				} catch (Exception e) {}
			}
		});
	}
	
	private void judge(String st){
		try{
			char[] c_data = st.toCharArray();
			if(change_date(c_data)){
				addData(c_data);
				textview.setText("成功しました");
			}
		} catch (Exception e) {}
	}
	
	// 日付のチェック　入力した日付けと現在の日付が一致か、さらに入力したのが同じか
	private Boolean change_date(char[] c){
		// Each character is converted by Global.change2710 and weighted by position, so characters
		// 4–7, 12–13 and 18–19 form an eight-digit year*10000+month*100+day number.
		int c_date = Global.change2710(String.valueOf(c[4])) * 10000000
						+ Global.change2710(String.valueOf(c[5])) * 1000000
						+ Global.change2710(String.valueOf(c[6])) * 100000
						+ Global.change2710(String.valueOf(c[7])) * 10000
						+ Global.change2710(String.valueOf(c[12])) * 1000
						+ Global.change2710(String.valueOf(c[13])) * 100
						+ Global.change2710(String.valueOf(c[18])) * 10
						+ Global.change2710(String.valueOf(c[19]));
		
		Time time = new Time("Asia/Tokyo");
	    time.setToNow();
	    // Time.month counts from 0, hence the +1.
	    now_time = time.year * 10000 + (time.month + 1) * 100 + time.monthDay;
	    int date_time = pref.getInt("now_time", 0);
	    
		// Fails when the code's date is not today, or when today's code was already redeemed and
		// stored as now_time.
		return c_date == now_time && c_date != date_time ? true : false;
	}
	
	// 判定した後、プリファレンスに保存。
	private void addData(char[] c){
		// Characters 0–3 are four digits of money added to the balance; 8–11 give skill points the
		// same way, and 20–21 two digits of chickets.
		int k_money = Global.change2710(String.valueOf(c[0])) * 1000
						+ Global.change2710(String.valueOf(c[1])) * 100
						+ Global.change2710(String.valueOf(c[2])) * 10
						+ Global.change2710(String.valueOf(c[3]));
		Global.money += k_money;
		
		int k_skillpoint = Global.change2710(String.valueOf(c[8])) * 1000
							+ Global.change2710(String.valueOf(c[9])) * 100
							+ Global.change2710(String.valueOf(c[10])) * 10
							+ Global.change2710(String.valueOf(c[11]));
		Global.skillpoint += k_skillpoint;
		
		// Farm levels replace the current values rather than adding to them.
		int k_level0 = Global.change2710(String.valueOf(c[14]));
		int k_level1 = Global.change2710(String.valueOf(c[15]));
		int k_level2 = Global.change2710(String.valueOf(c[16]));
		int k_level3 = Global.change2710(String.valueOf(c[17]));
		FarmGlobal.lv[0] = k_level0;
		FarmGlobal.lv[1] = k_level1;
		FarmGlobal.lv[2] = k_level2;
		FarmGlobal.lv[3] = k_level3;
		
		int k_chicket = Global.change2710(String.valueOf(c[20])) * 10
				+ Global.change2710(String.valueOf(c[21]));
		Global.chicket += k_chicket;
		
		// now_time was set by change_date in the same judge call, which is why change_date must
		// run first.
		editor.putInt("now_time", now_time);
		editor.putInt("money", Global.money);
		editor.putInt("skillpoint", Global.skillpoint);
		// Packs the four levels as decimal digits with lv[0] lowest: levels 1,2,3,4 store 4321.
		int level = 0;
		for(int i = 0; i < 4; i++){
			level = (int)(level + FarmGlobal.lv[i] * Math.pow(10, i));
		}
		editor.putInt("level", level); 
		editor.putInt("chicket", Global.chicket);
		editor.commit();
	}
}
