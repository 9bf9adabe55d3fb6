/*
 * Holds the app's single Volley queue, with a disk cache under the app's cache directory. init
 * must run before getInstance, which returns null until then.
 */
package com.pelteto.mobile.android.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, made when the application hands over its context.
 */
public class Network {
	private static Network sInstance;
	static Context sContext;
	private final RequestQueue mQueue;

	private Network(Context context) {
		mQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
				new BasicNetwork(new HurlStack()));
		// The queue is started here, so requests run as soon as they are added.
		mQueue.start();
	}

	public static synchronized void init(Context context) {
		if (sInstance != null) {
			// Calling init again stops the old queue's threads before the queue is replaced.
			sInstance.mQueue.stop();
		}
		// Keeping the application context means this static field holds no activity. APIUtils
		// reads it as well.
		sContext = context.getApplicationContext();
		sInstance = new Network(sContext);
	}

	public static synchronized Network getInstance() {
		return sInstance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mQueue.add(request);
	}
}
