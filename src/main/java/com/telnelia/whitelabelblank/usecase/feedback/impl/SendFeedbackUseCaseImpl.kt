package com.telnelia.whitelabelblank.usecase.feedback.impl

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.telnelia.whitelabelblank.usecase.feedback.SendFeedbackUseCase

/**
 * Hands the message to a mail app through an ACTION_SENDTO mailto: intent.
 */
class SendFeedbackUseCaseImpl(private val context: Context) : SendFeedbackUseCase {

	override fun send(to: String, fromEmail: String, subject: String): Boolean {
		// The mail app sends from the account set up in it, so fromEmail cannot be applied here.
		// NEW_TASK is set because the context need not be an Activity.
		val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null))
			.putExtra(Intent.EXTRA_SUBJECT, subject)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
		// startActivity would throw if nothing handles mailto:, so the handler is looked up first.
		if (context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
			return false
		}
		// From Android 11 the lookup above sees a mail app only if the manifest declares a queries
		// entry for mailto:.
		context.startActivity(intent)
		return true
	}
}
