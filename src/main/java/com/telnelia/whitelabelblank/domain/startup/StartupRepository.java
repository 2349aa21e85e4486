/*
 * Source of the startup data for a device.
 */
package com.telnelia.whitelabelblank.domain.startup;

import com.telnelia.whitelabelblank.model.CityChangeResult;

import io.reactivex.Single;

public interface StartupRepository {
    /**
     * The uid identifies the device or user.
     */
    Single<CityChangeResult> getStartupInfo(String uid);
}
