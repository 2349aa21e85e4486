/*
 * Shows the user's orders as two lists, current and history, with a radio group switching between
 * them, and passes list data and tab choices between the screen and an injected presenter. The
 * presenter is injected in onAttach, views are bound in onCreateView and set up in onViewCreated,
 * and the presenter is attached in onResume and detached in onPause, so list and tab updates
 * arrive only while the screen is resumed. Presenter callbacks post each adapter swap to the UI
 * thread. A delete chosen from a history row's menu goes through a confirm dialog before it
 * reaches the presenter.
 */
package com.telnelia.whitelabelblank.orders

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.orders.AllOrdersPresenter.AllOrdersView
import com.telnelia.whitelabelblank.orders.HistoryOrdersAdapter.OrderMenuCallback
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.ui.decoration.ItemSpacingDecoration
import com.telnelia.whitelabelblank.ui.dialog2.ConfirmDialog
import com.telnelia.whitelabelblank.utils.ButtonStyleHelper
import javax.inject.Inject
import timber.log.Timber
import ua.com.evos.merci723.R

class AllOrdersFragment : Fragment(), AllOrdersView, OrderMenuCallback {
    private lateinit var activeOrdersList: RecyclerView
    private lateinit var historyOrdersList: RecyclerView
    private lateinit var orderTypeRadio: RadioGroup
    private lateinit var progress: ProgressBar

    @Inject
    lateinit var presenter: AllOrdersPresenter
    /**
     * Assigned only when the host activity implements MainNavigationListener; otherwise it stays
     * unset, and building either adapter reads it and throws.
     */
    lateinit var listener: MainNavigationListener
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity().applicationContext as MainApplication).getAllOrdersComponent().inject(this)
        if(activity is MainNavigationListener){
            listener = activity as MainNavigationListener
        }
    }

    /**
     * Does nothing while the history list has no HistoryOrdersAdapter yet.
     */
    private fun dismissAdapterMenu(){
        (historyOrdersList.adapter as HistoryOrdersAdapter?)?.dismissMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_all_orders, container, false)!!.apply {
            bindViews(this)
        }
    }

    private fun bindViews(view: View) {
        activeOrdersList = view.findViewById(R.id.activeOrdersList)
        historyOrdersList = view.findViewById(R.id.historyOrdersList)
        orderTypeRadio = view.findViewById(R.id.orderTypeRadio)
        ButtonStyleHelper.hideRadioButtons(orderTypeRadio)
        progress = view.findViewById(R.id.progress)
    }

    override fun onResume() {
        super.onResume()
        // Attaching makes the presenter subscribe to both order streams and start a history load,
        // which call back into showActiveOrders, showHistoryOrders, the tab selectors and
        // hideProgress.
        presenter.attachView(this)
        Timber.w("onResume()")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This listener also fires when selectActiveTab or selectHistoryTab changes the checked
        // button, so presenter-driven tab changes store the same filter back into the presenter.
        orderTypeRadio.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.typeCurrent -> {
                    activeOrdersList.visibility = View.VISIBLE
                    historyOrdersList.visibility = View.GONE
                    presenter.setActiveFilter()
                }
                R.id.typeHistory -> {
                    activeOrdersList.visibility = View.GONE
                    historyOrdersList.visibility = View.VISIBLE
                    presenter.setHistoryFilter()
                }
            }
        }
        // Fixed size lets RecyclerView skip relayout of itself when adapter contents change.
        activeOrdersList.setHasFixedSize(true)
        activeOrdersList.layoutManager = LinearLayoutManager(context)
        activeOrdersList.addItemDecoration(ItemSpacingDecoration(requireContext()))

        historyOrdersList.setHasFixedSize(true)
        historyOrdersList.layoutManager = LinearLayoutManager(context)
        historyOrdersList.addItemDecoration(ItemSpacingDecoration(requireContext()))
    }

    override fun showActiveOrders(orders: List<Order>) {
        // The presenter subscribes to the repository streams without switching to the main thread,
        // so the adapter swap is posted to the UI thread here.
        requireActivity().runOnUiThread {
            // Each emission builds a new adapter, replacing the whole list rather than diffing it.
            activeOrdersList.adapter = ActiveOrdersAdapter(orders, listener)
        }
    }

    override fun onPause() {
        // The popup is closed before detaching, so no menu stays open while the presenter no
        // longer delivers updates.
        dismissAdapterMenu()
        presenter.detachView()
        Timber.w("onPause()")
        super.onPause()
    }

    override fun showHistoryOrders(historyOrders: List<Order>) {
        requireActivity().runOnUiThread {
            // Replacing the adapter drops the only reference to its popup, so an open menu must be
            // dismissed first or it can no longer be closed through dismissAdapterMenu.
            if(historyOrdersList.adapter != null){
                dismissAdapterMenu()
            }
            // Passing this as the menu callback routes delete requests back to onDeleteRequested.
            historyOrdersList.adapter = HistoryOrdersAdapter(historyOrders, listener, this)
        }
    }

    override fun onDeleteRequested(orderUid: String) {
        ConfirmDialog
            .newInstance(
                getString(R.string.removal),
                getString(R.string.are_you_sure_delete_trip),
                getString(R.string.delete)
            ).apply {
                this.setOnOkAction {
                    // deleteOrder adds to the presenter's subscription set, which exists only
                    // between attachView and detachView. After a successful delete, the presenter
                    // reloads the history.
                    presenter.deleteOrder(orderUid)
                }
            }.show(childFragmentManager, null)
    }

    override fun onDestroyView() {
        Timber.w("onDestroyView()")
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.w("onDestroy()")
        super.onDestroy()
    }

    override fun selectHistoryTab() {
        // If the selection changes, the radio listener shows the history list and sets the History
        // filter.
        orderTypeRadio.check(R.id.typeHistory)
    }

    override fun selectActiveTab() {
        orderTypeRadio.check(R.id.typeCurrent)
    }

    override fun hideProgress() {
        // The presenter calls this when its history load succeeds or fails. Nothing in this class
        // shows the progress bar again.
        progress.visibility = View.GONE
    }
}
