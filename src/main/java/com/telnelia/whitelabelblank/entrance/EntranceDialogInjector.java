/*
 * Writes the given presenter straight into the dialog's presenter field, replacing any earlier
 * one.
 */
package com.telnelia.whitelabelblank.entrance;

public final class EntranceDialogInjector {
    public static void injectPresenter(EntranceDialog host, EntrancePresenter presenter) {
        host.presenter = presenter;
    }
}
