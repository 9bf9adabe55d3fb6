/*
 * Turns an HTML fragment into a full UTF-8 page with a device-width viewport and inline styles. It
 * also gives the "n_" form of an image URL.
 */
package com.pelteto.mobile.android.utils;

public class HtmlWraper {
	/**
	 * Styles for the wrapped body: the four subtitle variants differ only in their left border
	 * colour, and images under .pic fill the width.
	 */
	private static final String CSS = "body{margin:0;padding:8px;color:#333;line-height:1.6}"
			+ ".subtitle{margin:12px 0 6px;padding-left:6px}"
			+ ".subtitle-1{border-left:4px solid #2e9fd8}.subtitle-2{border-left:4px solid #e8553e}"
			+ ".subtitle-3{border-left:4px solid #4caf50}.subtitle-4{border-left:4px solid #f5a623}"
			+ ".pic img{width:100%;height:auto}";

	/**
	 * Wraps the body in a UTF-8 HTML page.
	 */
	public static String getHtmlDoc(String body) {
		// The body is inserted as raw HTML, with no escaping.
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width\"/><style>" + CSS
				+ "</style></head><body>" + body + "</body></html>";
	}

	/**
	 * The "n_" size of an image URL.
	 */
	public static String formatImageUrl(String url) {
		return ImageUtils.formatImageUrl(url, "n_");
	}
}
