/*
 * Binds profile-side implementations of AuthPresenter and PhoneAuth, the same two types that
 * AuthPresenterModule binds. Dagger rejects duplicate bindings in one component, so the two
 * modules cannot be installed together.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider
import com.telnelia.whitelabelblank.domain.auth.AuthPresenter
import com.telnelia.whitelabelblank.domain.auth.PhoneAuth
import com.telnelia.whitelabelblank.domain.auth.impl.ChangePhoneRepository
import com.telnelia.whitelabelblank.domain.auth.impl.ProfileSmsCodeSender
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import dagger.Module
import dagger.Provides

@Module
class ProfilePresenterModule {
	/**
	 * Returns the profile SMS code sender.
	 */
	@Provides
	fun provideAuthPresenter(api: WebOrdersAPI, sessionInfoModel: SessionInfoModel,
							  settingsManager: SettingsManager):AuthPresenter {
		// Unscoped: a new sender is built for every injection, directly on WebOrdersAPI.
		return ProfileSmsCodeSender(api, sessionInfoModel, settingsManager)
	}

	@Provides
	fun providePhoneAuth(api: WebOrdersAPI, getProfileInfoUseCase: UserProfileProvider,
									 userInfoModel: SessionInfoModel, draftOrderModel: OrderFormStoreApi):PhoneAuth {
		// Unlike the login PhoneAuth, this one receives the order form draft store, and takes
		// UserProfileProvider rather than AppUserProfileProvider.
		return ChangePhoneRepository(api, getProfileInfoUseCase, userInfoModel, draftOrderModel)
	}
}
