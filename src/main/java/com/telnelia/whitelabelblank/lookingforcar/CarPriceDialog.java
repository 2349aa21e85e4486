package com.telnelia.whitelabelblank.lookingforcar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.bonusmessages.BonusMessages;
import com.telnelia.whitelabelblank.dialog.ResourceErrorDialog;
import com.telnelia.whitelabelblank.view.button.ProgressButton;
import com.telnelia.whitelabelblank.view.price.LookingForCarPriceSelector;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

/**
 * Bottom sheet for changing an order's price while a car is being searched for. State set before
 * the view exists is applied in onCreateView.
 */
public class CarPriceDialog extends BottomSheetDialogFragment implements CarPricePresenter.CarPriceView {

    /**
     * Package-visible so CarPriceDialogFieldInjector can assign it.
     */
    @Inject
    CarPricePresenter presenter;

    private LookingForCarPriceSelector priceSelector;
    private Button cancelButton;
    private ProgressButton okButton;

    private boolean plusEnabled;
    private int priceValue;
    private String orderId;


    @Override
    public void onAttach(Context context) {
        // Injection runs on attach, before onResume attaches the view, so presenter is set by the time
        // it is used.
        super.onAttach(context);
        ((MainApplication) getActivity().getApplicationContext()).getLookingForCarScreenComponent().inject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter reads getOrderId here, so setOrderIdValue must be called before this
        // point.
        presenter.attachView(this);
    }

    /**
     * Only stored here. The plus flag reaches the selector in onCreateView, so calls after the view is built
     * do not update it.
     */
    public void setPlusState(boolean plusEnabled, int value) {
        this.plusEnabled = plusEnabled;
        this.priceValue = value;
    }

    public void setOrderIdValue(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void showCarSearchDialog(int resName) {
        // The argument is a resource id from AddCostErrorMapper, not a name.
        new ResourceErrorDialog(resName).show(getChildFragmentManager(), null);
    }

    @Override
    public int getPriceValue() {
        return this.priceValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_looking_for_car_price_change, container, false);

        priceSelector = rootView.findViewById(R.id.dialog_looking_for_car_price_change_priceSelector);
        // Applies the plus state captured earlier by setPlusState.
        priceSelector.setPlusEnabled(plusEnabled);
        okButton = rootView.findViewById(R.id.dialog_looking_for_car_price_change_ok);
        cancelButton = rootView.findViewById(R.id.dialog_looking_for_car_price_change_cancel);

        okButton.setOnClickListener(v -> presenter.onOkClicked());
        cancelButton.setOnClickListener(view -> presenter.onCloseClicked());

        return rootView;
    }

    @Override
    public void setOrderId(String orderId) {
        // Unlike setOrderIdValue, this pushes the id into the selector, so it needs onCreateView to have
        // run.
        priceSelector.setOrderId(orderId);
    }

    @Override
    public String getOrderId() {
        return this.orderId;
    }

    @Override
    public void showPriceSelector() {
        // Steps the selector down by one, used after an over-budget price.
        priceSelector.decrement();
    }

    @Override
    public void showConfirmDialog() {
        new BonusMessages().show(getChildFragmentManager(), null);
    }

    @Override
    public void enableButtons() {
        priceSelector.setEnabled(true);
        okButton.hideProgress();
    }

    @Override
    public void close() {
        // Dismissal is posted to the UI thread because presenter callbacks may arrive on other
        // threads.
        getActivity().runOnUiThread(() -> {
            dismiss();
        });
    }

    @Override
    public void onPause() {
        // Subscriptions are disposed before the framework tears down the view.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void disableButtons() {
        priceSelector.setEnabled(false);
        okButton.showProgress();
    }
}
