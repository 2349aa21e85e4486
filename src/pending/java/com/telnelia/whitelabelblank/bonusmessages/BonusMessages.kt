package com.telnelia.whitelabelblank.bonusmessages

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

/**
 * Dialog with message about, when order price exceeds user's available bonuses.
 */
class BonusMessages : BaseErrorDialog() {
    override fun getTitle() = G1(R.string.not_enough_bonuses)

    override fun getMessage() = G1(R.string.price_exceeds_bonuses_available)
}
