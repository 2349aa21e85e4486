/*
 * Checks UserProfileResponse balance formatting: a whole value loses its fraction (12.0 gives
 * "12") while 12.5 keeps it, and the negative-balance formatter shows a debt without its minus
 * sign.
 */
package com.telnelia.whitelabelblank.network.responses;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UserProfileResponseTest {

    private static UserProfileResponse withBalance(double balance) {
        return new UserProfileResponse("Ann", null, null, "380501112233", balance, null);
    }

    @Test
    public void wholeBalancesShowWithoutAFraction() {
        assertEquals("12", withBalance(12.0).getFormattedBalance());
        assertEquals("12.5", withBalance(12.5).getFormattedBalance());
    }

    @Test
    public void aDebtShowsAsAPositiveAmount() {
        assertEquals("12", withBalance(-12.0).getFormattedNegativeBalance());
        assertEquals("12.5", withBalance(-12.5).getFormattedNegativeBalance());
    }
}
