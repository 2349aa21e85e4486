/*
 * Fills the base error dialog's hooks: a title saying an order already exists and a message asking
 * the user to use it or cancel it first.
 */
package com.telnelia.whitelabelblank.errors;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class OrderAlreadyExistsDialog extends BaseErrorDialog {

    @Override
    protected String getTitle() {
        return getString(R.string.order_already_exists);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.please_use_existing_one_or_cancel_it_first);
    }
}
