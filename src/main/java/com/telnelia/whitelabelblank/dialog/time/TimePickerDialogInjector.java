/*
 * Sets a TimePickerDialog's package-private presenter field directly, outside the component
 * injection done in onAttach.
 */
package com.telnelia.whitelabelblank.dialog.time;

public final class TimePickerDialogInjector {

    public static void setPresenter(TimePickerDialog instance, TimePickerPresenter presenter) {
        instance.presenter = presenter;
    }
}
