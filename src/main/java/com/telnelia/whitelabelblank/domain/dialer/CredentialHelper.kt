package com.telnelia.whitelabelblank.domain.dialer

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.HintRequest

object CredentialHelper {

    /**
     * Returns getId() of the Credential extra, or an empty string when the intent or that extra is
     * null.
     */
    fun extractCredentialId(intent: Intent?): String {
        if (intent != null) {
            // The key must match the extra name the Play services credential picker writes.
            val credential = intent.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
            credential?.let { return it.getId() }
        }
        return ""
    }

    // Launches the credential hint picker through the given launcher
    fun requestHint(launcher: ActivityResultLauncher<IntentSenderRequest>, activity: Activity) {
        val hintRequest = HintRequest.Builder()
        hintRequest.setPhoneNumberIdentifierSupported(true)
        val request = hintRequest.build()

        val intent: PendingIntent =
            Credentials.getClient(activity).getHintPickerIntent(request)
        val sender: IntentSender = intent.getIntentSender()
        launcher.launch(IntentSenderRequest.Builder(sender).build())
    }
}
