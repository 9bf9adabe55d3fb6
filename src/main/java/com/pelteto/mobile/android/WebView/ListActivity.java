/*
 * Shows a tabbed list of themes for one category, with a filter menu that re-sorts the list in the
 * selected tab. onCreate reads the category from the launch extras or the restored state and
 * queues a Volley request whose URL depends on that category. A response with status 0 goes
 * through process, which builds ThemeData tabs, and then render, which puts them on the ViewPager
 * and TabPageIndicator. A filter choice is stored in mIndicator and pushed to the current fragment
 * and the adaptor. Other pages pick it up when they are selected, so the filter set in the menu
 * applies to every tab.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.activity.fragment.ListViewPagingFragment;
import com.pelteto.mobile.android.adaptor.ListTabIndicatorAdaptor;
import com.pelteto.mobile.android.comm.ShareDataPool;
import com.pelteto.mobile.android.model.ThemeData;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.TabIndicator;
import com.pelteto.mobile.android.view.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends FragmentActivity {
	/**
	 * Null until the first theme response is rendered, which is why refresh checks it before use.
	 */
	protected ListTabIndicatorAdaptor mTabAdaptor;
	/**
	 * Holds the launch extras, or the restored state on recreation; onSaveInstanceState writes it
	 * back so the next instance finds the same keys.
	 */
	protected Bundle mParams;
	
	protected Boolean mHasTheme = false;
	protected BasicCategory mCategory;
	/**
	 * The active filter; render hands it to each new adaptor and onPageSelected compares fragments
	 * against it.
	 */
	protected TabIndicator mIndicator = TabIndicator.DEFAULT;
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState){
		super.onSaveInstanceState(savedInstanceState);
		if(this.mParams != null){
			// Copies every launch extra, including "category" and "theme", into the state, so the
			// restore branch in onCreate can read "category" again.
			savedInstanceState.putAll(this.mParams);
		}
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name is the category name plus "_list"; onPause builds the same string so start
		// and end events pair up.
		MobclickAgent.onPageStart(this.mCategory.toString()+"_list");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.mCategory.toString()+"_list");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		
		// First launch reads the intent extras; a recreation reads the state bundle filled by
		// onSaveInstanceState.
		if(savedInstanceState == null){
			Intent intent = getIntent();
			this.mParams = intent.getExtras();
			if(intent != null){
				this.mCategory = (BasicCategory) intent.getSerializableExtra("category");
			}
		}else{
			this.mParams = savedInstanceState;
			this.mCategory = (BasicCategory) savedInstanceState.getSerializable("category");
		}
		// If the "category" extra is missing, also in the state saved from such a launch, mCategory
		// falls back to UNKOWN so the switches and analytics names below have a value.
		this.mCategory = this.mCategory == null ? BasicCategory.UNKOWN: mCategory;
		// A new instance starts with false, so each onCreate queues exactly one theme request; its
		// response arrives later and calls process on its own.
		if(!mHasTheme){
			mHasTheme = true;
			Network.getInstance().addToRequestQueue(this.getRequest());
		}
		
		this.customActionBar();
	}
	
	/*
	 * 根据筛选条件刷新fragment
	 */
	protected void refresh(TabIndicator indictor){
		// Only the showing fragment is refreshed now; other pages are refreshed lazily by
		// onPageSelected, which compares their indicator with mIndicator.
		if(this.getCurrentFragment() != null){
			((ListViewPagingFragment)this.getCurrentFragment()).refrash(indictor);
		}
		this.mIndicator = indictor;
		if(mTabAdaptor != null){
			mTabAdaptor.setIndicator(indictor);
		}
		
	}
	
	protected Fragment getCurrentFragment(){
		final ViewPager pager = (ViewPager)findViewById(R.id.pager);
		return getFragment(pager.getCurrentItem());
	}
	
	protected Fragment getFragment(int position){
		final ViewPager pager = (ViewPager)findViewById(R.id.pager);
        // Looks the fragment up by the tag "android:switcher:<pager id>:<position>"; it returns
        // null when no fragment with that tag has been added, for example a page not yet created.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}
	
	protected void back(){
		super.onBackPressed();
	}
	
	protected String getRequestUrl(){
		String url = null;
		// Categories without a case here, such as GUIDE or UNKOWN, leave the URL null.
		switch(mCategory){
		case ATTRACTIONS:
			url = APIUtils.getTheme("Scene");
			break;
		case FARMYARD:
			url = APIUtils.getTheme("Farm");
			break;
		case RESORT:
			url = APIUtils.getTheme("Resort");
			break;
		case PICKINGPART:
			HashMap<String, Object> params = new HashMap<String, Object>();
			if(ShareDataPool.current != null){
				params.put("cityId", ShareDataPool.current.getCityId());
			}else{
				// Without a current city the request uses cityId 1.
				params.put("cityId", 1);
			}
			url = APIUtils.getTheme("Pick", params);
			break;
		case ACTIVITY:
			url = APIUtils.getTheme("Event");
			break;
		}
		return url;
	}
	
	protected JsonObjectRequest getRequest() {
		JsonObjectRequest req = new JsonObjectRequest(this.getRequestUrl(), null,
			new Response.Listener<JSONObject>() {
	        @Override
	        public void onResponse(JSONObject response) {
	        	try {
					// Only status 0 is processed; any other status, or a missing key, leaves the
					// pager without tabs, as does a failed request, whose listener does nothing.
					if(response != null && response.getInt("status") == 0){
						process(response.getJSONArray("data"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	    }, new Response.ErrorListener() {
	        @Override
	        public void onErrorResponse(VolleyError error) {
	        }
	    });
		return req;
	}
	
	protected void process(JSONArray data){
		List<ThemeData> items = new ArrayList<ThemeData>();
		JSONObject temp;
		// Every element becomes one tab; an element missing "_id" or "name" is skipped with a
		// stack trace and the loop goes on.
		if(mCategory != BasicCategory.PICKINGPART){
			for(int i=0; i < data.length(); i++){
				ThemeData theme = new ThemeData();
				try {
					temp = data.getJSONObject(i);
					theme.id = temp.getString("_id");
					theme.name = temp.getString("name");
					items.add(theme);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}else{
			// Picking tabs start with a fixed entry of id "0", then keep only entries whose parent
			// is not 0; e.g. [{parent:0},{parent:5,_id:"a"}] yields two tabs, "0" and "a".
			ThemeData theme = new ThemeData();
			theme.id = "0";
			theme.name = "全部";
			items.add(theme);
			
			for(int i=0; i < data.length(); i++){
				try {
					temp = data.getJSONObject(i);
					if(temp.getInt("parent") == 0){
						continue;
					}
					theme = new ThemeData();
					theme.id = temp.getString("_id");
					theme.name = temp.getString("name");
					items.add(theme);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		render(items);
	}
	
	protected void render(List<ThemeData> items){
		ViewPager pager = (ViewPager)findViewById(R.id.pager);
		
		// A fresh adaptor per response, given the current indicator so pages created later already
		// use the active filter.
		this.mTabAdaptor = new ListTabIndicatorAdaptor(this.getSupportFragmentManager(), 
				items, this.mCategory);
		this.mTabAdaptor.setIndicator(this.mIndicator);
		
		pager.setAdapter(this.mTabAdaptor);
		
		TabPageIndicator indicator = (TabPageIndicator)ListActivity.this.findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int index) {
				ListViewPagingFragment fragment = (ListViewPagingFragment)ListActivity.this.getFragment(index);
				// Example: the user picks PRICE_ASC on tab 0, then swipes to tab 2, whose fragment
				// still holds DEFAULT, so it is refreshed with PRICE_ASC.
				if(fragment != null && fragment.getTabIndicator() != mIndicator){
					fragment.refrash(mIndicator);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
		});
		
		if(this.getIntent() != null && this.getIntent().getExtras() != null){
			String theme = this.getIntent().getExtras().getString("theme", null);
			if(theme != null){
				int pos = this.mTabAdaptor.getPostionByTheme(theme);
				// Only positions above 0 move the pager, since 0 is already its first page.
				if(pos > 0){
					pager.setCurrentItem(pos);
				}
			}
		}
	}
	
	/**
	 * Returns the first non-null, visible fragment in the manager's list order, or null if none is
	 * visible.
	 */
	public Fragment getVisibleFragment(){
	    FragmentManager fragmentManager = ListActivity.this.getSupportFragmentManager();
	    List<Fragment> fragments = fragmentManager.getFragments();
	    for(Fragment fragment : fragments){
	        if(fragment != null && fragment.isVisible())
	            return fragment;
	    }
	    return null;
	}
	
	protected void customActionBar(){
		findViewById(R.id.filter_icon).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(findViewById(R.id.filter_menu).getVisibility() == View.VISIBLE){
					findViewById(R.id.filter_menu).setVisibility(View.GONE);
				}else{
					findViewById(R.id.filter_menu).setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		// A tap on the pager closes the filter menu.
		findViewById(R.id.pager).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				findViewById(R.id.filter_menu).setVisibility(View.GONE);
			}
		});
		
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A view whose id has no case leaves the indicator null; then only the menu is
				// closed.
				TabIndicator indicator = null;
				switch(v.getId()){
				case R.id.distance:
					indicator = TabIndicator.NEARBY;
					break;
				case R.id.price_desc:
					indicator = TabIndicator.PRICE_DESC;
					break;
				case R.id.price_asec:
					indicator = TabIndicator.PRICE_ASC;
					break;
				case R.id.thisWeek:
					indicator = TabIndicator.THISWEEK;
					break;
				case R.id.nextWeek:
					indicator = TabIndicator.NEXTWEEK;
				}
				if(indicator != null){
					ListActivity.this.refresh(indicator);
				}
				ListActivity.this.findViewById(R.id.filter_menu).setVisibility(View.GONE);
			}
        };
        
        findViewById(R.id.price_desc).setOnClickListener(toggle);
        findViewById(R.id.price_asec).setOnClickListener(toggle);
        findViewById(R.id.distance).setOnClickListener(toggle);
        
        findViewById(R.id.list_backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ListActivity.this.back();
			}
        });
        
        // set title
        String title = this.gettile();
        if(title != null){
        	TextView textView = (TextView)this.findViewById(R.id.list_title);
        	textView.setText(title);
        }
	}
	
	protected String gettile(){
		String title = null;
		if(mCategory == null){
			title = null;
		}else{
			switch(mCategory){
			case ATTRACTIONS:
				title = "周边景点";
				break;
			case FARMYARD:
				title = "农家院";
				break;
			case RESORT:
				title = "度假村";
				break;
			case PICKINGPART:
				title = "采摘园";
				break;
			case ACTIVITY:
				title = "活动线路";
				break;
			case GUIDE:
				title = "玩点攻略";
				break;
			}
		}
        
		return title;
	}
	
}
