/*
 * Dagger builds one app-wide object graph from the listed modules. Objects marked @Singleton are
 * created once per built component and shared with every subcomponent it returns. The caller hands
 * in the AppContextModule instance through the builder and then calls build(). The factory methods
 * return child graphs, some of which add their own modules on top.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.converter.MiscModule
import com.telnelia.whitelabelblank.contactus.CallPhonesDialog
import com.telnelia.whitelabelblank.converter.AppContextModule
import com.telnelia.whitelabelblank.converter.BonusModule
import com.telnelia.whitelabelblank.converter.DropDiModule
import com.telnelia.whitelabelblank.converter.ContextServicesModule
import com.telnelia.whitelabelblank.converter.SchedulerModule
import com.telnelia.whitelabelblank.converter.LocationModule
import com.telnelia.whitelabelblank.converter.MapModule
import com.telnelia.whitelabelblank.converter.NetworkModule
import com.telnelia.whitelabelblank.converter.OrdersModule
import com.telnelia.whitelabelblank.converter.AnalyticsModule
import com.telnelia.whitelabelblank.converter.RetrofitModule
import com.telnelia.whitelabelblank.converter.SessionModule
import com.telnelia.whitelabelblank.converter.SettingsModule
import com.telnelia.whitelabelblank.converter.UrlProviderModule
import com.telnelia.whitelabelblank.converter.WlsRequestModule
import dagger.Component
import javax.inject.Singleton

/**
 * Root of the app-wide graph that MainApplication builds once and whose subcomponents it caches.
 */
@Singleton
@Component(modules = [AppContextModule::class, NetworkModule::class, RetrofitModule::class, UrlProviderModule::class,
	MapModule::class, DropDiModule::class, SchedulerModule::class, SessionModule::class, SettingsModule::class,
	LocationModule::class, OrdersModule::class, BonusModule::class, AnalyticsModule::class, ContextServicesModule::class,
	WlsRequestModule::class, MiscModule::class])
interface AppComponent {
	fun newOrderComponent(): NewOrderComponent
	fun allOrdersComponent(): AllOrdersComponent
	fun pushServiceComponent(): PushServiceComponent
	fun lookingForCarScreenComponent(): LookingForCarScreenComponent
	fun loadingScreenComponent(): LoadingScreenComponent
	fun loginComponent(): LoginComponent
	fun profileComponent(): ProfileComponent
	fun settingsComponent(): SettingsComponent
	fun viewComponent(): ViewComponent
	fun cityComponent(): CityComponent
	/**
	 * Injects the dialog straight from this graph, so it gets only app-wide bindings and none from
	 * any subcomponent module.
	 */
	fun injectCallPhones(callPhonesDialog: CallPhonesDialog)

	/**
	 * Dagger generates this builder. Each build() call returns a new component, so a second call
	 * would also create a second set of singletons.
	 */
	@Component.Builder
	interface Builder {
		fun appContextModule(appContextModule: AppContextModule): Builder
		fun build(): AppComponent
	}
}
