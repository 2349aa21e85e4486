/*
 * Shows a list of phone entries in a RecyclerView, where each row shows the number and an icon
 * chosen by the entry's type. onCreateViewHolder inflates each row once, and the holder caches the
 * row's two child views. onBindViewHolder then fills the row for a given position. Tapping a row
 * passes that row's number string to the OnPhoneClickListener given at construction.
 */
package com.telnelia.whitelabelblank.contactus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import ua.com.evos.merci723.R

class PhonesAdapter(private val phones: List<PhonesItem>, private val listener : OnPhoneClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callback the host supplies to receive the number of a tapped row.
     */
    interface OnPhoneClickListener{
        fun onPhoneSelected(phone: String)
    }

    /**
     * Looks up the logo and number views once per inflated row, so binding does not repeat
     * findViewById.
     */
    inner class PhoneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val logoView: ImageView
        val valueText: TextView

        init {
            logoView = itemView.findViewById(R.id.ivLogoContactUs)
            valueText = itemView.findViewById(R.id.tvValueContactUs)
        }
    }

    override fun getItemCount(): Int {
        return phones.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PhoneViewHolder.
        val holder = viewHolder as PhoneViewHolder
        holder.valueText.text = phones[position].phone
        // Types other than dispatcher and techsupport show no icon; a recycled view's earlier
        // image is cleared.
        if (phones[position].type === PhonesItem.PhoneType.dispatcher) {
            // Glide loads the drawable into the reused view, replacing whatever image it showed
            // for an earlier position.
            Glide.with(holder.logoView.context)
                .load(R.drawable.dispatcher_call_button)
                .into(holder.logoView)
        } else if (phones[position].type === PhonesItem.PhoneType.techsupport) {
            Glide.with(holder.logoView.context)
                .load(R.drawable.support_call_button)
                .into(holder.logoView)
        } else {
            Glide.with(holder.logoView.context).clear(holder.logoView)
        }
        // Setting a new listener replaces the one from the row's earlier binding, so a tap reports
        // the number bound at this position.
        viewHolder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.onPhoneSelected(phones[position].phone)
            }
        })
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_view_contact_us_phone, viewGroup, false)
        return PhoneViewHolder(view)
    }

}
