package com.pelteto.mobile.android.utils;

public class StringUtils {
	/**
	 * Puts "• " before each non-empty line.
	 */
	public static String appendbulletLineHeader(String text) {
		// The -1 limit keeps trailing empty lines, so "a\n" comes back as "• a\n". Lines of only
		// spaces get no bullet.
		String[] lines = text.split("\n", -1);
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				result.append('\n');
			}
			if (lines[i].trim().length() > 0) {
				result.append("• ");
			}
			result.append(lines[i]);
		}
		return result.toString();
	}

	/**
	 * Cuts the text to [start, end) and adds "…" when something was cut off.
	 */
	public static String truncate(String text, int start, int end) {
		// "abcdef" cut to (0, 3) gives "abc…". An end at or past the length returns the rest of
		// the text with no ellipsis.
		if (end >= text.length()) {
			return text.substring(start);
		}
		return text.substring(start, end) + "…";
	}
}
