package com.telnelia.whitelabelblank.usecase.main.presenter

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.telnelia.whitelabelblank.main.view.StatusCallback

/**
 * Clears the app's notifications when the user's status changes (login or logout).
 */
class StatusCallbackPresenter(private val context: Context) : StatusCallback {

	override fun onStatusChanged() {
		// Cancels every notification the app has posted, not only the order ones.
		NotificationManagerCompat.from(context).cancelAll()
	}
}
