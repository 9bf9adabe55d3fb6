/*
 * Copies JSON values into a DetailHeaderDataModel by reflection on its public fields.
 */
package com.pelteto.mobile.android.utils;

import com.pelteto.mobile.android.model.DetailHeaderDataModel;

import java.util.Map;

import org.json.JSONObject;

public class Parser {
	/**
	 * For each pair (model field → JSON key) present in the data, sets that String field. A name
	 * that is no field of the model is skipped.
	 */
	public static DetailHeaderDataModel parse(JSONObject data, Map<String, String> pairs) {
		DetailHeaderDataModel model = new DetailHeaderDataModel();
		for (Map.Entry<String, String> pair : pairs.entrySet()) {
			if (!data.has(pair.getValue())) {
				continue;
			}
			try {
				// For example, the pair {"title": "name"} with data {"name": "Park"} sets title to
				// "Park". album is a list, so a pair naming it throws IllegalArgumentException;
				// the second catch prints it and the loop goes on.
				DetailHeaderDataModel.class.getField(pair.getKey()).set(model,
						data.getString(pair.getValue()));
			} catch (NoSuchFieldException e) {
				// not a field of the model: skipped
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return model;
	}
}
