package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

/**
 * The order server's answer to a cancel request: status 0 is refused, 2 is a conflict.
 */
data class CancelOrderResponse(@SerializedName("status") val status: Int)
