/*
 * Fills a container with one icon per extra charge of an order. Standard charge types each get
 * their own icon, and any custom charges share a single generic icon.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.utils.ExtraChargeMapper;
import com.telnelia.whitelabelblank.utils.ExtraChargeType;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;

import ua.com.evos.merci723.R;

public final class OrderAdditionalOptionsView extends ConstraintLayout implements OrderInfoView {

    public OrderAdditionalOptionsView(Context context) {
        super(context);
        inflate(context, R.layout.item_view_order_info_add_options, this);
    }

    /**
     * The ImageView is added without explicit layout params, so the container supplies its
     * defaults.
     */
    private void addIcon(LinearLayout parent, int drawableResId) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableResId);
        parent.addView(iv);
    }

    @Override
    public void setData(Order order) {
        final LinearLayout optionContainer = findViewById(R.id.item_view_order_info_add_options_optionContainer);
        // Clearing first keeps repeated setData calls from stacking icons from earlier orders.
        optionContainer.removeAllViews();
        // Custom charges collapse into one icon whatever their count; three custom and two
        // standard charges give three icons.
        if (order.getCustomExtraCharges().size() > 0) {addIcon(optionContainer, R.drawable.ic_custom_service);}
        for (ExtraChargeType eo : order.getExtraCharges()) {
            // Each standard charge gets its own icon from ExtraChargeMapper, so a type listed
            // twice shows twice.
            addIcon(optionContainer, ExtraChargeMapper.INSTANCE.getIconRes(eo));
        }
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
