/*
 * Builds the Retrofit-backed WLServerAPI and binds StartupRepository on top of it. The API is
 * assembled from a lenient Gson converter, a plain OkHttp client and a HouseCallAdapterFactory
 * that receives the LogoutUseCase and ErrorBroadcastReceiver, so call handling can reach logout
 * and error broadcasting.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.network.HouseCallAdapterFactory
import com.telnelia.whitelabelblank.network.WLServerAPI
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.domain.startup.StartupRepository
import com.telnelia.whitelabelblank.domain.startup.WLServerStartupRepository
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.Reusable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule {

    /** Network interfaces **/
    @Provides
    @Reusable
    fun createWlsServerApi(
        logoutUseCase: LogoutUseCase,
        errorBroadcastReceiver: ErrorBroadcastReceiver
    ): WLServerAPI {
        // Lenient Gson accepts slightly malformed JSON instead of throwing on it.
        val gson = GsonBuilder().setLenient().create()
        // A new client with default settings is built for each API instance.
        val client = OkHttpClient().newBuilder().build()
        // The base URL can be overridden by the "wls.url" system property. Retrofit rejects a base
        // URL whose path does not end in "/", so any override must keep the trailing slash.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("wls.url", "https://wls.service.example/"))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(HouseCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
            .client(client)
            .build()
            .create(WLServerAPI::class.java)
    }


    @Provides
    @Reusable
    fun createStartupRepository(api: WLServerAPI): StartupRepository {
        // The startup repository is the only binding in this module built on WLServerAPI.
        return WLServerStartupRepository(api)
    }
}
