package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * A city of the white-label service, as listed in the app's settings.json.
 */
data class CitiesItem(@SerializedName("key") val key: String,
                      @SerializedName("name") val name: String,
                      @SerializedName("uid") val uid: String,
                      @SerializedName("latitude") val latitude: Double,
                      @SerializedName("longitude") val longitude: Double,
                      @SerializedName("phones") val phones: List<PhonesItem>)
