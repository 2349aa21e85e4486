/*
 * Assigns the presenter field that CarPriceDialog otherwise fills through injection in onAttach.
 */
package com.telnelia.whitelabelblank.lookingforcar;

public final class CarPriceDialogFieldInjector {
    public static void injectPresenter(CarPriceDialog dialog, CarPricePresenter presenter) {
        dialog.presenter = presenter;
    }
}
