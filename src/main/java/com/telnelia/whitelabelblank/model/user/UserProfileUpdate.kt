/*
 * Request body for a profile patch, serialised by Gson under the shown keys; patch says whether
 * the update carries name fields or route start address fields.
 */
package com.telnelia.whitelabelblank.model.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

data class UserProfileUpdate(
    @SerializedName("patch") private var patch: PatchType,

    @SerializedName("user_first_name") private var firstName: String?,

    @SerializedName("user_middle_name") private var middleName: String?,

    @SerializedName("user_last_name") private var lastName: String?,

    @SerializedName("route_address_from") private var addressStreetFrom: String?,

    @SerializedName("route_address_number_from") private var addressBuildingFrom: String?,

    @SerializedName("route_address_entrance_from") private var addressEntranceFrom: String?,

    @SerializedName("route_address_apartment_from") private var addressApartmentFrom: String?
) {

    @Keep
    enum class PatchType {
        NAME,
        ADDRESS
    }
}
