/*
 * Error dialog with the generic error title and the city-only-cash message.
 */
package com.telnelia.whitelabelblank.errors

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

class CityOnlyCashErrorDialog: BaseErrorDialog() {
    override fun getTitle(): String = getString(R.string.error)
    override fun getMessage(): String = getString(R.string.error_city_only_cash)
}
