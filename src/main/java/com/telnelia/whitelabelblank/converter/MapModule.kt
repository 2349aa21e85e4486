/*
 * Builds the Retrofit client for map directions and wraps it in DirectionsRepository as the
 * DirectionsSource. The map client is separate from the order client: it has its own base URL, an
 * on-disk response cache, and no AuthInterceptor, so no auth or app headers.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.domain.location.DirectionsSource
import com.telnelia.whitelabelblank.domain.location.data.DirectionsRepository
import com.telnelia.whitelabelblank.network.HouseCallAdapterFactory
import com.telnelia.whitelabelblank.network.MapServiceAPI
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import dagger.Reusable
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

@Module
class MapModule {
	@Provides
	@Reusable
	fun provideMapServiceApi(context: Context, logoutUseCase: LogoutUseCase, errorBroadcastReceiver: ErrorBroadcastReceiver): MapServiceAPI {
		val gsonBuilder: GsonBuilder = GsonBuilder()
		// Lenient Gson accepts JSON that strict parsing would reject, instead of failing the call.
		gsonBuilder.setLenient()
		val gson: Gson = gsonBuilder.create()

		// Size is 10 * 1024 * 1024 = 10,485,760 bytes, stored under responses in the app cache
		// directory. Only the last factor is a Long; the Int product 10240 is widened when
		// multiplied.
		val cache = Cache(File(context.cacheDir, "responses"), 10 * 1024 * 1024.toLong()
		)
		val clientBuilder = OkHttpClient().newBuilder()
		clientBuilder.cache(cache)
		val client: OkHttpClient = clientBuilder.build()

		// The maps.url system property overrides the base URL; when it is unset the built-in
		// default is used. Errors and logout handling go through HouseCallAdapterFactory, the same
		// factory type the order client uses.
		return Retrofit.Builder()
				.baseUrl(System.getProperty("maps.url", "https://maps.example"))
				.addConverterFactory(GsonConverterFactory.create(gson))
				.addCallAdapterFactory(HouseCallAdapterFactory(logoutUseCase, errorBroadcastReceiver))
				.client(client)
				.build()
				.create(MapServiceAPI::class.java)
	}

	@Provides
	@Reusable
	fun provideMapRepository(api: MapServiceAPI): DirectionsSource {
		return DirectionsRepository(api)
	}

}
