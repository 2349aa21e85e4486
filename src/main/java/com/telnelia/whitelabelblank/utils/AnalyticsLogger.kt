/*
 * Sends a named analytics event with one string parameter to Firebase Analytics, and writes the
 * same event to the debug log.
 */
package com.telnelia.whitelabelblank.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics

object AnalyticsLogger {

    enum class AnalyticsEvent { RateOrder, AddCard, DebtRepayment }

    /**
     * The enum constant's name becomes the Firebase event name, for example RateOrder.
     */
    fun logEvent(context: Context, name: AnalyticsEvent, paramName: String, paramValue: String) {
        logEventParam(context, name.toString(), paramName, paramValue)
    }

    private fun logEventParam(context: Context, eventName: String, paramName: String, paramValue: String) {
        // Obtain the FirebaseAnalytics instance.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

        val bundle = Bundle().apply { putString(paramName, paramValue) }
        firebaseAnalytics.logEvent(eventName, bundle)
        logDebug("$eventName $paramName $paramValue")
    }

    /**
     * The log tag is this object's simple class name.
     */
    private fun logDebug(message: String) = Log.d(this::class.java.simpleName, message)
}
