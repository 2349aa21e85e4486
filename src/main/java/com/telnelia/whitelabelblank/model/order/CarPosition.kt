package com.telnelia.whitelabelblank.model.order

import androidx.annotation.Keep

/**
 * Данные о позиции машины
 * @param lat - широта
 * @param lng - долгота
 * @param bearing - угол поворота машины
 * @param status - статус позиции
 */
data class CarPosition (val lat: Double, val lng: Double, val bearing: Float, val status: CarPositionStatus) {
        /**
         * Keep preserves the constant names, which must match the incoming status strings.
         */
        @Keep
    enum class CarPositionStatus {
        gpsOk, gpsExpired, gpsUnavailable
    }
}
