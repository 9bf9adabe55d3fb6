/*
 * A theme's id and name, which TabIndicatorAdaptor uses for lookup and page titles.
 */
package com.pelteto.mobile.android.model;

public class ThemeData {
	public String id;
	public String name;
}
