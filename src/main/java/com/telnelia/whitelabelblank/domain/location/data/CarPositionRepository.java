package com.telnelia.whitelabelblank.domain.location.data;

import com.telnelia.whitelabelblank.domain.location.CarPositionSource;
import com.telnelia.whitelabelblank.model.order.CarPosition;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CarPositionRepository implements CarPositionSource {

    WebOrdersAPI orderApi;
    public CarPositionRepository(WebOrdersAPI orderApi){
        this.orderApi = orderApi;

    }

    /**
     * Polls the position: an error is logged, and the next call comes 2000 ms after a result or an
     * error (the caller's retry resubscribes after an error).
     */
    @Override
    public Observable<CarPosition> getCarPosition(String orderUid) {
        return orderApi.getCarPosition(orderUid).subscribeOn(Schedulers.computation())
                .flatMap(response -> Single.just(new CarPosition(response.getLatitude(), response.getLongitude(), response.getBearing(), response.getStatus())))
                .doOnError(throwable ->  throwable.printStackTrace())
                .delay(2000, TimeUnit.MILLISECONDS, true)
                .repeat()
                .toObservable();
    }
}
