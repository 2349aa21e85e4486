/*
 * Confirmation dialog for cancelling an order; supplies its title and text strings.
 */
package com.telnelia.whitelabelblank.ui.dialog;

import ua.com.evos.merci723.R;

public class OrderCancelDialog extends CancelDialog {

    @Override
    protected int getSubtitleRes() {
        return R.string.dialog_cancel_order_text;
    }

    @Override
    protected int getTitleRes() {
        return R.string.dialog_cancel_order_title;
    }

}
