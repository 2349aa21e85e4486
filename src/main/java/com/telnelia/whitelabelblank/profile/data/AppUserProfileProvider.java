/*
 * Forwards profile requests to the provider held by the application's profile component. That
 * provider is looked up on the first call and then cached in delegate. The context's application
 * must be a MainApplication, or the cast throws.
 */
package com.telnelia.whitelabelblank.profile.data;

import android.content.Context;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider;
import com.telnelia.whitelabelblank.model.user.SessionInfoModel;

import javax.inject.Inject;

import io.reactivex.Single;

public final class AppUserProfileProvider implements UserProfileProvider {
    private final Context context;
    private UserProfileProvider delegate;

    @Inject
    AppUserProfileProvider(Context context) {
        this.context = context;
    }

    @Deprecated
    @Override
    public Single<SessionInfoModel> getUserProfile() {
        // The component is looked up only on the first call rather than in the constructor, and
        // each later call reuses the same delegate.
        if (delegate == null) {
            delegate = ((MainApplication) context.getApplicationContext()).getProfileComponent()
                    .getUserProfileProvider();
        }
        return delegate.getUserProfile();
    }
}
