package com.telnelia.whitelabelblank.bonusmessages

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

/**
 * Dialog with message about, when order price exceeds user's available bonuses.
 */
class BonusMessages : BaseErrorDialog() {
    override fun getTitle() = getString(R.string.not_enough_bonuses)

    override fun getMessage() = getString(R.string.price_exceeds_bonuses_available)
}
