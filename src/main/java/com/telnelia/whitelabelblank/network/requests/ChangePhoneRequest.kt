package com.telnelia.whitelabelblank.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Moves the account to a new phone, confirmed by the code texted to it.
 */
data class ChangePhoneRequest(@SerializedName("phone") val phone: String,
                              @SerializedName("code") val code: String)
