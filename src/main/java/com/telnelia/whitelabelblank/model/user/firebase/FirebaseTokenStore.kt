/*
 * Keeps the push token in its own preferences file, falling back to the current Firebase
 * instance-id token when none is stored.
 */
package com.telnelia.whitelabelblank.model.user.firebase

import android.content.Context
import android.content.SharedPreferences
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId

class FirebaseTokenStore(private val context: Context) : FirebaseTokenModel {

    private fun preferences(): SharedPreferences {
        return context.getSharedPreferences("FirebaseTokenPreferences", Context.MODE_PRIVATE)
    }

    private fun fetchTemporaryToken(): String {
        // A null instance-id token is reported to Crashlytics and replaced with an empty string,
        // so this path never returns null.
        val token = FirebaseInstanceId.getInstance().token
        if (token == null) {
            FirebaseCrashlytics.getInstance().recordException(Throwable("FirebaseTokenModel - getTemporaryToken - FirebaseInstanceId.getInstance().token is null"))
            return ""
        }
        return token
    }

    override fun getToken(): String {
        // The fallback argument is evaluated before the lookup, so fetchTemporaryToken runs on
        // every call even when a token is stored.
        return preferences().getString("firebase_token", fetchTemporaryToken())!!
    }

    override fun setToken(token: String) {
        preferences().edit()
            .putString("firebase_token", token)
            .apply()
    }
}
