/*
 * Runs the fortune wheel's motion on its own thread, in fixed 17 ms ticks of about 60 per second.
 * Each tick spins the model given by setModel and drifts the particles given by setParticle, so
 * both must be set before start. Touch code sets on to start the spin and off to start braking.
 * When the speed runs out, result records the outcome and raises save, which the renderer polls to
 * show the dialog. threadstop clears active, so the loop ends after its current pass.
 */
package net.meltara.action;

import android.content.Context;

import java.util.Random;

public class HoroscopeThread extends Thread{

	// Set from construction, not in run(), so a threadstop() that comes before run() begins holds.
	public volatile Boolean active = true;
	private long lastupdatetime = 0;
	private long nowtime = 0;
	private long difference = 0;
	//乱数発生
	private Random rand = new Random();
	//フラグの初期化
	public volatile Boolean on = false;
	public volatile Boolean off = false;
	//パーティクル
	private Model3D[] particle = new Model3D[particlecount];
	/**
	 * Each particle rises 1.0 to 2.0 units per tick; the values are set in the constructor.
	 */
	private float[] particleUpSpeed = new float[particlecount];	//パーティクルの上昇スピード
	/**
	 * The horizontal drift per tick is between -0.9 and 0.9.
	 */
	private float[] side = new float[particlecount];			//パーティクルの左右の流動
	private int particleIndex = 0;	//パーティクルの繰り返し用変数
	//結果保存のタイミング
	public volatile Boolean save = false;
	//回転速度の初期値
	private float rspeed = rotatespeed + rand.nextFloat();
	//減速量の初期値
	private float minus = minusspeed + (rand.nextFloat()/10);
	//Sound
	private Sound change; 
	//画像
	private Model3D horoscope;
	//パーティクルのパラメータ設定用
	private static final int particlecount = 30;
	private static final int screenwidth = 240;	//画像読み込み用としては480
	private static final int screenheight = 460; //画像読み込み用としては480
	//回転速度などの設定用
	private static final int rotatespeed = 15;
	private static final float minusspeed = 0.05f;

	//コンストラクタ
	public HoroscopeThread(Context context) {
		super();
		for (int count = 0 ; count < particlecount ; count++){
			particleUpSpeed[count] = 1.0f + (rand.nextFloat() * 1.0f);
			side[count] = (rand.nextFloat() * 1.8f) - 0.9f;
		}
		change = new Sound(context, R.raw.fonfa, Global.upvolume);
	}

	//スレッドストップメソッド
	public void threadstop() {
		if(active){
			active = false;
		}
	}
	
	public void setModel(Model3D m){
		horoscope = m;
	}

	public void setParticle (Model3D[] s){
		particle = s;
	}

	@Override
	public void run() {
		// The clock starts when run begins, so the first tick comes after 17 ms have passed.
		lastupdatetime = System.currentTimeMillis();
		while(active) {
			//CPUの負担を減らすため
			try {
				Thread.sleep(10);
			}
			catch(Exception e) {}
			//フレームレートを約60FPSに固定するための計算
			nowtime = System.currentTimeMillis();
			difference = nowtime - lastupdatetime;
			// This loop catches up on lag: for example, 40 ms elapsed gives two ticks and 6 ms
			// left over.
			while(difference >= 17) {
				difference -= 17;
				//回転アップデート
				update();
				//パーティクルアップデート
				particle();
			}
			// The remainder is carried forward: lastupdatetime becomes now minus 6, so those 6 ms
			// count toward the next tick.
			lastupdatetime = nowtime - difference;
		}
	}

	//パーティクルのアップデート
	private void particle() {
		//0から29
		for (particleIndex = 0 ; particleIndex < particlecount ; particleIndex++){
			//上昇スピードを加算
			particle[particleIndex]._pos._y += particleUpSpeed[particleIndex];
			//上端か下端
			if (particle[particleIndex]._pos._y > screenheight){
				// Once past 460 a particle drops by 480, for example from 461 to -19, and rises
				// again from below.
				particle[particleIndex]._pos._y -= 480.0f;
			}
			//左右の軌道変更
			if (rand.nextInt(60) == 0){
				side[particleIndex] = (rand.nextFloat() * 1.8f) - 0.9f;
			}
			particle[particleIndex]._pos._x += side[particleIndex];
			//左右の画面端
			if (particle[particleIndex]._pos._x < -screenwidth){
				// A particle past an edge moves 240 back toward the centre, for example from
				// -240.5 to -0.5; the right edge works the same way.
				particle[particleIndex]._pos._x += screenwidth;
			}
			else if(particle[particleIndex]._pos._x > screenwidth){
				particle[particleIndex]._pos._x -= screenwidth;
			}
		}
	}

	//回転のアップデート
	private void update() {
		// on stays true until the stop, so the wheel keeps turning while it brakes.
		if (on){	//タッチされたら
			//Y軸方向に回転速度分回転
			horoscope._rotate._y += rspeed;
			// This keeps the angle near 0..360, for example turning 365 into 5.
			if (horoscope._rotate._y > 360.0F){
				horoscope._rotate._y -= 360.0F;
			}
		}
		if (off){	//一回タッチされたら
			if (rspeed > 0){
				//回転速度を減らす
				rspeed -= minus;
				//だんだん減速していく
				if (rspeed > 7){
					// Above 7, the braking step stays at its random starting value.
					minus -= 0.0f;
				}
				else if (rspeed > 2.5f){
					// Smaller steps at lower speeds stretch out the end of the slowdown.
					minus = 0.025f;
				}
				else if (rspeed > 1){
					minus = 0.01f;
				}
				else if (rspeed > 0.5f){
					minus = 0.005f;
				}
				else if (rspeed > 0.2f){
					minus = 0.003f;
				}
				else{
					minus = 0.001f;
				}
			}
			//0の場合
			else{
				// This runs on the first tick where rspeed is no longer positive; clearing both
				// flags lets a later tap start a new spin.
				result();
				//フラグの変更と結果保存タイミングをセット
				off = false;
				on = false;
				save = true;
			}
		}
	}
	
	//結果処理
	private void result(){
		change.play();
		System.gc();
		// The count stops at 999.
		if (Global.horocount < 999)	Global.horocount++;
		//占い結果を算出
		Global.hororesult = ((int)horoscope._rotate._y)/30;
		Ability.setStatus();
	}

}
