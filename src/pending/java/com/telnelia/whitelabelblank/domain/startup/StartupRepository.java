package com.telnelia.whitelabelblank.domain.startup;

import com.telnelia.whitelabelblank.model.CityChangeResult;

import e.a.u;

public interface StartupRepository {
    /**
     * Fetches startup data for the given device or user id.
     */
    u<CityChangeResult> getStartupInfo(String uid);
}
