/*
 * Drives the price-change sheet shown while a car is searched for. On each attach it watches the
 * order, copies its price and distance into the shared PriceStore and, for bonus-paid orders,
 * checks every new price against the available bonuses. A stream of add-price-enabled flags feeds
 * showCarFound. All subscriptions share one CompositeDisposable that attachView recreates and
 * detachView disposes, so a view must be attached before any click reaches the presenter.
 */
package com.telnelia.whitelabelblank.lookingforcar;

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase;
import com.telnelia.whitelabelblank.domain.order.ChangePriceRepository;
import com.telnelia.whitelabelblank.model.order.Order;
import com.telnelia.whitelabelblank.model.order.PayTypeData;
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository;
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider;
import com.telnelia.whitelabelblank.screens.BasePresenter;
import com.telnelia.whitelabelblank.price.PriceStore;
import com.telnelia.whitelabelblank.utils.AddCostErrorMapper;

import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

public class CarPricePresenter extends BasePresenter<CarPricePresenter.CarPriceView> {

    private final OrderRepository orderRepository;
    private final PriceStore priceStore;
    private final ChangePriceRepository changePriceRepository;
    private final BonusesUseCase bonusesUseCase;
    private final SchedulerProvider schedulerProvider;

    /**
     * Null before the first attach and after each detach; subscribeToOrder replaces it with a
     * fresh composite.
     */
    private CompositeDisposable subscriptions;
    /**
     * Taken from the view only on the first attach and then kept, so a later view reporting
     * another id still gets the first one.
     */
    private String orderId;
    /**
     * The bonus check's price subscription, made once per attach; disposed with the others.
     */
    private DisposableObserver<Double> priceObserver;

    @Inject
    CarPricePresenter(OrderRepository orderRepository, PriceStore priceStore, ChangePriceRepository changePriceRepository, BonusesUseCase bonusesUseCase, SchedulerProvider schedulerProvider) {
        this.orderRepository = orderRepository;
        this.priceStore = priceStore;
        this.changePriceRepository = changePriceRepository;
        this.bonusesUseCase = bonusesUseCase;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public void attachView(CarPriceView view) {
        super.attachView(view);
        if (orderId == null) {
            orderId = view.getOrderId();
        }
        // Order matters: subscribeToOrder creates the composite that subscribeToPriceChanges adds
        // to, and reversed the first attach would find it null.
        subscribeToOrder();
        subscribeToPriceChanges();
    }

    private void subscribeToPriceChanges() {
        DisposableObserver<Boolean> stateActivationObserver = new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean enabled) {
                // Each true flag passes the view's current price value to showCarFound as its
                // code; false flags, errors and completion are ignored.
                if (enabled) {
                    showCarFound(getView().getPriceValue());
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        // Added before subscribing so that detachView disposes it; a composite that is already
        // disposed disposes the added observer at once.
        subscriptions.add(stateActivationObserver);
        priceStore.getAddPriceEnabledStream().subscribe(stateActivationObserver);
    }

    private void subscribeToOrder() {
        // Disposing the old composite also disposes priceObserver, which lets subscribeToPrice
        // subscribe again after a re-attach.
        disposeOrderSubscription();
        subscriptions = new CompositeDisposable();
        DisposableObserver<Order> observer = new DisposableObserver<Order>() {
            @Override
            public void onNext(Order order) {
                priceStore.setPrice(order.getPrice());
                // The add price stored here is the order's distance, and onOkClicked later sends
                // whatever this last stored.
                priceStore.setAddPrice(order.getDistance());
                // The bonus check only applies when the order is paid in bonuses. Later order
                // emissions of that kind keep the one price subscription.
                if (order.getPaymentMethod().getPaymentType() == PayTypeData.PaymentType.BONUS) {
                    // setOrderId writes into the dialog's selector, so the dialog's onCreateView
                    // must already have run.
                    getView().setOrderId(orderId);
                    subscribeToPrice();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        subscriptions.add(observer);
        orderRepository.observeOrder(orderId).subscribe(observer);
    }

    private void subscribeToPrice() {
        // With two bonus-paid order emissions, the second returns here, leaving a single live
        // price subscription.
        if (priceObserver != null && !priceObserver.isDisposed()) {
            return;
        }
        DisposableObserver<Double> observer = new DisposableObserver<Double>() {
            @Override
            public void onNext(Double value) {
                // A price above the available bonuses is warned about and stepped back
                if (value > bonusesUseCase.getAvailableBonuses(orderId)) {
                    getView().showConfirmDialog();
                    getView().showPriceSelector();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
            }
        };
        priceObserver = observer;
        subscriptions.add(observer);
        priceStore.getPriceStream().subscribe(observer);
    }

    private void disposeOrderSubscription() {
        // The null check makes repeated calls, such as a second detach, do nothing.
        if (subscriptions != null) {
            subscriptions.dispose();
            subscriptions = null;
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        disposeOrderSubscription();
    }

    public void onCloseClicked() {
        getView().close();
    }

    /**
     * Buttons stay disabled until the request settles: success closes the view, an error
     * re-enables them for another try.
     */
    void onOkClicked() {
        getView().disableButtons();
        DisposableSingleObserver<Order> observer = new DisposableSingleObserver<Order>() {
            @Override
            public void onSuccess(Order order) {
                getView().close();
            }

            @Override
            public void onError(Throwable throwable) {
                getView().enableButtons();
            }
        };
        // Kept in the composite so that a detach cancels a pending request.
        subscriptions.add(observer);
        // Results are moved to the UI scheduler before the observer touches the view.
        changePriceRepository.changeAddPrice(orderId, priceStore.getAddPrice()).observeOn(schedulerProvider.ui()).subscribe(observer);
    }

    public void showCarFound(int errorCode) {
        final int errorMessageRes = AddCostErrorMapper.INSTANCE.getErrorMessageRes(errorCode);
        // A mapped resource of 0 means the code has no message, so nothing is shown.
        if (errorMessageRes != 0) {
            getView().showCarSearchDialog(errorMessageRes);
        }
    }

    /**
     * Implemented by CarPriceDialog; getOrderId and getPriceValue return values stored on the
     * dialog before it was shown.
     */
    interface CarPriceView {

        void showPriceSelector();

        void showConfirmDialog();

        void enableButtons();

        void close();

        void disableButtons();

        void showCarSearchDialog(int resName);

        int getPriceValue();

        void setOrderId(String id);

        String getOrderId();

    }
}
