/*
 * Builds rows for a paged list of ListViewDataModel items held in the inherited items list.
 * getView inflates a fresh row on each call, chooses the layout from the item's type, fills it
 * through setPrice, setLocation and setTitle, which hide a view whose value is null, and then sets
 * the head image. An item's position doubles as its id.
 */
package com.pelteto.mobile.android.adaptor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.model.ListViewDataModel;
import com.pelteto.mobile.android.view.LoadImageView;
import com.pelteto.mobile.android.view.paging.PagingBaseAdapter;

public class MePagingAdaptor extends 
PagingBaseAdapter<ListViewDataModel>{
	
	/**
	 * Source of the LayoutInflater in getView.
	 */
	protected Activity mContext;
	
	public MePagingAdaptor(Activity context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ListViewDataModel getItem(int postion) {
		return items.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}
	
	/**
	 * Null price hides the view. "-1" shows the unavailable text. "0" shows it too for "events" or
	 * "resort", and free otherwise. Any other value gets the yuan prefix. type must be non-null
	 * when price is "0".
	 */
	protected void setPrice(View rowView, String price, String type){
		TextView price_text = (TextView) rowView.findViewById(R.id.listview_price);
		if(price != null){
			if(price.equals("-1")){
				price_text.setText("暂无");
			}else if(price.equals("0")){
				if(type.equals("events") ||  type.equals("resort")){
					//For event/resort, a zero price is shown as unavailable
					price_text.setText("暂无");
				}else{
					price_text.setText("免费");
				}
			}else{
				// Any other string is shown as given, so "12.50" becomes ￥12.50 with no
				// formatting.
				price_text.setText("￥" + price);
			}
		}else{
			price_text.setVisibility(View.GONE);
		}
	}
	
	protected void setTitle(View rowView, String title){
		TextView title_text = (TextView) rowView.findViewById(R.id.list_title);
		if(title != null){
			title_text.setText(title);
		}else{
			title_text.setVisibility(View.GONE);
		}
	}
	
	protected void setLocation(View rowView, String location){
		// Only null hides the location view; an empty string is still set as text.
		if(location != null){
			TextView location_text = (TextView) rowView.findViewById(R.id.listview_location);
			location_text.setText(location);
		}else{
			rowView.findViewById(R.id.listview_location).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Attaches one shared listener to the row's collect and collected views, which tells them
	 * apart by view id and logs the clicked position; itemView must contain both views.
	 */
	protected void initCollect(final int position, View itemView){
		getItem(position);
		View.OnClickListener onClickListener = new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Log.v("pelteto", "postion:" + position);
				switch (view.getId()) {
				case R.id.collect:
					break;
				case R.id.collected:
					break;
				default:
					break;
				}
			}
		};
		
		View collect = itemView.findViewById(R.id.collect);
		collect.setOnClickListener(onClickListener);
		View collected = itemView.findViewById(R.id.collected);
		collected.setOnClickListener(onClickListener);
	}
	
	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {
		
		View rowView;
		// Each call inflates a new row, whose layout depends on the item's type.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		ListViewDataModel data = getItem(postion);
		
		// type is compared without a null check, so every item needs a non-null type. "weekly"
		// rows fill only title and image.
		if(data.type.equals("weekly")){
			rowView = inflater.inflate(R.layout.list_view_lite_item, viewGroup, false);
		}else if(data.type.equals("events")){
			// Event rows show price and location but no collection count.
			rowView = inflater.inflate(R.layout.list_view_activity_item, viewGroup, false);
			setPrice(rowView, data.price, data.type);
			setLocation(rowView, data.location);
		}else{
			// Every other type uses the full layout, with location, price and a collection count.
			rowView = inflater.inflate(R.layout.list_view_item, viewGroup, false);
			setLocation(rowView, data.location);
			setPrice(rowView, data.price, data.type);
			
			TextView collection = (TextView) rowView.findViewById(R.id.listview_collection);
			//set collection number
			if(data.collection != null){
				collection.setText(data.collection);
			}else{
				// A missing collection count is shown as "0".
				collection.setText("0");
			}
		}
		
		setTitle(rowView, data.title);
		
		// Image sources are tried in order: bitmap, then drawable, then URL; a URL of 4 characters
		// or fewer sets nothing, so the layout's own image stays.
		LoadImageView headImage = (LoadImageView) rowView.findViewById(R.id.listview_headImage);
		if(data.imageBitmap != null){
			headImage.setImageBitmap(data.imageBitmap);	
		}else if(data.imageDrawable != null){
			headImage.setImageDrawable(data.imageDrawable);
		}else if(data.imgUrl != null  && data.imgUrl.length() > 4){
			headImage.setImageResource(data.imgUrl);
		}

		return rowView;
	}

	
	
}
