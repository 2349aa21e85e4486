/*
 * Binds history orders to rows that show a formatted price. Tapping a row opens the order details,
 * and a per-row popup menu offers repeat, reverse repeat and delete. Navigation goes through
 * MainNavigationListener, while delete is handed to an OrderMenuCallback so the host can confirm
 * it first. The adapter holds only the latest popup, which dismissMenu closes.
 */
package com.telnelia.whitelabelblank.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import ua.com.evos.merci723.R

class HistoryOrdersAdapter(data: List<Order>,
                           private val listener: MainNavigationListener,
                           private val menuCallBack: OrderMenuCallback) : BaseOrdersAdapter(data) {

    /**
     * Showing another menu overwrites this reference without dismissing the previous popup.
     */
    private var popupMenu: PopupMenu? = null

    override fun onBindViewHolder(holder: BaseOrderHolder, order: Order) {
        // The cast holds because onCreateViewHolder only creates OrderViewHolder instances.
        val localHolder = holder as OrderViewHolder

        // The price is inserted into a format pattern taken from a string resource.
        localHolder.textPrice.text = String.format(localHolder.textPrice.context.getString(R.string.general_cash_name_formatter), order.price)

        localHolder.itemView.setOnClickListener {
            // Details open with this order's UID and the MyOrders screen as the origin.
            listener.openOrderDetails(order.orderUID, MainRouter.Screen.MyOrders)
        }

        localHolder.menuButton.setOnClickListener {
            showPopupMenu(it, order.orderUID)
        }
    }

    public fun dismissMenu(){
        popupMenu?.dismiss()
    }

    private fun showPopupMenu(itemView: View, orderUid: String){
        popupMenu = PopupMenu(itemView.context, itemView).apply {
            menuInflater.inflate(R.menu.history_order_menu, menu)
            setOnMenuItemClickListener {
                when(it.itemId){
                    R.id.repeat_order -> listener.repeatOrder(orderUid)
                    R.id.back_order -> listener.repeatOrderReversed(orderUid)
                    // Delete is not performed here. The callback lets the host confirm it first.
                    R.id.delete_order -> menuCallBack.onDeleteRequested(orderUid)
                }
                // Every click returns false, including for ids not listed above, which do nothing.
                false
            }
            show()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOrderHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_all_orders_history, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Declared as a fun interface so a lambda can implement it.
     */
    fun interface OrderMenuCallback {
        fun onDeleteRequested(orderUid: String)
    }

    inner class OrderViewHolder(itemView: View) : BaseOrderHolder(itemView) {
        val textPrice: TextView = itemView.findViewById(R.id.item_fragment_all_orders_price_text)
        val menuButton: ImageButton = itemView.findViewById(R.id.ibMenu)
    }
}
