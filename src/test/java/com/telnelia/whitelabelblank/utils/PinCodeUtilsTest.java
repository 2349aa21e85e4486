/*
 * Checks the PIN helper: extractPin returns the first run of four digits in an SMS text, or an
 * empty string when there is none, and isValidPin accepts exactly four digits.
 */
package com.telnelia.whitelabelblank.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PinCodeUtilsTest {

    @Test
    public void extractsTheFirstRunOfFourDigitsFromAnSms() {
        assertEquals("3456", PinCodeUtils.INSTANCE.extractPin("12a3456"));
        assertEquals("4821", PinCodeUtils.INSTANCE.extractPin("Your code: 4821. Taxi"));
        // Runs of three and of two digits are too short, so the result is empty rather than null.
        assertEquals("", PinCodeUtils.INSTANCE.extractPin("code 123 or 45"));
    }

    @Test
    public void acceptsOnlyFourDigitsAsAPin() {
        assertTrue(PinCodeUtils.INSTANCE.isValidPin("0042"));
        assertFalse(PinCodeUtils.INSTANCE.isValidPin("004"));
        assertFalse(PinCodeUtils.INSTANCE.isValidPin("00420"));
        assertFalse(PinCodeUtils.INSTANCE.isValidPin("00a2"));
    }
}
