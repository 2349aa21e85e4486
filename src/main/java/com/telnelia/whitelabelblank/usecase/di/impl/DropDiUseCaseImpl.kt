/*
 * Calls initComponents on the application context, which must be a MainApplication, or the cast
 * throws.
 */
package com.telnelia.whitelabelblank.usecase.di.impl

import android.content.Context
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.domain.di.DropDiUseCase

class DropDiUseCaseImpl(private val context: Context) : DropDiUseCase {
	override fun execute() {
		(context.applicationContext as MainApplication).initComponents()
	}
}
