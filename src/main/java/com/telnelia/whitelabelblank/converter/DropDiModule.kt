/*
 * Binds DropDiUseCase as a DropDiUseCaseImpl built from the Context; SessionModule's LogoutUseCase
 * consumes it.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.domain.di.DropDiUseCase
import com.telnelia.whitelabelblank.usecase.di.impl.DropDiUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class DropDiModule{

    @Provides
    @Reusable
    fun createDropDiUseCase(
        context: Context
    ): DropDiUseCase {
        return DropDiUseCaseImpl(context)
    }
}
