package com.telnelia.whitelabelblank.contactus2;

import javax.inject.Provider;

/**
 * Builds a new presenter on each call with no shared state.
 */
public final class SettingsPresenterFactory implements Provider {
    public static SettingsPresenter create() {
        return new SettingsPresenter();
    }
}
