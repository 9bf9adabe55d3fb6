/* Stand-in for the Weibo share SDK, which is not served by any registry. */
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
