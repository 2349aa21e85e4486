/*
 * Builds the Retrofit client for the order API and the objects around it. Requests pass through
 * AuthInterceptor, which adds app, version and language headers, plus a bearer token when logged
 * in. Responses pass through EmptyBodyConverterFactory before Gson. ApiStore is scoped as
 * Singleton. One ErrorHandler field serves as both ConnectionMonitor and ErrorBroadcastReceiver
 * for as long as Dagger keeps this module instance.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.metrics.BonusesInfoModel
import com.telnelia.whitelabelblank.network.HouseCallAdapterFactory
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.telnelia.whitelabelblank.network.connection.ConnectionMonitor
import com.telnelia.whitelabelblank.network.error.impl.ErrorHandler
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider
import com.telnelia.whitelabelblank.utils.LocaleUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.Reusable
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
class NetworkModule {
	/**
	 * Retrofit asks this factory first for every response type, because it is added before Gson.
	 * It wraps whatever converter comes next rather than parsing anything itself.
	 */
	class EmptyBodyConverterFactory : Converter.Factory() {
		override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
			val converter: Converter<ResponseBody, Any> =
					retrofit!!.nextResponseBodyConverter(this, type!!, annotations!!)
			return EmptyBodyConverter(converter)
		}

		// An empty body is turned into a plain object instead of being parsed
		private class EmptyBodyConverter internal constructor(private val converter: Converter<ResponseBody, Any>) : Converter<ResponseBody, Any> {
			override fun convert(value: ResponseBody): Any? {
				// contentLength is 0 only for a declared empty body, which yields a new Any(). An
				// unknown length reports -1 and still goes to Gson.
				return if (value.contentLength()==0L) Any() else converter.convert(value)
			}
		}
	}

	@Provides
	@Reusable
	fun provideWebOrdersApi(provider: ApiUrlProvider, userInfoModel: SessionInfoModel,
							logoutUseCase: LogoutUseCase, errorBroadcastReceiver: ErrorBroadcastReceiver): WebOrdersAPI {

		val gsonBuilder: GsonBuilder = GsonBuilder()
		gsonBuilder.setLenient()
		val gson: Gson = gsonBuilder.create()

		val clientBuilder = OkHttpClient().newBuilder()
		// The interceptor runs on every request, so each call reads login state and token when it
		// is sent, not when the client was built.
		clientBuilder.addInterceptor(AuthInterceptor(userInfoModel))
		// Allows 30 seconds each for connecting, reading and writing.
		clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
		clientBuilder.readTimeout(30, TimeUnit.SECONDS)
		clientBuilder.writeTimeout(30, TimeUnit.SECONDS)
		val client: OkHttpClient = clientBuilder.build()
		// Logged before the null check, so a missing URL prints as just URL=.
		Timber.e("URL=" + (provider.url ?: ""))
		// Reported before the builder, which throws on the empty base URL, so the null is recorded.
		if (provider.url == null) {
			FirebaseCrashlytics.getInstance().recordException(NullPointerException("provider.url is null"))
		}
		// Retrofit tries converter factories in the order they are added, so the empty-body
		// factory must come before Gson for its wrapping to apply.
		val retrofit = Retrofit.Builder()
				.baseUrl(provider.url ?: "")
				.addConverterFactory(EmptyBodyConverterFactory())
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(HouseCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
				.client(client)
				.build()
		return retrofit.create(WebOrdersAPI::class.java)

	}

	@Provides
	@Singleton
	fun provideApiStore(webOrdersAPI: WebOrdersAPI, bonusesInfoModel: BonusesInfoModel, userInfoModel: SessionInfoModel): ApiStore {
		return ApiStore(webOrdersAPI, bonusesInfoModel, userInfoModel)
	}


	/**
	 * Unscoped, yet this and provideErrorBroadcastReceiver both return the errorHandler field.
	 * Connection monitoring and error broadcasting therefore share one ErrorHandler per module
	 * instance.
	 */
	@Provides
	fun provideConnectionMonitor(): ConnectionMonitor {
		return errorHandler
	}

	@Provides
	fun provideErrorBroadcastReceiver(): ErrorBroadcastReceiver {
		return errorHandler
	}

	/**
	 * Initialised when the module is constructed, before Dagger can call either provider.
	 */
	private val errorHandler = ErrorHandler()


	private class AuthInterceptor(private val sessionInfoModel: SessionInfoModel) : Interceptor {
		override fun intercept(chain: Interceptor.Chain): Response {
			val requestBuilder: Request.Builder = chain.request().newBuilder()
			// header() replaces any earlier value of the same name, so these fixed values override
			// headers set on an API method.
			requestBuilder.header("X-WO-API-APP-ID", "Android WL")
			requestBuilder.header("X-API-VERSION", "1.46.0")
			// Read on every request, so a language change applies to the next call.
			requestBuilder.header("Accept-Language", LocaleUtils.supportedLanguageCode)

			// While isLoggedIn() is true, getToken() must be non-null, or the !! throws inside the
			// interceptor and the call fails. A token abc is sent as Authorization: Bearer abc.
			if (sessionInfoModel.isLoggedIn()) {
				val authorization: String = sessionInfoModel.getToken()!!
				requestBuilder.header("Authorization", "Bearer $authorization")
			}
			return chain.proceed(requestBuilder.build())
		}
	}
}
