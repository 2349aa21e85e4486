/*
 * Handles the result of a card deletion for PaymentCardsFragment, showing an error dialog in that
 * fragment's child fragment manager when the result is false.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import com.telnelia.whitelabelblank.mvp.profile.payment.addcards.AddCardUseCase
import io.reactivex.functions.Consumer

internal class DeleteCardObserver(private val fragment: PaymentCardsFragment) : Consumer<Boolean> {

    override fun accept(success: Boolean) {
        // A true result does nothing here.
        if (!success) {
            val deleteCardErrorDialog = AddCardUseCase.CardDeletionErrorDialog()
            deleteCardErrorDialog.show(fragment.childFragmentManager, null)
        }
    }

}
