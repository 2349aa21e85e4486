/*
 * Links the scheduled order time held in OrderFormStoreApi to a TimePickerView. The store's time
 * stream is taken once at construction and subscribed on each attach. An ASAP value is rendered as
 * the view's default time and any other value as its exact date, and detaching disposes the
 * subscription. Choosing now or a date writes a new ScheduledTime, clears the stored surcharge and
 * closes the view.
 */
package com.telnelia.whitelabelblank.dialog.time;

import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi;
import com.telnelia.whitelabelblank.order.form.state.ScheduledTime;
import com.telnelia.whitelabelblank.screens.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import org.joda.time.DateTime;
import javax.inject.Inject;

public class TimePickerPresenter extends BasePresenter<TimePickerPresenter.TimePickerView> {
    private final Observable<ScheduledTime> dateObservable;
    private final OrderFormStoreApi timeStore;
    private DisposableObserver<ScheduledTime> dateSubscription;

    @Inject
    public TimePickerPresenter(OrderFormStoreApi timeStore) {
        this.timeStore = timeStore;
        this.dateObservable = timeStore.getScheduledTime();
    }

    private void render(ScheduledTime time) {
        if (time.isAsap()) {
            getView().showDefaultTime();
        } else {
            getView().showDate(time.getTime());
        }
    }

    private void subscribe() {
        // Dropping the old observer first keeps repeated attaches from stacking subscriptions on
        // the same stream.
        unsubscribe();
        dateSubscription = new DisposableObserver<ScheduledTime>() {
            @Override
            public void onNext(ScheduledTime t) {
                render(t);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        dateObservable.subscribe(dateSubscription);
    }

    private void unsubscribe() {
        if (dateSubscription != null) {
            dateSubscription.dispose();
            dateSubscription = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        this.unsubscribe();
    }

    public void selectNow() {
        // ASAP is stored as a null time with the flag set, and render later turns it back into
        // showDefaultTime.
        timeStore.setScheduledTime(new ScheduledTime(null, true));
        timeStore.clearSurcharge();
        getView().close();
    }

    public void selectDate(DateTime date) {
        timeStore.setScheduledTime(new ScheduledTime(date, false));
        // The surcharge is cleared on both the ASAP and the dated path, so any change of time
        // drops it.
        timeStore.clearSurcharge();
        getView().close();
    }

    @Override
    public void attachView(final TimePickerView view) {
        super.attachView(view);
        subscribe();
    }

    interface TimePickerView {

        void showDate(DateTime date);

        void showDefaultTime();

        void close();
    }
}
