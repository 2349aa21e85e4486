/*
 * Carries the nullable access token that the server returns in the AccessToken field.
 */
package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

data class SubmitSmsResponse(@SerializedName("AccessToken") val accessToken: String?)
