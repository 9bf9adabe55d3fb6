/*
 * Inserts a size prefix before the file name in an image URL.
 */
package com.pelteto.mobile.android.utils;

public class ImageUtils {
	/**
	 * Puts the size prefix before the file name: ".../img/a.png?t=1" with "t_" gives
	 * ".../img/t_a.png?t=1".
	 */
	public static String formatImageUrl(String url, String prefix) {
		if (url == null) {
			return null;
		}
		int query = url.indexOf('?');
		// With no "/" the prefix goes first, so "a.png" gives "t_a.png". A "/" inside the query is
		// ignored.
		int name = url.lastIndexOf('/', query < 0 ? url.length() : query) + 1;
		return url.substring(0, name) + prefix + url.substring(name);
	}
}
