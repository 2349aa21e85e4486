/*
 * Supplies BaseErrorDialog with the Google Play services title and body, read through the
 * fragment's getString, which needs the fragment attached.
 */
package com.telnelia.whitelabelblank.dialog;

import ua.com.evos.merci723.R;

/**
 * Dialog with information about bad google play services.
 */
public final class GooglePlayServicesErrorDialog extends BaseErrorDialog {

    @Override
    protected String getMessage() {
        return getString(R.string.google_play_services_body);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.google_play_services_title);
    }

}
