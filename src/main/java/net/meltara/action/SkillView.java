/*
 * Shows a shop screen where fifteen skills are upgraded with coins, three per page across five
 * pages. The constructor loads and scales the background, frame and skill bitmaps and turns
 * positions laid out for a 1024x600 image into screen pixels. onDraw paints the current page from
 * the shared Global.skill levels, Global.skilleffect values and Global.money. Touches are
 * converted back to 1024x600 coordinates and split into a top band (leave to Reader), a middle
 * band (buy dialog for one row) and a bottom band (page back or forward). A purchase subtracts the
 * price, raises the level, saves money and levels to SharedPreferences and redraws.
 */
package net.meltara.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class SkillView extends View {
    private Context context;
    private Resources res; 
    private int width;
    private int height;
    /**
     * One fifth of the screen height, used as both the row height and the icon size; row i of a
     * page is drawn at h*(i+1), so the rows fill the second to fourth fifths.
     */
    private int h;
    private Bitmap bgbitmap,frbitmap;
    /**
     * Indexed by skill number 0 to 14, loaded from drawables named skill0 to skill14.
     */
    private Bitmap[] skillbitmap = new Bitmap[15];
    /**
     * Indexed by a skill's current level 0 to 4, so the frame changes as the skill is upgraded.
     */
    private Bitmap[] framebitmap = new Bitmap[5];
    private Paint paint1,paint2,paint3,paint4;
    /**
     * These positions are in 1024x600 image coordinates and are scaled to the screen in the
     * constructor.
     */
    private static final int backlocationX=490;
    private static final int backlocationY=75;
    private static final int plocationY=570;
    private static final int mlocationX=307;
    private static final int mlocationY=50;
    private static final int slocationX=190;
    private static final int splocationX=80;
    private static final int llocationX=25;
    private static final int prlocationX=355;
    private static final int prlocationY=90;
    /**
     * Both arrays are indexed by the current level and must stay in step: upgrading from level 0
     * costs 100, from level 4 costs 1500.
     */
    private static final String[] pricetext={"100","300","600","1000","1500"};
    private static final int[] price={100,300,600,1000,1500};
    private static final int imagewidth=1024;
    private static final int imageheight=600;
    private int blx,bx,by,px,py,mx,my,sx,prx,pry,lx;
    /**
     * Current page, 1 to 5; page s shows skills (s-1)*3 to (s-1)*3+2.
     */
    private int scene=1;
    private String back;
    private String page;
    private String[] paper=new String[15];
    private String[] skilleffect=new String[15];
    private String[] dialogtext=new String[6];
    /**
     * Replaced with a new instance each time a dialog opens.
     */
    private Dialog dialog,dialog1;
    private Drawable draw,coin;
    private TextView text1,text2,text3,text4,ngtext;
    private Button button1,button2,ngbutton;
    private Sound touch,up;
    
    public SkillView(Context con) {
	super(con);
	context=con;
	res=context.getResources();
	WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	Display disp=wm.getDefaultDisplay();
	width=disp.getWidth();
	height=disp.getHeight();
	// For example, a height of 720 gives rows and icons of 144 pixels.
	h=height/5;
	touch=new Sound(context,R.raw.switch1,Global.touchvolume);
	up=new Sound(context,R.raw.sharara,Global.upvolume);
	//load images
	bgbitmap=BitmapFactory.decodeResource(res, R.drawable.under);
	bgbitmap=Bitmap.createScaledBitmap(bgbitmap,
   			width, height, false);
	frbitmap=BitmapFactory.decodeResource(res, R.drawable.skillframe);
	frbitmap=Bitmap.createScaledBitmap(frbitmap,
   			width, height, false);
	int id;
	for(int i=0;i<15;i++){
	    // Resources are looked up by name, so the drawables must be named skill0 through skill14.
	    id=res.getIdentifier("skill"+i, "drawable", context.getPackageName());
	    skillbitmap[i]=BitmapFactory.decodeResource(res, id);
	    skillbitmap[i]=Bitmap.createScaledBitmap(
    		skillbitmap[i], h,h , false);
	}
	//frames drawn behind a skill, one per level
	sx=width*slocationX/imagewidth;
	for(int i=0;i<5;i++){
	    id=res.getIdentifier("itemframe"+i, "drawable", context.getPackageName());
	    framebitmap[i]=BitmapFactory.decodeResource(res, id);
	    framebitmap[i]=Bitmap.createScaledBitmap(
    		framebitmap[i], h,h , false);
	}
	//money, back label, level and effect text
	paint1=new Paint();
	paint1.setAntiAlias(true);
	paint1.setTextSize(28);
	paint1.setColor(Color.BLACK);
	back=res.getString(R.string.houseback);
	bx=width*backlocationX/imagewidth;
	blx=width*splocationX/imagewidth;
	by=height*backlocationY/imageheight;
	//page number
	paint2=new Paint();
	paint2.setAntiAlias(true);
	paint2.setTextSize(60);
	paint2.setColor(Color.BLACK);
	py=height*plocationY/imageheight;
	//skill names
	paint3=new Paint();
	paint3.setAntiAlias(true);
	paint3.setTextSize(28);
	paint3.setColor(Color.WHITE);
	// Skill names indexed by skill number; this array replaces the one allocated at the field.
	paper=res.getStringArray(R.array.skill);
	mx=width*mlocationX/imagewidth;
	my=height*mlocationY/imageheight;
	//skill prices
	paint4=new Paint();
	paint4.setAntiAlias(true);
	paint4.setTextSize(30);
	paint4.setColor(Color.WHITE);
	prx=width*prlocationX/imagewidth;
	pry=height*prlocationY/imageheight;
	//skill level
	lx=width*llocationX/imagewidth;
        //skill effects
        skilleffect=res.getStringArray(R.array.skilleffect);
        //dialog texts
	dialogtext=res.getStringArray(R.array.buy);
    }
    @Override
    protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);
       canvas.drawBitmap(bgbitmap, 0, 0, null);
       canvas.drawBitmap(frbitmap, 0, 0, null);
       // Index of the first skill on this page, for example 3 on page 2.
       int n=(scene-1)*3;
       for(int i=0;i<3;i++){
	   // Level 5 is the top level; a skill there is skipped, leaving its row blank, which also
	   // keeps framebitmap and pricetext from being indexed with 5.
	   if(Global.skill[n+i]<5){
	        canvas.drawBitmap(framebitmap[Global.skill[n+i]],sx,h*(i+1),null);
        	canvas.drawBitmap(skillbitmap[n+i],sx,h*(i+1),null);
        	canvas.drawText(paper[n+i],mx,h*(i+1)+my,paint3);
        	canvas.drawText(pricetext[Global.skill[n+i]],prx,h*(i+1)+pry,paint4);
        	// The shown level is one more than the stored value, so a stored 0 reads LV1.
        	canvas.drawText("LV"+String.valueOf(Global.skill[n+i]+1),width/2+lx,h*(i+1)+my,paint1);
        	// The effect number comes from the skill's row in Global.skilleffect at its current
        	// level.
        	canvas.drawText(skilleffect[n+i]
                    +String.valueOf(Global.skilleffect[n+i][Global.skill[n+i]]),width/2+lx,h*(i+1)+pry,paint1);
	   }
       }
       String bl=String.valueOf(Global.money);
       canvas.drawText(bl,blx,by,paint1);
       canvas.drawText(back,bx,by,paint1);
       page=String.valueOf(scene)+"/5 PAGE";
       // Centers the page label horizontally using its measured width.
       px=((int)(width-paint2.measureText(page)))/2;
       canvas.drawText(page,px,py,paint2);
    }
    
    //touch handling
	@Override
	public boolean onTouchEvent(MotionEvent event) {

	    int action = event.getAction();
	    // Masking removes the pointer index bits so a second finger's ACTION_POINTER_DOWN still
	    // matches.
	    switch (action & MotionEvent.ACTION_MASK) {

	    // touched
	    case MotionEvent.ACTION_POINTER_DOWN:
	    case MotionEvent.ACTION_DOWN:

		// convert to 1024x600 image coordinates
		float p_x = event.getX(event.getActionIndex()) * imagewidth / width;
		float p_y = event.getY(event.getActionIndex()) * imageheight / height;

		isTouched(p_x, p_y);

		break;
	    
	    }

	    // Returning true keeps this view receiving the rest of the gesture.
	    return true;

	}

      //touch check, in 1024x600 image coordinates
          private void isTouched(float p_x, float p_y) {
              // The top fifth (y below 120) holds the back label between x 485 and 598.
              if(p_y<imageheight*1/5){
		  if(485<p_x&&p_x<598){
		      touch.play();
		      System.gc();
		      // Reader replaces this screen, and finishing removes the shop from the back stack.
		      Intent intent = new Intent(context, Reader.class);
		      ((Activity) context).startActivity(intent);
		      ((Activity) context).finish();
		      ((Activity) context).overridePendingTransition(R.anim.fadein,R.anim.fadeout);
    		 }
              }else if(imageheight*1/5<p_y&&p_y<imageheight*4/5){
		  // The middle band, y from 120 to 480, holds the three skill rows.
		  if(186<p_x&&p_x<836){
		      // Row from height: y 300 gives 300/120-1 = 1.5, truncated to 1; on page 3 this adds
		      // 6 for skill 7.
		      int n=(int)(p_y/120-1)+(scene-1)*3;
		      // A skill already at level 5 opens no dialog.
		      if(Global.skill[n]<5){
			  touch.play();
			  System.gc();
			  mydialog(n);
		      }
		  }
              }else if(imageheight*4/5<p_y){
		  // The left button pages back, wrapping from page 1 to page 5.
		  if(100<p_x&&p_x<232){
		      if(1<scene){
			  touch.play();
			  System.gc();
			  scene--;
		      }else if(scene==1){
			  touch.play();
			  System.gc();
			  scene=5;
	    	  	   }
		      invalidate();
		  }else if(792<p_x&&p_x<924){
		      if(scene<5){
			  touch.play();
			  System.gc();
			  scene++;
                       }else if(scene==5){
			   touch.play();
			   System.gc();
			   scene=1;
	    	       }
                      invalidate();
		  }
              }
          }

          private void mydialog(int slot) {
        	  // A final copy lets the anonymous click listener read the slot.
        	  final int sl=slot;
        	  dialog=new Dialog(context,R.style.Theme_CustumDialog);
        	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	  dialog.setContentView(R.layout.skilldia);
        	  // The dialog can only be closed through its own buttons.
        	  dialog.setCancelable(false);
        	  dialog.getWindow().setLayout(width*2/3, height*2/3);

        	  text1=(TextView) dialog.findViewById(R.id.textView1);
        	  text2=(TextView) dialog.findViewById(R.id.textView2);
        	  text3=(TextView) dialog.findViewById(R.id.textView3);
        	  text4=(TextView) dialog.findViewById(R.id.textView4);
        	  button1=(Button) dialog.findViewById(R.id.button1);
        	  button2=(Button) dialog.findViewById(R.id.button2);
                  int id = res.getIdentifier("skill"+slot,
			  "drawable", context.getPackageName());
                  draw = res.getDrawable(id);
                  // The icon is sized to a quarter of the screen height and shown below the name.
                  draw.setBounds(0, 0, height/4, height/4);
                  text1.setCompoundDrawables(null, null,null,draw);
                  text1.setText(paper[slot]);
                  text1.setTextSize(20);

                  text2.setText(dialogtext[0]);
                  text2.setTextSize(16);
               
                  int id1 = res.getIdentifier("coin60",
			  "drawable", context.getPackageName());
                  coin = res.getDrawable(id1);
                  coin.setBounds(0, 0, height/10, height/10);
                  text3.setCompoundDrawables(coin, null, null, null);
                  // Shows the price of the next upgrade, chosen by the current level.
                  text3.setText(pricetext[Global.skill[slot]]);
                  text3.setTextSize(28);

                  text4.setText(dialogtext[1]);
                  text4.setTextSize(16);

                  button1.setText(dialogtext[2]);
                  button1.setTextSize(12);
                  button1.setWidth(height/5);
                  button1.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {
                	  // Money equal to the price is enough.
                	  if(Global.money>=price[Global.skill[sl]]){
                	      up.play();
                	      System.gc();
                	      Global.money=Global.money - price[Global.skill[sl]];
                	      // The level rises only after the price has been subtracted, so the
                	      // charge uses the old level's price.
                	      Global.skill[sl]++;
                	      // Saving before the redraw keeps the stored values in step with the
                	      // screen.
                	      save(); 
                	      invalidate();
                	      dialog.dismiss();
                	  }else{
                	      touch.play();
                	      System.gc();
                	      dialog.dismiss();
                	      // The buy dialog closes first, then the not-enough-money dialog opens.
                	      ngdialog();
        	          }
                        }
                      }
        	  );   
        	  button2.setText(dialogtext[3]);
        	  button2.setTextSize(12);
        	  button2.setWidth(height/5);
        	  button2.setOnClickListener(new OnClickListener() {
                      @Override
                      public void onClick(View v) {
                	  touch.play();
                	  System.gc();
                	  dialog.dismiss();
                      }
        	  }
        	  );   
        	  dialog.show();
            }
          //shown when there is not enough money
          private void ngdialog() {
              dialog1=new Dialog(context,R.style.Theme_CustumDialog);
              dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
              dialog1.setContentView(R.layout.ng);
              dialog1.setCancelable(false);
              dialog1.getWindow().setLayout(width/2,
              height/2);

              ngtext=(TextView) dialog1.findViewById(R.id.textView1);
              ngtext.setText(dialogtext[4]);
              ngtext.setTextSize(16);

              ngbutton=(Button) dialog1.findViewById(R.id.button1);
              ngbutton.setText(dialogtext[5]);
              ngbutton.setWidth(height/5);
              ngbutton.setTextSize(12);
              ngbutton.setOnClickListener(new OnClickListener() {
        	  @Override
        	  public void onClick(View v) {
        	      touch.play();
        	      System.gc();
        	      dialog1.dismiss();
        	  }
              }
              );   
              dialog1.show();
          }
          private void save(){
              SharedPreferences.Editor editor;
              SharedPreferences pref = 
        	  context.getSharedPreferences("net.meltara.action.date",Context.MODE_PRIVATE);
              editor = pref.edit();
              editor.putInt("money", Global.money);
      	      // each skill level stored as one decimal digit
      	      long l=0;
      	      // Skill j goes to the 10^j place: levels 2 and 3 for skills 0 and 1, others 0, give
      	      // 32; levels 0 to 5 each fit one digit.
      	      for(int j=0;j<15;j++){
      	          l+=Global.skill[j]*Math.pow(10,j);
      	      }
              editor.putLong("skill",l);
              // commit writes the preferences before returning.
              editor.commit();
          }
}
