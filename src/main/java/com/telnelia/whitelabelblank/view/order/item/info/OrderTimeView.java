/*
 * A single-row view showing a calendar icon, a fixed date label and the order's expected arrival
 * time.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.view.View;

import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;
import com.telnelia.whitelabelblank.view.order.item2.OrderInfoMonorowView;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import ua.com.evos.merci723.R;

public final class OrderTimeView extends OrderInfoMonorowView implements OrderInfoView {

    /**
     * Joda formatters are immutable, so one static instance is shared; the pattern gives day and
     * month as two digits, a four-digit year and a 24-hour clock.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm");

    public OrderTimeView(Context context) {
        super(context);
    }

    @Override
    public void setData(Order order) {
        setIconId(R.drawable.calendar_icon);
        setFixedText(R.string.date);
        // The icon and label are reapplied on each call, so only the time text changes between
        // orders.
        setValueText(dateFormatter.print(order.getExpectedArrivalTime()));
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
