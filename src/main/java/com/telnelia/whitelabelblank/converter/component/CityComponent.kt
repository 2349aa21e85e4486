package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.mvp.city.ChooseCityActivity
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface CityComponent {
	/**
	 * Fills ChooseCityActivity's injected fields from the app-wide graph.
	 */
	fun inject(chooseCityActivity: ChooseCityActivity)
}
