package com.telnelia.whitelabelblank.domain.profile;

import com.telnelia.whitelabelblank.model.user.SessionInfoModel;

import e.a.u;

public interface UserProfileProvider {
    /**
     * Emits the current session profile.
     */
    u<SessionInfoModel> getUserProfile();
}
