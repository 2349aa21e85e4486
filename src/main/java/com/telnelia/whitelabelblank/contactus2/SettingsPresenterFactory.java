/*
 * Creates a new settings presenter on every call; no instance is shared.
 */
package com.telnelia.whitelabelblank.contactus2;

public final class SettingsPresenterFactory {
    public static SettingsPresenter create() {
        return new SettingsPresenter();
    }
}
