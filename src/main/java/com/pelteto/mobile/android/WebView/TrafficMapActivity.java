/*
 * Shows no window of its own: it builds a geo: URI from the model's coordinates, with the encoded
 * address as the query, and finishes right after handing it off.
 */
package com.pelteto.mobile.android.WebView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pelteto.mobile.android.model.TrafficInfoModel;

/**
 * There is no map SDK in the app: the place (TrafficInfoModel under "data") is handed to the
 * device's map app.
 */
public class TrafficMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TrafficInfoModel info = (TrafficInfoModel) getIntent().getSerializableExtra("data");
		// A geo URI puts latitude before longitude, e.g. geo:30.1,120.2?q=...; the address is
		// URL-encoded so spaces and symbols survive.
		Uri geo = Uri.parse("geo:" + info.lat + "," + info.lng + "?q=" + Uri.encode(info.address));
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, geo));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可用的地图", Toast.LENGTH_LONG).show();
		}
		// Finishes in both cases, so back returns to the caller rather than to an empty screen.
		finish();
	}
}
