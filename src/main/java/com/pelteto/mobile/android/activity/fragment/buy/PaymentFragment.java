/*
 * Shows an order's payment screen and pays it through Alipay or WeChat. onCreateView reads the
 * order from the "data" argument into mParams, fills title, amount and discount, and queues a
 * payment-info request whose notify object is stored in mNotify. submit needs mNotify: while it is
 * null a tap only re-sends that request; once it is set, the tap starts the channel chosen in the
 * radio group and kept in mPayment. An Alipay status of "9000" in AliPayTask and an event of type
 * 13 both call showResult, which passes stage 3 data to the hosting activity's FragmentCallback.
 */
package com.pelteto.mobile.android.activity.fragment.buy;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelteto.mobile.android.WebView.R;
import com.pelteto.mobile.android.activity.fragment.FragmentCallback;
import com.pelteto.mobile.android.activity.fragment.buy.model.AliPayResult;
import com.pelteto.mobile.android.activity.fragment.buy.model.AlipayOrderInfo;
import com.pelteto.mobile.android.activity.fragment.buy.model.WeChatOrderInfo;
import com.pelteto.mobile.android.model.MessageEvent;
import com.pelteto.mobile.android.utils.APIUtils;
import com.pelteto.mobile.android.utils.MessageUtils;
import com.pelteto.mobile.android.utils.Network;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentFragment extends Fragment{
  
  /**
   * Null until the payment-info request returns status 0; afterwards submit reads its "ali" or
   * "weixin" string for the chosen channel.
   */
  protected JSONObject mNotify;
  protected JSONObject mParams;
  protected IWXAPI mWXapi;
  
  protected static final int PAYMENT_MODEL_ALIPAY=0;
  protected static final int PAYMENT_MODEL_WECHAT=1;
  
   /**
    * Stays on Alipay until the radio group reports weixinpay as checked.
    */
   protected int mPayment=PAYMENT_MODEL_ALIPAY;
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_buy_payment, container, false);
      View submit = view.findViewById(R.id.submit);
      
      // Expects a "data" string holding JSON with an "order" object; if that JSON fails to parse,
      // mParams stays null.
      String data=getArguments().getString("data");
      if(data !=null) {
        // Amounts use two decimals, e.g. a totalFee of 88.5 is shown as "88.50元".
        NumberFormat formater = new DecimalFormat("#0.00");
        try {
          mParams = new JSONObject(data);
          JSONObject order = mParams.getJSONObject("order");
          
          TextView textView = (TextView)view.findViewById(R.id.order_title);
          textView.setText(order.getString("productName"));
          
          textView = (TextView)view.findViewById(R.id.order_payment_amount);
          textView.setText(formater.format(order.getDouble("totalFee"))+"元");
          
          try {
            textView = (TextView)view.findViewById(R.id.order_discount_amount);
            double couponWorth = order.getDouble("couponDiscount");
            // A coupon under 0.01 counts as no discount; a missing couponDiscount shows the same
            // text through the catch below.
            if(couponWorth<0.01) {
              textView.setText(getResources().getString(R.string.buy_no_discount_info));
            } else {
              textView.setText(getResources().getString(R.string.coupon_worth, formater.format(couponWorth)));
            }
          } catch (JSONException js){
            textView.setText(getResources().getString(R.string.buy_no_discount_info));
            js.printStackTrace();
          }
          
          
        } catch (JSONException e) {
          e.printStackTrace();
        } 
      }
      RadioGroup payment_channel=(RadioGroup)view.findViewById(R.id.payment_channel);
      payment_channel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            switch(checkedId){
            case R.id.alipay:
              mPayment=PAYMENT_MODEL_ALIPAY;
              break;
            case R.id.weixinpay:
              mPayment=PAYMENT_MODEL_WECHAT;
              break;
            default:
                break;
            }
        }
     });
      
      // The payment info is fetched as soon as the view is built; submit sends the request again
      // if mNotify is still null.
      Network.getInstance().addToRequestQueue(getRequest());
      
      submit.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
          submit();
        }
      });
      return view;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registration lasts until onDestroy, so events posted while the fragment exists reach
    // onEventMainThread.
    MessageUtils.eventBus.register(this);
  }
  
  @Override
  public void onDestroy(){
    super.onDestroy();
    MessageUtils.eventBus.unregister(this);
  }
  
  
	/**
	 * Type 13 reports the payment with no result string; 14 shows a WeChat-payment-failed toast
	 * and 15 a payment-cancelled toast; other types are ignored.
	 */
	public void onEventMainThread(MessageEvent event) {
	  if(event.getType()==13){
	    this.showResult(null);
	  } else if (event.getType()==14){
	    Toast.makeText(getActivity(), "微信支付失败！", Toast.LENGTH_LONG).show();
	  } else if (event.getType()==15){
	    Toast.makeText(getActivity(), "取消支付", Toast.LENGTH_LONG).show();
	  }
  }

  /**
   * On status 0 the notify data is stored in mNotify; any other status shows the server's msg.
   * An answer that comes after the fragment has left its activity is dropped. Returns null if the
   * order's serialNumber cannot be read.
   */
  public JsonObjectRequest getRequest(){
    JsonObjectRequest request =null;
    Map<String, Object> params = new HashMap<String, Object>();
    try {
      params.put("action", "getPaymentInfo");    
        params.put("serialNumber", mParams.getJSONObject("order").getLong("serialNumber"));
      // Volley sends this as a GET because no request body is given.
      request=new JsonObjectRequest(APIUtils.getUrl("Order",params), null, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject res) {
          // The screen may have been left before the answer came; nothing is shown then.
          if(getActivity()==null) return;
          try {
            if(res.getInt("status")==0) {
              mNotify = res.getJSONObject("data").getJSONObject("notify");
            } else {
              Toast.makeText(getActivity(), res.getString("msg"), Toast.LENGTH_LONG).show();
            }
          } catch (JSONException e) {
            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError objectError) {
            // Errors are logged even after the fragment has left its activity; only the toast
            // needs an activity.
            Log.e("pelteto", objectError.toString());
            if(getActivity()==null) return;
            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_LONG).show();
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    } 
    return request;
  }
  
  public void submit(){
    // Without notify data there is nothing to pay with, so the tap only retries the fetch and the
    // user must tap again once it has succeeded.
    if(mNotify==null) {
      Network.getInstance().addToRequestQueue(getRequest());
    }else{
      try {
      JSONObject order = mParams.getJSONObject("order");
      // A total under 0.01 is refused as a broken order before either channel starts.
      if(order.getDouble("totalFee")<0.01){
        Toast.makeText(getActivity(), "订单信息有误，请重新下单！", Toast.LENGTH_LONG).show();
      } else {
      switch (mPayment) {
        case PAYMENT_MODEL_ALIPAY:
          // The serial number and amount reach the order info as plain strings, e.g. 88.5 becomes
          // "88.5", not the two-decimal text shown on screen.
          AliPayTask aliPayTask = new AliPayTask();
            AlipayOrderInfo orderInfo = new AlipayOrderInfo(mNotify.getString("ali"), 
                String.valueOf(order.getLong("serialNumber")),
                order.getString("productName") ,String.valueOf(order.getDouble("totalFee")));
          aliPayTask.execute(orderInfo);
          break;
        case PAYMENT_MODEL_WECHAT:
          // The WeChat API object is created once and reused; the app must be installed before it
          // is registered and the request is built.
          if(mWXapi==null)  mWXapi = WXAPIFactory.createWXAPI(getActivity(), "WECHAT_APP_ID", true);
          if(mWXapi.isWXAppInstalled()) {
            mWXapi.registerApp("WECHAT_APP_ID");
              WeChatOrderInfo weChatOrderInfo  = new WeChatOrderInfo(mNotify.getString("weixin"),
                  String.valueOf(order.getLong("serialNumber")),
                  order.getString("productName") ,String.valueOf(order.getDouble("totalFee")));
              // WeChatOrderInfo hands the built PayReq to this callback, which sends it to WeChat
              // through mWXapi.
              weChatOrderInfo.addCallbackListner(new WeChatOrderInfo.CallBack() {
                @Override
                public void response(PayReq req) {
                  mWXapi.sendReq(req);
                }
              });
              weChatOrderInfo.run();
          } else {
            Toast.makeText(getActivity(), "未安装微信", Toast.LENGTH_LONG).show();
          }
          break;
      }
     }
      }catch (JSONException js){
        js.printStackTrace();
      }
    }
  }
  
  
  /**
   * Only a host activity implementing FragmentCallback is told; the data holds stage 3, the order
   * serial number as out_trade_no, the channel in mPayment, and result when one is given.
   */
  protected void showResult(String result){
    if(getActivity() instanceof FragmentCallback){
      FragmentCallback callback = (FragmentCallback)getActivity();
      JSONObject data = new JSONObject();
      try {
        data.put("stage", 3);
        data.put("out_trade_no", mParams.getJSONObject("order").getLong("serialNumber"));
        if(result!=null){
          data.put("result", result);
        }
        data.put("payment", mPayment);
        callback.next(data);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
  
  /**
   * Runs the Alipay pay call on a background thread and handles its result string on the main
   * thread in onPostExecute.
   */
  class AliPayTask extends AsyncTask<AlipayOrderInfo, Integer, String>{
    @Override
    protected String doInBackground(AlipayOrderInfo... alipayOrderInfos) {
      PayTask payTask = new PayTask(getActivity());
      String result=null;
       try {
        AlipayOrderInfo orderInfo=  alipayOrderInfos[0];
        // An encoding failure while building the order info leaves result null, and onPostExecute
        // still parses it.
        result= payTask.pay(orderInfo.getOrderInfo());
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
       return result;
    }

    @Override
    protected void onPostExecute(String result) {
      AliPayResult aliPayResult = new AliPayResult(result);
      String resultStatus = aliPayResult.getResultStatus();
      // Status "9000" sends the result text to showResult; "4000" shows a payment-failed toast,
      // "6001" and "6002" a cancelled toast, "8000" a processing toast, and any other status an
      // empty toast.
      if(TextUtils.equals(resultStatus, "9000")){
        showResult(aliPayResult.getResult());
      } else {
          String tips="";
        if(TextUtils.equals(resultStatus, "4000")){
          tips="订单支付失败";
        }else if(TextUtils.equals(resultStatus, "6001")){
          tips="取消支付";
        }else if(TextUtils.equals(resultStatus, "6002")){
          tips="取消支付";
        }else if(TextUtils.equals(resultStatus, "8000")){
          tips="正在处理中";
        }
        Toast.makeText(getActivity(), tips, Toast.LENGTH_LONG).show();
      }
    }
  }
}
