/*
 * Binds ApiUrlProvider as an ApiUrlProviderImpl built from the Context; WlsRequestModule hands it
 * to the auth repository.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider
import com.telnelia.whitelabelblank.network.url.ApiUrlProviderImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class UrlProviderModule {


    @Provides
    @Reusable
    fun createUrlProvider(
        context: Context
    ): ApiUrlProvider {
        return ApiUrlProviderImpl(context)
    }

}
