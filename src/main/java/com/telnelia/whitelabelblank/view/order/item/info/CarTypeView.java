/*
 * A single-row view showing a car icon, a fixed "car type" label and the name of the order's car
 * option. resolveNameRes maps a CarOption to a string resource and does not use the view, so it is
 * static.
 */
package com.telnelia.whitelabelblank.view.order.item.info;

import android.content.Context;
import android.view.View;

import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.view.order.item.OrderInfoView;
import com.telnelia.whitelabelblank.view.order.item2.OrderInfoMonorowView;

import ua.com.evos.merci723.R;

public final class CarTypeView extends OrderInfoMonorowView implements OrderInfoView {

    public CarTypeView(Context context) {
        super(context);
    }

    /**
     * Comparison uses ==, so null does not throw; any other option, null included, falls through
     * to the wagon name.
     */
    public static int resolveNameRes(CarOption carOption) {
        if (carOption == CarOption.STANDART) {
            return R.string.view_car_type_nameStandart;
        } else if (carOption == CarOption.PREMIUM) {
            return R.string.view_car_type_namePremium;
        } else if (carOption == CarOption.MINIBUS) {
            return R.string.view_car_type_nameMinibus;
        } else {
            return R.string.view_car_type_nameWagon;
        }
    }

    @Override
    public void setData(Order order) {
        // The icon and label are set again on every setData call, so only the value text varies
        // between orders.
        setIconId(R.drawable.class_car);
        setFixedText(R.string.car_type);
        setValueText(getContext().getResources().getString(resolveNameRes(order.getCarOptions())));
    }

    @Override
    public void setVisibility(boolean visible) {
        super.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
