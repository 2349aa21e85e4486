package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.data.fare.FareCache
import com.telnelia.whitelabelblank.data.fare.FareCacheImpl
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.profiledata.ProfileDataSource
import com.telnelia.whitelabelblank.domain.profiledata.impl.ProfileDataSourceImpl
import com.telnelia.whitelabelblank.main.presenter.MainPresenter
import com.telnelia.whitelabelblank.main.view.MainView
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenStore
import com.telnelia.whitelabelblank.network.WebOrdersAPI

/**
 * Miscellaneous bindings that each return a new object per call.
 */
class MiscModule {
	fun provideFirebaseTokenModel(context: Context): FirebaseTokenModel {
		return FirebaseTokenStore(context)
	}

	/**
	 * Bound as MainView though a MainPresenter is returned, with bonus refresh passed in.
	 */
	fun provideNotificationsClearer(context: Context, refreshBonusesUseCase: RefreshBonusesUseCase): MainView {
		return MainPresenter(context, refreshBonusesUseCase)
	}

	/**
	 * A new, empty fare cache each call; no sharing unless the graph scopes it.
	 */
	fun provideFareCache(): FareCache {
		return FareCacheImpl()
	}

	fun provideProfileDataSource(api: WebOrdersAPI): ProfileDataSource {
		return ProfileDataSourceImpl(api)
	}
}
