/*
 * Gson fills these nested data classes from the order server's JSON, matching each field by its
 * SerializedName key. Routes hold named streets, each with its house points, and Points hold named
 * places with their coordinates.
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

/**
 * Places the order server found by name or near a point: streets with their houses, and points.
 */
data class NearbyPlacesResponse(@SerializedName("routes") val routes: Routes,
                                @SerializedName("points") val points: Points) {

    /**
     * Gson does not enforce Kotlin's non-null types. A missing key leaves a field null despite its
     * declared type.
     */
    data class Routes(@SerializedName("items") val items: List<Route>) {

        data class Route(@SerializedName("name") val name: String,
                         @SerializedName("route_points") val routePoints: List<RoutePoint>) {

            data class RoutePoint(@SerializedName("house") val house: String,
                                  @SerializedName("latitude") val latitude: Double,
                                  @SerializedName("longitude") val longitude: Double)
        }
    }

    data class Points(@SerializedName("items") val items: List<Point>) {

        data class Point(@SerializedName("name") val name: String,
                         @SerializedName("latitude") val latitude: Double,
                         @SerializedName("longitude") val longitude: Double)
    }
}
