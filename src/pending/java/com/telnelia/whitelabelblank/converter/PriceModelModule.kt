package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.price.PriceStore
import com.telnelia.whitelabelblank.mvp.looking.model.LookingForCarPriceModel
import com.telnelia.whitelabelblank.view.price.PriceSelector

/**
 * Holds one LookingForCarPriceModel per module instance, shared by both providers.
 */
class PriceModelModule {
	private var priceStore: LookingForCarPriceModel?=null

	/**
	 * Both methods create it lazily, so whichever is called first makes the single shared object.
	 */
	fun provideLookingForCarPriceModel(): PriceStore {
		if (priceStore==null) {
			priceStore = LookingForCarPriceModel()
		}
		return priceStore as LookingForCarPriceModel
	}

	fun providePriceSelectorListener(): PriceSelector.Callbacks {
		if (priceStore==null) {
			priceStore = LookingForCarPriceModel()
		}
		return priceStore as LookingForCarPriceModel
	}
}
