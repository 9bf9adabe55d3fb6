/*
 * ImageView with a String overload of setImageResource. It fetches the URL through Network's queue
 * and shows the bitmap once Volley delivers it on the main thread.
 */
package com.pelteto.mobile.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.pelteto.mobile.android.utils.Network;

/**
 * An ImageView that loads its image from a URL through the app's request queue.
 */
public class LoadImageView extends ImageView {

	public LoadImageView(Context context) {
		super(context);
	}

	public LoadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageResource(String url) {
		Network.getInstance().addToRequestQueue(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				setImageBitmap(bitmap);
			}
		}, 0, 0, ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}));
	}
}
