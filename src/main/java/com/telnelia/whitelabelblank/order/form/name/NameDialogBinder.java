/*
 * Puts a given presenter straight into the dialog's package-private presenter field.
 */
package com.telnelia.whitelabelblank.order.form.name;

public final class NameDialogBinder {
    public static void injectPresenter(NameDialogFragment target, NamePresenter presenter) {
        target.presenter = presenter;
    }
}
