/*
 * Contract for order field views: fill from an Order, and show or hide from a boolean.
 */
package com.telnelia.whitelabelblank.view.order.item;

import com.telnelia.whitelabelblank.model.order.Order;

public interface OrderInfoView {
    void setData(Order order);
    void setVisibility(boolean visible);
}
