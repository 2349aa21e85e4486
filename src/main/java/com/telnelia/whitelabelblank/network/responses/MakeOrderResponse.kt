package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The answer to placing an order: the new order's uid.
 */
data class MakeOrderResponse(@SerializedName("dispatching_order_uid") val orderId: String)
