/*
 * Supplies BaseErrorDialog with the unable-to-cancel-order title and the call-by-phone message,
 * both read from string resources.
 */
package com.telnelia.whitelabelblank.dialog;

import ua.com.evos.merci723.R;

public class CancelOrderErrorDialog extends BaseErrorDialog {

    @Override
    protected String getMessage() {
        return getContext().getString(R.string.please_call_as_via_phone);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.unable_to_cancel_order);
    }

}
