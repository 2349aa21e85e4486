package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A custom extra charge the taxi service offers.
 */
data class ChargeResponse(@SerializedName("id") val id: Int,
                          @SerializedName("title") val title: String)
