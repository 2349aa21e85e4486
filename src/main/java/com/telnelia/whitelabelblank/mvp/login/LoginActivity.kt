/*
 * Runs the phone-and-city login screen. During setup it injects its dependencies, loads the
 * background, plays the intro animation and registers two activity-result launchers; the listeners
 * open the city chooser, start login, or offer a phone-number hint once. login checks the phone
 * and the city, calls the login API, and on success opens the code-entry screen with the phone
 * number. When login sends the user to the city chooser through doLoginLauncher, a RESULT_OK
 * return calls login again with preventOpenCitiesList set, so a failed check on that pass stays
 * silent. onStart refreshes the city button every time the screen becomes visible.
 */
package com.telnelia.whitelabelblank.mvp.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.ActivityLoginBinding
import com.telnelia.whitelabelblank.auth.AuthApi
import com.telnelia.whitelabelblank.auth.impl.AuthRepositoryImpl
import com.telnelia.whitelabelblank.domain.dialer.CredentialHelper
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity
import com.telnelia.whitelabelblank.mvp.code.dialog.RegionPhoneNumberError
import com.telnelia.whitelabelblank.mvp.code.dialog.ShortPhoneNumberError
import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.screens.BaseActivity
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.utils.PhoneUtils
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import ua.com.evos.merci723.R

class LoginActivity : BaseActivity() {

    @Inject
    lateinit var userInfoModel: SessionInfoModel
    @Inject
    lateinit var changeCityUseCase: AuthApi
    @Inject
    lateinit var settingsManager: SettingsManager

    /**
     * This is a plain field, so a recreated activity starts at false again and can offer the hint
     * once more.
     */
    private var phoneHintShown = false
    private lateinit var binding: ActivityLoginBinding
    private lateinit var phoneHintLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var doLoginLauncher: ActivityResultLauncher<Intent>

    /**
     * Keeps the inflated binding in the lateinit field as well as returning it, so the other
     * methods can reach the views.
     */
    override fun createBinding() = ActivityLoginBinding.inflate(layoutInflater).apply {
        binding = this
    }

    override fun setupContent() {
        super.setupContent()
        (application as MainApplication).getLoginComponent().inject(this)
        LoginViewAnimator.loadBackground(this, binding)
        LoginViewAnimator.playIntroAnimation(this, binding)
        // registerForActivityResult has to be called before the activity reaches STARTED, which is
        // why registration happens during setup and not in a click handler.
        registerLaunchers()
    }

    override fun setupListeners() {
        binding.btnChooseCity.setOnButtonClickListener { startActivity(Intent(baseContext, ChooseCityActivity::class.java)) }
        binding.btnLogin.setOnClickListener {
            login()
        }
        binding.changePhoneText.setOnPhoneFocusChangeListener { _, hasFocus ->
            // if user didn't enter phone number yet, show hint once in case he wants to pick his phone
            if (hasFocus && !phoneHintShown && binding.changePhoneText.isPhoneEmpty()) {
                CredentialHelper.requestHint(phoneHintLauncher, this)
                phoneHintShown = true
            }
        }
    }

    private fun phoneHintLauncher() = ActivityResultContracts.StartIntentSenderForResult().let {
        registerForActivityResult(it) { result ->
            if (result != null) {
                val phoneNumber = CredentialHelper.extractCredentialId(result.data)
                // An empty credential id means nothing was picked, so nothing is filled in and no
                // error is shown.
                if (phoneNumber.isNotEmpty()) {
                    val correctPhoneNumber = PhoneUtils.withoutPlusPrefix(phoneNumber)
                    // An empty result from withoutPlusPrefix means the picked number is outside the
                    // app's region; it is logged and rejected instead of being filled in.
                    if (correctPhoneNumber.isEmpty()) {
                        logForeignPhone(phoneNumber)
                        RegionPhoneNumberError().show(supportFragmentManager, null)
                    } else {
                        binding.changePhoneText.setPhone380(correctPhoneNumber)
                    }
                }
            }
        }
    }

    private fun doLoginLauncher() = ActivityResultContracts.StartActivityForResult().let {
        registerForActivityResult(it) { result ->
            if (result.resultCode == RESULT_OK) {
                // Passing true means that if the phone or city is still invalid, login returns
                // silently instead of showing the dialog or reopening the chooser, so there is no
                // loop.
                login(true)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val citiesCount = settingsManager.getCities().size
        // Example: with 3 cities the stored choice, or a prompt, is shown and the button is
        // enabled. With 1 or 0 cities the default city is stored and the button is disabled.
        if (citiesCount > 1) {
            showSelectedCity(userInfoModel.getCity())
        } else {
            useDefaultCity()
        }
        binding.btnChooseCity.setAvailable(citiesCount > 1)
    }

    private fun showSelectedCity(cityKey: String?) {
        cityKey?.let {
            showCityName(it)
        } ?: run { binding.btnChooseCity.setText(getString(R.string.choose_your_city)) }
    }

    private fun useDefaultCity() {
        val cityKey = settingsManager.getDefaultCityKey()
        // Storing the default key here means login's null-city check passes on single-city setups.
        userInfoModel.setCity(cityKey)
        showCityName(cityKey)
    }

    private fun showCityName(cityKey: String) {
        binding.btnChooseCity.setText(settingsManager.getCityName(cityKey))
    }

    private fun login(preventOpenCitiesList: Boolean = false) {
        val phone = binding.changePhoneText.getPhone380()
        // The phone must be all digits with exactly prefixLength characters. Anything else shows
        // ShortPhoneNumberError, unless this is the retry pass.
        if (!PhoneUtils.isDigitsOfLength(phone, PhoneUtils.prefixLength(baseContext))) {
            if (!preventOpenCitiesList) {
                ShortPhoneNumberError().show(supportFragmentManager, null)
            }
            return
        }
        if (userInfoModel.getCity() == null) {
            if (!preventOpenCitiesList) {
                // Going through doLoginLauncher instead of startActivity means that choosing a
                // city leads straight back into login.
                doLoginLauncher.launch(Intent(baseContext, ChooseCityActivity::class.java))
            }
            return
        }
        // The login button is hidden while the request runs, which stops a second tap from sending
        // a duplicate request.
        showLoading()
        // The phone is stored in userInfoModel before the call, and login itself receives only the
        // city.
        userInfoModel.setPhone(phone)
        val disposable = changeCityUseCase.login(userInfoModel.getCity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            hideLoading()
                            // The code screen receives the same phone string that passed the
                            // length check above.
                            val intent = Intent(this, EnterCodeOnLoginActivity::class.java)
                            intent.putExtra("EXTRA_PHONE_NUMBER", phone)
                            startActivity(intent)
                        },
                        { e ->
                            hideLoading()
                            // On failure the loading state is undone first, so the button is
                            // usable again behind the error dialog.
                            AuthRepositoryImpl.showErrorDialog(e, supportFragmentManager)
                        }
                )
        addDisposable(disposable)
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnLogin.visibility = View.INVISIBLE
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.INVISIBLE
        binding.btnLogin.visibility = View.VISIBLE
    }

    /**
     * Log if received phone number doesn't belong to region of app
     */
    private fun logForeignPhone(receivedPhone: String) {
        val params = Bundle()
        // The number is passed through maskTail before it is sent to analytics.
        params.putString(FIREBASE_ANALYTICS_PHONE_KEY, PhoneUtils.maskTail(receivedPhone))
        FirebaseAnalytics.getInstance(this).logEvent(FIREBASE_ANALYTICS_FOREIGN_PHONE_WAS_RECEIVED, params)
    }

    private fun registerLaunchers() {
        doLoginLauncher = doLoginLauncher()
        phoneHintLauncher = phoneHintLauncher()
    }

    companion object {
        private const val FIREBASE_ANALYTICS_PHONE_KEY = "phone"
        /**
         * This event is logged in case user receives phone number that doesn't belong to region of app
         */
        private const val FIREBASE_ANALYTICS_FOREIGN_PHONE_WAS_RECEIVED = "ForeignPhoneNumber"
    }
}
