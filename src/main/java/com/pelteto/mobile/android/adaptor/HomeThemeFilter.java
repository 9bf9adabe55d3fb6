/*
 * Fills one grid cell per theme: reuses or inflates the theme filter button layout, gives the
 * image a colored circle background chosen by position, labels the cell with the theme name and
 * sets an icon when the superclass's getIcon returns a resource id.
 */
package com.pelteto.mobile.android.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.model.ThemeData;

import java.util.List;

/**
 * As FilterGridViewAdaptor except that it cope with image can set background
 *
 */
public class HomeThemeFilter extends FilterGridViewAdaptor{
	
	/**
	 * Backgrounds by grid position; only positions 0 to 5 get one here.
	 */
	public int []circles = {R.drawable.circle_blue,
							R.drawable.circle_red,
							R.drawable.circle_green,
							R.drawable.circle_yellow,
							R.drawable.circle_pink,
							R.drawable.circle_violet,
							};
	
	public HomeThemeFilter(Context context, List<ThemeData> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		View grid = convertView;
		if(convertView != null){
				grid = convertView;
		} else {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			grid = inflater.inflate(R.layout.theme_filter_button, null);
		}
		
		ImageView image = (ImageView) grid.findViewById(R.id.image);
		
		if (position < circles.length) {
			image.setBackgroundResource(circles[position]);
		}
		
		TextView button = (TextView) grid.findViewById(R.id.button);

		// The modulo keeps the index inside the list; with 3 items, position 4 shows item 1's
		// name.
		button.setText(mItems.get(position % mItems.size()).name);
		
		int id = getIcon((int) getItemId(position));
		// A result of 0 or less means no icon, leaving only the background circle.
		if (id > 0) {
			image.setImageResource(id);
		}
		
		return grid;
	}
}
