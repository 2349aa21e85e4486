/*
 * A Provider that builds a new AppUserProfileProvider on every get, taking the Context from the
 * wrapped provider at that moment rather than at construction. No instance is cached between
 * calls.
 */
package com.telnelia.whitelabelblank.profile.data;

import android.content.Context;

import javax.inject.Provider;

public final class AppUserProfileProviderFactory implements Provider {
    private final Provider<Context> contextProvider;

    public AppUserProfileProviderFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppUserProfileProviderFactory create(Provider<Context> contextProvider) {
        return new AppUserProfileProviderFactory(contextProvider);
    }

    @Override
    public AppUserProfileProvider get() {
        return new AppUserProfileProvider(contextProvider.get());
    }
}
