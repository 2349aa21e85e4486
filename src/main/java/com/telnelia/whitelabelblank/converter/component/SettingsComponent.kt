package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.contactus2.ContactUsFragment
import com.telnelia.whitelabelblank.contactus2.SettingsFragment
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface SettingsComponent {
	/**
	 * Both settings screens are filled from the root bindings; this subcomponent adds no modules.
	 */
	fun inject(contactUsFragment: ContactUsFragment)
	fun inject(settingsFragment: SettingsFragment)
}
