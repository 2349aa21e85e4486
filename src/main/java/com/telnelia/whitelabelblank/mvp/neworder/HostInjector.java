/*
 * Writes the given DraftOrderPresenter straight into the route dialog fragment's presenter field.
 */
package com.telnelia.whitelabelblank.mvp.neworder;

public final class HostInjector {
    public static void injectCallbacks(RouteDialogFragment host, DraftOrderPresenter callbacks) {
        host.presenter = callbacks;
    }
}
