/*
 * Retrofit definition of the map service's route directions call.
 */
package com.telnelia.whitelabelblank.network

import com.telnelia.whitelabelblank.model.order.address.direction.DirectionsResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The map service that draws route lines.
 */
interface MapServiceAPI {

	/**
	 * Retrofit repeats the query for each array element, e.g. point=a&point=b.
	 */
	@GET("api/directions")
	fun getDirections(@Query("point") points: Array<String>): Single<DirectionsResponse>
}
