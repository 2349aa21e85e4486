/*
 * Shows the first point of the order's route and, unless the price is fixed, its last point, using
 * the same layout as AddressHistoryView but without its menu handling.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;

import ua.com.evos.merci723.R;

public final class OrderAddressView extends LinearLayout implements OrderInfoView {
    public OrderAddressView(Context context) {
        super(context);
        inflate(context, R.layout.item_view_order_info_address, this);
    }

    @Override
    public void setData(Order order) {
        ((TextView)findViewById(R.id.item_view_order_info_address_routeFrom)).setText(order.getRoute().get(0).toString());
        final TextView routeTo = findViewById(R.id.item_view_order_info_address_routeTo);
        if (order.isFixedPrice()) {
            routeTo.setVisibility(View.GONE);
        } else {
            // Visibility is restored explicitly because an earlier fixed-price order may have
            // hidden this line.
            routeTo.setVisibility(View.VISIBLE);
            routeTo.setText(order.getRoute().get(order.getRoute().size() - 1).toString());
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
