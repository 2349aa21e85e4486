/*
 * Shows the order's comment in an inflated layout, and hides with GONE so the row takes no space.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;

import ua.com.evos.merci723.R;

public final class OrderCommentView extends ConstraintLayout implements OrderInfoView {
    public OrderCommentView(Context context) {
        super(context);
        inflate(context, R.layout.item_view_order_info_comment, this);
    }

    @Override
    public void setData(Order order) {
        ((TextView)findViewById(R.id.item_view_order_info_comment_value)).setText(order.getComment());
    }

    @Override
    public void setVisibility(boolean visible) {
        // Maps the boolean onto VISIBLE or GONE, never INVISIBLE.
        super.setVisibility(visible ? VISIBLE : GONE);
    }
}
