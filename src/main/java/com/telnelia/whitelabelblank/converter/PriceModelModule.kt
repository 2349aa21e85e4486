/*
 * Shares one PriceStoreImpl, imported under the alias LookingForCarPriceModel, between the
 * PriceStore and PriceSelector.PriceSelectorCallbacks bindings.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.price.PriceStore
import com.telnelia.whitelabelblank.price.PriceStoreImpl as LookingForCarPriceModel
import com.telnelia.whitelabelblank.view.price.PriceSelector
import dagger.Module
import dagger.Provides

@Module
class PriceModelModule {
	/**
	 * Whichever provider Dagger calls first creates the store, and it is then kept. Both bindings
	 * return this object for as long as the module instance lives.
	 */
	private var priceStore: LookingForCarPriceModel?=null

	@Provides
	fun provideLookingForCarPriceModel(): PriceStore {
		if (priceStore==null) {
			priceStore = LookingForCarPriceModel()
		}
		return priceStore as LookingForCarPriceModel
	}

	@Provides
	fun providePriceSelectorListener(): PriceSelector.PriceSelectorCallbacks {
		if (priceStore==null) {
			priceStore = LookingForCarPriceModel()
		}
		return priceStore as LookingForCarPriceModel
	}
}
