/*
 * Sets a PhonePickerDialog's package-private presenter field directly, outside the component
 * injection done in onAttach.
 */
package com.telnelia.whitelabelblank.dialog.phone;

public final class PhonePickerDialogInjector {

    public static void setPresenter(PhonePickerDialog instance, PhonePickerPresenter presenter) {
        instance.presenter = presenter;
    }
}
