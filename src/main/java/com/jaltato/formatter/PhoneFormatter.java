/*
 * Lays out input that holds ten or more digits as a phone number built from its last ten digits.
 */
package com.jaltato.formatter;

import android.text.TextUtils;

public class PhoneFormatter implements FormatterInterface{
		
	public String format(String source) {
		String numbers = "";
		String formattedPhone = "";
		
		if (!TextUtils.isEmpty(source)) {
	
			int len = source.length();
			for (int i = 0; i < len; i++) {
				if (Character.isDigit(source.charAt(i))) {
					numbers += source.charAt(i);
				}
			}
			
			int numLem = numbers.length();
			
			// Extra leading digits are dropped, so "+1 555.123.4567" gives 15551234567 and becomes
			// "(555) 123-4567". Shorter input is returned unchanged, and empty or null input gives
			// "".
			if (numbers.length() >= 10) {	
				formattedPhone = "(" + numbers.substring(numLem-10, numLem-7) + ") "
						+ numbers.substring(numLem-7, numLem-4) + "-"
						+ numbers.substring(numLem-4, numLem);
			} else {
				formattedPhone = source;
			}	
		}
		
		return formattedPhone;
	}

}
