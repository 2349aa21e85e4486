/*
 * Splits the flat phone list into at most two sections, dispatcher first and then tech support,
 * each drawn as a header over a nested list of numbers. The sections are built once in init from
 * the constructor's list, so the row count stays fixed for the adapter's life, and a type with no
 * numbers gets no row. Each nested PhoneNumbersAdapter reports clicks back to this adapter, which
 * forwards them unchanged to the PhoneClickListener; the fragment passes them on to its presenter.
 */
package com.telnelia.whitelabelblank.contactus2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.ui.decoration.ItemSpacingDecoration

import ua.com.evos.merci723.R

class PhoneGeneralAdapter(
    private val phones: List<PhonesItem>,
    private val callback: PhoneClickListener,
) : RecyclerView.Adapter<PhoneGeneralAdapter.PhoneGeneralViewHolder>(), PhoneNumbersAdapter.PhoneSelectListener {
    /**
     * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before binding it,
     * so this is set before onBindViewHolder reads it.
     */
    private lateinit var context: Context

    private val items: MutableList<PhoneGeneralItem> = mutableListOf()

    init {
        // The order of these calls sets the row order: when dispatcher numbers exist, they take
        // position 0.
        addDispatcherGroup()
        addTechSupportGroup()
    }


    private fun addDispatcherGroup() {
        val phones = getPhonesOfType(PhonesItem.PhoneType.dispatcher)
        if (phones.isNotEmpty()) items.add(PhoneGeneralItem(PhonesItem.PhoneType.dispatcher, phones))
    }

    private fun addTechSupportGroup() {
        val phones = getPhonesOfType(PhonesItem.PhoneType.techsupport)
        if (phones.isNotEmpty()) items.add(PhoneGeneralItem(PhonesItem.PhoneType.techsupport, phones))
    }

    /**
     * Keeps input order and drops other types; for example, [dispatcher A, techsupport B,
     * dispatcher C] gives [A, C] for dispatcher.
     */
    private fun getPhonesOfType(type: PhonesItem.PhoneType): List<String> {
        val typePhones: MutableList<String> = mutableListOf()
        phones.forEach {
            if (it.type == type) typePhones.add(it.phone)
        }
        return typePhones
    }


    override fun onBindViewHolder(holder: PhoneGeneralViewHolder, position: Int) {
        val model = items[position]
        when (model.type) {
            PhonesItem.PhoneType.dispatcher -> {
                holder.header.text = context.getString(R.string.call_to_dispatcher)
                // A new nested adapter on each bind, so a recycled holder shows this row's numbers
                // and icon rather than those of its previous row.
                holder.phonesList.adapter = PhoneNumbersAdapter(R.drawable.dispatcher_call_button, model.phones, this)
            }
            PhonesItem.PhoneType.techsupport -> {
                holder.header.text = context.getString(R.string.call_tech_support)
                // Same as the dispatcher row, with its own header text and call-button icon.
                holder.phonesList.adapter = PhoneNumbersAdapter(R.drawable.support_call_button, model.phones, this)
            }
            else -> {}
        }

        // Added on the holder's first bind only, so rebinding does not stack decorations.
        if (holder.phonesList.itemDecorationCount == 0) {
            holder.phonesList.addItemDecoration(
                ItemSpacingDecoration(
                    context = context,
                    leftInsetPx = 20f,
                    rightInsetPx = 20f
                )
            )
        }

        // Replaced on every bind, just as the nested adapter is.
        holder.phonesList.layoutManager = LinearLayoutManager(context)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhoneGeneralViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_contact_us_phone_general, parent, false)
        return PhoneGeneralViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onPhoneClick(phone: String) {
        callback.onPhoneClick(phone)
    }

    interface PhoneClickListener {
        fun onPhoneClick(phone: String)
    }

    inner class PhoneGeneralViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val phonesList: RecyclerView = itemView.findViewById(R.id.rvPhoneGeneral)
        val header: TextView = itemView.findViewById(R.id.tvHeader)
    }


    /**
     * One section row: type picks the header and icon, and phones holds that type's numbers in
     * input order.
     */
    private data class PhoneGeneralItem(
        val type: PhonesItem.PhoneType,
        val phones: List<String>,
    )

}
