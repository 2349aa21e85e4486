/*
 * Binds the order feature's repositories and use cases, most of them thin wrappers over
 * WebOrdersAPI. Two singletons carry the shared state: OrderRepository and the OrderFormStoreApi
 * draft. OrderByIdRepository is built over that OrderRepository and passed to the price-change,
 * order-making, execution-listener and tracker bindings. So whichever instance of it they get, it
 * works on the same repository. The address suggestion sources are unscoped and built anew for
 * every injection.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.domain.order.RatingSource
import com.telnelia.whitelabelblank.domain.order.impl.RatingRepositoryImpl
import com.telnelia.whitelabelblank.addresses.AddressSearchRepository
import com.telnelia.whitelabelblank.addresses.AddressSuggestionsImpl
import com.telnelia.whitelabelblank.addresses.AutocompleteRepository
import com.telnelia.whitelabelblank.addresses.RecentAddressesRepository
import com.telnelia.whitelabelblank.domain.address.AddressSuggestions
import com.telnelia.whitelabelblank.domain.address.HouseAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.RecentAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.ServerAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.AddressUseCase
import com.telnelia.whitelabelblank.network.WebOrdersAPI
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.order.repository.OrderRepositoryImpl
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.order.form.state.OrderFormStore
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.domain.location.CarPositionSource
import com.telnelia.whitelabelblank.domain.location.data.CarPositionRepository
import com.telnelia.whitelabelblank.domain.order.ChangePriceRepository
import com.telnelia.whitelabelblank.domain.order.CostEstimator
import com.telnelia.whitelabelblank.domain.order.MakeOrderRepository
import com.telnelia.whitelabelblank.domain.order.OrderByIdRepository
import com.telnelia.whitelabelblank.domain.order.OrderCancelRepository
import com.telnelia.whitelabelblank.domain.order.OrderExecutionListener
import com.telnelia.whitelabelblank.domain.order.OrderHistoryRepository
import com.telnelia.whitelabelblank.usecase.order.OrderNotificationRepository
import com.telnelia.whitelabelblank.domain.order.impl.ChangePriceRepositoryImpl
import com.telnelia.whitelabelblank.domain.order.impl.CostEstimatorImpl
import com.telnelia.whitelabelblank.domain.order.impl.MakeOrderRepositoryImpl
import com.telnelia.whitelabelblank.domain.order.impl.OrderByIdRepositoryImpl
import com.telnelia.whitelabelblank.domain.order.impl.OrderCancelRepositoryImpl
import com.telnelia.whitelabelblank.domain.order.impl.OrderExecutionPresenter
import com.telnelia.whitelabelblank.domain.order.impl.OrderHistoryRepositoryImpl
import com.telnelia.whitelabelblank.usecase.order.impl.OrderNotificationRepositoryImpl
import com.telnelia.whitelabelblank.order.tracking.OrderTracker
import com.telnelia.whitelabelblank.order.tracking.OrderTrackerImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton

/**
 * Module for order bindings, and address suggestions built from four sources, three of them
 * backed by the same WebOrdersAPI. Several order bindings share OrderByIdRepository and
 * OrderRepository.
 */
@Module
class OrdersModule {
	/**
	 * Unscoped: each injection builds a new AddressSuggestionsImpl and, through the unscoped
	 * providers below, new house, server and recent sources. The four sources are passed in the
	 * order favourite, recent, server, house.
	 */
	@Provides
	fun provideAddressSuggestions(favoriteUseCase: AddressUseCase,
							 recentUseCase: RecentAddressesUseCase,
							 serverUseCase: ServerAddressesUseCase,
							 houseUseCase: HouseAddressesUseCase): AddressSuggestions {
		return AddressSuggestionsImpl(favoriteUseCase,
				recentUseCase,
				serverUseCase,
				houseUseCase)
	}

	/**
	 * The three API-backed address sources differ only in the class wrapped around the same
	 * WebOrdersAPI.
	 */
	@Provides
	fun provideHouseAddressesUseCase(api: WebOrdersAPI): HouseAddressesUseCase {
		return AddressSearchRepository(api)
	}

	@Provides
	fun provideServerAddressesUseCase(api: WebOrdersAPI): ServerAddressesUseCase {
		return AutocompleteRepository(api)
	}

	@Provides
	fun provideRecentAddressesUseCase(api: WebOrdersAPI): RecentAddressesUseCase {
		return RecentAddressesRepository(api)
	}

    /** Use cases **/
    @Provides
    @Reusable
    fun createOrderHistoryRepository(
            api: WebOrdersAPI,
            model: OrderRepository
    ): OrderHistoryRepository {
        // History gets the shared OrderRepository as well as the API.
        return OrderHistoryRepositoryImpl(api,model)
    }

    @Provides
    @Reusable
    fun createCostEstimator(
            api: WebOrdersAPI
    ): CostEstimator {
        return CostEstimatorImpl(api)
    }

    @Provides
    @Reusable
    fun createOrderCancelRepository(
            api: WebOrdersAPI,
            convertOrderIntoDraftUseCase: OrderExecutionListener
    ): OrderCancelRepository {
        // Cancelling depends on OrderExecutionListener, whose binding below pulls in the draft
        // store, the order repository, the session and OrderByIdRepository. Building a cancel
        // repository therefore builds that whole chain.
        return OrderCancelRepositoryImpl(api, convertOrderIntoDraftUseCase)
    }

    @Provides
    @Reusable
    fun createCarPositionSource(
            api: WebOrdersAPI
    ): CarPositionSource {
        // Car positions come from the order API, not from the map client built in MapModule.
        return CarPositionRepository(api)
    }

    @Provides
    @Reusable
    fun createChangePriceRepository(
            api: WebOrdersAPI,
            loadOrderInfoUseCase: OrderByIdRepository
    ): ChangePriceRepository {
        // loadOrderInfoUseCase is the OrderByIdRepository from createLoadOrderInfoUseCase below.
        return ChangePriceRepositoryImpl(api, loadOrderInfoUseCase)
    }

    @Provides
    @Reusable
    fun createOrderExecutionListener(
            draftOrderModel: OrderFormStoreApi,
            ordersModel: OrderRepository,
            userInfoModel: SessionInfoModel,
            loadOrderInfoUseCase: OrderByIdRepository
    ): OrderExecutionListener {
        // Combines the singleton draft store and order repository with the session and order
        // lookup. Under @Reusable the listener itself may be shared or rebuilt.
        return OrderExecutionPresenter(draftOrderModel, ordersModel, userInfoModel, loadOrderInfoUseCase)
    }

    @Provides
    @Reusable
    fun createMakeOrderRepository(
            api: WebOrdersAPI,
            loadOrderInfoUseCases: OrderByIdRepository
    ): MakeOrderRepository {
        // Receives the same kind of OrderByIdRepository as the price-change and tracker bindings,
        // here under the name loadOrderInfoUseCases.
        return MakeOrderRepositoryImpl(api, loadOrderInfoUseCases)
    }

    /**
     * One OrderFormStore for the graph, so the order form's screens and dialogs edit the same draft.
     */
    @Provides
    @Singleton
    fun createDraftOrderModel(
            userInfoModel: SessionInfoModel
    ): OrderFormStoreApi {
        // Built once, with the SessionInfoModel available when the draft is first requested, and
        // kept for the component's lifetime.
        return OrderFormStore(userInfoModel)
    }

    @Provides
    @Reusable
    fun createLoadOrderInfoUseCase(
            api: WebOrdersAPI,
            model: OrderRepository
    ): OrderByIdRepository {
        // Every OrderByIdRepository is built over the singleton OrderRepository, which is the
        // object all its users ultimately share.
        return OrderByIdRepositoryImpl(api, model)
    }

    @Provides
    @Reusable
    fun createOrderTracker(
            model: OrderRepository,
            loadOrderInfoUseCase: OrderByIdRepository
    ): OrderTracker {
        // The tracker receives OrderRepository both directly and through OrderByIdRepository; both
        // routes lead to the same singleton.
        return OrderTrackerImpl(model, loadOrderInfoUseCase)
    }

    /**
     * One OrderRepositoryImpl for the graph, so every screen follows the same orders.
     */
    @Provides
    @Singleton
    fun createOrdersModel(): OrderRepository {
        // Takes no dependencies, so nothing else in the graph has to exist before it is created.
        return OrderRepositoryImpl()
    }

    @Provides
    @Reusable
    fun createOrderNotificationUseCase(
            api: WebOrdersAPI
    ): OrderNotificationRepository {
        return OrderNotificationRepositoryImpl(api)
    }

    /**
     * Ratings of finished trips go straight to the order server.
     */
    @Provides
    @Reusable
    fun createRateOrderUseCase(
            api: WebOrdersAPI
    ): RatingSource {
        return RatingRepositoryImpl(api)
    }
}
