/*
 * Wires up the bonus feature. It provides one shared DoubleValueStore as BonusesInfoModel, a use
 * case that reads it together with the order repository, and a refresher that works through
 * ApiStore.
 */
package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.bonus.impl.BonusesRepositoryImpl
import com.telnelia.whitelabelblank.domain.bonus.impl.BonusesUseCaseImpl
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.user.metrics.BonusesInfoModel
import com.telnelia.whitelabelblank.model.user.metrics.DoubleValueStore
import com.telnelia.whitelabelblank.network.store.ApiStore
import dagger.Module
import dagger.Provides
import dagger.Reusable
import javax.inject.Singleton

@Module
class BonusModule {
	/**
	 * One DoubleValueStore for the graph, so the balance that ApiStore writes is the one read here.
	 */
	@Provides
	@Singleton
	fun provideBonusesInfoModel(): BonusesInfoModel {
		return DoubleValueStore()
	}

	@Provides
	@Reusable
	fun provideBonusesUseCase(bonusModel: BonusesInfoModel, ordersModel: OrderRepository): BonusesUseCase {
		// Whichever instance @Reusable hands out, its bonus model is the single DoubleValueStore
		// and its orders come from the shared OrderRepository.
		return BonusesUseCaseImpl(bonusModel, ordersModel)
	}

	@Provides
	@Reusable
	fun provideBonusesRepository(apiStore: ApiStore): RefreshBonusesUseCase {
		// Refreshing goes through the singleton ApiStore rather than a WebOrdersAPI of its own.
		return BonusesRepositoryImpl(apiStore)
	}
}
