package com.telnelia.whitelabelblank.domain.location.data;

import com.telnelia.whitelabelblank.domain.location.CarPositionSource;
import com.telnelia.whitelabelblank.model.order.CarPosition;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import e.a.u;

import java.util.concurrent.TimeUnit;

public class CarPositionRepository implements CarPositionSource {

    WebOrdersAPI orderApi;
    public CarPositionRepository(WebOrdersAPI orderApi){
        this.orderApi = orderApi;

    }

    /**
     * Polls the position: each result is logged on error, then the call repeats 2000 ms after it
     * completes.
     */
    @Override
    public e.a.l<CarPosition> getCarPosition(String link) {
        return orderApi.getCarPosition(link).u(e.a.f0.a_2.a())
                .k(nearbyCarsResponse -> u.l(new CarPosition(nearbyCarsResponse.getLatitude(), nearbyCarsResponse.getLongitude(), nearbyCarsResponse.getBearing(), nearbyCarsResponse.getStatus())))
                .g(throwable ->  throwable.printStackTrace())
                .d(2000, TimeUnit.MILLISECONDS)
                .q()
                .m();
    }
}
