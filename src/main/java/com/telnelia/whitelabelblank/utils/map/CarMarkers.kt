/*
 * Draws driver cars as markers on a Google map. showDriverCars clears the map, then adds one
 * marker per position, all with the same drawable resource. Each marker is rotated by the car's
 * direction and centred on its coordinates.
 */
package com.telnelia.whitelabelblank.utils.map

import com.telnelia.whitelabelblank.model.order.DriverCars
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

private fun addMarker(
    map: GoogleMap,
    carPosition: DriverCars.CarPosition,
    icon: Int
): Marker =
    map.addMarker(createMarkerOptions(carPosition, icon))

fun clearMap(map: GoogleMap?) {
    map?.clear()
}

private fun createMarkerOptions(
    carPosition: DriverCars.CarPosition,
    icon: Int
): MarkerOptions =
    MarkerOptions().apply {
        position(LatLng(carPosition.latitude, carPosition.longitude))
        rotation(carPosition.direction)
        icon(BitmapDescriptorFactory.fromResource(icon))
        zIndex(1f)
        anchor(0.5f, 0.5f)
    }

fun showDriverCars(
    driverCarPositions: List<DriverCars.CarPosition>,
    map: GoogleMap?,
    icon: Int
) {

    // Clearing first removes everything drawn on the map, so repeated calls replace the cars
    // instead of stacking old markers under new ones.
    clearMap(map)
    map?.let {
        for (carPosition in driverCarPositions) {
            addMarker(it, carPosition, icon)
        }
    }
}
