/*
 * Sets up the Storage and Network singletons once per process, before any activity can use them.
 */
package com.pelteto.mobile.android.WebView;

import android.app.Application;

import com.pelteto.mobile.android.utils.Network;
import com.pelteto.mobile.android.utils.Storage;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Storage.init(this);
		Network.init(this);
	}
}
