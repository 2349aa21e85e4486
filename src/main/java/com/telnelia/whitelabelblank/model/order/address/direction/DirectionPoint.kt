package com.telnelia.whitelabelblank.model.order.address.direction

import com.google.gson.annotations.SerializedName

/**
 * One point of a route line from the map service.
 */
data class DirectionPoint(@SerializedName("latitude") val latitude: Double?,
                          @SerializedName("longitude") val longitude: Double?)
