package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.domain.bonus.BonusesUseCase
import com.telnelia.whitelabelblank.domain.bonus.RefreshBonusesUseCase
import com.telnelia.whitelabelblank.domain.bonus.impl.BonusesRepositoryImpl
import com.telnelia.whitelabelblank.domain.bonus.impl.BonusesUseCaseImpl
import com.telnelia.whitelabelblank.model.order.repository.OrderRepository
import com.telnelia.whitelabelblank.model.user.metrics.BonusesInfoModel
import com.telnelia.whitelabelblank.model.user.metrics.DoubleValueStore
import com.telnelia.whitelabelblank.network.store.ApiStore

/**
 * Bonus model, use case and repository wiring.
 */
class BonusModule {
	/**
	 * Each call gives a new DoubleValueStore; sharing the balance depends on the graph's scoping.
	 */
	fun provideBonusesInfoModel(): BonusesInfoModel {
		return DoubleValueStore()
	}

	fun provideBonusesUseCase(bonusModel: BonusesInfoModel, ordersModel: OrderRepository): BonusesUseCase {
		return BonusesUseCaseImpl(bonusModel, ordersModel)
	}

	/**
	 * Refresh goes through ApiStore, which is built from the same bonuses model.
	 */
	fun provideBonusesRepository(apiStore: ApiStore): RefreshBonusesUseCase {
		return BonusesRepositoryImpl(apiStore)
	}
}
