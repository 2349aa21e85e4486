package com.telnelia.whitelabelblank.model.order

import com.google.gson.annotations.SerializedName

/**
 * Holder of CarPosition, a free car shown on the map: where it is and its heading in degrees.
 */
class DriverCars {

    /**
     * Differs from the top-level CarPosition in this package; use DriverCars.CarPosition.
     */
    data class CarPosition(@SerializedName("latitude") val latitude: Double,
                           @SerializedName("longitude") val longitude: Double,
                           @SerializedName("direction") val direction: Float)
}
