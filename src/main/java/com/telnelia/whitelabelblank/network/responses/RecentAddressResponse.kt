package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * An address the user ordered from or to recently.
 */
data class RecentAddressResponse(@SerializedName("street") val street: String,
                                 @SerializedName("house") val house: String,
                                 @SerializedName("latitude") val latitude: Double,
                                 @SerializedName("longitude") val longitude: Double)
