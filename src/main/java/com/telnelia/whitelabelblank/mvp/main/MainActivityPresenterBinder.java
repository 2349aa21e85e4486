/*
 * Assigns the given presenter straight into the activity's presenter field.
 */
package com.telnelia.whitelabelblank.mvp.main;

public final class MainActivityPresenterBinder {
    public static void bindPresenter(MainActivity activity, MainPresenter presenter) {
        activity.presenter = presenter;
    }
}
