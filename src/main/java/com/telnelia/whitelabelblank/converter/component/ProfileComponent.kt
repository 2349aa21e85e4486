/*
 * Dagger generates this child graph, adding ProfilePresenterModule to AppComponent's bindings. The
 * fragments and activities passed in get their @Inject members filled from the combined graph, and
 * one provision method hands out an object directly.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.address.edit.AddressEditFragment
import com.telnelia.whitelabelblank.address.edit.FavoriteAddressFragment
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity
import com.telnelia.whitelabelblank.mvp.profile.ChangeNameActivity
import com.telnelia.whitelabelblank.mvp.profile.ChangePhoneActivity
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment
import com.telnelia.whitelabelblank.mvp.profile.balance.BalanceFragment
import com.telnelia.whitelabelblank.mvp.profile.balance.BonusesFragment
import com.telnelia.whitelabelblank.mvp.profile.balance.PaymentCardsFragment
import com.telnelia.whitelabelblank.mvp.profile.balance.PaymentTypesFragment
import com.telnelia.whitelabelblank.mvp.profile.payment.repayment.DebtRepaymentActivity
import com.telnelia.whitelabelblank.converter.ProfilePresenterModule
import com.telnelia.whitelabelblank.domain.profile.UserProfileProvider
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent(modules = [ProfilePresenterModule::class])
interface ProfileComponent {
	/**
	 * Each call injects the passed instance; calling it again overwrites the fields with whatever
	 * the graph provides at that moment.
	 */
	fun inject(profileFragment: ProfileFragment)
	fun inject(balanceFragment: BalanceFragment)
	fun inject(bonusesFragment: BonusesFragment)
	fun inject(paymentCardsFragment: PaymentCardsFragment)
	fun inject(paymentTypesFragment: PaymentTypesFragment)
	fun inject(changePhoneActivity: ChangePhoneActivity)
	fun inject(changeNameActivity: ChangeNameActivity)
	fun inject(debtRepaymentActivity: DebtRepaymentActivity)
	fun inject(addressEditFragment: AddressEditFragment)
	fun inject(favoriteAddressFragment: FavoriteAddressFragment)
	fun inject(enterCodeOnPhoneActivity: EnterCodeOnPhoneActivity)
	/**
	 * A provision method: it returns an instance straight from the graph, for callers that do not
	 * use field injection. Whether repeated calls return the same object depends on how
	 * UserProfileProvider's binding is scoped.
	 */
	fun getUserProfileProvider(): UserProfileProvider
}
