/*
 * Lowercases text with US locale rules, so results do not depend on device locale.
 */
package com.jaltato.formatter;

import java.util.Locale;

public class LowerCaseFormatter implements FormatterInterface {

	@Override
	public String format(String source) {
		return source.toLowerCase(Locale.US);
	}

}
