/*
 * Supplies the images for the area selection list, one drawable per row named "quest" plus the
 * area number, scaled to a square half the screen height. Bitmaps are cached per list position in
 * an array sized to the stage count, so every position must stay below
 * StageData.much_stage.length.
 */
package net.meltara.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class AreaList extends ArrayAdapter<AreaData> {
	private Context context;
	private ArrayList<AreaData> data;
	private LayoutInflater layoutinflater;
	private ImageView imageview;
	private int height;
	private Bitmap[] bitmap = new Bitmap[StageData.much_stage.length];
	private Resources res;
	public AreaList(Context con, ArrayList<AreaData> Data) {
		super(con, 0 , Data );
		
		context = con;
		res = context.getResources();
		
		data = Data;
		this.layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display dis = wm.getDefaultDisplay();
		// Half the display height is the side of every area image, the same per-item width
		// Areaselect uses when centring the list.
		height = dis.getHeight()/2;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent){
		if(convertview == null){
			convertview = layoutinflater.inflate(R.layout.areaselect, null);
		}
		imageview = (ImageView)convertview.findViewById(R.id.imageView1);
		// A position's bitmap is decoded the first time it is shown, whether its row is new or
		// recycled, and reused after that.
		if(bitmap[position] == null){
			AreaData list = data.get(position);
			String str = "quest"+ list.getNumber();
			int number = res.getIdentifier(str, "drawable", context.getPackageName());
			bitmap[position] = BitmapFactory.decodeResource(context.getResources(), number);
			// Only the scaled copy is stored in the cache; the full-size decode is not kept.
			bitmap[position] = Bitmap.createScaledBitmap(bitmap[position], height, height, false);
		}
		imageview.setImageBitmap(bitmap[position]);
		return convertview;
	}
}
