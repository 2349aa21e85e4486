/*
 * Static helpers that pull out, or strip, the bracketed part of an address name for display.
 */
package com.telnelia.whitelabelblank.dialog.text;

import com.telnelia.whitelabelblank.model.order.address.Address;

public final class OrderDetailsText {

    private static String appendCloseParen(String text) {
        return text + ")";
    }

    public static String getParenContent(Address model) {
        if (model.getName() != null) {
            return extractParenContent(model.getName());
        }
        return null;
    }

    /**
     * Takes everything between the first '(' and the last ')', so "A (b) c (d)" gives "b) c (d".
     * It returns null when there is no '(', and parenName must be non-null, which getParenContent
     * checks.
     */
    public static String extractParenContent(String parenName) {
        if (parenName.contains("(")) {
            // An unclosed "(" (no ")" after it) is treated as running to the end of the string;
            // for example, "Mall (North" yields "North".
            if (parenName.lastIndexOf(')') < parenName.indexOf('(')) {
                parenName = appendCloseParen(parenName);
            }
            int start = parenName.indexOf('(');
            int end = parenName.lastIndexOf(')');
            return parenName.substring(start + 1, end);
        }
        return null;
    }

    public static String stripParenContent(Address selectedAddress) {
        String parenContent = getParenContent(selectedAddress);
        if (parenContent != null) {
            String text = selectedAddress.toString();
            // Every occurrence of the bracketed text is removed from toString(). Then brackets,
            // leftover empty pairs and the ". ," spacing are cleaned up, so a toString() of "Mall
            // (North)" becomes "Mall".
            return text.replace(parenContent, "").replace("()", "")
                .replace("(", "").replace(")", "").replace(". ,", ".,")
                .trim();
        }
        // When there is no bracketed content, only the ')' characters are dropped.
        return selectedAddress.toString().replace(")", "");
    }
}
