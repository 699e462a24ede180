/*
 * Runs one round's game logic on its own thread in fixed 17 ms steps. The constructor sizes the
 * item pools from FarmGlobal.lv. pickdata must then supply the surface size, random source and
 * sounds before the start-up countdown ends. After the countdown, run() moves the hero, drops
 * items, tests catches and counts down the clock on each step. Input arrives through touch and up,
 * the renderer reads the public fields, and end() stops the loop and sets clear so the renderer
 * can settle the round.
 */
package net.meltara.action;

import android.content.Context;

import java.util.Random;

public class GameThread extends Thread{

	private long 				lastupdatetime=0;
	private long 				nowtime=0;
	private long 				difference=0;
	
	private	Bgm		bgm;
	private	Sound	bingo;
	private	Sound	hit;
	private	Sound   end;
	
	private	Random	rand;
	
	// Set from construction, not in run(), so a stop that comes before run() begins holds.
	public	volatile Boolean start=true;
	public	Boolean opening=false;
	private	int     opencount=0;
	
	public  Boolean pause=false;
	
	public	Boolean 				clear=false;
	
	public	int						life=0;
	public	int                     money=0;
	public	int                     exp=0;
	
	private int                     width=0;
	private	int 					height=0;

    /**
     * 1 while the matching button is held, else 0; these values also index the renderer's button
     * images.
     */
    public  int                   left=0;
    public  int                   right=0;
    public  int                   facing=1;
    public  int                   count=0;

	/**
	 * Hero's horizontal position, in the same units as width, kept between leftoff and rightoff by
	 * hero().
	 */
	public  float                location=0;
	private float 			       speed=0;
	private int					movecount=0;
	
	/**
	 * Bounds of the hero's path, at 5/32 and 27/32 of the width; items also spawn inside this
	 * band.
	 */
	private float                  leftoff=0;
	private float                  rightoff=0;
	
	/**
	 * Per-step fall distance of each item kind, set in pickdata.
	 */
	private float			       dspeed0 = 0.0f;
	private float			       dspeed1 = 0.0f;
	private float			       dspeed2 = 0.0f;
	private float			       dspeed3 = 0.0f;
	private float			       dspeed4 = 0.0f;
	private float			       dspeed5 = 0.0f;
	/**
	 * Catch-test values set by pickdata: items count only below heightline (47/60 h), culc1 (7/30
	 * h) is the catch row and culc2 (h/10) the catch radius.
	 */
	private float                  heightline=0;
	private float				   culc1=0;
	private float				   culc2=0;
	/**
	 * Counts steps toward the next one-second tick of the clock.
	 */
	private int                    timekeeper=0;
    private int                    point;
	public int						time;
	/**
	 * Item count per kind; fixed after construction and equal to the length of the matching x and
	 * y arrays.
	 */
	public int						much0;
	public int						much1;
	public int						much2;
	public int						much3;
	public int						much4;
	public int						much5;
	
	public float[]                   item0x;
	public float[]                   item0y;
	public float[]                   item1x;
	public float[]                   item1y;
	public float[]                   item2x;
	public float[]                   item2y;
	public float[]                   item3x;
	public float[]                   item3y;
	public float[]                   item4x;
	public float[]                   item4y;
	public float[]                   item5x;
	public float[]                   item5y;

	
	public GameThread(){
		life=2;
		point=1;
		// Round length is 15 seconds per level step, so lv[3]=1 gives 30. The first three counts
		// grow with the levels; the three harmful kinds are fixed at 10, 6 and 2.
		time=(FarmGlobal.lv[3]+1)*15;
		much0=FarmGlobal.lv[0]+3;
		much1=FarmGlobal.lv[1]+2;
		much2=FarmGlobal.lv[2]+1;
		much3=10;
		much4=6;
		much5=2;
		
		item0x=new float[much0];
		item0y=new float[much0];
		item1x=new float[much1];
		item1y=new float[much1];
		item2x=new float[much2];
		item2y=new float[much2];
		item3x=new float[much3];
		item3y=new float[much3];
		item4x=new float[much4];
		item4y=new float[much4];
		item5x=new float[much5];
		item5y=new float[much5];
	}
	
	public	void touch(int button){
		// Once the loop has stopped, its music is released, so buttons do nothing.
		if (opening && start){
			if(button==0){
				// A press is ignored if that direction is already held or the game is paused.
				// Otherwise it sets the direction, turns the hero that way and starts the first
				// walking frame.
				if(left==1 || pause){
				}
				else{
					left=1;
					facing=0;
					count=1;
				}
			}
			else if(button==1){
				if(right==1 || pause){
				}
				else{
					right=1;
					facing=1;
					count=1;
				}
			}
			else if(button==2){
				// Each press toggles pause; while paused, run() skips steps and the renderer draws
				// the pause overlay.
				if(pause){
				    pause=false;
				}
				else{
					pause=true;
				}
				bgm.pause();
			}
		}
	
	}
	
	/**
	 * Any release clears both directions and returns the hero to the standing frame, whichever
	 * button was lifted.
	 */
	public void up(int button){
		left=0;
		right=0;
		count=0;
	}
	
	public void pickdata(int w,int h,Context context){
		width=w;
		height=h;
		
		location=width*5/32;
		leftoff=width*5/32;
		rightoff=width*27/32;
		
		// Integer division: width 1080 gives a speed of 4, not 4.22.
		speed=width/256;

		heightline=height*47/60;
		culc1=height*7/30;
		culc2=height/10;
		
		rand=new Random();
		
		// Items start at random heights scaled by the width; kind 0, for example, starts 1.5 to
		// 4.5 widths up, so arrivals are spread over time.
		for(int i=0;i<much0;i++){
			item0x[i]=rand.nextFloat()*width*22/32+leftoff;
			item0y[i]=(rand.nextFloat()*3+1.5f)*width;
		}
		
		for(int i=0;i<much1;i++){
			item1x[i]=rand.nextFloat()*width*22/32+leftoff;
			item1y[i]=(rand.nextFloat()*4+2)*width;
		}

		for(int i=0;i<much2;i++){
			item2x[i]=rand.nextFloat()*width*22/32+leftoff;
			item2y[i]=(rand.nextFloat()*8+4)*width;
		}

		for(int i=0;i<much3;i++){
			item3x[i]=rand.nextFloat()*width*22/32+leftoff;
			item3y[i]=(rand.nextFloat()*2+1)*width;
		}

		for(int i=0;i<much4;i++){
			item4x[i]=rand.nextFloat()*width*22/32+leftoff;
			item4y[i]=(rand.nextFloat()*3+1.5f)*width;
		}

		for(int i=0;i<much5;i++){
			item5x[i]=rand.nextFloat()*width*22/32+leftoff;
			item5y[i]=(rand.nextFloat()*4+2)*width;
		}

		
		
		// Integer divisions, so width 1080 gives 4, 6 and 8 per step.
		dspeed0 = width/256;
		dspeed1 = width*3/512;
		dspeed2 = width/128;
		dspeed3 = width/256;
		dspeed4 = width*3/512;
		dspeed5 = width/128;

		
		bgm=new Bgm(context, R.raw.oosoudou1,true,Global.upvolume);
	    bingo=new Sound(context, R.raw.bingo,Global.upvolume);
	    hit=new Sound(context, R.raw.tattack1,Global.upvolume);
	    end=new Sound(context, R.raw.end,Global.upvolume);
	    
	    System.gc();
		System.gc();
		System.gc();
	}
	
	
	
	
	@Override
	public void run() {
		lastupdatetime = System.currentTimeMillis();
		
		
		while (start) {
			try{
				Thread.sleep(30);
                }catch (Exception e) {}

			// While paused, the time base is kept current so the paused time is not replayed as a
			// burst of steps on resume.
			if(pause){
				lastupdatetime = System.currentTimeMillis();
				continue;
			}
			
			nowtime = System.currentTimeMillis();
			difference = nowtime - lastupdatetime;
			
			// fixed 17 ms game steps
			while( difference >= 17) {
				difference -= 17;
				// Until opening is set, steps only feed the countdown.
				if(!opening){
					started();
					continue;
				}
				
				hero();
				drop();
				
				check();
				time();
				
			}
			// The remainder carries over to the next pass. For example, 40 ms elapsed runs two
			// steps and carries 6 ms.
			lastupdatetime = nowtime - difference;
			
			
		}
		
		// Reached once start is false.
		bgm.stop();
		bgm.release();
		
	}
	
	
	private	void started(){
		opencount++;
		
		// 181 steps of 17 ms, about 3.1 seconds, pass before play begins and the music starts.
		if(180<opencount){
			opencount=0;
			opening=true;
			bgm.play();
		}
	}

	private void hero(){
		if(left==1){
			// The bound is tested before moving, so location can pass leftoff by less than speed;
			// it is pulled back to the bound on the next step.
			if(leftoff<location){
				location -= speed;
			}
			else{
				location =leftoff;
			}
		}
		if(right==1){
			if(location<rightoff){
				location += speed;
			}
			else{
				location = rightoff;
			}
		}
		
		// While moving, the walking frame flips between 1 and 2 every 21 steps; movecount is not
		// reset on release.
		if(left==1|| right==1){
			movecount++;
			if(20<movecount){
				movecount=0;
				if(count==1){
					count=2;
				}
				else if(count==2){
					count=1;
				}
			}
		}
		
	}
	
	private void		drop(){
		
		for(int i=0;i<much0;i++){
			item0y[i] -= dspeed0;
			// An item that falls more than 100 below zero respawns at a random x inside the hero's
			// band and a new height, using the same range that check() uses for that kind.
			if(item0y[i]<-100){
				item0x[i]=rand.nextFloat()*width*22/32+leftoff;
				item0y[i]=(rand.nextFloat()*2+1)*width;
			}
		}

		for(int i=0;i<much1;i++){
			item1y[i] -= dspeed1;
			if(item1y[i]<-100){
				item1x[i]=rand.nextFloat()*width*22/32+leftoff;
				item1y[i]=(rand.nextFloat()*3+1.5f)*width;
			}
		}

		for(int i=0;i<much2;i++){
			item2y[i] -= dspeed2;
			if(item2y[i]<-100){
				item2x[i]=rand.nextFloat()*width*22/32+leftoff;
				item2y[i]=(rand.nextFloat()*8+4)*width;
			}
		}

		for(int i=0;i<much3;i++){
			item3y[i] -= dspeed3;
			if(item3y[i]<-100){
				item3x[i]=rand.nextFloat()*width*22/32+leftoff;
				item3y[i]=(rand.nextFloat()*2+1)*width;
			}
		}

		for(int i=0;i<much4;i++){
			item4y[i] -= dspeed4;
			if(item4y[i]<-100){
				item4x[i]=rand.nextFloat()*width*22/32+leftoff;
				item4y[i]=(rand.nextFloat()*3+1.5f)*width;
			}
		}

		for(int i=0;i<much5;i++){
			item5y[i] -= dspeed5;
			if(item5y[i]<-100){
				item5x[i]=rand.nextFloat()*width*22/32+leftoff;
				item5y[i]=(rand.nextFloat()*4+2)*width;
			}
		}
	}
	
	private void		check(){
		for(int i=0;i<much0;i++){
			// A catch needs the item below heightline and within a Manhattan distance of culc2
			// from (location, culc1). At height 600 that means below 470 and within 60 of
			// (location, 140), so an item at y 150 that is 30 to the side scores.
			if(item0y[i]<heightline && Math.abs(item0y[i]-culc1)+Math.abs(location-item0x[i])<culc2){
				money+=point;
				bingo.play();
				item0x[i]=rand.nextFloat()*width*22/32+leftoff;
				item0y[i]=(rand.nextFloat()*2+1)*width;
			}
		}
		for(int i=0;i<much1;i++){
			if(item1y[i]<heightline && Math.abs(item1y[i]-culc1)+Math.abs(location-item1x[i])<culc2){
				exp+=point;
				bingo.play();
				item1x[i]=rand.nextFloat()*width*22/32+leftoff;
				item1y[i]=(rand.nextFloat()*3+1.5f)*width;
			}
		}
		for(int i=0;i<much2;i++){
			if(item2y[i]<heightline && Math.abs(item2y[i]-culc1)+Math.abs(location-item2x[i])<culc2){
				// Kind 2 restores a life up to five, the number of slots the renderer draws, and
				// also adds money and experience.
				if(life<5){
				    life++;
				}
				money+=point;
				exp+=point;
				bingo.play();
				item2x[i]=rand.nextFloat()*width*22/32+leftoff;
				item2y[i]=(rand.nextFloat()*8+4)*width;
			}
		}
		
		for(int i=0;i<much3;i++){
			if(item3y[i]<heightline && Math.abs(item3y[i]-culc1)+Math.abs(location-item3x[i])<culc2){
				// Kinds 3 to 5 cost a life; at zero the round ends, but the item is still
				// respawned.
				life--;
				hit.play();
				if(life<=0){
					end();
				}
				item3x[i]=rand.nextFloat()*width*22/32+leftoff;
				item3y[i]=(rand.nextFloat()*2+1)*width;
			}
		}
		for(int i=0;i<much4;i++){
			if(item4y[i]<heightline && Math.abs(item4y[i]-culc1)+Math.abs(location-item4x[i])<culc2){
				life--;
				hit.play();
				if(life<=0){
					end();
				}
				item4x[i]=rand.nextFloat()*width*22/32+leftoff;
				item4y[i]=(rand.nextFloat()*3+1.5f)*width;
			}
		}
		for(int i=0;i<much5;i++){
			if(item5y[i]<heightline && Math.abs(item5y[i]-culc1)+Math.abs(location-item5x[i])<culc2){
				life--;
				hit.play();
				if(life<=0){
					end();
				}
				item5x[i]=rand.nextFloat()*width*22/32+leftoff;
				item5y[i]=(rand.nextFloat()*4+2)*width;
			}
		}
		
	}
	
	private void		time(){
		timekeeper++;
		// Every 60 steps, about one second, the clock drops by one; reaching zero ends the round.
		if(59<timekeeper){
			timekeeper=0;
			time--;
			if(time<=0){
				end();
			}
		}
		
	}

	/**
	 * With start false and clear set, the renderer's next frame settles the round.
	 */
	private	void end(){
		start=false;
		bgm.stop();
		end.play();
		clear=true;
	}
	
}
