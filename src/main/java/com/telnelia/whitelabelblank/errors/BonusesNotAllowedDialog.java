/*
 * Fills both text hooks of the base error dialog: the generic error title and a message saying the
 * server does not allow bonuses.
 */
package com.telnelia.whitelabelblank.errors;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class BonusesNotAllowedDialog extends BaseErrorDialog {
    @Override
    protected String getTitle() {
        return getString(R.string.error);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.not_allowed_bonuses_by_server_message);
    }
}
