/*
 * Casts the given object to OrderCommentPresenter and stores it on the dialog; any other type
 * throws ClassCastException.
 */
package com.telnelia.whitelabelblank.order.comment;

public final class OrderCommentDialogInjector {
    public static void injectPresenter(OrderCommentDialog host, Object presenter) {
        host.presenter = (OrderCommentPresenter) presenter;
    }
}
