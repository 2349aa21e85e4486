package com.telnelia.whitelabelblank.model.order.address.direction

import com.google.gson.annotations.SerializedName

/**
 * The map service's route line through the requested points.
 */
data class DirectionsResponse(@SerializedName("points") val points: List<DirectionPoint>?)
