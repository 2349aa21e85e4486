package com.telnelia.whitelabelblank.profile.data;

import android.content.Context;

/**
 * Creates a new AppUserProfileProvider on every get(), taking the context from the supplied
 * provider.
 */
public final class AppUserProfileProviderFactory implements f.a.a_2 {
    private final f.a.a_2<Context> contextProvider;

    public AppUserProfileProviderFactory(f.a.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppUserProfileProviderFactory create(f.a.a_2<Context> contextProvider) {
        return new AppUserProfileProviderFactory(contextProvider);
    }

    @Override
    public AppUserProfileProvider get() {
        return new AppUserProfileProvider(contextProvider.get());
    }
}
