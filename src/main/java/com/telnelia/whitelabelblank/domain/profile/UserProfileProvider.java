/*
 * Contract for loading the current user's session profile as a Single.
 */
package com.telnelia.whitelabelblank.domain.profile;

import com.telnelia.whitelabelblank.model.user.SessionInfoModel;

import io.reactivex.Single;

public interface UserProfileProvider {
    Single<SessionInfoModel> getUserProfile();
}
