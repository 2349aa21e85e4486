package com.telnelia.whitelabelblank.entrance;

/**
 * Sets EntranceDialog's presenter field directly.
 */
public final class CallbackInjector {
    public static void injectCallback(EntranceDialog host, EntrancePresenter presenter) {
        host.presenter = presenter;
    }
}
