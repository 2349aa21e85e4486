package com.telnelia.whitelabelblank.domain.dialer

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.c_2
import androidx.activity.result.e_2
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest

object CredentialHelper {

    /**
     * Returns K() of the Credential extra, or an empty string when the intent or that extra is
     * null.
     */
    fun extractCredentialId(intent: Intent?): String {
        if (intent != null) {
            // The key must match the extra name the Play services credential picker writes.
            val credential = intent.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
            credential?.let { return it.K() }
        }
        return ""
    }

    // Launches the credential hint picker through the given launcher
    fun requestHint(launcher: c_2<e_2>, activity: Activity) {
        val hintRequest = HintRequest.a_2()
        hintRequest.b(true)
        val request = hintRequest.a()

        val intent: PendingIntent =
            com.google.android.gms.auth.api.credentials.a_2.a(activity).t(request)
        val sender: IntentSender = intent.getIntentSender()
        launcher.a(e_2.b_2(sender).a())
    }
}
