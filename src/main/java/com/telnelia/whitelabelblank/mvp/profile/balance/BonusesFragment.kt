/*
 * Displays the user's bonus amount as a whole number, taken from the user profile in ApiStore.
 * onAttach injects the store, onViewCreated looks up the text view and draws any profile the store
 * already holds, and the subscription in bindSubscriptions redraws on each later profile update on
 * the main thread.
 */
package com.telnelia.whitelabelblank.mvp.profile.balance

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.store.asFlowable
import com.telnelia.whitelabelblank.network.responses.UserProfileResponse
import com.telnelia.whitelabelblank.screens.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ua.com.evos.merci723.R

class BonusesFragment : BaseFragment() {
    @Inject
    lateinit var apiStore: ApiStore

    /**
     * Assigned in onViewCreated; showBonusesSum throws if it runs before then.
     */
    private lateinit var tvBonusesSum: TextView

    private fun showBonusesSum(userProfile: UserProfileResponse) {
        // toInt drops the fractional part, so an amount of 12.9 is shown as 12.
        tvBonusesSum.text = userProfile.bonusesAmount.toInt().toString()
    }

    // region lifecycle
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        tvBonusesSum = view.findViewById(R.id.bonusesSum)

        if (apiStore.userProfile.subject().hasValue()) {
            showBonusesSum(apiStore.userProfile.subject().value!!)
        }
    }

    override fun bindSubscriptions(cd: CompositeDisposable) {
        cd.add(
            apiStore.userProfile.asFlowable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showBonusesSum(it) }
        )
    }
    // endregion

    // region BaseFragment
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).getProfileComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_payment_bonuses, container, false)
    }
    // endregion
}
