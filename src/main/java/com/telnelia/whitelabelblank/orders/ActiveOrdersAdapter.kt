/*
 * Lists orders in the order that BaseOrdersAdapter sorts them, reusing the history row layout with
 * its menu hidden. Each row binds only the price and a tap that asks the navigation listener to
 * open that order's details, with MyOrders as the source screen.
 */
package com.telnelia.whitelabelblank.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telnelia.whitelabelblank.model.order.Order
import com.telnelia.whitelabelblank.mvp.main.MainRouter
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import ua.com.evos.merci723.R

/**
 * Adapter of the active (not yet executed) orders; tapping a row opens that order's details.
 */
class ActiveOrdersAdapter(orders: List<Order>,
                          private val listener: MainNavigationListener) : BaseOrdersAdapter(orders) {

    override fun onBindViewHolder(holder: BaseOrderHolder, order: Order) {
        // The cast holds because onCreateViewHolder always creates an OrderViewHolder.
        val localHolder = holder as OrderViewHolder

        // The price is formatted with the cash pattern from string resources, taken from the row's
        // own context.
        localHolder.textPrice.text = String.format(localHolder.textPrice.context.getString(R.string.general_cash_name_formatter), order.price)

        localHolder.itemView.setOnClickListener {
            // MyOrders tells the router which screen the details were opened from.
            listener.openOrderDetails(order.orderUID, MainRouter.Screen.MyOrders)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseOrderHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fragment_all_orders_history, parent, false)
        // The row is the history list's; only history rows have a menu.
        view.findViewById<View>(R.id.ibMenu).visibility = View.GONE
        return OrderViewHolder(view)
    }

    inner class OrderViewHolder(itemView: View) : BaseOrderHolder(itemView) {
        val textPrice: TextView = itemView.findViewById(R.id.item_fragment_all_orders_price_text)
    }
}
