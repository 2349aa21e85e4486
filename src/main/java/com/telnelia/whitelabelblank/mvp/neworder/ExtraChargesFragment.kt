/*
 * Shows and edits a draft order's extra parameters: scheduled time, alternate phone, comment, and
 * a list of standard and custom extra charges. subscribeToDraftOrder draws each value from the
 * draft order store's current state, then subscribes to that store's streams and redraws on the
 * main thread. User actions (row taps, clear buttons and checkbox callbacks from the list adapter)
 * write back into the same store, which re-emits and so refreshes the screen. Dependencies are
 * injected in onAttach, and the view binding exists only between onCreateView and onDestroyView.
 */
package com.telnelia.whitelabelblank.mvp.neworder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.FragmentAdditionalParametersBinding
import com.telnelia.whitelabelblank.dialog.phone.PhonePickerDialog
import com.telnelia.whitelabelblank.dialog.time.TimePickerDialog
import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter
import com.telnelia.whitelabelblank.network.store.ApiRequestHelper
import com.telnelia.whitelabelblank.network.store.ApiStore
import com.telnelia.whitelabelblank.network.responses.ChargeResponse
import com.telnelia.whitelabelblank.network.responses.SettingsResponse
import com.telnelia.whitelabelblank.order.comment.OrderCommentDialog
import com.telnelia.whitelabelblank.order.form.state.OrderFormStoreApi
import com.telnelia.whitelabelblank.order.form.state.ScheduledTime
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import org.joda.time.format.DateTimeFormat
import java.util.EnumSet
import java.util.TreeSet
import javax.inject.Inject

/**
 * Фрагмент для редактирования дополнительных параметров заказа
 */
class ExtraChargesFragment : BaseFragment(), ExtraChargesListAdapter.ExtraChargeListener {
    /**
     * When settings are already cached, the list is drawn at once instead of waiting for
     * combineLatest, which emits only after all three sources have emitted. The !! calls require
     * extraChargeTypes and selectedIds to already hold values.
     */
    override fun subscribeToDraftOrder(cd: CompositeDisposable) {
        if (apiStore.settings.subject().hasValue()) {
            showExtraCharges(
                Triple(
                    draftOrderModel.extraChargeTypes.getValue()!!,
                    apiStore.settings.subject().getValue()!!,
                    draftOrderModel.selectedIds.getValue()!!
                )
            )
        }
        // After its first emission, combineLatest emits a fresh Triple whenever any one of the
        // charge types, settings or selected custom ids changes. observeOn moves rendering to the
        // main thread because it touches views.
        cd.add(
            Observable
                .combineLatest(
                    draftOrderModel.extraChargeTypes,
                    ApiRequestHelper.observeSubject(apiStore.settings),
                    draftOrderModel.selectedIds,
                    ExtraChargesCombiner
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showExtraCharges(it)
                }
        )

        // Time, phone and comment follow the same pattern: render the current value synchronously,
        // then render every later emission.
        showDateTime(draftOrderModel.scheduledTime.getValue()!!)
        cd.add(
            draftOrderModel.scheduledTime
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showDateTime(it) }
        )
        showPhone(draftOrderModel.phone.getValue()!!)
        cd.add(
            draftOrderModel.phone
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showPhone(it) }
        )
        showComment(draftOrderModel.comment.getValue()!!)
        cd.add(
            draftOrderModel.comment
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showComment(it) }
        )
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        binding.extraChargesList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // The fragment is passed as the listener, so checkbox toggles in the list arrive in
            // onExtraChargeChecked and onCustomChargeChecked.
            adapter =
                ExtraChargesListAdapter(
                    this@ExtraChargesFragment
                )
        }

        binding.actionBarBackTitle.setOnBackButtonClickListener {
            mainRouter!!.openNewOrder(MainRouter.Screen.None)
        }

        binding.timeRow.setOnRowClickListener {
            TimePickerDialog().show(getParentFragmentManager(), null)
        }
        // ScheduledTime(null, true) is the as-soon-as-possible state, which showDateTime shows as
        // an empty row. The surcharge is cleared on every time, standard-charge and custom-option
        // change in this class, but not on phone or comment changes.
        binding.timeRow.setOnClearButtonClickListener {
            draftOrderModel.setScheduledTime(ScheduledTime(null, true))
            draftOrderModel.clearSurcharge()
        }

        binding.phoneRow.setOnRowClickListener {
            PhonePickerDialog().show(getParentFragmentManager(), null)
        }
        binding.phoneRow.setOnClearButtonClickListener {
            draftOrderModel.resetPhone()
        }
        binding.commentRow.setOnRowClickListener {
            OrderCommentDialog().show(getParentFragmentManager(), null)
        }
        binding.commentRow.setOnClearButtonClickListener {
            draftOrderModel.clearComment()
        }

        // Кнопка очистки параметров заказа
        binding.cleanButton.setOnClickListener { _ ->
            draftOrderModel.apply {
                setScheduledTime(ScheduledTime(null, true))
                resetPhone()
                clearExtraChargeTypes()
                clearSurcharge()
                clearComment()
            }
        }

        // Скрываем выбор телефона, если он недоступен
        val city = sessionInfoModel.city!!
        // The city comes from the session and must be set, or the !! throws. frameLayout4 is
        // hidden together with the phone row.
        if (!settingsManager.isPhoneSelectionEnabled(city)) {
            binding.phoneRow.visibility = View.GONE
            binding.frameLayout4.visibility = View.GONE
        }
    }

    /**
     * The changed type set re-emits through combineLatest, so the list is rebuilt with the new
     * checked state.
     */
    override fun onExtraChargeChecked(
        type: ExtraChargeType,
        checked: Boolean
    ) {
        draftOrderModel.setExtraChargeType(type, checked)
        draftOrderModel.clearSurcharge()
    }

    /**
     * Custom rows take their checked state from selectedIds, the third value in the combined
     * stream.
     */
    override fun onCustomChargeChecked(
        type: ChargeResponse?,
        checked: Boolean
    ) {
        draftOrderModel.setOptionSelected(type, checked)
        draftOrderModel.clearSurcharge()
    }

    /**
     * Packs the three stream values into the Triple that showExtraCharges reads: first is the
     * chosen standard types, second is the settings, third is the selected custom ids.
     */
    private object ExtraChargesCombiner : Function3<EnumSet<ExtraChargeType>, SettingsResponse, TreeSet<Int>, Triple<EnumSet<ExtraChargeType>, SettingsResponse, TreeSet<Int>>> {
        override fun apply(
            t1: EnumSet<ExtraChargeType>,
            t2: SettingsResponse,
            t3: TreeSet<Int>
        ) =
            Triple(t1, t2, t3)
    }

    private fun showComment(commentStr: String) {
        binding.commentRow.setValue(commentStr)
    }

    /**
     * The settings flag decides the section order. If the flag is true, custom rows come first and
     * standard rows follow; false or null gives the reverse. submitList replaces the adapter's
     * whole list each time.
     */
    private fun showExtraCharges(f: Triple<EnumSet<ExtraChargeType>, SettingsResponse, TreeSet<Int>>) {
        val charges = ArrayList<ExtraChargesListAdapter.ListItem>()
        if (f.second.showCustomExtraChargesBeforeSystem.isTrue()) {
            addCustomCharges(f, charges)
            addStandardCharges(f, charges)
        } else {
            addStandardCharges(f, charges)
            addCustomCharges(f, charges)
        }
        binding.extraChargesList.let {
            (it.adapter as ExtraChargesListAdapter)
                .submitList(charges)
        }
    }

    private fun addCustomCharges(
        f: Triple<EnumSet<ExtraChargeType>, SettingsResponse, TreeSet<Int>>,
        charges: ArrayList<ExtraChargesListAdapter.ListItem>
    ) {
        // A null custom code list adds no rows. Each custom row is checked only if its id is in
        // the selected id set.
        f.second.customExtraChargeCodes?.let { customExtraCharges ->
            for (type in customExtraCharges) {
                charges.add(
                    ExtraChargesListAdapter.CustomExtraCharge(
                        type,
                        f.third.contains(type.id)
                    )
                )
            }
        }
    }

    private fun addStandardCharges(
        f: Triple<EnumSet<ExtraChargeType>, SettingsResponse, TreeSet<Int>>,
        charges: ArrayList<ExtraChargesListAdapter.ListItem>
    ) {
        // Standard rows come from the settings' code store, and a row is checked only if its type
        // is in the chosen EnumSet.
        f.second.getExtraChargeCodeStore().forEach {
            charges.add(
                ExtraChargesListAdapter.ExtraCharge(
                    it,
                    f.first.contains(it)
                )
            )
        }
    }

    /**
     * Null and false both count as false.
     */
    private fun Boolean?.isTrue() =
        this == true

    /**
     * The stored number carries no plus sign, so one is added for display. If the number matches
     * the session's own phone, it is shown only as a hint and the value is cleared, so the row
     * looks unset and its clear button has nothing to clear. Any other number is shown as the
     * value.
     */
    private fun showPhone(phoneStr: String) {
        val selfNumber = sessionInfoModel.getPhone()
        if (phoneStr == selfNumber) {
            binding.phoneRow.setHint("+$phoneStr")
            binding.phoneRow.clearValue()
        } else {
            binding.phoneRow.setValue("+$phoneStr")
        }
    }

    /**
     * In the as-soon-as-possible state the row is cleared. Otherwise it shows a two-digit day,
     * month and year followed by 24-hour hours and minutes.
     */
    private fun showDateTime(c: ScheduledTime) {
        if (c.isAsap) binding.timeRow.clearValue()
        else binding.timeRow.setValue(dateTimeFormatter.print(c.time))
    }

    companion object {
        /**
         * Joda formatters are immutable and thread-safe, so a single instance is shared by all
         * fragments.
         */
        private val dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yy HH:mm")
    }

    override fun onAttach(context: Context) {
        // mainRouter is set only when the hosting activity implements MainView. Otherwise it stays
        // null, and the back button's !! would throw.
        if (getActivity() is MainView) {
            mainRouter =
                getActivity() as MainView
        }

        (context.applicationContext as MainApplication)
            .getNewOrderComponent()
            .inject(this)

        // Injection runs before super.onAttach, so the injected fields are ready for everything
        // that follows attachment.
        super.onAttach(context)
    }

    private var mainRouter: MainView? = null

    @Inject
    internal lateinit var settingsManager: SettingsManager

    @Inject
    internal lateinit var sessionInfoModel: SessionInfoModel

    @Inject
    internal lateinit var draftOrderModel: OrderFormStoreApi

    @Inject
    internal lateinit var apiStore: ApiStore

    /**
     * The backing field is nulled in onDestroyView so the fragment does not keep the destroyed
     * view hierarchy alive.
     */
    private var _binding: FragmentAdditionalParametersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Access outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentAdditionalParametersBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Any binding access after this point throws until onCreateView runs again.
        _binding = null
    }
}
