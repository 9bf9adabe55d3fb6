/*
 * Constants held by TabIndicatorAdaptor, which starts at DEFAULT.
 */
package com.pelteto.mobile.android.utils;

public enum TabIndicator {
	DEFAULT, NEARBY, PRICE_DESC, PRICE_ASC, THISWEEK, NEXTWEEK
}
