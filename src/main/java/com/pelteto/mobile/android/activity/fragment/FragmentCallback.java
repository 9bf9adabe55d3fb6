/*
 * Lets a hosted fragment pass its step's JSON result up to its activity.
 */
package com.pelteto.mobile.android.activity.fragment;

import org.json.JSONObject;

/**
 * Implemented by an activity whose fragment hands on to the next stage.
 */
public interface FragmentCallback {
	void next(JSONObject data);
}
