/*
 * Supplies BaseErrorDialog with the title and text for a wrongly entered code, read from string
 * resources with getString.
 */
package com.telnelia.whitelabelblank.mvp.code.dialog;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class WrongCodeDialog extends BaseErrorDialog {

    @Override
    protected String getMessage() {
        return getString(R.string.dialog_error_wrongCodeText);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_error_wrongCodeTitle);
    }

}
