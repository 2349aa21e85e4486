/*
 * Changes the user's first name. An empty name is sent as null, the stored profile is updated at
 * once, and a NAME patch carrying the stored middle and last names is sent. The returned
 * Completable runs the request on the computation scheduler and drops the response value.
 */
package com.telnelia.whitelabelblank.profile.data;

import com.telnelia.whitelabelblank.domain.profile.UserNameUpdater;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;
import com.telnelia.whitelabelblank.model.user.UserProfileUpdate;
import com.telnelia.whitelabelblank.network.WebOrdersAPI;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class WebUserNameUpdater implements UserNameUpdater {
    private final WebOrdersAPI api;
    private final SessionInfoModel profileStore;

    public WebUserNameUpdater(final WebOrdersAPI api, final SessionInfoModel profileStore) {
        this.api = api;
        this.profileStore = profileStore;
    }

    @Override
    public Completable updateName(String name) {
        // Only the exact empty string becomes null; a name of spaces is sent as it is.
        if ("".equals(name)) {
            name = null;
        }

        // Middle and last names are copied from the stored profile; the other fields stay null.
        final UserProfileUpdate update = new UserProfileUpdate(
                UserProfileUpdate.PatchType.NAME,
                name,
                profileStore.getMiddleName(),
                profileStore.getLastName(),
                null,
                null,
                null,
                null
        );

        // The stored name changes when this method is called, before the request is subscribed and
        // whatever its outcome.
        profileStore.setName(name);

        return api.updateUserProfile(update)
                .subscribeOn(Schedulers.computation())
                .toCompletable();
    }
}
