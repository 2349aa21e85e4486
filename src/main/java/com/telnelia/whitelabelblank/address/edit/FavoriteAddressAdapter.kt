/*
 * Renders a fixed list of saved addresses as rows, each showing a title, a street line and a type
 * icon, and forwards row taps to the listener given at construction. The context used for icons
 * and labels is captured when a row view is created, so it is already set when binding runs. Home
 * and work rows replace their stored alias with a localized label. Other rows keep the alias and
 * get a star icon.
 */
package com.telnelia.whitelabelblank.address.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.network.responses.AddressItem
import ua.com.evos.merci723.R

class FavoriteAddressAdapter(
        private val list: List<AddressItem>,
        private val callback: OnAddressSelectedListener
) : RecyclerView.Adapter<FavoriteAddressAdapter.VH>() {

    /**
     * Set in onCreateViewHolder; reading it before any view holder has been created throws.
     */
    private lateinit var context: Context

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        val addressView: TextView = itemView.findViewById(R.id.tvAddress)
        val logoView: AppCompatImageView = itemView.findViewById(R.id.img_logo)

    }

    fun interface OnAddressSelectedListener {
        fun onAddressSelected(item: AddressItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_favorite_address, parent, false
        )
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.titleView.text = list[position].alias
        // Street name, then a space and the number when a number exists; for example, name Main
        // with number 5 gives "Main 5", and a missing address gives an empty string.
        holder.addressView.text = list[position].address?.name.orEmpty() +
                if (list[position].address?.number != null) {
                    " ${list[position].address?.number}"
                } else ""
        // Runs after the alias is set, so the home and work labels overwrite it.
        bindTypeIcon(list[position].addressType, holder)
        holder.itemView.setOnClickListener { onItemSelected(list[position]) }
    }

    private fun bindTypeIcon(type: AddressItem.AddressType?, holder: VH) {
        when (type) {
            AddressItem.AddressType.HOME -> {
                holder.logoView.background = ContextCompat.getDrawable(context, R.drawable.home_icon)
                holder.titleView.text = context.getString(R.string.home)
            }
            AddressItem.AddressType.WORK -> {
                holder.logoView.background = ContextCompat.getDrawable(context, R.drawable.work_icon)
                holder.titleView.text = context.getString(R.string.work)
            }
            else -> {
                holder.logoView.background = ContextCompat.getDrawable(context, R.drawable.star_icon)
            }
        }
    }

    override fun getItemCount(): Int = list.size

    private fun onItemSelected(item: AddressItem) {
        callback.onAddressSelected(item)
    }
}
