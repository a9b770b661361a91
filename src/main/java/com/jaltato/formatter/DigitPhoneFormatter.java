package com.jaltato.formatter;

public class DigitPhoneFormatter implements FormatterInterface {

	/**
	 * The digits of a phone number: "(212) 555-0147" gives "2125550147". Null gives "".
	 */
	@Override
	public String format(String source) {
		return source == null ? "" : source.replaceAll("[^0-9]", "");
	}

}
