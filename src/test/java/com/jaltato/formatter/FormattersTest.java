/*
 * Pins the output of the phone, digit and case formatters, including null input, which the phone
 * formatters turn into "" while WordCapFormatter returns null.
 */
package com.jaltato.formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FormattersTest {

    @Test
    public void phoneFormatterShowsTheLastTenDigits() {
        PhoneFormatter f = new PhoneFormatter();
        // The leading country digit is dropped and only the last ten digits are grouped; input
        // with fewer than ten digits passes through unchanged.
        assertEquals("(212) 555-0147", f.format("+1 212-555-0147"));
        assertEquals("(212) 555-0147", f.format("2125550147"));
        assertEquals("555-0147", f.format("555-0147"));
        assertEquals("", f.format(null));
    }

    @Test
    public void digitFormatterKeepsDigits() {
        DigitPhoneFormatter f = new DigitPhoneFormatter();
        assertEquals("2125550147", f.format("(212) 555-0147"));
        assertEquals("12125550147", f.format("+1 212.555.0147"));
        assertEquals("", f.format("n/a"));
        assertEquals("", f.format(null));
    }

    @Test
    public void caseFormatters() {
        Locale saved = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals("title ann", new LowerCaseFormatter().format("TITLE Ann"));
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals("John Smith", new WordCapFormatter().format("jOHN smith"));
        assertNull(new WordCapFormatter().format(null));
    }
}
