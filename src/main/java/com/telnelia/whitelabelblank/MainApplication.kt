/*
 * Starts the app process: on creation it writes a fixed breadcrumb to the Crashlytics log, builds
 * the Dagger AppComponent around the Application as its Context, and asks that component once for
 * each feature subcomponent. The subcomponents are kept in lateinit fields and handed out by the
 * getters. So every screen or service that reads one through the Application gets the same
 * subcomponent and the same objects scoped to it. The getters work only after buildAppComponent
 * has run.
 */
package com.telnelia.whitelabelblank

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.telnelia.whitelabelblank.converter.AppContextModule
import com.telnelia.whitelabelblank.converter.component.AllOrdersComponent
import com.telnelia.whitelabelblank.converter.component.AppComponent
import com.telnelia.whitelabelblank.converter.component.CityComponent
import com.telnelia.whitelabelblank.converter.component.DaggerAppComponent
import com.telnelia.whitelabelblank.converter.component.LoadingScreenComponent
import com.telnelia.whitelabelblank.converter.component.LoginComponent
import com.telnelia.whitelabelblank.converter.component.LookingForCarScreenComponent
import com.telnelia.whitelabelblank.converter.component.NewOrderComponent
import com.telnelia.whitelabelblank.converter.component.ProfileComponent
import com.telnelia.whitelabelblank.converter.component.PushServiceComponent
import com.telnelia.whitelabelblank.converter.component.SettingsComponent
import com.telnelia.whitelabelblank.converter.component.ViewComponent
import com.google.firebase.crashlytics.FirebaseCrashlytics

class MainApplication : MultiDexApplication() {
	/**
	 * Root Dagger component, and every field below is obtained from it, so it must be assigned
	 * first.
	 */
	private lateinit var appComponent: AppComponent
	private lateinit var newOrderComponent: NewOrderComponent
	private lateinit var allOrdersComponent: AllOrdersComponent
	private lateinit var lookingForCarScreenComponent: LookingForCarScreenComponent
	private lateinit var pushServiceComponent: PushServiceComponent
	private lateinit var loadingScreenComponent: LoadingScreenComponent
	private lateinit var loginComponent: LoginComponent
	private lateinit var profileComponent: ProfileComponent
	private lateinit var settingsComponent: SettingsComponent
	private lateinit var viewComponent: ViewComponent
	private lateinit var cityComponent: CityComponent

	private fun initPlatform() {
	}

	private fun logAppCreate() {
		FirebaseCrashlytics.getInstance().log("Application Create: tenant101 1.27.0.4")
	}

	private fun buildAppComponent() {
		// AppContextModule receives this Application, so every Context injected from the graph is
		// the application context rather than an activity.
		appComponent = DaggerAppComponent.builder()
				.appContextModule(AppContextModule(this))
				.build()
		// Each subcomponent method on appComponent creates a fresh subcomponent, so each is called
		// once and the result stored; calling it again would give an instance that shares nothing
		// scoped to the subcomponent.
		newOrderComponent = appComponent.newOrderComponent()
		allOrdersComponent = appComponent.allOrdersComponent()
		pushServiceComponent = appComponent.pushServiceComponent()
		lookingForCarScreenComponent = appComponent.lookingForCarScreenComponent()
		loadingScreenComponent = appComponent.loadingScreenComponent()
		loginComponent = appComponent.loginComponent()
		profileComponent = appComponent.profileComponent()
		settingsComponent = appComponent.settingsComponent()
		viewComponent = appComponent.viewComponent()
		cityComponent = appComponent.cityComponent()
	}

	/**
	 * Rebuilds the whole graph: a new AppComponent and new subcomponents replace the stored ones.
	 * Objects scoped to them are created again, and callers still holding the old ones no longer
	 * share state with later injections.
	 */
	fun initComponents() {
		buildAppComponent()
	}

	/**
	 * This and every getter below throw UninitializedPropertyAccessException if read before
	 * buildAppComponent has run.
	 */
	fun getAppComponent(): AppComponent {
		return appComponent
	}

	fun getAllOrdersComponent(): AllOrdersComponent {
		return allOrdersComponent
	}

	fun getCityComponent(): CityComponent {
		return cityComponent
	}

	fun getLoadingScreenComponent(): LoadingScreenComponent {
		return loadingScreenComponent
	}

	fun getLoginComponent(): LoginComponent {
		return loginComponent
	}

	fun getLookingForCarScreenComponent(): LookingForCarScreenComponent {
		return lookingForCarScreenComponent
	}

	fun getNewOrderComponent(): NewOrderComponent {
		return newOrderComponent
	}

	fun getProfileComponent(): ProfileComponent {
		return profileComponent
	}

	fun getPushServiceComponent(): PushServiceComponent {
		return pushServiceComponent
	}

	fun getSettingsComponent(): SettingsComponent {
		return settingsComponent
	}

	fun getViewComponent(): ViewComponent {
		return viewComponent
	}

	override fun onCreate() {
		super.onCreate()
		// Logged before the graph is built, so a crash during building still has this line in its
		// Crashlytics log.
		logAppCreate()
		// Runs inside onCreate, so the getters are ready by the time onCreate returns.
		buildAppComponent()
		initPlatform()
		// Below API 21 AppCompat must be told to inflate vector drawables from resources; on newer
		// devices the platform handles them, so the call is skipped.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
		}
	}
}
