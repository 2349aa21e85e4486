package com.telnelia.whitelabelblank.network.requests

import com.google.gson.annotations.SerializedName

/**
 * Logs in with the texted code.
 */
data class SmsLoginRequest(@SerializedName("phone") val phone: String,
                           @SerializedName("code") val code: String,
                           @SerializedName("firebase_token") val firebaseToken: String)
