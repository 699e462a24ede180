/*
 * Runs the farm's clock on its own thread. About every 10 ms it plants one random seed per elapsed
 * growth interval, and while a harvest is on it advances the lift animation in 17 ms steps. Its
 * grid is the same array as FarmGlobal.position. The renderer reads that grid, the heights and the
 * save flag, while FarmView drives the thread through setbutton(). Harvest rewards go straight
 * into Global and FarmGlobal.
 */
package net.meltara.action;

import android.content.Context;

import java.util.Random;

//畑のバッググランド
public class FarmThread extends Thread {
	private Random rand = new Random();
	// Set from construction, not in run(), so a threadstop() that comes before run() begins holds.
	public volatile Boolean active = true;//バッググランド用
	private long lastupdatetime = 0;
	public long carrotlastupdatetime= 0;
	private long nowtime = 0;//現在の時間
	private long difference = 0;//更新の時差
	private long carrotdifference = 0;
	public int[][] location = {
			{99, 99, 99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99, 99, 99},
			{99, 99, 99, 99, 99, 99, 99, 99, 99, 99},
		};//各人参の場所
	public Boolean harvest = false;//収穫中判定
	private int howmany=0;
	private int count = 0;
	private int[] howline =  new int[30];
	private int[] howcolumn =  new int[30];
	public float[][] carrotheight ={{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
				   					{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
				   					{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f}
					  			  };
	private int x = 0;
	private int y = 0;
	public Boolean save = false;
	private static final float upspeed = 2;
	private int cart;
	private int locationX;
	private int locationY;
	private int needtime;
	private int maxcart;
	
	public FarmThread(Context context){
		carrotlastupdatetime = FarmGlobal.carrotlastupdatetime;
		// At lv[0] = 1 this is 24*30000 = 720000 ms (12 minutes) per seed, and at lv[3] = 1 the
		// field holds at most 10 seeds.
		needtime = (27 - FarmGlobal.lv[0]*3)*1000*30; //人参1本が生える間隔(ミリ秒)
		maxcart = FarmGlobal.lv[3]*5 +5; //人参の最大数
		location = FarmGlobal.position;
	}
	
	public void setbutton(int button){
		// Presses during a harvest are ignored; buttons 2 to 5 stop the thread, which makes the
		// renderer save and end.
		if(!harvest){
			switch (button){
				case 1:
					check();
					if (howmany > 0)harvest = true;
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					threadstop();
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void run(){
		lastupdatetime = System.currentTimeMillis();
		while (active) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			nowtime = System.currentTimeMillis();//現在の時間
			
			carrotdifference = nowtime - carrotlastupdatetime;
			// Elapsed growth time is capped at 12 hours, and each full interval plants once. The
			// clock moves forward only by whole intervals: 1500000 ms elapsed at 720000 ms per
			// seed plants twice and keeps 60000 ms.
			if (carrotdifference>43200000) carrotdifference = 43200000;
			while (carrotdifference >= needtime){
				carrotdifference = carrotdifference - needtime;
				update();
			}
			carrotlastupdatetime = nowtime - carrotdifference;
			
			if (!harvest) {
				// Resetting the clock while idle keeps a harvest from starting with a backlog of
				// steps.
				lastupdatetime = System.currentTimeMillis();
			}else{
				difference = nowtime - lastupdatetime;
				while (difference >= 17){
					difference = difference - 17;
					harvest();
				}
				lastupdatetime = nowtime - difference;
			}
		}
	}
	
	private void update(){
		cart=0;
		for(int i=0; i<3; i++){
			for(int j=0; j<10; j++){
				if(location[i][j] != 99) cart++;
			}
		}
		// The empty cell is found by retrying random row and column picks.
		if(cart < maxcart){//と人参の数がMAX数より少なかったら
			do {
				locationX = rand.nextInt(10);
				locationY = rand.nextInt(3);
			}while(location[locationY][locationX] != 99);
			
			location[locationY][locationX] = FarmGlobal.culc_seed();
		}
		
	}
  	private void harvest(){
		if(howmany > count){
			x = howline[count];
			y = howcolumn[count];
			// Each carrot rises 2 per step and is taken once its height passes 50, after 26 steps
			// (about 442 ms). Its seed index then sets the reward and the collected flag, the plot
			// goes back to 99, and the next listed plot starts.
			carrotheight[x][y] = carrotheight[x][y] + upspeed;
			if(carrotheight[x][y] > 50){
				carrotheight[x][y] = 0.0f;
				Global.money = Global.money + FarmGlobal.carrotmoney[location[x][y]];
				Global.skillpoint = Global.skillpoint + FarmGlobal.carrotskill[location[x][y]];
				FarmGlobal.iscarrot[location[x][y]] = 1;
				location[x][y] =99;
				count++;
			}
		}else{
			// When every listed plot is done the harvest ends, and save asks the renderer to
			// persist.
			harvest = false;
			count = 0;
			save = true;
		}
	}
	

	
	/**
	 * Lists occupied plots in row-major order as row (howline) and column (howcolumn); seed 0
	 * counts as occupied because only 99 marks empty.
	 */
	private void check(){
		howmany = 0;
		for(int i=0; i < 30; i++){			
			howline[i] =0;
			howcolumn[i] =0;
		}
		for (int i = 0; i < 3; i++){
			for (int j = 0; j < 10; j++){
				if(location[i][j] != 99){
					howline[howmany] = i;
					howcolumn[howmany] = j;
					howmany++;
				}
			}
		}
	}
	
	public void threadstop(){
		if(active) active = false;
	}
}
