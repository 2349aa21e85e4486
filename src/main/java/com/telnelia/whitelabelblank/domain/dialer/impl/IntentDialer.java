/*
 * Opens the system dial screen pre-filled with a phone number, if any app can handle it.
 */
package com.telnelia.whitelabelblank.domain.dialer.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telnelia.whitelabelblank.domain.dialer.Dialer;
import javax.inject.Inject;

public final class IntentDialer implements Dialer {
    private final Context context;

    @Inject
    public IntentDialer(final Context context) {
        this.context = context;
    }

    @Override
    public boolean dial(final String phone) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the injected context may not be an Activity,
        // and starting an activity from such a context requires it.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a matching activity first avoids an ActivityNotFoundException when no
        // dialer exists; then dial returns false.
        if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
