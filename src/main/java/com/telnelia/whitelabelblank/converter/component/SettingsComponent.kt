package com.telnelia.whitelabelblank.converter.component

import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent
interface SettingsComponent
