/*
 * Confirmation dialog for cancelling the search for a car; supplies its title and subtitle
 * strings.
 */
package com.telnelia.whitelabelblank.ui.dialog;

import ua.com.evos.merci723.R;

public class LookingForCarDialog extends CancelDialog {
    @Override
    protected int getSubtitleRes() {
        return R.string.dialog_cancel_looking_for_car_subtitle;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dialog_cancel_looking_for_car_title;
    }
}
