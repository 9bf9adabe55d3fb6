/*
 * Holds one order's title, unit price, product id, quantity, consume date and coupon, and converts
 * it to and from a JSONObject under the same seven keys, so getJson output read back by loadJson
 * gives the same values. Implementing Serializable lets the whole object be written by Java
 * serialization.
 */
package com.pelteto.mobile.android.activity.fragment.buy.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderModel implements Serializable {
	/**
	 * Declared explicitly so Java serialization matches on this value instead of one computed from
	 * the class shape.
	 */
	private static final long serialVersionUID = -3372987491156306989L;
	public String order_title;
	public double unit_price;
	public long product_id;
	public long order_quantity;
	public long product_consume_date;
	public double coupon_worth;
	public long coupon_id;
	
	/**
	 * Each key is read in its own try, so a missing or mistyped key resets only that field to ""
	 * or 0 and prints the trace while the others still load; for example {"unit_price":9.5} yields
	 * unit_price 9.5 and every other number 0.
	 */
	public void loadJson(JSONObject json) {
		try {
			order_title = json.getString("order_title");
		} catch (JSONException e) {
			order_title = "";
			e.printStackTrace();
		}
		
		try {
			unit_price = json.getDouble("unit_price");
		} catch (JSONException e) {
			unit_price = 0;
			e.printStackTrace();
		}
		
		try {
			product_id = json.getLong("product_id");
		} catch (JSONException e) {
			product_id = 0;
			e.printStackTrace();
		}
		
		try {
			order_quantity = json.getLong("order_quantity");
		} catch (JSONException e) {
			order_quantity = 0;
			e.printStackTrace();
		}
		
		try {
			product_consume_date = json.getLong("product_consume_date");
		} catch (JSONException e) {
			product_consume_date = 0;
			e.printStackTrace();
		}
		
		try {
			coupon_worth = json.getDouble("coupon_worth");
		} catch (JSONException e) {
			coupon_worth = 0;
			e.printStackTrace();
		}
		
		try {
			coupon_id = json.getLong("coupon_id");
		} catch (JSONException e) {
			coupon_id = 0;
			e.printStackTrace();
		}
	}
	
	public JSONObject getJson() {
		JSONObject json = new JSONObject();
		
		// One try covers all puts: a JSONException, which org.json throws for a NaN or infinite
		// double, skips the remaining keys and the partial object is still returned.
		try {
			json.put("order_title", order_title);
			json.put("unit_price", unit_price);
			json.put("product_id", product_id);
			json.put("order_quantity", order_quantity);
			json.put("product_consume_date", product_consume_date);
			json.put("coupon_worth", coupon_worth);
			json.put("coupon_id", coupon_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
}
