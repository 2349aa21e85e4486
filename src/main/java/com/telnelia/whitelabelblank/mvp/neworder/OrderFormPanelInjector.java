/*
 * Writes the given OrderFormPresenter straight into the order fragment's presenter field,
 * replacing any earlier one.
 */
package com.telnelia.whitelabelblank.mvp.neworder;

public final class OrderFormPanelInjector {
    public static void injectOrderFormPanel(OrderFragment host, OrderFormPresenter orderFormPanel) {
        host.presenter = orderFormPanel;
    }
}
