package com.telnelia.whitelabelblank.dialog.calls.injection;

/**
 * Assigns the presenter into OrderDetailsFragment's package-visible field.
 */
public final class CallDialogInjector {

    public static void setCallDialog(OrderDetailsFragment instance, OrderTrackingPresenter callDialog) {
        instance.presenter = callDialog;
    }
}
