package net.meltara.action;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays an adapter's views out left to right and scrolls sideways; a tap on one reports its
 * adapter position to the item click listener.
 */
public class HorizontialListView extends HorizontalScrollView {
	private LinearLayout row;
	private AdapterView.OnItemClickListener listener;

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
		listener = l;
	}

	public void setAdapter(final ListAdapter adapter) {
		// A second setAdapter replaces the items instead of appending to them.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			// No view is passed for reuse, so each item is built fresh.
			View item = adapter.getView(i, null, row);
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The AdapterView argument is always null here, so listeners must use the
					// position and id.
					if (listener != null) listener.onItemClick(null, v, position, adapter.getItemId(position));
				}
			});
			row.addView(item);
		}
	}
}
