/*
 * Capitalizes each whitespace-separated word and lowercases the rest, so "jOHN smith" becomes
 * "John Smith".
 */
package com.jaltato.formatter;

import org.apache.commons.lang3.text.WordUtils;

public class WordCapFormatter implements FormatterInterface{
	
	public String format(String source) {
		return WordUtils.capitalizeFully(source);
	}

}
