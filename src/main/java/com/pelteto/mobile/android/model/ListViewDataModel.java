/*
 * Plain data for one list row. The image can be held as a URL, a decoded Bitmap or a Drawable.
 */
package com.pelteto.mobile.android.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ListViewDataModel {
	public String id;
	public String type;
	public String title;
	public String price;
	public String location;
	public String collection;
	public String imgUrl;
	public Bitmap imageBitmap;
	public Drawable imageDrawable;
}
