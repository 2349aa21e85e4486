/*
 * Writes the given presenter into an AllOrdersFragment's presenter field, replacing any earlier
 * one.
 */
package com.telnelia.whitelabelblank.orders;

public final class FieldInjector {
    public static void injectPresenter(AllOrdersFragment fragment, AllOrdersPresenter presenter) {
        fragment.presenter = presenter;
    }
}
