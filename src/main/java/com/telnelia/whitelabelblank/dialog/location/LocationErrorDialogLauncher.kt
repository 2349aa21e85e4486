/*
 * Shows a LocationErrorDialog once per process across all launcher instances, because the shown
 * flag lives in the companion object. setForceShow(true) lets one launcher show it again.
 */
package com.telnelia.whitelabelblank.dialog.location

import androidx.fragment.app.FragmentManager

class LocationErrorDialogLauncher {
    private var forceShow: Boolean = false

    fun setForceShow(force: Boolean): LocationErrorDialogLauncher {
        forceShow = force
        return this
    }

    fun show(fragmentManager: FragmentManager) {
        if (!wasShown || forceShow) {
            wasShown = true
            val dialog = LocationErrorDialog()
            dialog.show(fragmentManager, null)
        }
    }

    companion object {
        private var wasShown: Boolean = false
    }
}
