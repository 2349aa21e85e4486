package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName
import com.telnelia.whitelabelblank.model.order.CarPosition

/**
 * Where the car assigned to an order is now.
 */
data class CarPositionResponse(@SerializedName("latitude") val latitude: Double,
                               @SerializedName("longitude") val longitude: Double,
                               @SerializedName("bearing") val bearing: Float,
                               @SerializedName("status") val status: CarPosition.CarPositionStatus)
