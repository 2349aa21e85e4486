package com.telnelia.whitelabelblank.general.interfaces

/**
 * A screen that can show and hide a progress indicator while work runs for it.
 */
interface IProgressCallBack {
    /**
     * Calls come in pairs: hideProgress ends what showProgress began.
     */
    fun showProgress()
    fun hideProgress()
}
