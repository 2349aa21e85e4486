/*
 * Collects unrelated bindings: the Firebase token store, MainPresenter bound as MainView, one
 * shared fare cache, and a profile data source over WebOrdersAPI.
 */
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
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton

/**
 * Miscellaneous bindings: push token, notifications, push messages and profile data.
 */
@Module
class MiscModule {
	@Provides
	@Reusable
	fun provideFirebaseTokenModel(context: Context): FirebaseTokenModel {
		// Gets the Context from AppContextModule, which is the application context rather than a
		// screen's.
		return FirebaseTokenStore(context)
	}

	@Provides
	@Reusable
	fun provideMainView(context: Context, refreshBonusesUseCase: RefreshBonusesUseCase): MainView {
		// The presenter is bound under the MainView interface and gets the bonus refresher.
		// Because the binding is @Reusable, screens are not promised the same presenter.
		return MainPresenter(context, refreshBonusesUseCase)
	}

	/**
	 * One fare cache for the graph, so the push service and the main screen share its messages.
	 */
	@Provides
	@Singleton
	fun provideFareCache(): FareCache {
		return FareCacheImpl()
	}

	@Provides
	@Reusable
	fun provideProfileDataSource(api: WebOrdersAPI): ProfileDataSource {
		// Profile data is read through the shared WebOrdersAPI, so it carries the same auth
		// headers as order calls.
		return ProfileDataSourceImpl(api)
	}
}
