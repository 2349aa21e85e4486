/*
 * An error dialog whose message is the error_no_email_application string resource.
 */
package com.telnelia.whitelabelblank.ui.error

import ua.com.evos.merci723.R

class NoEmailAppErrorDialog : ErrorDialogFragment() {
    override val errorMessage: String
        get() = getString(R.string.error_no_email_application)
}
