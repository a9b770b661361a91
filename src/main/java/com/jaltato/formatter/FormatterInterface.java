/*
 * Common contract for turning one string into a formatted string.
 */
package com.jaltato.formatter;

public interface FormatterInterface {

	String format(String source);

}
