/*
 * Clips the loaded image to a circle centred in the view.
 */
package com.pelteto.mobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A LoadImageView drawn as a circle.
 */
public class CircularImageView extends LoadImageView {

	public CircularImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Path circle = new Path();
		// The radius is half the shorter side: a 200×100 view gives centre (100, 50) and radius
		// 50.
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// The clip is set before super draws, so the image is cut; the background is drawn outside
		// onDraw and is not clipped.
		canvas.clipPath(circle);
		super.onDraw(canvas);
	}
}
