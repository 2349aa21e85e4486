/*
 * Dagger generates this child graph, which adds PriceModelModule's bindings to those of
 * AppComponent for the three types injected here. Each inject call fills the @Inject members of
 * the object passed in.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.lookingforcar.CarPriceDialog
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment
import com.telnelia.whitelabelblank.view.price.LookingForCarPriceSelector
import com.telnelia.whitelabelblank.converter.PriceModelModule
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent(modules = [PriceModelModule::class])
interface LookingForCarScreenComponent {
	fun inject(lookingForCarFragment: LookingForCarFragment)
	fun inject(carPriceDialog: CarPriceDialog)
	fun inject(lookingForCarPriceSelector: LookingForCarPriceSelector)
}
