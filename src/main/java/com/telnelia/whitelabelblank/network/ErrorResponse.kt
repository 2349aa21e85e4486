package com.telnelia.whitelabelblank.network

import com.google.gson.annotations.SerializedName

/**
 * The body of an order server error: a negative code that says what went wrong.
 */
data class ErrorResponse(@SerializedName("code") val code: Int)
