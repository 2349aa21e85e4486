/*
 * Lets the user rate an order with stars and an optional comment of up to 120 characters, then
 * submits the rating through the injected rating source. Dependencies are injected in onAttach,
 * and onCreateView reads the order id from the arguments. Views are bound in initViews and wired
 * up in onViewCreated. Pressing save reads the star count and comment, shows progress on the
 * button and subscribes to rateOrder, observing on the UI scheduler. Either outcome hides the
 * progress and shows a dialog, and dismissing that dialog leaves the screen.
 */
package com.telnelia.whitelabelblank.injection

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.dialog.BaseErrorDialog
import com.telnelia.whitelabelblank.ui.dialog2.InfoDialogFragment
import com.telnelia.whitelabelblank.domain.order.RatingSource as RateOrderUseCase
import com.telnelia.whitelabelblank.schedulers.SchedulerProvider
import com.telnelia.whitelabelblank.screens.BaseFragment
import com.telnelia.whitelabelblank.utils.RatingStars
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle
import com.telnelia.whitelabelblank.view.button.ProgressButton
import io.reactivex.observers.DisposableSingleObserver
import javax.inject.Inject
import ua.com.evos.merci723.R

class RateOrderFragment : BaseFragment() {
    @Inject
    lateinit var rateOrderUseCase: RateOrderUseCase
    @Inject
    lateinit var schedulersProvider: SchedulerProvider
    private lateinit var btnRateOrder: ProgressButton
    private lateinit var etComment: EditText
    private lateinit var tvCommentLength: TextView
    private lateinit var abBackTitle: ActionBarBackTitle
    private lateinit var llStars: LinearLayout
    /**
     * Empty until onCreateView reads it from the arguments, and stays empty if that key holds no
     * value.
     */
    private var orderId = ""

    /**
     * Shows the remaining allowance, for example 45 typed characters give 120 - 45 = 75. The
     * length filter stops typed input from pushing this below 0.
     */
    private fun updateCharacterCount(count: Int) {
        val result = String.format(
            requireContext().getString(R.string.characters_left_formatter),
            MAX_COMMENT_LENGTH - count
        )
        tvCommentLength.text = result
    }

    /**
     * The fields assigned here are read in onViewCreated, so this must run before it.
     */
    override fun initViews(view: View) {
        btnRateOrder = view.findViewById(R.id.rate_order_save_button)
        etComment = view.findViewById(R.id.rate_order_comment_editText)
        tvCommentLength = view.findViewById(R.id.rate_order_comment_length_textView)
        abBackTitle = view.findViewById(R.id.rate_order_action_bar)
        llStars = view.findViewById(R.id.rate_order_starts_linearLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        abBackTitle.setOnBackButtonClickListener(View.OnClickListener { navigateBack() })
        // Shows the full allowance of 120 before any text is entered.
        updateCharacterCount(0)
        // Caps the comment at the same limit the counter subtracts from, so the counter and the
        // text cannot disagree.
        etComment.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(MAX_COMMENT_LENGTH))
        etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(chars: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(chars: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Recounts after every edit, including pastes and deletions.
            override fun afterTextChanged(editable: Editable) {
                updateCharacterCount(editable.length)
            }
        })
        btnRateOrder.setOnClickListener(View.OnClickListener {
            // the selected star count is kept in the stars layout's tag
            val rating = llStars.tag as Int
            val comment = etComment.text.toString()
            btnRateOrder.showProgress()
            // The callbacks run on the UI scheduler, so touching the button and showing dialogs
            // here happens on the main thread.
            val observer = object : DisposableSingleObserver<Any>() {
                override fun onSuccess(t: Any) {
                    btnRateOrder.hideProgress()
                    // The dismiss action leaves the screen once the user closes the thank-you
                    // dialog.
                    InfoDialogFragment.newInstanceWithDismissAction(R.string.trip_rating, R.string.thank_for_rating) { navigateBack() }
                        .show(parentFragmentManager, null)
                }

                override fun onError(throwable: Throwable) {
                    btnRateOrder.hideProgress()
                    val errorDialog = RateOrderErrorDialog()
                    errorDialog.setDismissListener(object : BaseErrorDialog.DismissListener {
                        override fun onDismiss() {
                            // A failed save also leaves the screen once the error is acknowledged,
                            // rather than letting the user retry here.
                            navigateBack()
                        }
                    })
                    errorDialog.show(parentFragmentManager, null)
                }
            }
            // Registered before subscribing, so the request is tracked together with the
            // fragment's other disposables.
            addDisposable(observer)
            rateOrderUseCase.rateOrder(it.context, orderId, rating, comment)
                .observeOn(schedulersProvider.ui())
                .subscribe(observer)
        })
        RatingStars.populate(llStars, context, true)
        // Preselects five stars before the user makes a choice.
        RatingStars.setRating(llStars, 5)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before onCreateView and onViewCreated read the lateinit fields.
        // Reading those fields before injection would throw.
        val app = requireActivity().applicationContext as MainApplication
        app.getAllOrdersComponent().inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_rate_order, container, false)
        // requireArguments throws if the fragment was created without an arguments bundle.
        orderId = requireArguments().getString("order id") ?: ""
        return rootView
    }

    /**
     * Shown when rateOrder fails, and supplies the title and message strings to the base dialog.
     */
    class RateOrderErrorDialog : BaseErrorDialog() {
        protected override fun getTitle(): String {
            return requireContext().getString(R.string.error)
        }

        protected override fun getMessage(): String {
            return requireContext().getString(R.string.error_save_trip)
        }
    }

    companion object {
        private const val MAX_COMMENT_LENGTH = 120
    }
}
