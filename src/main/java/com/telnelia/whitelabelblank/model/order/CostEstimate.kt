package com.telnelia.whitelabelblank.model.order

import com.google.gson.annotations.SerializedName

/**
 * The order server's price for an order request, with the extra cost added and the one it recommends.
 */
data class CostEstimate(@SerializedName("base_cost") val baseCost: Double,
                        @SerializedName("extra_cost") val extraCost: Double,
                        @SerializedName("recommended_extra_cost") val recommendedExtraCost: Double)
