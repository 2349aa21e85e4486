package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The state of the user's account beyond the balance itself.
 */
data class AccountBalance(@SerializedName("repayment_in_progress") val repaymentInProgress: Boolean)
