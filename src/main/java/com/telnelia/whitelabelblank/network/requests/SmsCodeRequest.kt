package com.telnelia.whitelabelblank.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Asks the order server to text a login code to the phone.
 */
data class SmsCodeRequest(@SerializedName("phone") val phone: String,
                          @SerializedName("city_hash") val cityHash: String,
                          @SerializedName("app_hash") val appHash: String)
