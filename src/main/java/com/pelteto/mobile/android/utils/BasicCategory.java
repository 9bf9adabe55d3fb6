/*
 * A fixed set of category constants; the enum has no fields or methods.
 */
package com.pelteto.mobile.android.utils;

public enum BasicCategory {
	ATTRACTIONS, GUIDE, FARMYARD, RESORT, PICKINGPART, ACTIVITY, UNKOWN
}
