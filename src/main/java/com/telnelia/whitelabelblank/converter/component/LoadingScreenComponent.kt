package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.mvp.loading.LoadingScreenActivity
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface LoadingScreenComponent {
	/**
	 * Fills LoadingScreenActivity's injected fields; this subcomponent adds no modules.
	 */
	fun inject(loadingScreenActivity: LoadingScreenActivity)
}
