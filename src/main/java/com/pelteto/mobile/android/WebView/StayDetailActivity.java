/*
 * Shows the detail screen of a resort or farm stay: onCreate sets up the layout, the tap handlers
 * and a loading state, and render fills the screen from one JSON object. render builds four
 * DescUnit sections (brief, accommodation, catering, entertainment), merges their images after the
 * head image into the header album, and fills price, address and phone. The traffic info parsed in
 * render is kept in mTrafficInfo, which the address, traffic and around-attractions handlers read,
 * so those taps do nothing until render has run. The phone and consulting areas share one listener
 * that dials the number render writes into the phone view.
 */
package com.pelteto.mobile.android.WebView;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;
import com.pelteto.mobile.android.model.TrafficInfoModel;
import com.pelteto.mobile.android.utils.BasicCategory;
import com.pelteto.mobile.android.utils.Parser;
import com.pelteto.mobile.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StayDetailActivity extends DetailBaseAcitivity{
  /**
   * Null until render stores the result of getTrafficInfo; every handler that uses it checks for
   * null first, so taps made while loading are ignored.
   */
  protected TrafficInfoModel mTrafficInfo;
  /**
   * Filled by render through getDescUnit; besides being rendered, their image lists feed the
   * header album.
   */
  protected DescUnit mBrief;
  protected DescUnit mAccommodation;
  protected DescUnit mEntertainment;
  protected DescUnit mCatering;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_stay_detail);
      customActionBar();
      initShare();
      // Any category other than RESORT is treated as a farm.
      if(mCategory==BasicCategory.RESORT){
        mEntity= "Resort";
      } else {
        mEntity= "Farm";
      }

      preRenderHeader();
      addClickEventListener();
      proccessScroll();
      initLoadingView();
  }  
  
  /**
   * Hides the content scroll view and the comment toolbar, and swaps the pull-to-refresh image for
   * a label showing the loading string.
   */
  public void initLoadingView(){
    findViewById(R.id.scrollView).setVisibility(View.INVISIBLE);
    findViewById(R.id.tool_bar_comment).setVisibility(View.INVISIBLE);
    findViewById(R.id.ptr_id_image).setVisibility(View.GONE);
    findViewById(R.id.video_item_image).setVisibility(View.VISIBLE);
    TextView tv = (TextView) findViewById(R.id.video_item_label);
    tv.setVisibility(View.VISIBLE);
    tv.setText(R.string.loading);
 }
  
  @Override
  protected void handleError(){
    
  }

  /**
   * The address and traffic areas both pass mTrafficInfo as the "data" extra, one to the map
   * screen and one to the traffic info screen.
   */
  protected void addClickEventListener(){
    View view = findViewById(R.id.address_clickarea);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
       public void onClick(View view) {
         if(mTrafficInfo!=null) {
           Intent intent = new Intent(getApplicationContext(), TrafficMapActivity.class);
           intent.putExtra("data", mTrafficInfo);
           startActivity(intent);
         }
       }
    });
    
    view = findViewById(R.id.traffic);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
       public void onClick(View view) {
         if(mTrafficInfo!=null) {
           Intent intent = new Intent(getApplicationContext(), TrafficInfoActivity.class);
           intent.putExtra("data", mTrafficInfo);
           startActivity(intent);
         }
       }
    });
    view = findViewById(R.id.phone);
    // Dials the first of the comma-separated phone numbers
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
       public void onClick(View view) {
        // Reads the number from the phone view rather than from the tapped view, so tapping the
        // consulting area dials the same number.
        TextView text = (TextView) findViewById(R.id.phone);
        String phone  = (String) text.getText();
        if(phone!=null) {
          String[] phones = phone.split(",");
          // Only the first number is dialled, and only if it is longer than six characters:
          // "0571-1234567,0571-7654321" dials "0571-1234567", while "12345" does nothing.
          // ACTION_DIAL opens the dialer without placing the call.
          if(phones!=null&&phones.length>0 && phones[0].length()>6){
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phones[0]));
            startActivity(intent);
          }
        }
       }
    };
    view.setOnClickListener(listener);
    view =findViewById(R.id.consulting);
    view.setOnClickListener(listener);
    view =findViewById(R.id.around_attractions);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        if(mTrafficInfo!=null) {
          // Passes the attraction category, around=true and this stay's traffic info to the list
          // screen.
          Intent intent = new Intent(getApplicationContext(), SingleListActivity.class);
          intent.putExtra("category", BasicCategory.ATTRACTIONS);
          intent.putExtra("around", true);
          intent.putExtra("data", mTrafficInfo);
          startActivity(intent);   
        } 
      }}
    );
  }

  /**
   * Order matters here: the DescUnit fields are assigned before the album is built from them, and
   * mTrafficInfo is set before its address, lng and lat are read.
   */
  @Override
  protected void render(JSONObject data) {
    ViewGroup environment = (ViewGroup) findViewById(R.id.merchant_enviroment);
    LayoutInflater inflater = LayoutInflater.from(this);

    mBrief = getDescUnit("brief", data);
    // The environment group gets the overview and accommodation sections with a divider between
    // them; the pleasure group below gets the food and fun sections the same way.
    renderUnit(environment, "环境概述", mBrief);
    
    ImageView divider = (ImageView)inflater.inflate(R.layout.divider_line, null);
    environment.addView(divider);
    
    mAccommodation = getDescUnit("accommodation", data);
    renderUnit(environment, "住宿环境", mAccommodation);
    
    ImageView divider1  = (ImageView)inflater.inflate(R.layout.divider_line, null,false);
    environment.addView(divider1); 
    
    ViewGroup pleasure = (ViewGroup) findViewById(R.id.pleasure);
    mCatering = getDescUnit("catering", data);
    renderUnit(pleasure, "好吃的", mCatering);
    
    ImageView divider2 = (ImageView)inflater.inflate(R.layout.divider_line, null,false);
    pleasure.addView(divider2); 
    
    mEntertainment = getDescUnit("entertainment", data);
    renderUnit(pleasure, "好玩的", mEntertainment);

    // Parser fills the header model using the key pairs from getPairs; location, label, album and
    // imgUrl are then set by hand below.
    DetailHeaderDataModel headerData = Parser.parse(data, getPairs());
    try {
      mParams.title = data.getString("name");
      // Renders the header again now that the title from "name" is known.
      preRenderHeader();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    try {
      headerData.location = data.getString("district");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Appends the distance text built from lngLatitude to the district; if district was missing,
    // location is the distance text alone.
    try {
      if(headerData.location!=null){
        headerData.location+=caculateDistance(data.getJSONArray("lngLatitude"));
      }else{
        headerData.location=caculateDistance(data.getJSONArray("lngLatitude"));
      }
    } catch (JSONException e2) {
      e2.printStackTrace();
    }
    
    try {
      JSONArray theme = data.getJSONArray("theme");
      // At most six themes are joined with commas, e.g. ["a","b"] gives "a,b".
      for(int i=0;i<theme.length()&&i<6;i++){
        if(headerData.label==null){
          headerData.label=theme.getString(i);
        }else{
          headerData.label=headerData.label+","+theme.getString(i);
        }
      }
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    
    // The album lists the head image first, then brief, accommodation, entertainment and catering
    // images; a headImg of three characters or fewer is skipped. The first entry becomes the
    // header image.
    try {
      headerData.album=new ArrayList<String>();
      try {
        String headImg=data.getString("headImg");
          if(headImg!=null&&headImg.length()>3)
            headerData.album.add(headImg);
      } catch (Exception e) {
      }
      
      if(mBrief!=null && mBrief.imgs!=null) {
        headerData.album.addAll(mBrief.imgs);
      }
      if(mAccommodation!=null && mAccommodation.imgs!=null){
        headerData.album.addAll(mAccommodation.imgs);
      }
      if(mEntertainment!=null && mEntertainment.imgs!=null){
        headerData.album.addAll(mEntertainment.imgs);
      }
      if(mCatering!=null && mCatering.imgs!=null){
        headerData.album.addAll(mCatering.imgs);
      }
    } catch (Exception e) {
    }
    if(headerData.album!=null&&headerData.album.size()>0)
      headerData.imgUrl=headerData.album.get(0);
    
    renderHeader(headerData);
    
    
    try {
      String price = data.getString("price");
      if(price!=null){
        // A price of "-1" or "0" is shown as the not-available text without the yuan sign; any
        // other value makes the sign visible.
        if(price.equals("-1")||price.equals("0")){
          price="暂无";
        }else{
          findViewById(R.id.price_symbol_cny).setVisibility(View.VISIBLE);
        }
      }else {
        price = "暂无";
      }
      setTextView(R.id.price, price);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    
    mTrafficInfo = getTrafficInfo(data);
    setTextView(R.id.address, mTrafficInfo.address);
    
    try {
      setTextView(R.id.phone, data.getJSONObject("contact").getString("phone"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    recommentAround("Scene", mTrafficInfo.lng, mTrafficInfo.lat);
    
    initCollect();
  }
  
  /**
   * Takes up to three images, catering ones first and entertainment ones to fill the gap: one
   * catering and five entertainment images give catering[0], entertainment[0], entertainment[1].
   * Entertainment images are used only when catering has an image list. The catering desc is
   * passed through StringUtils.truncate with bounds 0 and 35.
   */
  protected void parseThumbnail(DescUnit catering, DescUnit entermaiton){
    Map<String, Object> data = new HashMap<String, Object>();
    List<String> imgs = new ArrayList<String>();
    for(int i=0;i<3;i++){
      String imageUrl=null;
      if(catering!=null&&catering.imgs!=null){
        if(catering.imgs.size()>i){
          imageUrl=catering.imgs.get(i);
        }else if(entermaiton!=null&&entermaiton.imgs!=null && catering.imgs.size()+entermaiton.imgs.size()>i){
          imageUrl=entermaiton.imgs.get(i-catering.imgs.size());
        }
      }
      if(imageUrl!=null){
        imgs.add(imageUrl);
      }      
    }
    data.put("imgs", imgs);
    if(catering.desc!=null){
      data.put("desc", StringUtils.truncate(catering.desc, 0, 35));
    }
    renderThumbnail(data);
  }
  
  /**
   * Returns a unit whether or not parsing succeeds. A missing desc leaves desc null but images are
   * still read; a missing key or imgs array, or an image without "url", leaves imgs null, because
   * the list is assigned only after every url has been read.
   */
  protected DescUnit getDescUnit(String key, JSONObject data){
    DescUnit unit = new DescUnit();
    try {
      JSONObject item = data.getJSONObject(key);
      try {
        unit.desc = item.getString("desc");
      } catch (JSONException e) {
      }
      JSONArray imgs = item.getJSONArray("imgs");
      ArrayList<String> unitImage = new ArrayList<String>();
      for(int i=0; i<imgs.length();i++){
        unitImage.add(imgs.getJSONObject(i).getString("url"));
      }
      unit.imgs = unitImage;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return unit;
  }

  public static class DescUnit implements Serializable{
    private static final long serialVersionUID = 6918904019111534815L;
    public String desc;
    public ArrayList<String> imgs;
  }
  
  /**
   * Pairs header model field names (keys) with the JSON keys (values) that Parser.parse is given,
   * e.g. title with "name".
   */
  protected Map<String, String> getPairs(){
    Map<String, String> pairs = new HashMap<String, String>();
    pairs.put("imgUrl", "headImg");
    pairs.put("title", "name");
    pairs.put("collection", "fav");
    pairs.put("hasFavorator", "isFav");
    return pairs;
  }
}
