/*
 * Fullscreen activity that hosts ReaderView after loading the horoscope level and count from
 * private preferences into Global.
 */
package net.meltara.action;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

//占い師画面アクティビティ
public class Reader extends Activity {
	private static final String SHARED_NAME="net.meltara.action.date";
	private ReaderView readerview;
	
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Runs before the view is built, so Global.horolevel is set before the purchase dialog
		// prices against it.
		pickdate();
		
		//画面フルスクリーン化、タイトルバー非表示
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so this comes before the view
		// is created.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		readerview=new ReaderView(this);
		setContentView(readerview);
	}
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				// Returning false on back key down skips the default handling, so back does not
				// leave this screen.
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void pickdate(){
		SharedPreferences pref=getSharedPreferences(SHARED_NAME,MODE_PRIVATE);
		  
		Global.horolevel=pref.getInt("horolevel",1);
		Global.horocount=pref.getInt("horocount",0);
	}
}
