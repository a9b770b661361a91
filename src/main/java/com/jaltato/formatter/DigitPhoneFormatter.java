package com.jaltato.formatter;

public class DigitPhoneFormatter implements FormatterInterface {

	/**
	 * Keeps only the digits: "(212) 555-0147" gives "2125550147". Null gives "".
	 */
	@Override
	public String format(String source) {
		StringBuilder digits = new StringBuilder();
		if (source != null) {
			for (int i = 0; i < source.length(); i++) {
				if (Character.isDigit(source.charAt(i))) {
					digits.append(source.charAt(i));
				}
			}
		}
		return digits.toString();
	}

}
