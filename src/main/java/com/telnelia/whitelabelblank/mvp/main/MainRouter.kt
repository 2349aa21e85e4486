/*
 * Tracks which main-activity screen is showing and swaps the fragment in R.id.main_container to
 * match it. Callers pass a Screen, createFragment builds a new fragment for it, and then one of
 * two paths runs. replaceRootFragment clears the back stack and makes the new fragment the root;
 * commitFragment does a plain replace and can push a back-stack entry. Both paths run the
 * beforeTransaction hook first and record the new state in a finally block, and recording the
 * state fires onStateChanged. handleBackPress reads that same state to choose where back should
 * go.
 */
package com.telnelia.whitelabelblank.mvp.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.telnelia.whitelabelblank.address.edit.AddressEditFragment
import com.telnelia.whitelabelblank.address.edit.FavoriteAddressFragment
import com.telnelia.whitelabelblank.address.state.ChooseAddressFragment
import com.telnelia.whitelabelblank.contactus2.ContactUsFragment
import com.telnelia.whitelabelblank.contactus2.SettingsFragment
import com.telnelia.whitelabelblank.contactus2.TaxiInfoFragment
import com.telnelia.whitelabelblank.dialog.calls.injection.OrderDetailsFragment
import com.telnelia.whitelabelblank.dialog.injection.PaymentTypeFragment
import com.telnelia.whitelabelblank.injection.RateOrderFragment
import com.telnelia.whitelabelblank.lookingforcar.LookingForCarFragment
import com.telnelia.whitelabelblank.mvp.neworder.ExtraChargesFragment
import com.telnelia.whitelabelblank.mvp.neworder.OrderFragment
import com.telnelia.whitelabelblank.mvp.profile.ProfileFragment
import com.telnelia.whitelabelblank.mvp.profile.balance.PaymentTypesFragment
import com.telnelia.whitelabelblank.orders.AllOrdersFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics

import ua.com.evos.merci723.R

class MainRouter {
    /**
     * Starts as None, which createFragment cannot build, and the *From methods treat a required
     * state of None as matching any current state.
     */
    private var state: Screen = Screen.None

    /**
     * Runs after every state change, whether it comes from a transaction or from a direct setState
     * call.
     */
    private var onStateChanged: Runnable? = null

    /**
     * Runs before each fragment transaction, but not when replaceRootFragment returns early
     * because the screen is already showing.
     */
    private var beforeTransaction: Runnable? = null

    enum class Screen {
        None, MainNewOrder, MainRepeatOrderHistory, MainRepeatOrderDetails, ChooseAddressNewOrder,
        AdditionalOptionsNewOrder, PaymentTypeNewOrder, LookingForCar, OrderDetails,
        RateTrip, MyOrders, Profile, Settings, ContactUs, Payment, TaxiInfo, FavoritesAddresses,
        ChoiceAddressesFromOrder, ChoiceAddressesFromFavorite, EditAddress, AddFavoriteFromOrder
    }

    /**
     * Changes only the recorded screen and fires onStateChanged, with no fragment transaction.
     */
    fun setState(state: Screen) {
        this.state = state
        onStateChanged?.run()
    }

    /**
     * Returns true when the router handled back itself, by finishing the activity or showing a
     * root screen, and false to let the caller's own handling run; for example,
     * PaymentTypeNewOrder shows MainNewOrder and returns true.
     */
    fun handleBackPress(activity: FragmentActivity): Boolean {
        when (state) {
            Screen.MainNewOrder,
            Screen.MyOrders,
            Screen.Profile,
            Screen.Settings -> activity.finish()
            Screen.AdditionalOptionsNewOrder,
            Screen.ChooseAddressNewOrder,
            Screen.PaymentTypeNewOrder -> showScreen(activity, Screen.MainNewOrder)
            Screen.LookingForCar,
            Screen.OrderDetails,
            Screen.MainRepeatOrderHistory -> showScreen(activity, Screen.MyOrders)
            // Records OrderDetails but returns false, so the caller's default back handling still
            // runs.
            Screen.MainRepeatOrderDetails -> {
                setState(Screen.OrderDetails)
                return false
            }
            Screen.ContactUs -> showScreen(activity, Screen.Settings)
            else -> return false
        }

        return true
    }

    /**
     * Does nothing when newState is already current: no hook, no transaction and no state change.
     */
    private fun replaceRootFragment(activity: FragmentActivity, fragment: Fragment, newState: Screen, args: Bundle?) {
        if (state == newState) {
            return
        }
        beforeTransaction?.run()

        try {
            val fm = activity.supportFragmentManager

            val backStackEntryCount = fm.backStackEntryCount
            val backStackChanged = backStackEntryCount > 0
            // Pops every entry from the first one inclusive, so with three entries all three go
            // and the new fragment replaces the root.
            if (backStackChanged) {
                FirebaseCrashlytics.getInstance().log("backStackChanged = true")
                // Pop everything down to and including the first entry
                val backStackEntry = fm.getBackStackEntryAt(0)
                fm.popBackStack(backStackEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

            val transaction = fm.beginTransaction()
            fragment.arguments = args
            transaction.replace(R.id.main_container, fragment, null)
            // After a pop it uses commit, which throws if state is already saved; with an empty
            // back stack it uses commitAllowingStateLoss.
            if (backStackChanged) {
                transaction.commit()
            } else {
                transaction.commitAllowingStateLoss()
            }
        } finally {
            // Being in finally, the state follows the request even when the transaction throws.
            setState(newState)
        }
    }

    fun showScreen(activity: FragmentActivity, newState: Screen, args: Bundle? = null) {
        val fragment = createFragment(newState)
        replaceRootFragment(activity, fragment, newState, args)
    }

    /**
     * Acts only when the current state equals requiredState or requiredState is None; for example,
     * showScreenFrom(a, MyOrders, OrderDetails) does nothing while Profile is showing.
     */
    fun showScreenFrom(activity: FragmentActivity, newState: Screen, requiredState: Screen) {
        if ((requiredState == state || requiredState == Screen.None)) {
            val fragment = createFragment(newState)
            replaceRootFragment(activity, fragment, newState, null)
        }
    }

    /**
     * Has no same-screen check, so asking for the current screen builds a new fragment and runs
     * the hooks again.
     */
    fun openScreen(activity: FragmentActivity, newState: Screen, args: Bundle?, isAddToStack: Boolean) {
        commitFragment(activity.supportFragmentManager, newState, args, isAddToStack)
    }

    fun openScreenFrom(activity: FragmentActivity, newState: Screen, args: Bundle?, isAddToStack: Boolean, requiredState: Screen) {
        if (requiredState == state || requiredState == Screen.None) {
            commitFragment(activity.supportFragmentManager, newState, args, isAddToStack)
        }
    }

    /**
     * Skips the current screen and never adds a back-stack entry.
     */
    fun navigateTo(activity: FragmentActivity, newState: Screen) {
        if (state == newState) return

        commitFragment(activity.supportFragmentManager, newState, null, false)
    }

    /**
     * Builds the fragment inside try, so a throw from createFragment still records newState
     * through finally.
     */
    private fun commitFragment(fm: FragmentManager, newState: Screen, args: Bundle?, isAddToStack: Boolean) {
        beforeTransaction?.run()

        try {
            val fragment = createFragment(newState)
            val transaction = fm.beginTransaction()
            fragment.arguments = args
            transaction.replace(R.id.main_container, fragment, null)
            if (isAddToStack) {
                // The entry lets the FragmentManager reverse this replace on back.
                transaction.addToBackStack(null)
            }
            transaction.commit()
        } finally {
            setState(newState)
        }
    }

    /**
     * Returns a new instance on each call, and several screens share a class: three order screens
     * give OrderFragment, three address-choice screens give ChooseAddressFragment, and two share
     * AddressEditFragment; only None reaches the throwing branch.
     */
    private fun createFragment(newState: Screen): Fragment {
        return when (newState) {
            Screen.MainNewOrder,
            Screen.MainRepeatOrderHistory,
            Screen.MainRepeatOrderDetails -> OrderFragment()

            Screen.RateTrip -> RateOrderFragment()
            Screen.MyOrders -> AllOrdersFragment()
            Screen.Profile -> ProfileFragment()
            Screen.Settings -> SettingsFragment()
            Screen.ContactUs -> ContactUsFragment()
            Screen.AdditionalOptionsNewOrder -> ExtraChargesFragment()
            Screen.PaymentTypeNewOrder -> PaymentTypeFragment()
            Screen.LookingForCar -> LookingForCarFragment()
            Screen.OrderDetails -> OrderDetailsFragment()
            Screen.ChooseAddressNewOrder -> ChooseAddressFragment()
            Screen.Payment -> PaymentTypesFragment()
            Screen.TaxiInfo -> TaxiInfoFragment()
            Screen.FavoritesAddresses -> FavoriteAddressFragment()
            Screen.ChoiceAddressesFromOrder -> ChooseAddressFragment()
            Screen.ChoiceAddressesFromFavorite -> ChooseAddressFragment()
            Screen.AddFavoriteFromOrder,
            Screen.EditAddress -> AddressEditFragment()
            else -> throw RuntimeException("Unknown state: $newState")
        }
    }

    /**
     * Passing null removes the hook.
     */
    fun setOnStateChanged(onStateChanged: Runnable?) {
        this.onStateChanged = onStateChanged
    }

    fun setBeforeTransaction(beforeTransaction: Runnable?) {
        this.beforeTransaction = beforeTransaction
    }

    fun getState(): Screen {
        return state
    }
}
