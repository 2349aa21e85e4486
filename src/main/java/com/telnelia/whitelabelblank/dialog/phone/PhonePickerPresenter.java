/*
 * Connects the phone number stored in OrderFormStoreApi to a PhonePickerView. Attaching subscribes
 * to the store's phone stream. Each emitted number is shown and checked against the view's
 * required length, and detaching disposes the subscription. Submitting writes the number back to
 * the store and closes the view.
 */
package com.telnelia.whitelabelblank.dialog.phone;

import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.screens.BasePresenter;

import io.reactivex.observers.DisposableObserver;
import javax.inject.Inject;

public class PhonePickerPresenter extends BasePresenter<PhonePickerPresenter.PhonePickerView> {
    private DisposableObserver<String> phoneSubscription;
    private final OrderFormStoreApi phoneStore;

    @Inject
    public PhonePickerPresenter(OrderFormStoreApi phoneStore) {
        this.phoneStore = phoneStore;
    }

    private void subscribe() {
        // Disposing any earlier observer first keeps a repeated attach from leaving two observers
        // feeding the view.
        unsubscribe();
        phoneSubscription = new DisposableObserver<String>() {
            @Override
            public void onNext(String phone) {
                getView().showPhone(phone);
                getView().setEnabled(isValidLength(phone));
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        phoneStore.getPhone().subscribe(phoneSubscription);
    }

    private void unsubscribe() {
        if (phoneSubscription != null) {
            phoneSubscription.dispose();
            phoneSubscription = null;
        }
    }

    private boolean isValidLength(String phone) {
        // Only an exact match counts; with a required length of 12, both 11 and 13 characters are
        // rejected.
        return phone.length() == getView().getMaxLength();
    }

    @Override
    public void detachView() {
        super.detachView();
        unsubscribe();
    }

    public void onPhoneChanged(String phone) {
        getView().setEnabled(isValidLength(phone));
    }

    @Override
    public void attachView(final PhonePickerView view) {
        super.attachView(view);
        subscribe();
    }

    public void submitPhone(String phone) {
        phoneStore.setPhone(phone);
        getView().close();
    }

    interface PhonePickerView {

        void showPhone(String formatted);

        void close();

        int getMaxLength();

        void setEnabled(boolean enabled);
    }
}
