/*
 * Builds a horizontal stepper from a minus button, a centred count text and a plus button, and
 * keeps the count between a lower and an upper bound. init sets the bounds, the step and the
 * starting count. After that, both buttons move mNow by one step and clamp it. show is the one
 * place that updates mNow and the text together. Before init, the bounds are 0 and
 * Integer.MAX_VALUE, the step is 1, and the text is empty.
 */
package com.pelteto.mobile.android.activity.fragment.buy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelteto.mobile.android.WebView.R;

/**
 * A count with a minus and a plus button.
 */
public class GoodsNumCountView extends LinearLayout {
	private static final int NOT_GIVEN = -1;
	private final TextView mCount;
	private int mNow;
	private int mLower;
	private int mUpper = Integer.MAX_VALUE;
	private int mStep = 1;

	public GoodsNumCountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		Button minus = new Button(context);
		minus.setId(R.id.minus);
		minus.setText("-");
		minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The new count stops at the lower bound: with lower 1, step 5 and count 3, a tap
				// shows 1.
				show(Math.max(mLower, mNow - mStep));
			}
		});
		mCount = new TextView(context);
		mCount.setId(R.id.count);
		mCount.setGravity(Gravity.CENTER);
		mCount.setMinWidth(80);
		Button plus = new Button(context);
		plus.setId(R.id.plus);
		plus.setText("+");
		plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sum is taken as a long so a count near Integer.MAX_VALUE can't wrap to a
				// negative number: count MAX_VALUE plus step 1 is capped at mUpper before the cast
				// back to int.
				show((int) Math.min(mUpper, (long) mNow + mStep));
			}
		});
		addView(minus);
		addView(mCount);
		addView(plus);
	}

	/**
	 * -1 means "not given": the count starts at now, else initial; it stays within lower (else
	 * initial) and upper (else unbounded), and a tap changes it by step, else delta, else 1.
	 */
	public void init(int lower, int upper, int delta, int step, int now, int initial) {
		// For example, init(-1, 10, -1, 2, -1, 1) gives lower 1, upper 10 and step 2, and shows 1.
		mLower = lower != NOT_GIVEN ? lower : initial;
		mUpper = upper != NOT_GIVEN ? upper : Integer.MAX_VALUE;
		mStep = step != NOT_GIVEN ? step : (delta != NOT_GIVEN ? delta : 1);
		// The starting count is shown as given and is not clamped to the bounds.
		show(now != NOT_GIVEN ? now : initial);
	}

	private void show(int count) {
		mNow = count;
		mCount.setText(String.valueOf(count));
	}
}
