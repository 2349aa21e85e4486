package com.telnelia.whitelabelblank.usecase.google

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import javax.inject.Inject

/**
 * Tells whether Google Play services are installed and usable on this device.
 */
class GetGoogleServicesAvailableUseCase @Inject constructor(private val context: Context) {

	/**
	 * Any other result, such as missing, outdated or disabled services, counts as unavailable.
	 */
	fun isAvailable(): Boolean =
		GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
