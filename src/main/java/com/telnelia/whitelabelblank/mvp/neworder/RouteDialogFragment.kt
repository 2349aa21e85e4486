/*
 * Shows the waypoints of a draft route in a dialog and passes edits to the injected
 * DraftOrderPresenter, which is attached in onStart and detached in onStop. The presenter supplies
 * the list through showRoutePoints. Rows, delete buttons and the add button call back into the
 * presenter, the first two by position. When the presenter answers with showAddress, the address
 * is published to AddressStore, the host is asked to open address choice, and the dialog closes.
 */
package com.telnelia.whitelabelblank.mvp.neworder

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.DialogNewOrderWaypointsBinding
import com.telnelia.whitelabelblank.model.order.address.Address
import com.telnelia.whitelabelblank.mvp.main.l.MainView
import com.telnelia.whitelabelblank.network.responses.AddressItem
import com.telnelia.whitelabelblank.address.state.AddressStore
import javax.inject.Inject
import ua.com.evos.merci723.R

class RouteDialogFragment : AppCompatDialogFragment(), DraftOrderPresenter.RouteView {

    @Inject
    @JvmField
    var presenter: DraftOrderPresenter? = null

    private var binding: DialogNewOrderWaypointsBinding? = null

    private val b: DialogNewOrderWaypointsBinding get() = binding!!

    private var mainListener: MainView? = null

    override fun onStart() {
        super.onStart()
        presenter!!.attachView(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A transparent window background leaves only the layout's own drawing visible instead of
        // the default dialog background.
        dialog.window!!
            .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication)
            .getNewOrderComponent()
            .inject(this)
        // Injection runs before super.onAttach, so presenter is set by the time onStart attaches
        // it.
        super.onAttach(context)
        // The host activity, not a parent fragment, is taken as MainView. If the activity is not
        // one, openChoiceAddressesFromOrder is skipped.
        if (context is MainView) {
            mainListener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogNewOrderWaypointsBinding.inflate(layoutInflater, container, false)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
    }

    private fun setupRecycler() {
        // The list's size is declared fixed, so adapter changes do not make the RecyclerView
        // re-measure itself.
        b.routeList.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        b.routeList.layoutManager = layoutManager
        b.addPointButton.setOnClickListener { v: View? -> presenter!!.addNewAddress() }
        // OK only closes the dialog, because each edit has already gone to the presenter when it
        // was made.
        b.okButton.setOnClickListener { v: View? -> dismiss() }
    }

    override fun showAddress(address: AddressItem) {
        publishAddress(address)
        dismiss()
    }

    override fun showRoutePoints(route: List<Address>) {
        // A fresh adapter is built for each update, so the positions captured in row click
        // listeners match the list just shown, at the cost of rebinding every row.
        b.routeList.adapter = RouteAdapter(route)
    }

    /**
     * The item type OTHER is emitted before the address, which matters to any subscriber that
     * routes an address by the latest type it has seen.
     */
    fun publishAddress(address: AddressItem) {
        AddressStore.itemTypeSubject.onNext(AddressItem.AddressType.OTHER)
        AddressStore.mapAddressSubject.onNext(address)
        mainListener?.openChoiceAddressesFromOrder()
    }

    override fun onStop() {
        presenter!!.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private inner class RouteAdapter(addresses: List<Address>?) :
        RecyclerView.Adapter<RouteViewHolder>() {
        private val addresses: MutableList<Address>

        // The first point of the route cannot be deleted
        private fun bindDeleteButton(holder: RouteViewHolder, position: Int) {
            if (position != 0) {
                holder.deleteButton.visibility = View.VISIBLE
                holder.deleteButton.setOnClickListener { v: View? ->
                    presenter!!.removeAddress(
                        position
                    )
                }
            } else {
                // INVISIBLE rather than GONE keeps the space of the button, so the first row lines
                // up with the others.
                holder.deleteButton.visibility = View.INVISIBLE
            }
        }

        private fun getAddressText(position: Int): String {
            return addresses[position].toString()
        }

        override fun onBindViewHolder(holder: RouteViewHolder, position: Int) {
            holder.pointText.text = getAddressText(position)
            holder.pointText.setOnClickListener { v: View? -> presenter!!.openAddress(position) }
            // The single-point case is checked first because position 0 would otherwise match the
            // last-position check and get the end icon. For three points this gives 0 start, 1
            // center and 2 end, and for two points 0 start and 1 end.
            if (addresses.size == 1) {
                holder.leftIcon.setImageResource(R.drawable.dot_route_icon)
            } else if (position == addresses.size - 1) {
                holder.leftIcon.setImageResource(R.drawable.dot_route_end_icon)
            } else if (position == 0) {
                holder.leftIcon.setImageResource(R.drawable.dot_route_start_icon)
            } else {
                holder.leftIcon.setImageResource(R.drawable.dot_route_center_icon)
            }
            bindDeleteButton(holder, position)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RouteViewHolder {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dialog_whole_route, parent, false)
            return RouteViewHolder(v)
        }

        override fun getItemCount(): Int {
            return addresses.size
        }

        init {
            // Copies the list, so later changes to the caller's list do not reach the adapter. A
            // null list throws here.
            this.addresses = ArrayList(addresses!!)
        }
    }

    /**
     * Looks up its three views once when it is created, so binding does no findViewById.
     */
    private class RouteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pointText: TextView = itemView.findViewById(R.id.item_dialog_whole_route_pointAddressText)
        val deleteButton: ImageButton = itemView.findViewById(R.id.item_dialog_whole_route_deleteButton)
        val leftIcon: ImageView = itemView.findViewById(R.id.item_dialog_whole_route_leftSideIcon)

    }
}
