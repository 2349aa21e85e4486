/*
 * Wraps the repayment status code from the server and maps it to a named repayment state.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

data class RepaymentPostResponse(@SerializedName("repayment_status") val repaymentStatus : Int) {

    enum class RepaymentStatus(val code: Int) {
        Created(1),
        Success(2),
        Failed(3);

        companion object {
            /**
             * Returns null for a null or unknown code, so fromCode(2) gives Success and
             * fromCode(7) gives null.
             */
            fun fromCode(code: Int?): RepaymentStatus? =
                    values().firstOrNull { code != null && it.code == code }
        }

    }

}
