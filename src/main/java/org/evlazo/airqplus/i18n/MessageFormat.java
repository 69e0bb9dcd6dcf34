package org.evlazo.airqplus.i18n;

/**
 * Formats message patterns the way java.text.MessageFormat does.
 */
public class MessageFormat {

	public static String format(String pattern, Object... args) {
		return java.text.MessageFormat.format(pattern, args);
	}
}
