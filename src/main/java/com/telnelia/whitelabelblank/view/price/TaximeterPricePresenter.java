/*
 * Relays prices from a TaximeterPriceSource to its view. Attaching subscribes to the source,
 * observes it on the UI scheduler and forwards each value to setValues; detaching disposes that
 * subscription. At most one subscription exists at a time, because each subscribe first disposes
 * the previous one.
 */
package com.telnelia.whitelabelblank.view.price;

import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.screens.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import javax.inject.Inject;

public class TaximeterPricePresenter extends BasePresenter<TaximeterPricePresenter.TaximeterPriceView> {

    private final SchedulerProvider schedulerProvider;
    private final TaximeterPriceSource priceSource;
    private DisposableObserver<Double> disposable;

    @Inject
    public TaximeterPricePresenter(
            final SchedulerProvider schedulerProvider,
            final TaximeterPriceSource priceSource
    ) {
        this.schedulerProvider = schedulerProvider;
        this.priceSource = priceSource;
    }

    private void pushValue(final double price) {
        getView().setValues(price);
    }

    private void subscribeToSource() {
        disposeSubscription();
        disposable = new DisposableObserver<Double>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(final Throwable e) {
            }

            @Override
            public void onNext(final Double value) {
                pushValue(value);
            }
        };
        priceSource.getPriceObservable()
                .observeOn(schedulerProvider.ui())
                .subscribe(disposable);
    }

    private void disposeSubscription() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void detachView() {
        // Disposes the source subscription after the base detach, so no further values are
        // forwarded to the view.
        super.detachView();
        disposeSubscription();
    }

    @Override
    public void attachView(final TaximeterPriceView mvpView) {
        super.attachView(mvpView);
        subscribeToSource();
    }

    public interface TaximeterPriceSource {
        Observable<Double> getPriceObservable();
    }

    interface TaximeterPriceView {
        void setValues(double price);
    }
}
