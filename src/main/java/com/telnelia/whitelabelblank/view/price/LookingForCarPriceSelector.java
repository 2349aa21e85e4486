/*
 * Price stepper view for the looking-for-car screen. Its minus and plus buttons forward to a
 * PricePresenter, which pushes back the price, added price, payment type and enabled states
 * through the PriceView interface. The presenter is field-injected from the application's
 * looking-for-car component in the constructor, and bound to the view only while the view is
 * attached to a window. In the layout-editor preview nothing is injected, so the presenter stays
 * null there.
 */
package com.telnelia.whitelabelblank.view.price;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.model.order.PayTypeData;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

public class LookingForCarPriceSelector extends ConstraintLayout implements PricePresenter.PriceView {

    private final ImageButton minusButton;
    private final ImageButton plusButton;
    private final TextView priceText;
    private final TextView addPriceText;
    private final ImageView paymentTypeIcon;
    private final ImageView recommendedIcon;

    /**
     * Remembered so that setEnabled re-enables minus only if the presenter last allowed it.
     */
    private boolean minusEnabled;
    /**
     * Set by setPlusEnabled and reported by getChangeCostAllowed; false until the first call.
     */
    private boolean plusEnabled;

    @Inject
    PricePresenter presenter;

    public LookingForCarPriceSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_price_selector, this);

        minusButton = findViewById(R.id.view_add_price_buttonMinus);
        plusButton = findViewById(R.id.view_add_price_buttonPlus);
        priceText = findViewById(R.id.view_add_price_textPrice);
        addPriceText = findViewById(R.id.view_add_price_textAddPrice);
        paymentTypeIcon = findViewById(R.id.view_add_price_imagePaymentType);
        recommendedIcon = findViewById(R.id.view_add_price_imageRecommendedCost);

        // These listeners read the presenter field only when clicked, so it does not matter that
        // injection happens a few steps later in the constructor.
        minusButton.setOnClickListener(v -> presenter.decreasePrice());
        plusButton.setOnClickListener(v -> presenter.increasePrice());

        if (!isInEditMode()) {
            final MainApplication mainApplication = (MainApplication) context.getApplicationContext();
            mainApplication
                    .getLookingForCarScreenComponent()
                    .inject(this);
        }
    }

    @Override
    public void setRecAddCostChecked(boolean isChecked) {
        if (isChecked) {
            recommendedIcon.setVisibility(View.VISIBLE);
        } else {
            recommendedIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayType(PayTypeData payType) {
        // Only BONUS and CARD show an icon; any other payment type hides the icon with GONE.
        if (payType.getPaymentType() == PayTypeData.PaymentType.BONUS) {
            paymentTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_bonus));
            paymentTypeIcon.setVisibility(View.VISIBLE);
        } else if (payType.getPaymentType() == PayTypeData.PaymentType.CARD) {
            paymentTypeIcon.setImageDrawable(getResources().getDrawable(R.drawable.payment_icon_ac));
            paymentTypeIcon.setVisibility(View.VISIBLE);
        } else {
            paymentTypeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the last value given to setPlusEnabled, not whether the plus button is clickable;
     * setPlusEnabled always leaves that button enabled.
     */
    @Override
    public boolean getChangeCostAllowed() {
        return plusEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!isInEditMode()) {
            presenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setAddPrice(final double value) {

        // The value is cast to int, so fractions are truncated toward zero before formatting with
        // the pattern string; for example, 15.7 is shown as 15.
        addPriceText.setText(
                String.format(
                        getContext().getString(R.string.view_price_selector_add_price_pattern),
                        (int) value
                )
        );
    }

    /**
     * Minus is enabled only when both the argument and the last setMinusEnabled value are true;
     * plus follows the argument directly.
     */
    @Override
    public void setEnabled(final boolean value) {
        plusButton.setEnabled(value);
        minusButton.setEnabled(value && minusEnabled);
    }

    @Override
    public void setMinusEnabled(final boolean value) {
        minusEnabled = value;
        minusButton.setEnabled(value);
    }

    public void setOrderId(final String orderId) {
        presenter.setOrderId(orderId);
    }

    /**
     * The flag only switches the plus icon between the active and disabled images. The button
     * stays clickable either way, so taps still reach the presenter.
     */
    public void setPlusEnabled(final boolean value) {
        plusEnabled = value;
        if (value) {
            plusButton.setImageResource(R.drawable.button_price_plus_active);
        } else {
            plusButton.setImageResource(R.drawable.button_price_plus_disabled);
        }
        plusButton.setEnabled(true);
    }

    @Override
    public void setPrice(final double value) {
        // Truncated to a whole number; for example, 120.9 is displayed as 120.
        priceText.setText(String.valueOf((int) value));
    }

    public void decrement() {
        presenter.decreasePrice();
    }
}
