package com.telnelia.whitelabelblank.domain.location;

import com.telnelia.whitelabelblank.model.order.CarPosition;

import io.reactivex.Observable;

/**
 * The position of the car that serves an order, emitted again as it moves.
 */
public interface CarPositionSource {
    /**
     * Keyed by the order's uid; each new position is a new emission.
     */
    Observable<CarPosition> getCarPosition(String orderUid);
}
