/*
 * Checks how order details split a parenthesised place label from the street name, including a
 * label with no closing parenthesis.
 */
package com.telnelia.whitelabelblank.dialog.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telnelia.whitelabelblank.model.order.address.Address;
import org.junit.Test;

public class OrderDetailsTextTest {

    @Test
    public void splitsThePlaceLabelFromTheStreetName() {
        Address mall = new Address("Main st. (Central Mall)", "5", null, null);

        assertEquals("Central Mall", OrderDetailsText.getParenContent(mall));
        // Stripping the label keeps the space that came before it, and the house number is then
        // added after one more space, giving two spaces.
        assertEquals("Main st.  5", OrderDetailsText.stripParenContent(mall));
    }

    @Test
    public void anUnclosedLabelRunsToTheEnd() {
        assertEquals("North", OrderDetailsText.extractParenContent("Mall (North"));
        assertNull(OrderDetailsText.extractParenContent("Mall North"));
        assertEquals("Station ", OrderDetailsText.stripParenContent(new Address("Station)")));
    }
}
