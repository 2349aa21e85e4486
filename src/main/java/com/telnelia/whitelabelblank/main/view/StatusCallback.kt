/*
 * Single callback for notifying a listener that a status changed.
 */
package com.telnelia.whitelabelblank.main.view

interface StatusCallback {
    fun onStatusChanged()
}
