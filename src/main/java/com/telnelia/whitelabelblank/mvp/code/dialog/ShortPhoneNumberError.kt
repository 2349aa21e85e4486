/*
 * Supplies the wrong-phone-number title and a message saying the number is too short to the shared
 * error dialog base.
 */
package com.telnelia.whitelabelblank.mvp.code.dialog

import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import ua.com.evos.merci723.R

class ShortPhoneNumberError : BaseErrorDialog() {
    override fun getTitle(): String = getString(R.string.dialog_error_wrongPhoneNumberTitle)

    override fun getMessage(): String = getString(R.string.phone_number_is_too_short)
}
