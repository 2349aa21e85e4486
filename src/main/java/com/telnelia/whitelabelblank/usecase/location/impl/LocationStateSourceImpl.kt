package com.telnelia.whitelabelblank.usecase.location.impl

import android.content.Context
import com.telnelia.whitelabelblank.usecase.location.LocationStateSource

/**
 * The device's location state, read through the application's Context.
 */
class LocationStateSourceImpl(context: Context) : LocationStateSource
