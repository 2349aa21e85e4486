package com.telnelia.whitelabelblank.orders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of the order lists; each adapter subclasses it with its own views.
 */
open class BaseOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
