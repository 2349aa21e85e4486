/*
 * Sets the fragment's presenter field directly, so that field must be reachable from this package.
 */
package com.telnelia.whitelabelblank.dialog.calls.injection;

public final class OrderDetailsFragmentInjector {

    public static void injectPresenter(OrderDetailsFragment instance, OrderTrackingPresenter presenter) {
        instance.presenter = presenter;
    }
}
