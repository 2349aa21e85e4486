/*
 * Fills the base error dialog's title and message hooks with the wrong-route strings, each looked
 * up from resources when its hook is called.
 */
package com.telnelia.whitelabelblank.errors;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class WrongRouteDialog extends BaseErrorDialog {

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_error_wrongRouteTitle);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.dialog_error_wrongRouteText);
    }
}
