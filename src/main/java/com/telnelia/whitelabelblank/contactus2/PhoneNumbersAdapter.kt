/*
 * Lists plain phone number strings, and every row shows the single icon the caller passes in. A
 * click on a row sends its number to the PhoneSelectListener; on this screen that is
 * PhoneGeneralAdapter, which passes it on toward the dialer.
 */
package com.telnelia.whitelabelblank.contactus2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ua.com.evos.merci723.R

class PhoneNumbersAdapter(
    private val iconRes: Int,
    private val phones: List<String>,
    private val callback: PhoneSelectListener

) : RecyclerView.Adapter<PhoneNumbersAdapter.PhoneNumberViewHolder>() {
    override fun onBindViewHolder(holder: PhoneNumberViewHolder, position: Int) {
        holder.icon.setImageResource(iconRes)
        holder.valueText.text = phones[position]
        // The listener is set again on every bind, so a recycled row reports the number it now
        // shows.
        holder.itemView.setOnClickListener { callback.onPhoneClick(phones[position]) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneNumberViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_contact_us_phone, parent, false)
        return PhoneNumberViewHolder(view)
    }

    override fun getItemCount(): Int {
        // One row per string; an empty list draws nothing.
        return phones.size
    }

    interface PhoneSelectListener {
        fun onPhoneClick(phone: String)
    }

    inner class PhoneNumberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivLogoContactUs)
        val valueText: TextView = view.findViewById(R.id.tvValueContactUs)
    }
}
