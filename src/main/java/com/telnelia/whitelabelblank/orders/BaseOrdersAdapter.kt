package com.telnelia.whitelabelblank.orders

import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.model.order.Order

/**
 * Order list adapter: holds the orders sorted by [OrderComparator] and hands each row's order to
 * the subclass.
 */
abstract class BaseOrdersAdapter(data: List<Order>) : RecyclerView.Adapter<BaseOrderHolder>() {

    /**
     * Sorted once into a new list, so later changes to the caller's list never reach the adapter.
     */
    private val orders: List<Order> = data.sortedWith(OrderComparator())

    abstract fun onBindViewHolder(holder: BaseOrderHolder, order: Order)

    override fun onBindViewHolder(holder: BaseOrderHolder, position: Int) {
        onBindViewHolder(holder, orders[position])
    }

    override fun getItemCount(): Int = orders.size
}
