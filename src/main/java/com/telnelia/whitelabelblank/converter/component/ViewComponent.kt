package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.view.address.AutocompleteAddressText
import com.telnelia.whitelabelblank.view.order.OrderDetailsList
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface ViewComponent {
	/**
	 * Two custom views, filled from the root bindings only; no modules are added here.
	 */
	fun inject(orderDetailsList: OrderDetailsList)
	fun inject(autocompleteAddressText: AutocompleteAddressText)
}
