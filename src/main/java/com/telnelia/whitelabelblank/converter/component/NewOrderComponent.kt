/*
 * Dagger generates this child graph, which adds DraftOrderModule to everything AppComponent
 * provides. The activity, fragments, dialogs and custom views passed to its inject methods get
 * their @Inject members from that combined graph.
 */
package com.telnelia.whitelabelblank.converter.component

import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment
import com.telnelia.whitelabelblank.dialog.injection.PaymentTypeFragment
import com.telnelia.whitelabelblank.dialog.phone.PhonePickerDialog
import com.telnelia.whitelabelblank.dialog.time.TimePickerDialog
import com.telnelia.whitelabelblank.entrance.EntranceDialog
import com.telnelia.whitelabelblank.mvp.main.MainActivity
import com.telnelia.whitelabelblank.mvp.neworder.ExtraChargesFragment
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment
import com.telnelia.whitelabelblank.mvp.neworder.RouteDialogFragment
import com.telnelia.whitelabelblank.order.comment.OrderCommentDialog
import com.telnelia.whitelabelblank.order.form.name.NameDialogFragment
import com.telnelia.whitelabelblank.view.address.AddressSelector
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector
import com.telnelia.whitelabelblank.view.price.PriceSelector
import com.telnelia.whitelabelblank.view.price.TaximeterPriceCustomView
import com.telnelia.whitelabelblank.converter.DraftOrderModule
import dagger.Subcomponent

/**
 * Subcomponent that MainApplication hands out; its screens' inject methods are declared here.
 */
@Subcomponent(modules = [DraftOrderModule::class])
interface NewOrderComponent {
	/**
	 * Overloads are told apart by parameter type, and the compiler picks the one matching the
	 * static type of the argument. A subclass passed through a variable of its supertype gets only
	 * the supertype's members injected.
	 */
	fun inject(mainActivity: MainActivity)
	fun inject(orderFragment: OrderFragment)
	fun inject(routeDialogFragment: RouteDialogFragment)
	fun inject(extraChargesFragment: ExtraChargesFragment)
	fun inject(paymentTypeFragment: PaymentTypeFragment)
	fun inject(chooseAddressFragment: ChooseAddressFragment)
	fun inject(entranceDialog: EntranceDialog)
	fun inject(addressSelector: AddressSelector)
	fun inject(carTypeSelector: CarTypeSelector)
	fun inject(nameDialogFragment: NameDialogFragment)
	fun inject(orderCommentDialog: OrderCommentDialog)
	/**
	 * Named differently from the inject overloads. Dagger treats any single-parameter method that
	 * returns nothing as members injection, so the name changes nothing about what is injected.
	 */
	fun injectTimePicker(timePickerDialog: TimePickerDialog)
	fun injectPhonePicker(phonePickerDialog: PhonePickerDialog)
	fun inject(priceSelector: PriceSelector)
	fun inject(taximeterPriceCustomView: TaximeterPriceCustomView)
}
