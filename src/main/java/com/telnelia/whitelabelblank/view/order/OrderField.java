/*
 * Lists the order detail fields OrderDetailsList can show, each with an editable flag. getEditable
 * is package-private, so only this package can read the flag.
 */
package com.telnelia.whitelabelblank.view.order;

public enum OrderField {
    ADDRESS(false), ADDRESS_HISTORY(false), CAR_INFO(false), CAR_INFO_HISTORY(false), DRIVER_RATING(true), TIME(false), CAR_TYPE(true), ADDITIONAL_OPTIONS(true), COMMENT(true), PRICE_HISTORY(false), PRICE(false), RATING(true);

    private final boolean editable;

    OrderField(boolean editable) {
        this.editable = editable;
    }

    boolean getEditable() {
        return editable;
    }
}
