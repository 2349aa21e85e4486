package com.telnelia.whitelabelblank.settings.json

import com.google.gson.annotations.SerializedName

/**
 * A taxi service phone number and whom it reaches.
 */
data class PhonesItem(@SerializedName("phone") val phone: String,
                      @SerializedName("type") val type: PhoneType) {

    enum class PhoneType {
        /**
         * The lower-case names are the values in the JSON; Gson maps them by constant name.
         */
        dispatcher, techsupport
    }
}
