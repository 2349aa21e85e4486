/*
 * Connects the Play services SMS Retriever to Rx. startSmsListener asks the retriever to wait for
 * a matching message, and when the system broadcasts SMS_RETRIEVED_ACTION, onReceive pushes the
 * message text into a PublishSubject held in the companion object. Every subscriber shares that
 * one stream, and messages emitted while nobody is subscribed are lost. The three task listeners
 * only log how the start went.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.subjects.PublishSubject

class SMSReceiver : BroadcastReceiver() {

	companion object {

		private val smsSubject = PublishSubject.create<String>()
		fun getSmsSubject(): PublishSubject<String> = smsSubject

		fun startSmsListener(activity: Activity) {
			try {
				// Exceptions thrown while starting are caught and reported here; failures that
				// arrive later only reach FailureListener, which just logs.
				SmsRetriever.getClient(activity).startSmsRetriever().run {
					addOnSuccessListener(SuccessListener)
					addOnFailureListener(FailureListener)
					addOnCompleteListener(CompleteListener)
				}
			} catch (e: Exception) {
				e.printStackTrace()
				FirebaseCrashlytics.getInstance().recordException(e)
			}
		}

		private object SuccessListener : OnSuccessListener<Void> {
			override fun onSuccess(r: Void?) {
				Log.d("SMSReceiver", "startSmsListener Success")
			}
		}

		private object FailureListener : OnFailureListener {
			override fun onFailure(e: Exception) {
				Log.d("SMSReceiver", "startSmsListener Failure")
			}
		}

		private object CompleteListener: OnCompleteListener<Void> {
			override fun onComplete(task: Task<Void>) {
				Log.d("SMSReceiver", "startSmsListener Complete")
			}
		}
	}

	override fun onReceive(context: Context, intent: Intent) {
		try {
			if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
				val extras = intent.extras ?: return

				// On success the message text is published; a timeout is only logged and other
				// status codes are ignored. A failed cast or a missing message throws inside the
				// try and is reported rather than crashing the receiver.
				when ((extras.get(SmsRetriever.EXTRA_STATUS) as Status).statusCode) {
					CommonStatusCodes.SUCCESS -> {
						val message = intent.extras!!.getString(SmsRetriever.EXTRA_SMS_MESSAGE)
						Log.d("SMSReceiver", "onReceive: $message")
						smsSubject.onNext(message!!)
					}
					CommonStatusCodes.TIMEOUT -> Log.d("SMSReceiver", "onReceive TIMEOUT")
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
			FirebaseCrashlytics.getInstance().recordException(e)
		}
	}
}
