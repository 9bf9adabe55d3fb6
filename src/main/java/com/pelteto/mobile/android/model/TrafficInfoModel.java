/*
 * An address, its coordinates and traffic text. It is Serializable with a fixed version id, so it
 * can go into a Bundle.
 */
package com.pelteto.mobile.android.model;

import java.io.Serializable;

public class TrafficInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address;
	public double lng;
	public double lat;
	public String traffic;
}
