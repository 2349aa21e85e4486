/*
 * A LinearLayout that builds one child view per OrderField chosen in setFieldsToShow, with a
 * divider between consecutive fields, and is driven by an injected OrderInfoPresenter. The
 * presenter is attached while the list is in a window. It shows or hides fields through addField
 * and removeField, fills them through setOrderData, and reads getFieldsToShow and getOrderUid.
 * Field views are kept in fieldViews keyed by field so those calls can reach them, while dividers
 * are found by tag. Repeat-order requests from the history address row are passed on to the
 * OrderActionListener.
 */
package com.telnelia.whitelabelblank.view.order;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderDividerView;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;
import com.telnelia.whitelabelblank.view.order.item.OrderItemListener;
import com.telnelia.whitelabelblank.view.order.item.info.AddressHistoryView;
import com.telnelia.whitelabelblank.view.order.item.info.CarInfoView;
import com.telnelia.whitelabelblank.view.order.item.info.CarTypeView;
import com.telnelia.whitelabelblank.view.order.item.info.DriverRatingView;
import com.telnelia.whitelabelblank.view.order.item.info.OrderAddressView;
import com.telnelia.whitelabelblank.view.order.item.info.OrderAdditionalOptionsView;
import com.telnelia.whitelabelblank.view.order.item.info.OrderCommentView;
import com.telnelia.whitelabelblank.view.order.item.info.OrderTimeView;
import com.telnelia.whitelabelblank.view.order.item.info.PriceView;
import com.telnelia.whitelabelblank.view.order.item.info.RatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OrderDetailsList extends LinearLayout implements OrderInfoPresenter.OrderInfoView, AddressHistoryView.RepeatOrderListener {

    public interface OrderActionListener {
        void onRepeatOrder(String orderUid);
    }

    /**
     * Filled by injection in the constructor; the field is package-private so
     * OrderDetailsListBinder can assign it as well.
     */
    @Inject
    OrderInfoPresenter presenter;
    /**
     * Holds one view per field; if a field is listed twice, the map keeps only the later view
     * while both stay in the layout.
     */
    private final Map<OrderField, OrderInfoView> fieldViews = new HashMap<>();
    private final List<OrderField> fieldsToShow = new ArrayList<>();
    private OrderActionListener listener;
    private String orderUid;

    public OrderDetailsList(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((MainApplication)context.getApplicationContext()).getViewComponent().inject(this);
    }

    /**
     * The map and the layout are updated together, so the view that addField and removeField
     * toggle is the one on screen.
     */
    private void addFieldView(OrderField f) {
        OrderInfoView view = createFieldView(f);
        fieldViews.put(f, view);
        addView((View)view);
    }

    /**
     * The _HISTORY and plain variants of car info and price share a class and differ only by the
     * constructor used.
     */
    private OrderInfoView createFieldView(OrderField f) {

        switch (f) {
            case ADDRESS:
                return new OrderAddressView(getContext());

            case ADDRESS_HISTORY:
                // The list itself becomes the RepeatOrderListener, so menu choices reach
                // onRepeatOrder here.
                return new AddressHistoryView(getContext(), this);

            case CAR_INFO:
                return new CarInfoView(getContext(), true);

            case CAR_INFO_HISTORY:
                return new CarInfoView(getContext());

            case CAR_TYPE:
                return new CarTypeView(getContext());

            case ADDITIONAL_OPTIONS:
                return new OrderAdditionalOptionsView(getContext());

            case COMMENT:
                return new OrderCommentView(getContext());

            case PRICE_HISTORY:
                return new PriceView(getContext(), true);

            case PRICE:
                return new PriceView(getContext());

            case TIME:
                return new OrderTimeView(getContext());

            case DRIVER_RATING:
                return new DriverRatingView(getContext());

            case RATING:
                return new RatingView(getContext());
        }

        // Every current OrderField constant returns above, so this is reached only if a constant
        // is added without a case here.
        throw new IllegalArgumentException();
    }

    @Override
    public void addField(OrderField field) {
        // The field must be one passed to the last setFieldsToShow; otherwise get returns null and
        // the call throws NullPointerException.
        fieldViews.get(field).setVisibility(true);
        // Only dividers carry a field as tag; the last field has no divider, so null is expected
        // for it.
        View tagView = findViewWithTag(field);
        if (tagView != null) {
            tagView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void removeField(OrderField field) {
        fieldViews.get(field).setVisibility(false);
        View tagView = findViewWithTag(field);
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRepeatOrder(String orderUid) {
        // setListener must have been called before a repeat can be chosen, or this throws
        // NullPointerException.
        listener.onRepeatOrder(orderUid);
    }

    /**
     * Removes the dividers along with the field views, since removeAllViews takes every child.
     */
    public void clearFields() {
        fieldViews.clear();
        removeAllViews();
    }

    public void refresh() {
        presenter.showFields();
    }

    @Override
    public List<OrderField> getFieldsToShow() {
        return fieldsToShow;
    }

    @Override
    public String getOrderUid() {
        return orderUid;
    }

    public void startLoading() {
        presenter.hideFields();
    }

    /**
     * The presenter is bound only while the view is attached, and it is released before the
     * superclass detaches.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    public void setFieldsToShow(ArrayList<OrderField> fields) {
        // List equality compares elements in order, so the same fields in the same order skip the
        // rebuild, but a reordering rebuilds.
        if (fields.equals(fieldsToShow)) {
            return;
        }

        fieldsToShow.clear();
        fieldsToShow.addAll(fields);

        clearFields();
        for (OrderField field : fields) {
            addFieldView(field);
            // For [ADDRESS, TIME, PRICE], dividers follow ADDRESS and TIME but not PRICE; indexOf
            // finds the first occurrence, so it decides by a field's first position.
            if (fields.indexOf(field) < fields.size() - 1) {
                // the divider carries its field as tag so it is shown and hidden with that field
                View divider = new OrderDividerView(getContext());
                divider.setTag(field);
                addView(divider);
            }
        }
        // The rebuilt views are empty, so the presenter is asked to reload the order and fill
        // them.
        presenter.refreshOrder();
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOrderData(Order order) {
        // Views that implement OrderItemListener get the order plus presenter.validateBonus(),
        // evaluated once per such view; the others get plain setData.
        for (OrderInfoView fv : fieldViews.values()) {
            if (fv instanceof OrderItemListener) {
                ((OrderItemListener) fv).onOrderAction(order, presenter.validateBonus());
            } else {
                fv.setData(order);
            }
        }
    }

    public void setOrderUid(String orderUid) {
        this.orderUid = orderUid;
    }
}
