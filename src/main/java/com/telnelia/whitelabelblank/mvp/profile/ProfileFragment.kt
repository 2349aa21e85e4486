/*
 * Shows a profile screen with the session user's name, phone and city as tappable rows, and a
 * payment row whose visibility depends on loaded data. Each row hands navigation to the hosting
 * activity. onAttach injects the dependencies, onCreateView binds the rows, and onResume fills
 * them from the session. When settings, cards and profile are already cached in the store,
 * onResume also sets payment visibility at once. subscribeData combines the three store streams,
 * so each new emission recomputes visibility and then checks for a pending "params" argument that
 * opens the payment screen directly.
 */
package com.telnelia.whitelabelblank.mvp.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.mvp.profile.cardpay.PayInfo
import com.telnelia.whitelabelblank.network.responses.CardResponse
import com.telnelia.whitelabelblank.network.responses.SettingsResponse
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.request
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.view.menu.MenuItemCustomView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3
import javax.inject.Inject
import ua.com.evos.merci723.R

class ProfileFragment : BaseFragment() {
    private lateinit var miName: MenuItemCustomView
    private lateinit var miPhone: MenuItemCustomView
    private lateinit var miCity: MenuItemCustomView
    private lateinit var miPaymentType: MenuItemCustomView
    private lateinit var miFavoriteAddresses: MenuItemCustomView
    /**
     * Stays null when the hosting activity does not implement MainView, yet the click handlers and
     * handlePendingParams dereference it with !!, so they rely on the activity implementing it.
     */
    private var navigationListener: MainNavigationListener? = null

    @Inject
    lateinit var logoutUseCase: LogoutUseCase

    @Inject
    lateinit var sessionInfoModel: SessionInfoModel

    @Inject
    lateinit var settingsManager: SettingsManager

    @Inject
    lateinit var apiStore: ApiStore

    /**
     * Acts only once updatePaymentInfo has made the payment row visible. Removing the argument
     * before navigating keeps later emissions from subscribeData from reopening the payment
     * screen. Values other than "balance" or "bonus" are still removed and otherwise ignored.
     */
    private fun handlePendingParams() {
        val params = arguments?.getString("params") // requested payment screen, handled only once

        if (miPaymentType.visibility == View.VISIBLE && params != null) {
            arguments?.remove("params")
            when (params) {
                "balance" -> navigationListener!!.openPayment(createParamsBundle("balance"))
                "bonus" -> navigationListener!!.openPayment(createParamsBundle("bonus"))
            }
        }
    }

    private fun createParamsBundle(s: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("params", s)
        return bundle
    }

    /**
     * Injection runs before super.onAttach, so the injected fields are set before any later
     * lifecycle callback uses them.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        super.onAttach(context)
        if (activity is MainNavigationListener)
            navigationListener = activity as MainNavigationListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        view.findViewById<TextView>(R.id.fragment_profile_buttonLogout)
            .setOnClickListener { _ -> logoutUseCase.logout() }

        miName = view.findViewById(R.id.fragment_profile_name)
        miPhone = view.findViewById(R.id.fragment_profile_phone)
        miCity = view.findViewById(R.id.fragment_profile_city)
        miPaymentType = view.findViewById(R.id.fragment_profile_payment_type)
        miFavoriteAddresses = view.findViewById(R.id.fragment_profile_favorites)

        miName.setOnRowClickListener { navigationListener!!.openChangeName() }
        miPhone.setOnRowClickListener { navigationListener!!.openChangePhone() }
        miCity.setOnRowClickListener { navigationListener!!.openChooseCity() }
        miPaymentType.setOnRowClickListener { navigationListener!!.openPayment(null) }
        miFavoriteAddresses.setOnRowClickListener { navigationListener!!.openFavoriteAddresses() }
        return view
    }

    /**
     * Reduces the three latest store values to a PayInfo. The user profile value is never read; it
     * only makes combineLatest wait for the profile to load and run again when it changes.
     */
    private object ProfileCombiner : Function3<SettingsResponse, List<CardResponse>, UserProfileResponse, PayInfo> {
        override
        fun apply(settings: SettingsResponse, cards: List<CardResponse>, userProfile: UserProfileResponse): PayInfo {
            return PayInfo(settings.cardPaymentPermitted, cards)
        }

    }

    override fun onResume() {
        super.onResume()
        miName.setValue(sessionInfoModel.name)
        miPhone.setValue(sessionInfoModel.phone)

        val city = sessionInfoModel.city
        if (city != null) {
            miCity.setValue(settingsManager.getCityName(city))
        }
        // City editing is enabled only with more than one configured city; with zero or one there
        // is nothing to choose.
        miCity.setEditEnabled(settingsManager.cities.size > 1)
        if (apiStore.settings.subject().hasValue()) {// If settings loaded
            if (apiStore.cards.subject().hasValue()) {// If list of cards loaded
                if (apiStore.userProfile.subject().hasValue()) {// If user profile loaded
                    // The hasValue checks above make these !! calls hold. Reusing the cached
                    // values sets payment visibility on resume without waiting for subscribeData
                    // to emit.
                    val settings = apiStore.settings.subject().value!!
                    val cardPayment = settings.cardPaymentPermitted
                    val cards = apiStore.cards.subject().value!!
                    updatePaymentInfo(PayInfo(cardPayment, cards))
                }
            }
        }
    }

    private fun updatePaymentInfo(payInfo: PayInfo) {
        miName.setValue(sessionInfoModel.name)
        miPhone.setValue(sessionInfoModel.phone)

        // No city in the session is possible here too, as onResume treats it.
        val city = sessionInfoModel.city
        // The row shows if any one source allows payment. For example, with payment disabled for
        // the city and card payment not permitted, a single saved card still gives VISIBLE.
        val isPaymentActive = settingsManager.isPaymentEnabled(city) || payInfo.cardPayment || payInfo.cards.size > 0
        if (!isPaymentActive) miPaymentType.setVisibility(View.GONE)
        else miPaymentType.setVisibility(View.VISIBLE)
    }

    override fun subscribeData(cd: CompositeDisposable) {
        val settings = apiStore.settings.request()
        val cards = apiStore.cards.request()
        // The flag passed to the profile request is true only while a pending "params" argument is
        // present.
        val profile = apiStore.userProfile.request(arguments?.getString("params") != null)

        // combineLatest emits only after all three streams have emitted at least once, then again
        // on every later emission from any of them. Results are observed on the main thread
        // because the callback changes views.
        cd.add(Observable.combineLatest(settings, cards, profile, ProfileCombiner)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                updatePaymentInfo(it)
                // Must run after updatePaymentInfo, since it checks the visibility that call sets.
                // In the opposite order, the first emission could find the row still hidden and
                // skip the pending params.
                handlePendingParams()
            }))


    }


}
