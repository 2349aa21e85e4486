/*
 * Supplies the wrong-phone-number title and a message about the number's region to the shared
 * error dialog base.
 */
package com.telnelia.whitelabelblank.mvp.code.dialog

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

class RegionPhoneNumberError : BaseErrorDialog() {
    override fun getTitle(): String = getString(R.string.dialog_error_wrongPhoneNumberTitle)

    override fun getMessage(): String = getString(R.string.error_phone_number_region)
}
