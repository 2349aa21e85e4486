package com.telnelia.whitelabelblank.network.responses

import com.google.gson.annotations.SerializedName

/**
 * The answer to a login or phone change: the new session's token.
 */
data class SessionResponse(@SerializedName("session_info") val sessionInfo: String)
