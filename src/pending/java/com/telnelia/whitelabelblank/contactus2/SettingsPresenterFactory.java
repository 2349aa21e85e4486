package com.telnelia.whitelabelblank.contactus2;

import f.a.a_2;

/**
 * Builds a new presenter on each call with no shared state.
 */
public final class SettingsPresenterFactory implements a_2 {
    public static SettingsPresenter create() {
        return new SettingsPresenter();
    }
}
