/*
 * Price stepper for the new-order screen. Like the looking-for-car selector, it forwards minus and
 * plus taps to an injected PricePresenter and renders the values that presenter pushes through
 * PriceView. It adds a progress spinner and a cash label: showProgress hides the price texts and
 * the recommended icon behind the spinner, and the next setPrice or setAddPrice call brings the
 * texts back. The presenter comes from the application's new-order component and is attached while
 * the view is in a window.
 */
package com.telnelia.whitelabelblank.view.price;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.model.order.PayTypeData;

import io.reactivex.subjects.BehaviorSubject;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

public class PriceSelector extends ConstraintLayout implements PricePresenter.PriceView {

    private final ImageButton minusButton;
    private final ImageButton plusButton;
    private final TextView priceText;
    private final TextView addPriceText;
    private final TextView cashText;
    private final ImageView paymentTypeIcon;
    private final ImageView recommendedIcon;
    private final ProgressBar progressBar;

    /**
     * Starts true, so getChangeCostAllowed reports true before the presenter ever calls
     * setPlusEnabled.
     */
    private boolean plusEnabled = true;

    @Inject
    PricePresenter presenter;

    public PriceSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_price_selector, this);

        minusButton = findViewById(R.id.view_add_price_buttonMinus);
        plusButton = findViewById(R.id.view_add_price_buttonPlus);
        priceText = findViewById(R.id.view_add_price_textPrice);
        addPriceText = findViewById(R.id.view_add_price_textAddPrice);
        cashText = findViewById(R.id.view_add_price_textCash);
        paymentTypeIcon = findViewById(R.id.view_add_price_imagePaymentType);
        recommendedIcon = findViewById(R.id.view_add_price_imageRecommendedCost);
        progressBar = findViewById(R.id.view_price_selector_progressBar);

        minusButton.setOnClickListener(v -> presenter.decreasePrice());
        plusButton.setOnClickListener(v -> presenter.increasePrice());

        // Skipped in the layout editor, which leaves the presenter null there.
        if (!isInEditMode()) {
            final MainApplication mainApplication = (MainApplication) context.getApplicationContext();
            mainApplication
                    .getNewOrderComponent()
                    .inject(this);
        }
    }

    /**
     * Restores the texts hidden by showProgress, but not recommendedIcon; that icon becomes
     * visible again only through setRecAddCostChecked(true).
     */
    private void showContent() {
        progressBar.setVisibility(INVISIBLE);
        priceText.setVisibility(VISIBLE);
        addPriceText.setVisibility(VISIBLE);
        cashText.setVisibility(VISIBLE);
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
        presenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAddPrice(final double value) {
        showContent();
        // A zero or negative added price shows an empty label. A positive one is truncated to int
        // and formatted; for example, 25.5 is shown as 25 in the pattern.
        if (value > 0) {
            addPriceText.setText(
                    String.format(
                            getContext().getString(R.string.view_price_selector_add_price_pattern),
                            (int) value
                    ));
        } else {
            addPriceText.setText("");
        }
    }

    @Override
    public void setMinusEnabled(final boolean value) {
        // No flag is stored here, so no later call combines this value with another enabled state.
        minusButton.setEnabled(value);
    }

    /**
     * Only the background drawable changes with the flag. The button is always left enabled, and
     * the flag is what getChangeCostAllowed reports.
     */
    public void setPlusEnabled(final boolean value) {
        plusEnabled = value;
        if (value) {
            plusButton.setBackgroundResource(R.drawable.button_price_plus_active);
        } else {
            plusButton.setBackgroundResource(R.drawable.button_price_plus_disabled);
        }
        plusButton.setEnabled(true);
    }

    @Override
    public void setPrice(final double value) {
        // Any price update ends the progress state before the truncated value is written; for
        // example, 99.99 is shown as 99.
        showContent();
        priceText.setText(String.valueOf((int) value));
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        priceText.setVisibility(INVISIBLE);
        addPriceText.setVisibility(INVISIBLE);
        cashText.setVisibility(INVISIBLE);
        recommendedIcon.setVisibility(INVISIBLE);
    }

    /**
     * Callbacks that expose the price and added-price streams as BehaviorSubjects, which replay
     * their latest value to each new subscriber, plus setters for the two amounts.
     */
    public interface PriceSelectorCallbacks {

        BehaviorSubject<Double> getPriceStream();

        BehaviorSubject<Double> getAddPriceStream();

        void increaseAddPrice(double price);

        void setPrice(double price);
    }
}
