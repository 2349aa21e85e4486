/*
 * Fills the base error dialog's hooks with a cannot-calculate-price title; the message comes from
 * the same string resource WrongTimeDialog uses for its message.
 */
package com.telnelia.whitelabelblank.errors;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class CantCalculatePriceDialog extends BaseErrorDialog {
    @Override
    protected String getTitle() {
        return getString(R.string.cant_calculate_price);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.dialog_error_wrongTimeText);
    }
}
