package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.converter.ProfilePresenterModule
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent(modules = [ProfilePresenterModule::class])
interface ProfileComponent {
	fun getUserProfileProvider(): UserProfileProvider
}
