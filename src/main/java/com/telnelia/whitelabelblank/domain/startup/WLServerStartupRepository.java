/*
 * Fetches startup data from the white-label server for a uid. The request also sends a fixed app
 * version string, the platform name and the OS release. Failures are reported to Crashlytics but
 * never altered. An unsuccessful response and an HTTP error are each recorded as a
 * StartupException carrying the request parameters. Any other error is only printed. In every case
 * the result or error still reaches the subscriber unchanged.
 */
package com.telnelia.whitelabelblank.domain.startup;

import android.os.Build;

import com.telnelia.whitelabelblank.model.CityChangeResult;
import com.telnelia.whitelabelblank.network.WLServerAPI;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

public class WLServerStartupRepository implements StartupRepository {
    private final WLServerAPI wlServerApi;

    public WLServerStartupRepository(final WLServerAPI wlServerApi) {
        this.wlServerApi = wlServerApi;
    }

    @Override
    public Single<CityChangeResult> getStartupInfo(final String uid) {
        final String osVersion = Build.VERSION.RELEASE;
        return wlServerApi.requestStartupInfo(
            uid,
            "1.27.0.4",
            "Android",
            osVersion)
            .subscribeOn(Schedulers.computation())
            .doOnSuccess(r -> {
                // The server can answer normally yet mark the result unsuccessful; that case is
                // logged but still emitted as a success.
                if (!r.isSuccessful()) {
                    FirebaseCrashlytics.getInstance().recordException(new StartupException(uid, "1.27.0.4", osVersion));
                }
            })
            .doOnError(t -> {
                t.printStackTrace();
                if (t instanceof HttpException) {
                    FirebaseCrashlytics.getInstance().recordException(new StartupException(uid, "1.27.0.4", osVersion));
                }
            });
    }

    /**
     * Exists only to give Crashlytics a message with the request parameters, such as "uid=42;
     * wlVersion=...; osVersion=13".
     */
    private static class StartupException extends Exception {
        StartupException(final String uid, final String wlVersion, final String osVersion) {
            super("uid=" + uid + "; wlVersion=" + wlVersion + "; osVersion=" + osVersion);
        }
    }
}
