/*
 * Supplies BaseErrorDialog with the work-is-not-allowed title and the same call-by-phone message
 * used when cancelling fails.
 */
package com.telnelia.whitelabelblank.dialog;

import ua.com.evos.merci723.R;

    public class WorkNotAllowedErrorDialog extends BaseErrorDialog {

        @Override
        protected String getMessage() {
            return getContext().getString(R.string.please_call_as_via_phone);
        }

        @Override
        protected String getTitle() {
            return getContext().getString(R.string.work_is_not_allowed);
        }

    }
