/*
 * Decides where the app goes at launch: it first checks Google services, then either fetches
 * startup info for the stored city or clears the session and opens login. A successful fetch
 * stores the returned connection data as the API URL. It then either sends the Firebase token and
 * opens the main screen, or shows a warning when work is not allowed. HTTP errors show that same
 * warning, and other errors show a connection error. At most one startup subscription is held in
 * startupObserver; it is disposed before each new request and on detachView.
 */
package com.telnelia.whitelabelblank.mvp.loading

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.usecase.google.GetGoogleServicesAvailableUseCase
import com.telnelia.whitelabelblank.domain.startup.StartupRepository
import com.telnelia.whitelabelblank.model.CityChangeResult
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider
import com.telnelia.whitelabelblank.screens.BasePresenter
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.HttpException
import javax.inject.Inject
import timber.log.Timber

class LoadingPresenter @Inject constructor(
    private val sessionInfoModel: SessionInfoModel,
    private val settingsManager: SettingsManager,
    private val getGoogleServicesAvailableUseCase: GetGoogleServicesAvailableUseCase,
    private val wlsRequestUseCase: StartupRepository,
    private val connectionDataProvider: ApiUrlProvider,
    private val schedulersProvider: SchedulerProvider,
    private val firebaseTokenModel: FirebaseTokenModel
) : BasePresenter<LoadingPresenter.LoadingView>() {

    /**
     * The in-flight startup request, or null when none is running or it was disposed.
     */
    private var startupObserver: DisposableSingleObserver<CityChangeResult>? = null

    private fun clearSessionAndOpenLogin() {
        sessionInfoModel.clear()
        getView()?.openLoginScreen()
    }

    private fun loadStartupInfo() {
        // Disposes any earlier request so two responses cannot both drive navigation.
        disposeStartupObserver()
        startupObserver = object : DisposableSingleObserver<CityChangeResult>() {
            override fun onSuccess(startupInfo: CityChangeResult) {
                // The API URL is set before navigating, so later requests use the connection data
                // from this city's startup response.
                connectionDataProvider.setApiUrl(startupInfo.getConnectionData())
                if (startupInfo.isWorkAllowed()) {
                    sendFirebaseToken()
                    getView()?.openMainScreen()
                } else {
                    getView()?.showWarningDialog()
                }
            }

            override fun onError(error: Throwable) {
                Timber.e("WLS Error $error")
                // An HTTP error means the server answered with an error status and is shown like
                // the work-not-allowed case; any other throwable, such as a network failure, gets
                // the connection error dialog.
                if (error is HttpException) {
                    getView()?.showWarningDialog()
                } else {
                    getView()?.showConnectionErrorDialog()
                }
            }
        }
        // The `!!` throws if no city is stored. The result is observed on the provider's ui
        // scheduler because both callbacks call into the view.
        wlsRequestUseCase.getStartupInfo(settingsManager.getCity(sessionInfoModel.getCity()!!))
            .observeOn(schedulersProvider.ui())
            .subscribe(startupObserver!!)
    }

    private fun disposeStartupObserver() {
        startupObserver?.dispose()
        startupObserver = null
    }

    private fun sendFirebaseToken() {
        getView()?.updateFirebaseToken(firebaseTokenModel.getToken())
    }

    /**
     * Disposing before super.detachView stops a late response from calling a view that is being
     * removed.
     */
    override fun detachView() {
        disposeStartupObserver()
        super.detachView()
    }

    fun checkStartup() {
        // No startup request is made when Google services are unavailable; the view shows an exit
        // dialog instead.
        if (!getGoogleServicesAvailableUseCase.isAvailable()) {
            getView()?.showExitDialog()
            return
        }
        if (sessionInfoModel.isLoggedIn()) {
            loadStartupInfo()
        } else {
            clearSessionAndOpenLogin()
        }
    }

    fun onExitConfirmed() {
        getView()?.close()
    }

    fun onErrorDialogDismissed() {
        // With two or more configured cities the user goes back to login with a cleared session;
        // with one or none, the session is cleared and the screen closes.
        if (settingsManager.getCities().size > 1) {
            clearSessionAndOpenLogin()
        } else {
            sessionInfoModel.clear()
            getView()?.close()
        }
    }

    interface LoadingView {
        fun showWarningDialog()
        fun showConnectionErrorDialog()
        fun openMainScreen()
        fun showExitDialog()
        fun updateFirebaseToken(token: String)
        fun close()
        fun openLoginScreen()
    }
}
