/*
 * Field setters for the settings fragment's two injected members: the presenter and the settings
 * manager that supplies the about-us and user-agreement links.
 */
package com.telnelia.whitelabelblank.contactus2;

import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class SettingsFragmentInjector {
    public static void injectPresenter(SettingsFragment settingsFragment, SettingsPresenter settingsPresenter) {
        settingsFragment.presenter = settingsPresenter;
    }

    public static void injectLinks(SettingsFragment settingsFragment, SettingsManager settingsManager) {
        settingsFragment.links = settingsManager;
    }
}
