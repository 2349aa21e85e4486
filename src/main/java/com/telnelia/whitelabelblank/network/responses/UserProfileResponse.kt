/*
 * Holds the user's profile from the server and derives display strings for the balance, plus a
 * bonus amount that is never null.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName
import kotlin.math.truncate

data class UserProfileResponse(@SerializedName("user_first_name") val name: String?,
                               @SerializedName("user_middle_name") val middleName: String?,
                               @SerializedName("user_last_name") val lastName: String?,
                               @SerializedName("user_phone") val phone: String?,
                               @SerializedName("user_balance") val balanceSum: Double,
                               @SerializedName("client_bonuses") val bonuses: Double?){

    // Whole amounts are shown without a fractional part
    val formattedBalance: String
        get() = if (truncate(balanceSum) != balanceSum) balanceSum.toString() else balanceSum.toInt().toString()

    /**
     * Missing bonuses count as zero.
     */
    val bonusesAmount: Double
        get() = bonuses ?: 0.0

    /**
     * Shows the balance with its sign flipped and drops the fraction when it is whole, so -150.0
     * gives "150" and -12.5 gives "12.5".
     */
    val formattedNegativeBalance: String
        get() = if (truncate(balanceSum) != balanceSum) (-balanceSum).toString() else (-balanceSum).toInt().toString()

}
