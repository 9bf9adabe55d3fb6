/*
 * Static holder of the chosen city; current is null until some code sets it.
 */
package com.pelteto.mobile.android.comm;

/**
 * Data shared between screens: the current city, when one has been chosen.
 */
public class ShareDataPool {
	public static City current;

	public static class City {
		public int cityId;

		public int getCityId() {
			return cityId;
		}
	}
}
