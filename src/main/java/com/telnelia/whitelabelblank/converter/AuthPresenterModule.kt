/*
 * Binds the login implementations of AuthPresenter and PhoneAuth, built from session, settings,
 * logout and error-reporting objects taken from the graph. Both bindings are @Reusable, so Dagger
 * may hand out a cached instance or build a new one; sharing is not guaranteed either way.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.domain.logout.LogoutUseCase
import com.telnelia.whitelabelblank.domain.di.DropDiUseCase
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth
import com.telnelia.whitelabelblank.domain.auth.impl.LoginSmsCodeSender
import com.telnelia.whitelabelblank.domain.auth.impl.SmsLoginRepository
import com.telnelia.whitelabelblank.main.view.StatusCallback
import com.telnelia.whitelabelblank.model.user.citychange.CityChangeSessionInfo
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.telnelia.whitelabelblank.network.error.ErrorBroadcastReceiver
import com.telnelia.whitelabelblank.network.url.ApiUrlProvider
import com.telnelia.whitelabelblank.profile.data.AppUserProfileProvider
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class AuthPresenterModule {

	/**
	 * The same ApiUrlProvider type also backs the profile wiring below, passed in as both
	 * connectionDataProvider and urlProvider.
	 */
	@Provides
	@Reusable
	fun provideAuthPresenter(connectionDataProvider: ApiUrlProvider, sessionInfoModel: CityChangeSessionInfo,
							 settingsManager: SettingsManager, logoutUseCase: LogoutUseCase,
							 errorBroadcastReceiver: ErrorBroadcastReceiver):AuthPresenter {
		// LoginSmsCodeSender takes the URL provider rather than a WebOrdersAPI, unlike the profile
		// sender in ProfilePresenterModule. The session arrives as CityChangeSessionInfo, not
		// SessionInfoModel.
		return LoginSmsCodeSender(connectionDataProvider, sessionInfoModel, settingsManager,
				logoutUseCase, errorBroadcastReceiver)
	}

	/**
	 * Returns the PhoneAuth implementation for login.
	 */
	@Provides
	@Reusable
	fun providePhoneAuth(connectionDataProvider: ApiUrlProvider, getProfileInfoUseCase: AppUserProfileProvider,
								sessionInfoModel: CityChangeSessionInfo, urlProvider: ApiUrlProvider,
								dropDIUseCase: DropDiUseCase, clearNotificationsUseCase: StatusCallback,
								firebaseTokenModel: FirebaseTokenModel, logoutUseCase: LogoutUseCase,
								errorBroadcastReceiver: ErrorBroadcastReceiver):PhoneAuth {
		// Both ApiUrlProvider parameters are filled from the one ApiUrlProvider binding.
		// StatusCallback arrives as clearNotificationsUseCase and AppUserProfileProvider arrives
		// as getProfileInfoUseCase. All nine arguments are passed on in the order declared here.
		return SmsLoginRepository(connectionDataProvider, getProfileInfoUseCase, sessionInfoModel,
				urlProvider, dropDIUseCase, clearNotificationsUseCase,
				firebaseTokenModel, logoutUseCase, errorBroadcastReceiver)
	}
}
