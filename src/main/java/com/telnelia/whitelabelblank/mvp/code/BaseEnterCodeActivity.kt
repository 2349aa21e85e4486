/*
 * Runs a phone verification screen: it requests an SMS code for the phone number passed in the
 * launching intent, takes the code from typed input or from SMS Retriever messages, submits it,
 * and hands success to the subclass through onCodeConfirmed. CodeCache keeps the phone and time of
 * the last request, so the 60-second resend cooldown survives leaving and reopening the screen.
 * shouldSendCode reads that cache, and updateResendTimer switches between the resend link and a
 * countdown. The countdown is driven by a one-second Rx interval that stops itself when the
 * cooldown ends. The binding is set in createBinding and phone and codeCache in initViews, so both
 * must run before onResume, the click handlers or the SMS subscription use them.
 */
package com.telnelia.whitelabelblank.mvp.code

import android.graphics.Paint
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.telnelia.whitelabelblank.binding.ActivityCodeBinding
import com.telnelia.whitelabelblank.dialog.NetworkErrorDialog
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.code.dialog.TooOftenCodeRequestsDialog
import com.telnelia.whitelabelblank.mvp.code.dialog.UserCreationErrorDialog
import com.telnelia.whitelabelblank.mvp.code.dialog.WrongCodeDialog
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.telnelia.whitelabelblank.network.responses.EmptyResponse
import com.telnelia.whitelabelblank.screens.BaseActivity
import com.telnelia.whitelabelblank.utils.PhoneUtils
import com.telnelia.whitelabelblank.utils.PinCodeUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ua.com.evos.merci723.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.absoluteValue

abstract class BaseEnterCodeActivity : BaseActivity() {

	@Inject
	lateinit var userInfoModel: SessionInfoModel

	@Inject
	lateinit var getSmsCodeUseCase: AuthPresenter

	@Inject
	lateinit var submitSmsUseCase: PhoneAuth

	/**
	 * Makes onResume request a code at most once per activity instance, so later resumes only
	 * refresh the countdown.
	 */
	private var smsRequested = false

	@Inject
	lateinit var logoutUseCase: LogoutUseCase

	@Inject
	lateinit var errorBroadcastReceiver: ErrorBroadcastReceiver

	private lateinit var binding: ActivityCodeBinding
	private lateinit var phone: String
	private lateinit var codeCache: CodeCache

	/**
	 * True when no phone is cached, the cached phone does not contain the current one, or more
	 * than 60,000 ms separate now and the cached time in either direction. Example: a request 45 s
	 * ago gives 45,000, so it returns false; after setTime(0L) the gap is the whole epoch time, so
	 * it returns true.
	 */
	private fun shouldSendCode(): Boolean {
		return (codeCache.getPhone().isNullOrEmpty() ||
				!codeCache.getPhone().contains(phone) ||
				(System.currentTimeMillis() - codeCache.getTime()).absoluteValue > 60_000L)
	}

	private var timerDisposable: Disposable? = null
	/**
	 * A null or disposed subscription both mean no countdown is running.
	 */
	private fun isTimerRunning() = timerDisposable != null && !timerDisposable!!.isDisposed

	private fun closeScreen() {
		finish()
	}

	/**
	 * Does nothing when the timer is already in the requested state, so the repeated calls from
	 * updateResendTimer never stack several intervals.
	 */
	private fun toggleTimer(start: Boolean) {
		if (isTimerRunning() == start) return
		if (start) {
			timerDisposable =
				Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
					.subscribe(object : Consumer<Long> {
						override fun accept(aLong: Long) {
							updateResendTimer()
						}
					})
			// Also registered with addDisposable, so it is disposed together with the screen's
			// other subscriptions.
			addDisposable(timerDisposable!!)
		} else {
			timerDisposable?.dispose()
			timerDisposable = null
		}
	}

	/**
	 * Called on every tick and after each request or failed submit. It either shows the resend
	 * link and stops the timer, or shows the remaining time and makes sure the timer runs.
	 */
	private fun updateResendTimer() {
		if (shouldSendCode()) {
			binding.tvSendAgain.visibility = View.VISIBLE
			binding.tvSendAgainInfo.visibility = View.GONE
			toggleTimer(false)
		} else {
			binding.tvSendAgain.visibility = View.GONE
			try {
				// Example: a request made 15,500 ms ago leaves 44,500 ms, which formats as
				// "00:44".
				val leftMs = 60_000L - (System.currentTimeMillis() - codeCache.getTime())
				// The remaining time is a duration, so it is formatted in UTC
				val result: String = SimpleDateFormat("mm:ss", Locale.US)
					.apply { timeZone = TimeZone.getTimeZone("UTC") }
					.format(Date(leftMs))
				binding.tvSendAgainInfo.text =
					String.format(getString(R.string.you_can_request_the_code_again_formatter), result)
				binding.tvSendAgainInfo.visibility = View.VISIBLE
			} catch (e: Exception) {
				e.printStackTrace()
				FirebaseCrashlytics.getInstance().recordException(e)
			}
			toggleTimer(true)
		}
	}

	override fun bindListeners() {
		super.bindListeners()
		binding.tvSendAgain.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				requestSmsCode()
			}
		})
		binding.progressButtonSubmit.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				submitCode(binding.eCode.text.toString())
			}
		})

		binding.eCode.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(editable: Editable) {
				// Only a code accepted by isValidPin shows the active submit button; anything else
				// shows the disabled one.
				if (PinCodeUtils.isValidPin(editable.toString())) {
					binding.progressButtonSubmit.visibility = View.VISIBLE
					binding.progressButtonSubmitDisabled.visibility = View.GONE
				} else {
					binding.progressButtonSubmit.visibility = View.GONE
					binding.progressButtonSubmitDisabled.visibility = View.VISIBLE
				}
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

			}

			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

			}
		})
	}

	/**
	 * Each SMS text goes through extractPin. A valid pin is written into the field and submitted
	 * at once, without a button press.
	 */
	override fun bindSmsListener(cd: CompositeDisposable) {
		cd.add(
			SMSReceiver.getSmsSubject().observeOn(AndroidSchedulers.mainThread())
				.subscribe(object : Consumer<String> {
					override fun accept(message: String) {
						PinCodeUtils.extractPin(message).let { code ->
							if (PinCodeUtils.isValidPin(code)) {
								binding.eCode.setText(code)
								submitCode(code)
							}
						}
					}
				})
		)
	}

	/**
	 * An invalid code shows WrongCodeDialog without a network call. On success the phone is stored
	 * in userInfoModel before onCodeConfirmed runs, and the progress stays shown. On failure the
	 * progress is hidden and the dialog is chosen by error type.
	 */
	open fun submitCode(code: String) {
		if (!PinCodeUtils.isValidPin(code)) {
			WrongCodeDialog().show(supportFragmentManager, null)
			return
		}
		binding.progressButtonSubmit.showProgress()
		addDisposable(submitSmsUseCase.confirmCode(phone, code)
			.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<SessionInfoModel> {
				override fun accept(sessionInfoModel: SessionInfoModel) {
					userInfoModel.setPhone(phone)
					onCodeConfirmed()
				}
			}, object : Consumer<Throwable> {
				override fun accept(throwable: Throwable?) {
					// Refreshes the countdown, so the resend link reappears if the cooldown ended
					// while the submit was in flight.
					updateResendTimer()
					binding.progressButtonSubmit.hideProgress()
					when {
						throwable is PhoneAuth.InvalidCode -> {
							WrongCodeDialog().show(supportFragmentManager, null)
						}
						throwable is PhoneAuth.PhoneAlreadyUsed -> {
							UserCreationErrorDialog().show(supportFragmentManager, null)
						}
						else -> {
							NetworkErrorDialog().show(supportFragmentManager, null)
						}
					}
				}
			})
		)
	}

	abstract fun onCodeConfirmed()

	override fun createBinding(): ActivityCodeBinding {
		binding = ActivityCodeBinding.inflate(layoutInflater)
		return binding
	}

	/**
	 * Records the time and phone before the network call, so the countdown starts at once and
	 * shouldSendCode blocks a second request within 60 s. After TooManyRequests the cached time is
	 * kept; after any other error it is reset so a resend is allowed immediately.
	 */
	open fun requestSmsCode() {
		codeCache.setTime(System.currentTimeMillis())
		codeCache.setPhone(phone)
		updateResendTimer()
		addDisposable(getSmsCodeUseCase.requestSmsCode(phone)
			.observeOn(AndroidSchedulers.mainThread()).subscribe(
				object : Consumer<EmptyResponse> {
					override fun accept(smsResponse: EmptyResponse?) {
						updateResendTimer()
					}
				}, object : Consumer<Throwable> {
					override fun accept(throwable: Throwable?) {
						updateResendTimer()
						if (throwable is AuthPresenter.TooManyRequests) {
							TooOftenCodeRequestsDialog().show(supportFragmentManager, null)
						} else {
							// Time 0 makes the gap in shouldSendCode far larger than 60 s, so the
							// resend link shows on the next update.
							codeCache.setTime(0L)
							NetworkErrorDialog().show(supportFragmentManager, null)
						}
					}
				})
		)
		// The retriever is started again on every request.
		SMSReceiver.startSmsListener(this)
	}

	override fun initViews() {
		super.initViews()
		// The phone extra is required; if the extras or the value are missing, !! throws a
		// NullPointerException.
		phone = intent.extras!!.getString("EXTRA_PHONE_NUMBER")!!
		codeCache = CodeCache(this)
		setSupportActionBar(findViewById<Toolbar>(R.id.tbMain))
		supportActionBar!!.title = getString(R.string.verification_code)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		binding.tvCodeLabel.text =
			String.format(getString(R.string.we_have_sent_the_code_to_formatter), PhoneUtils.applyMask(PhoneUtils.removeCountryCode(phone)))
		if (Build.VERSION.SDK_INT >= 21) {
			// letterSpacing exists only from API 21, hence the version check.
			binding.eCode.letterSpacing = 0.2f
		}
		binding.tvSendAgain.paintFlags = binding.tvSendAgain.paintFlags or Paint.UNDERLINE_TEXT_FLAG
	}

	/**
	 * Back and the toolbar up button both just finish the activity.
	 */
	override fun onBackPressed() {
		closeScreen()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				closeScreen()
				true
			} else -> {
				super.onOptionsItemSelected(item)
			}
		}
	}

	override fun onResume() {
		// The flag is set before the check, so even when the cooldown blocks the first request, no
		// later resume retries it.
		if (!smsRequested){
			smsRequested = true
			if (shouldSendCode()) {
				requestSmsCode()
			}
		}
		super.onResume()
		// Restarts or clears the countdown each time the screen returns to the foreground.
		updateResendTimer()
	}
}
