/*
 * Binds two Context-backed services for Dagger: Dialer as an IntentDialer and SendFeedbackUseCase
 * as a SendFeedbackUseCaseImpl.
 */
package com.telnelia.whitelabelblank.converter

import android.content.Context
import com.telnelia.whitelabelblank.domain.dialer.Dialer
import com.telnelia.whitelabelblank.domain.dialer.impl.IntentDialer
import com.telnelia.whitelabelblank.usecase.feedback.SendFeedbackUseCase
import com.telnelia.whitelabelblank.usecase.feedback.impl.SendFeedbackUseCaseImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable

@Module
class ContextServicesModule {


    @Provides
    @Reusable
    fun createDialer(
            context: Context
    ): Dialer {
        // The dialer gets only the Context, so anything it starts must go through that Context.
        return IntentDialer(context)
    }


    @Provides
    @Reusable
    fun createSendFeedbackUseCase(
            context: Context
    ): SendFeedbackUseCase {
        // The feedback use case likewise depends only on the Context and on no other binding.
        return SendFeedbackUseCaseImpl(context)
    }
}
