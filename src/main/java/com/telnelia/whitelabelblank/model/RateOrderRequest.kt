/*
 * Gson writes this rating, and writes the comment under the "rating_comment" key.
 */
package com.telnelia.whitelabelblank.model

import com.google.gson.annotations.SerializedName

data class RateOrderRequest(
    @SerializedName("rating") val rating: Int,
    @SerializedName("rating_comment") val ratingComment: String
)
