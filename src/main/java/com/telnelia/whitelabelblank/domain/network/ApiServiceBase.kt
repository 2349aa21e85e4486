/*
 * Builds the Retrofit client for the WebOrdersAPI interface used by subclasses. Every request
 * passes through a header interceptor and an OkHttp client with 30-second connect, read and write
 * timeouts. Responses are decoded by an empty-body converter and then by lenient Gson. Calls are
 * adapted by a factory built from the logout use case and the error receiver.
 */
package com.telnelia.whitelabelblank.domain.network

import com.telnelia.whitelabelblank.converter.NetworkModule
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.network.HouseCallAdapterFactory
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.telnelia.whitelabelblank.utils.LocaleUtils
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class ApiServiceBase {
    // Adds the app id, API version and language headers to every request
    private class HeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val builder = originalRequest.newBuilder()
            // header() replaces any value of the same name already on the request rather than
            // adding a second one.
            builder.header("X-WO-API-APP-ID", "Android WL")
            builder.header("X-API-VERSION", "1.46.0")
            // The language code is read each time a request is sent, not once when the client is
            // built.
            builder.header("Accept-Language", LocaleUtils.supportedLanguageCode)
            return chain.proceed(builder.build())
        }
    }

    protected fun createWebOrdersApi(url: String, logoutUseCase: LogoutUseCase, errorBroadcastReceiver: ErrorBroadcastReceiver): WebOrdersAPI {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val okHttpClient = OkHttpClient().newBuilder()
            .addInterceptor(HeaderInterceptor())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(NetworkModule.EmptyBodyConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(HouseCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
            .client(okHttpClient)
            .build()
            .create(WebOrdersAPI::class.java)
    }
}
