/*
 * Detail page for one picking garden, with mEntity set to "Pick". onCreate builds the layout and
 * header and shows a loading state. render, an override of a base-class hook, fills the header
 * album, brief, address, phone, species list and nearby recommendations from one JSON object.
 * mTrafficInfo is set in render and gates the three click handlers that open map, traffic and
 * nearby-attraction pages.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickingpartDetailActivity extends DetailBaseAcitivity {
	/**
	 * The "brief" unit; its images are also appended to the header album.
	 */
	public StayDetailActivity.DescUnit mBrief;
	/**
	 * Null until render runs; the address, traffic and nearby handlers do nothing until then.
	 */
	public TrafficInfoModel mTrafficInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mEntity = "Pick";
		setContentView(R.layout.activity_pickingpart_detail);
		customActionBar();
		initShare();
		this.preRenderHeader();
		this.addClickEventListener();
		this.proccessScroll();
		this.initLoadingView();
	}
	
	public void initLoadingView(){
    	// Loading state: the scroll content and comment bar are hidden and the loading label is
    	// shown.
    	findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
    	findViewById(R.id.tool_bar_comment).setVisibility(View.INVISIBLE);
    	
    	findViewById(R.id.ptr_id_image).setVisibility(View.GONE);
    	findViewById(R.id.video_item_image).setVisibility(View.VISIBLE);
    	TextView tv = (TextView)findViewById(R.id.video_item_label);
    	tv.setVisibility(View.VISIBLE);
    	tv.setText(R.string.loading);
    }
	
	protected void addClickEventListener(){
		View view;
		
		view = this.findViewById(R.id.address_clickarea);
		view.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(mTrafficInfo != null){
					Intent inent = new Intent(PickingpartDetailActivity.this.getApplicationContext(), 
		                    TrafficMapActivity.class);
					inent.putExtra("data", mTrafficInfo);
					startActivity(inent);
				}
			}
			
		});
		
		// 交通信息
		view = this.findViewById(R.id.traffic);
		view.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				if(mTrafficInfo != null){
					Intent inent = new Intent(PickingpartDetailActivity.this.getApplicationContext(), 
				                    TrafficInfoActivity.class);
					inent.putExtra("data", mTrafficInfo);
					startActivity(inent);
				}
        	}
        });
		
		// 附近景点
		view = this.findViewById(R.id.around_attractions);
		view.setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				if(mTrafficInfo != null){
					Intent inent = new Intent(PickingpartDetailActivity.this.getApplicationContext(), 
				                    SingleListActivity.class);
					inent.putExtra("category", BasicCategory.ATTRACTIONS);
					inent.putExtra("around", true);
					inent.putExtra("data", mTrafficInfo);
					startActivity(inent);
				}
        	}
        });
		
		view = this.findViewById(R.id.phone);
		view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reads the shown phone text and dials only the part before the first comma, and
				// only if it has more than 6 characters; e.g. "12345678,87654321" dials
				// "tel:12345678", while "12345" does nothing.
				TextView textView = (TextView)findViewById(R.id.phone);
				String phone = textView.getText().toString();
				if(phone != null){
					String[] nums = phone.split(",");
					if(nums != null && nums.length > 0 && nums[0].length() > 6){
						Intent phoneIntent = new Intent(Intent.ACTION_DIAL, 
			    				Uri.parse("tel:"+nums[0]));
						startActivity(phoneIntent);
					}
				}
			}
			
		});
	}
	
	/**
	 * Pairs keyed by header field names with JSON keys as values, e.g. "title" with "name";
	 * Parser.parse receives them together with the object.
	 */
	protected Map<String, String> getPairs(){
		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("imgUrl", "headImg");
		pairs.put("title", "name");
		pairs.put("collection", "fav");
		pairs.put("hasFavorator", "isFav");
		return pairs;
	}
	
	@Override
	protected void render(JSONObject oj){
		DetailHeaderDataModel headerData = Parser.parse(oj, getPairs());
		try {
			// Without a "lngLatitude" array the location stays unset but the rest of render still
			// runs.
			headerData.location = this.caculateDistance(oj.getJSONArray("lngLatitude"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {			
			// The name goes into mParams.title, then preRenderHeader runs again so the header
			// shows it.
			mParams.title = oj.getString("name");	
			this.preRenderHeader();
		} catch (JSONException e) {
			e.printStackTrace();
		}
        //园区介绍
		mBrief = this.getDescUnit("brief", oj);
        ViewGroup merchantInfo = (ViewGroup) findViewById(R.id.merchant_brief);
        this.renderUnit(merchantInfo, "园区介绍", mBrief);
        
    	try {
    		// The album lists headImg first if it is a string longer than 3 characters, then the
    		// brief images; a headImg that is not a string (such as []) throws, is ignored, and
    		// leaves only the brief images.
    		headerData.album = new ArrayList<String>();
    		try{
    			String imageUrl = oj.getString("headImg");
        		if(imageUrl != null && imageUrl.length() > 3){
        			headerData.album.add(imageUrl);
        		}
    		}catch(Exception e){ // 有可能为[]
    			
    		}
    		
    		if(mBrief != null && mBrief.imgs != null){
    			headerData.album.addAll(mBrief.imgs);
    		}
		} catch (Exception e1) {
		}
    	this.renderHeader(headerData);
   
    	// The traffic info read here feeds the address text, the click handlers and the nearby
    	// recommendation below.
    	this.mTrafficInfo = this.getTrafficInfo(oj);
        this.setTextView(R.id.address, this.mTrafficInfo.address);
        
        try {
			JSONObject contact = oj.getJSONObject("contact");
			// A missing "contact" or "phone" leaves the phone view's text unchanged.
			setTextView(R.id.phone, contact.getString("phone"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
        
        // 采摘物种
        try {
        	ViewGroup speciesInfo = (ViewGroup)findViewById(R.id.species);
			JSONArray temp = oj.getJSONArray("species");
			// Each species becomes its own unit, headed by its name, with text made of a price
			// line, a season line and its desc; a species missing any of those four strings is
			// skipped, while missing "imgs" keeps an empty image list.
			for(int i=0; i < temp.length(); i++){
				Specy spec = new Specy();
				JSONObject t = (JSONObject)temp.get(i);
				try {
					spec.season = t.getString("season");
					spec.price = t.getString("price");
					spec.name = t.getString("name");
					spec.desc = t.getString("desc");
					
					try {
						spec.imgs = new ArrayList<String>();
						JSONArray urls = t.getJSONArray("imgs");
						for(int j=0; j < urls.length(); j++){
							JSONObject url = urls.getJSONObject(j);
							spec.imgs.add(url.getString("url"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
			        StayDetailActivity.DescUnit unit = new StayDetailActivity.DescUnit();
			        unit.desc = "价格：" + spec.price + "\n";
			        unit.desc += "季节：" + spec.season + "\n";
			        unit.desc += spec.desc;
			        unit.imgs = spec.imgs;
			        
			        this.renderUnit(speciesInfo, spec.name, unit);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
     
        // Recommends nearby "Scene" entries around this garden's coordinates.
        recommentAround("Scene", this.mTrafficInfo.lng, this.mTrafficInfo.lat); 
        this.initCollect();
	}
	
	/**
	 * Joins species names with commas, e.g. "A" and "B" give "A,B", gathers all their images, and
	 * passes both to renderThumbnail.
	 */
	protected void renderSpecies(ArrayList<Specy> species){
		String desc = null;
		ArrayList<String> imgs = new ArrayList<String>();
		for(int i=0; i < species.size(); i++){
			if(desc == null){
				desc = species.get(i).name;
			}else{
				desc += "," + species.get(i).name;
			}
			if(species.get(i).imgs != null){
				imgs.addAll(species.get(i).imgs);
			}
		}
		
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("desc", desc);
		data.put("imgs", imgs);
		this.renderThumbnail(data);
	}
	
	/**
	 * A missing desc leaves unit.desc unset; a missing prop object or imgs array leaves unit.imgs
	 * null, and a bad image entry drops all images read so far, since unit.imgs is assigned only
	 * after the loop.
	 */
	protected StayDetailActivity.DescUnit getDescUnit(String prop, JSONObject oj){
		StayDetailActivity.DescUnit unit = new StayDetailActivity.DescUnit();
		try {
			JSONObject obj = oj.getJSONObject(prop);
			try {
				unit.desc = obj.getString("desc");
			} catch (JSONException e) {
			}
			
			JSONArray temp = obj.getJSONArray("imgs");
			
			final ArrayList<String> unitImage = new ArrayList<String>();
			for(int i=0; i < temp.length(); i++){
				JSONObject obj1 = temp.getJSONObject(i);
				unitImage.add(obj1.getString("url"));
			}
			unit.imgs = unitImage;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return unit;
	}
	
	@Override
	protected void handleError(){
		
	}
	
	/**
	 * Serializable holder for one species' season, name, price, desc and image URLs as parsed in
	 * render.
	 */
	public static class Specy implements Serializable{
		private static final long serialVersionUID = -6106123494196683184L;
		public String season;
		public String name;
		public String price;
		public String desc;
		public ArrayList<String> imgs;
	}
}
