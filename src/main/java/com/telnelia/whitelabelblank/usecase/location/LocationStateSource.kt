package com.telnelia.whitelabelblank.usecase.location

/**
 * The state of the device's location service. Nothing in the app reads it yet, so it declares no
 * members.
 */
interface LocationStateSource
