package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * A payment card bound to the account: its id and its (masked) number.
 */
data class CardResponse(@SerializedName("id") val id: String,
                        @SerializedName("card_number") val cardNumber: String)
