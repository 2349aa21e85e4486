package com.telnelia.whitelabelblank.usecase.location.impl

import com.telnelia.whitelabelblank.domain.location.DriversUseCase
import com.telnelia.whitelabelblank.model.order.DriverCars
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import io.reactivex.Single

/**
 * Free cars around a point, as the order server reports them.
 */
class DriversUseCaseImpl(private val api: WebOrdersAPI) : DriversUseCase {
	/**
	 * No scheduler is set here; the caller chooses where the request runs and where results
	 * arrive.
	 */
	override fun getDrivers(latitude: Double, longitude: Double, radius: Int, limit: Int): Single<List<DriverCars.CarPosition>> =
		api.getNearbyDrivers(latitude, longitude, radius, limit)
}
