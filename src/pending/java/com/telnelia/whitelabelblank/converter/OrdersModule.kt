package com.telnelia.whitelabelblank.converter

import com.telnelia.whitelabelblank.addresses.AddressSearchRepository
import com.telnelia.whitelabelblank.addresses.AddressSuggestionsImpl
import com.telnelia.whitelabelblank.addresses.AutocompleteRepository
import com.telnelia.whitelabelblank.addresses.RecentAddressesRepository
import com.telnelia.whitelabelblank.domain.address.AddressSuggestions
import com.telnelia.whitelabelblank.domain.address.HouseAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.RecentAddressesUseCase
import com.telnelia.whitelabelblank.domain.address.ServerAddressesUseCase
import com.telnelia.whitelabelblank.domain.favorite.AddressUseCase
import com.telnelia.whitelabelblank.network.WebOrdersAPI

/**
 * Builds address suggestions from four sources, three of them backed by the same WebOrdersAPI.
 */
class OrdersModule {
	fun provideOrdersUseCase(favoriteUseCase: AddressUseCase,
							 recentUseCase: RecentAddressesUseCase,
							 serverUseCase: ServerAddressesUseCase,
							 houseUseCase: HouseAddressesUseCase): AddressSuggestions {
		// Argument order must match the AddressSuggestionsImpl constructor; all four share one
		// interface style, so a swap may still compile if types align.
		return AddressSuggestionsImpl(favoriteUseCase,
				recentUseCase,
				serverUseCase,
				houseUseCase)
	}

	fun provideHouseOrdersUseCase(api: WebOrdersAPI): HouseAddressesUseCase {
		return AddressSearchRepository(api)
	}

	fun provideServerOrdersUseCase(api: WebOrdersAPI): ServerAddressesUseCase {
		return AutocompleteRepository(api)
	}

	fun provideRecentOrdersUseCase(api: WebOrdersAPI): RecentAddressesUseCase {
		return RecentAddressesRepository(api)
	}
}
