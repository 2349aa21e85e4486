/*
 * Inflates the divider layout into itself; OrderDetailsList places one between consecutive field
 * views, tagged with the field before it.
 */
package com.telnelia.whitelabelblank.view.order.item;

import android.content.Context;
import android.widget.FrameLayout;

import ua.com.evos.merci723.R;

public final class OrderDividerView extends FrameLayout {
    public OrderDividerView(Context context) {
        super(context);

        inflate(context, R.layout.item_view_order_info_divider, this);
    }
}
