/*
 * Fills both text hooks of the base error dialog: the generic error title and a message saying
 * bonuses cannot be used with the taximeter.
 */
package com.telnelia.whitelabelblank.errors;

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog;

import ua.com.evos.merci723.R;

public class TaximeterBonusesDialog extends BaseErrorDialog {
    @Override
    protected String getTitle() {
        return getString(R.string.error);
    }

    @Override
    protected String getMessage() {
        return getString(R.string.not_allowed_bonuses_with_taximeter);
    }
}
