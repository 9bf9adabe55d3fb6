/*
 * Builds server URLs by appending an entity path, and optional query parameters, to the api_base
 * string resource. The Theme helpers add the "Theme/" prefix.
 */
package com.pelteto.mobile.android.utils;

import android.net.Uri;

import com.pelteto.mobile.android.WebView.R;

import java.util.Map;

/**
 * Builds the server's URLs from the api_base string: base + entity [+ "?" + encoded params].
 */
public class APIUtils {
	public static String getUrl(String entity) {
		return getUrl(entity, null);
	}

	public static String getUrl(String entity, Map<String, Object> params) {
		// Reads the resource through Network's context, so Network.init must run first. The entity
		// is appended directly after the base string.
		StringBuilder url = new StringBuilder(Network.sContext.getString(R.string.api_base));
		url.append(entity);
		if (params != null) {
			String separator = "?";
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// Parameters follow the map's iteration order: {page: 2, q: "a b"} in that order
				// gives "?page=2&q=a%20b". A null value becomes "null".
				url.append(separator).append(Uri.encode(param.getKey())).append('=')
						.append(Uri.encode(String.valueOf(param.getValue())));
				separator = "&";
			}
		}
		return url.toString();
	}

	public static String getTheme(String entity) {
		return getUrl("Theme/" + entity);
	}

	public static String getTheme(String entity, Map<String, Object> params) {
		return getUrl("Theme/" + entity, params);
	}
}
