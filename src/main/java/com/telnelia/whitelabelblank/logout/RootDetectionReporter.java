/*
 * Reports device state to Firebase Crashlytics as recorded exceptions: one when root signs are
 * found and one when the device looks like an emulator, each carrying the session phone number in
 * its message. Both can be recorded on the same call. isRooted queries isEmulator itself, so root
 * detection takes the emulator result into account.
 */
package com.telnelia.whitelabelblank.logout;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.telnelia.whitelabelblank.domain.analytics.AnalyticsTracker;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;

public final class RootDetectionReporter implements AnalyticsTracker {
    private final Context context;
    private final SessionInfoModel userStore;

    public RootDetectionReporter(Context context, SessionInfoModel userStore) {
        this.context = context;
        this.userStore = userStore;
    }

    private String buildLoginMessage() {
        return "Login as " + userStore.getPhone();
    }

    // Emulator builds report an "sdk" product or have no Android id
    private boolean isEmulator() {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "sdk".equals(Build.PRODUCT) || "google_sdk".equals(Build.PRODUCT) || android_id == null;
    }

    private boolean isRooted() {
        boolean emulator = isEmulator();

        String buildTags = Build.TAGS;

        // test-keys in the build tags counts as root only when the device is not judged an
        // emulator.
        if (!emulator && buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // A Superuser package flags root even on an emulator, while an su binary flags it only on
        // a non-emulator. For example, an emulator with only su present returns false.
        if (new File("/system/app/Superuser.apk").exists()) {
            return true;
        } else if (new File("/system/xbin/su").exists()) {
            return !emulator;
        }

        return false;
    }

    @Override
    public void reportDeviceState() {
        if (isRooted()) {
            FirebaseCrashlytics.getInstance().recordException(new RootDetectedException(buildLoginMessage()));
        }

        if (isEmulator()) {
            FirebaseCrashlytics.getInstance().recordException(new EmulatorDetectedException(buildLoginMessage()));
        }
    }

    private static class EmulatorDetectedException extends Throwable {
        private EmulatorDetectedException(final String message) {
            super(message);
        }
    }

    private static class RootDetectedException extends Exception {

        private RootDetectedException(final String message) {
            super(message);
        }
    }
}
