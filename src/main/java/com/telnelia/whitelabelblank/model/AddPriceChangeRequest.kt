/*
 * Gson maps this id and amount to the JSON keys "id" and "amount".
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

data class AddPriceChangeRequest (
    @SerializedName("id") val id: String,
    @SerializedName("amount") val amount: Double
)
