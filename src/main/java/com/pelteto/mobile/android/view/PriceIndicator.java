/*
 * A radio button that flips between an ascending and a descending price arrow on each click. The
 * constructor installs an internal listener on the superclass. The overridden setOnClickListener
 * only stores the caller's listener, which the internal one calls after toggling, so the arrow and
 * getIndicator are already updated when outside code runs.
 */
package com.pelteto.mobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.pelteto.mobile.android.WebView.R;

public class PriceIndicator extends RadioButton {

    protected Boolean mIndicator = false;

    protected OnClickListener mOuterClickListener;

    protected OnClickListener mListener;

    public PriceIndicator(Context context) {
        this(context, null);
    }

    public PriceIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts with the descending arrow, matching mIndicator being false.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_descend, 0);
        mListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // true means the ascending arrow is shown; for example, the first click sets it to
                // true and swaps in price_acend.
                mIndicator = !mIndicator;
                if (mIndicator)  {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_acend, 0);
                } else  {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_descend, 0);
                }
                if (mOuterClickListener != null) {
                    mOuterClickListener.onClick(view);
                }
            }
        };
        // Calls super directly because this class's override only stores the listener and would
        // never register the toggle.
        super.setOnClickListener(mListener);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Replaces any earlier outer listener; passing null drops it, but the toggle still happens
        // on each click.
        mOuterClickListener = listener;

        Log.v("pelteto", "indicator:" + mIndicator);
    }

    public Boolean getIndicator() {
        return mIndicator;
    }
}
