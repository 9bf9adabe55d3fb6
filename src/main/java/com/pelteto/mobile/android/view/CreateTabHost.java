/*
 * Builds a FragmentTabHost through chained calls. create either makes a new host or wraps an
 * existing one. setUpTabHost has to run before any addTab, and each call returns this so the steps
 * chain. The String overload of addTab builds its own indicator view with the title as its label.
 */
package com.pelteto.mobile.android.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelteto.mobile.android.WebView.R;

public class CreateTabHost {
    private FragmentTabHost mTabHost;
    private Context mContext;

    public CreateTabHost(Context context) {
        mTabHost = new FragmentTabHost(context);
        mContext = context;
    }

    public CreateTabHost(Context context, FragmentTabHost mTabHost) {
        this.mTabHost = mTabHost;
        this.mContext = context;
    }

    public static CreateTabHost create(Context context) {
        return new CreateTabHost(context);
    }

    public static CreateTabHost create(Context context, FragmentTabHost tabHost) {
        return new CreateTabHost(context, tabHost);
    }

    /**
     * FragmentTabHost.setup binds the host to the fragment manager and the container id where tab
     * fragments are placed; adding tabs before this fails.
     */
    public CreateTabHost setUpTabHost(FragmentManager FM, int id) {
        mTabHost.setup(mContext, FM, id);
        return this;
    }

    public CreateTabHost addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        mTabHost.addTab(tabSpec, clss, args);
        return this;
    }

    public CreateTabHost addTab(String title, Class<?> clss, Bundle args) {
        // The title serves as both the tab tag and the label, so two tabs with the same title
        // share one tag.
        mTabHost.addTab(mTabHost.newTabSpec(title).setIndicator(createTabView(title)), clss, args);
        return this;
    }

    public FragmentTabHost getTabHost() {
        return mTabHost;
    }

    private View createTabView(final String text) {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.tab_list_icon, null);
        final TextView tv = (TextView) view.findViewById(R.id.tabsText2);
        tv.setText(text);
        return view;
    }

}
