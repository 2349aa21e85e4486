/*
 * Shows the route start of an order, its final stop unless the price is fixed, and a menu button.
 * For executed orders the button opens a popup whose repeat item sends the order uid to the
 * RepeatOrderListener given at construction. Each setData call resets the visibility of the
 * destination line and the button's listener, so one instance can be refilled with different
 * orders.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;

import ua.com.evos.merci723.R;

public final class AddressHistoryView extends LinearLayout implements OrderInfoView {

    public interface RepeatOrderListener {
        void onRepeatOrder(String orderUid);
    }

    private RepeatOrderListener listener;

    public AddressHistoryView(Context context, RepeatOrderListener listener) {
        super(context);
        this.listener = listener;
        inflate(context, R.layout.item_view_order_info_address, this);
    }

    private void showMenu(final View anchor, final String orderUid) {
        PopupMenu popup = new PopupMenu(anchor.getContext(), anchor);

        popup.getMenuInflater().inflate(R.menu.history_order_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.repeat_order) {
                listener.onRepeatOrder(orderUid);
            }
            // Returning false leaves the menu item click unconsumed after the listener has been
            // told.
            return false;
        });

        popup.show();
    }

    @Override
    public void setData(Order order) {
        ((TextView)findViewById(R.id.item_view_order_info_address_routeFrom)).setText(order.getRoute().get(0).toString());
        final TextView routeTo = findViewById(R.id.item_view_order_info_address_routeTo);
        if (order.isFixedPrice()) {
            routeTo.setVisibility(View.GONE);
        } else {
            routeTo.setVisibility(View.VISIBLE);
            // Shows the last point; a one-point route shows the same address on both lines.
            routeTo.setText(order.getRoute().get(order.getRoute().size() - 1).toString());
        }
        ImageButton ibMenu = findViewById(R.id.ibMenu);
        // The button is visible for every order but only does something for executed ones.
        ibMenu.setVisibility(View.VISIBLE);
        if (order.getExecutionStatus() == Order.ExecutionStatus.Executed) {
            // The lambda captures the uid at the time setData runs, so the menu reports the order
            // currently shown.
            ibMenu.setOnClickListener(view -> showMenu(ibMenu, order.getOrderUID()));
        } else {
            // A view that earlier held an executed order drops its listener and that order's uid.
            ibMenu.setOnClickListener(null);
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? VISIBLE : GONE);
    }
}
