/*
 * Abstract base for a single-row order info view: it inflates one layout into itself and lets
 * subclasses fill in its icon, fixed label and value text. Each setter looks up its child view by
 * id on every call, so the setters only work after the constructor's inflate has run.
 */
package com.telnelia.whitelabelblank.view.order.item2;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import ua.com.evos.merci723.R;

public abstract class OrderInfoMonorowView extends ConstraintLayout {

    public OrderInfoMonorowView(final Context context) {
        super(context);
        inflate(context, R.layout.item_view_order_info_monorow, this);
    }

    protected void setFixedText(final int fixedTextId) {
        final TextView view = findViewById(R.id.item_view_order_info_monorow_fixedText);
        view.setText(fixedTextId);
    }

    protected void setIconId(final int iconId) {
        final ImageView view = findViewById(R.id.item_view_order_info_monorow_icon);
        view.setImageResource(iconId);
    }

    protected void setValueText(final String text) {
        final TextView view = findViewById(R.id.item_view_order_info_monorow_value);
        view.setText(text);
    }
}
