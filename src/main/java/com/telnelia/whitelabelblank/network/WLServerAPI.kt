package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.CityChangeResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The white-label startup server, which says whether the app may work and which order server to use.
 */
interface WLServerAPI {

	/**
	 * All four parameters are non-null, so every call carries all four query values.
	 */
	@GET("api/startup")
	fun requestStartupInfo(@Query("uid") uid: String,
						   @Query("wl_version") wlVersion: String,
						   @Query("platform") platform: String,
						   @Query("os_version") osVersion: String): Single<CityChangeResult>
}
