/*
 * Wires the order form and its helpers for Dagger. One OrderFormStoreApi instance from the graph
 * feeds four bindings: the order request factory, the price selector callbacks, the taximeter
 * price source and the current address source. Any of them that writes to or reads from that store
 * therefore works with the state the others see. PriceStore is the only binding here that needs no
 * input.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenModel
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.order.form.state.PriceSelectorDelegate
import com.telnelia.whitelabelblank.order.form.state.PriceSourceAdapter
import com.telnelia.whitelabelblank.price.PriceStore
import com.telnelia.whitelabelblank.price.PriceStoreImpl
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.domain.location.AddressByCoordsUseCase
import com.telnelia.whitelabelblank.domain.location.CurrentAddressSource
import com.telnelia.whitelabelblank.domain.location.LocationAvailability
import com.telnelia.whitelabelblank.domain.location.data.CurrentAddressProvider
import com.telnelia.whitelabelblank.domain.order.OrderRequestFactory
import com.telnelia.whitelabelblank.domain.order.impl.OrderRequestFactoryImpl
import com.telnelia.whitelabelblank.view.price.PriceSelector
import com.telnelia.whitelabelblank.view.price.TaximeterPricePresenter
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class DraftOrderModule {

    @Provides
    @Reusable
    fun createOrderRequestFactory(
        draftOrderModel: OrderFormStoreApi,
        sessionInfoModel: SessionInfoModel,
        settingsManager: SettingsManager,
        firebaseTokenModel: FirebaseTokenModel
    ): OrderRequestFactory {
        // The request factory pulls from four sources: the draft form, the session, the settings
        // manager and the Firebase token model. All four must be bindable or the graph fails to
        // compile.
        return OrderRequestFactoryImpl(draftOrderModel, sessionInfoModel,settingsManager,firebaseTokenModel)
    }

    @Provides
    @Reusable
    fun createPriceStore(): PriceStore {
        // PriceStoreImpl is built with no arguments, so it does not share state with the draft
        // form through this module.
        return PriceStoreImpl()
    }

    @Provides
    @Reusable
    fun createPriceSelectorCallback(
        draftOrderModel: OrderFormStoreApi
    ): PriceSelector.PriceSelectorCallbacks {
        // The same OrderFormStoreApi is adapted to the PriceSelector callback interface.
        return PriceSelectorDelegate(draftOrderModel)
    }

    @Provides
    @Reusable
    fun createTaximeterPriceSource(
        draftOrderModel: OrderFormStoreApi
    ): TaximeterPricePresenter.TaximeterPriceSource {
        // The same OrderFormStoreApi is also adapted to the taximeter price source.
        return PriceSourceAdapter(draftOrderModel)
    }


    @Provides
    @Reusable
    fun createCurrentAddressSource(
        context: Context,
        getLocationAvailabilityUseCase: LocationAvailability,
        getAddressByCoordsUseCase: AddressByCoordsUseCase,
        draftOrderModel: OrderFormStoreApi
    ): CurrentAddressSource {
        // LocationAvailability and AddressByCoordsUseCase come from LocationModule, so this
        // binding only resolves when both modules are in the same component.
        return CurrentAddressProvider(context, getLocationAvailabilityUseCase, getAddressByCoordsUseCase, draftOrderModel)
    }
}
