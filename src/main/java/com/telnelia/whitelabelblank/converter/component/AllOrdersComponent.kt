/*
 * Dagger generates this interface's implementation; each inject call fills the @Inject members of
 * the object passed in. It declares no modules, so every binding comes from the parent
 * AppComponent.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.dialog.calls.injection.OrderDetailsFragment
import com.telnelia.whitelabelblank.injection.RateOrderFragment
import com.telnelia.whitelabelblank.orders.AllOrdersFragment
import com.telnelia.whitelabelblank.view.order.item.info.CarInfoView
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface AllOrdersComponent {
	fun inject(allOrdersFragment: AllOrdersFragment)
	fun inject(orderDetailsFragment: OrderDetailsFragment)
	fun inject(rateOrderFragment: RateOrderFragment)
	fun inject(carInfoView: CarInfoView)
}
