package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.mvp.code.login.EnterCodeOnLoginActivity
import com.telnelia.whitelabelblank.mvp.login.LoginActivity
import com.telnelia.whitelabelblank.converter.AuthPresenterModule
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent(modules = [AuthPresenterModule::class])
interface LoginComponent {
	/**
	 * Both login screens get AuthPresenterModule's bindings, which exist only inside this
	 * subcomponent.
	 */
	fun inject(loginActivity: LoginActivity)
	fun inject(enterCodeOnLoginActivity: EnterCodeOnLoginActivity)
}
