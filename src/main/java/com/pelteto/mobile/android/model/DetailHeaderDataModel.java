/*
 * Plain data for a detail page header. Parser fills its String fields by name from JSON.
 */
package com.pelteto.mobile.android.model;

import java.util.ArrayList;

public class DetailHeaderDataModel {
	public String label;
	public String imgUrl;
	public String title;
	public String description;
	public String collection;
	public String hasFavorator;
	public String location;
	public ArrayList<String> album;
}
