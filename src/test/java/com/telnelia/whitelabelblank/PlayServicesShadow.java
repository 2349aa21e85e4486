package com.telnelia.whitelabelblank;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The simulated device has Google Play services, so the app's availability check passes. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // SUCCESS for any context, so the tests never take the app's no-services path.
        return ConnectionResult.SUCCESS;
    }
}
