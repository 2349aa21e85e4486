package com.telnelia.whitelabelblank.utils

import ua.com.evos.merci723.R

object AddCostErrorMapper {
    // maps add-cost error codes to message resources, 0 for any other code
    fun getErrorMessageRes(errorCode: Int): Int = when (errorCode) {
        -57 -> R.string.add_cost_not_available
        -58 -> R.string.add_cost_not_enough_bonuses
        -59 -> R.string.add_cost_not_enough_balance
        -56 -> R.string.add_cost_sum_already_hold
        else -> 0
    }
}
