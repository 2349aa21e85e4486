/*
 * Read-only taximeter price display fed by an injected TaximeterPricePresenter while it is
 * attached to a window. It starts in whatever state the layout defines. showProgress swaps the
 * fixed label, price and cash texts for a spinner, and each setValues call swaps them back and
 * writes the price as a whole number.
 */
package com.telnelia.whitelabelblank.view.price;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnelia.whitelabelblank.MainApplication;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

public class TaximeterPriceCustomView extends ConstraintLayout implements TaximeterPricePresenter.TaximeterPriceView {

    private final TextView fixedText;
    private final TextView priceText;
    private final ProgressBar progressBar;
    private final TextView cashText;

    @Inject
    TaximeterPricePresenter presenter;

    public TaximeterPriceCustomView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_taximeter_price, this);

        fixedText = findViewById(R.id.view_taximeter_price_fixedText);
        priceText = findViewById(R.id.view_taximeter_price_textPrice);
        progressBar = findViewById(R.id.view_taximeter_price_progressBar);
        cashText = findViewById(R.id.view_taximeter_price_textCash);

        // In the layout editor the constructor returns before injection, and the attach and detach
        // hooks skip the presenter for the same reason.
        if (this.isInEditMode()) {
            return;
        }

        final MainApplication mainApplication = (MainApplication) context.getApplicationContext();
        mainApplication.getNewOrderComponent().inject(this);
    }

    private void showContent() {
        progressBar.setVisibility(INVISIBLE);
        fixedText.setVisibility(VISIBLE);
        priceText.setVisibility(VISIBLE);
        cashText.setVisibility(VISIBLE);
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
    public void setValues(final double value) {
        showContent();

        // The cast truncates toward zero; for example, 47.8 is shown as 47.
        priceText.setText(String.valueOf((int) value));
    }

    public void showProgress() {
        progressBar.setVisibility(VISIBLE);
        fixedText.setVisibility(INVISIBLE);
        priceText.setVisibility(INVISIBLE);
        cashText.setVisibility(INVISIBLE);
    }
}
