/*
 * Shows extra charges, either a built-in ExtraChargeType or a custom ChargeResponse, as rows with
 * an icon, a title and a checkbox, and reports checkbox changes through ExtraChargeListener. Items
 * arrive as ListItem, and DiffCallback matches them by type, or by id for custom charges, and then
 * compares checked state. On bind, the checkbox listener is cleared before isChecked is restored
 * from the item, then a new listener writes changes back into the item and notifies the callback.
 * A click anywhere on the row toggles the checkbox, which goes through that same listener.
 */
package com.telnelia.whitelabelblank.mvp.neworder.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telnelia.whitelabelblank.binding.ItemFragmentAdditionalParametersOptionsBinding
import com.telnelia.whitelabelblank.network.responses.ChargeResponse
import com.telnelia.whitelabelblank.utils.ExtraChargeMapper
import com.telnelia.whitelabelblank.utils.ExtraChargeType
import ua.com.evos.merci723.R

class ExtraChargesListAdapter(
    private val extraChargeClickCallBack: ExtraChargeListener
) : ListAdapter<ExtraChargesListAdapter.ListItem, ExtraChargesListAdapter.ExtraChargeViewHolder>(ExtraChargesListAdapter.DiffCallback()) {

    /**
     * Holds only the binding last inflated in onCreateViewHolder and is cleared on recycle;
     * binding always reads each holder's own binding instead.
     */
    private var binding: ItemFragmentAdditionalParametersOptionsBinding? = null
    private fun getBinding(): ItemFragmentAdditionalParametersOptionsBinding {
        return binding!!
    }

    override fun onBindViewHolder(holder: ExtraChargeViewHolder, position: Int) {
        // Items of neither subclass skip all checkbox setup but still get the row click listener
        // below.
        if (getItem(position) is ExtraCharge) {
            val extraCharge = getItem(position) as ExtraCharge
            // Records which built-in type this holder shows, for the comparison in the listener
            // below.
            holder.extraChargeType = extraCharge.type
            holder.binding.ivIcon.setImageResource(extraCharge.iconRes)
            holder.binding.tvName.setText(extraCharge.titleRes)
            // Without this, restoring the checked state would fire the listener left by the item
            // this holder showed before.
            holder.binding.cbOption.setOnCheckedChangeListener(null)
            holder.binding.cbOption.isChecked = extraCharge.isChecked
            holder.binding.cbOption.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                // Ignore changes once the holder is bound to another charge type
                if (extraCharge.type == holder.extraChargeType) {
                    // The item in the list is changed in place, so a later rebind shows the new
                    // state without a new list being submitted.
                    extraCharge.isChecked = isChecked
                    extraChargeClickCallBack.onExtraChargeChecked(extraCharge.type, extraCharge.isChecked)
                }
            }
        } else if (getItem(position) is CustomExtraCharge) {
            val extraCharge = getItem(position) as CustomExtraCharge
            // Clears any built-in type left on this holder by an earlier bind.
            holder.extraChargeType = null
            holder.binding.ivIcon.setImageResource(extraCharge.iconRes)
            holder.binding.tvName.text = extraCharge.title
            holder.binding.cbOption.setOnCheckedChangeListener(null)
            holder.binding.cbOption.isChecked = extraCharge.isChecked
            holder.binding.cbOption.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                extraCharge.isChecked = isChecked
                // Passes the whole ChargeResponse, not an id.
                extraChargeClickCallBack.onCustomChargeChecked(extraCharge.type, extraCharge.isChecked)
            }
        }
        // A new listener on every bind; its toggle reaches the checkbox listener set above.
        holder.binding.itemLayout.setOnClickListener(
            CheckBoxToggleListener(holder)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraChargeViewHolder {
        binding = ItemFragmentAdditionalParametersOptionsBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ExtraChargeViewHolder(getBinding())
    }

    override fun onViewRecycled(holder: ExtraChargeViewHolder) {
        super.onViewRecycled(holder)
        binding = null
    }

    class ExtraChargeViewHolder(
        val binding: ItemFragmentAdditionalParametersOptionsBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Null while the holder shows a custom charge.
         */
        var extraChargeType: ExtraChargeType? = null
    }

    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return if (oldItem is ExtraCharge && newItem is ExtraCharge) {
                // Built-in types are compared by reference; any pair mixing a built-in and a
                // custom item falls through to false, so DiffUtil treats it as a removal plus an
                // insertion.
                oldItem.type === newItem.type && oldItem.isChecked == newItem.isChecked
            } else if (oldItem is CustomExtraCharge && newItem is CustomExtraCharge) {
                // Only the id and the checked state are compared, so a custom charge whose title
                // changed under the same id counts as unchanged content.
                oldItem.type.id == newItem.type.id && oldItem.isChecked == newItem.isChecked
            } else false
        }

        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
            return if (oldItem is ExtraCharge && newItem is ExtraCharge) {
                oldItem.type === newItem.type
            } else if (oldItem is CustomExtraCharge && newItem is CustomExtraCharge) {
                oldItem.type.id == newItem.type.id
            } else false
        }
    }

    interface ExtraChargeListener {
        fun onExtraChargeChecked(type: ExtraChargeType, isChecked: Boolean)
        fun onCustomChargeChecked(charge: ChargeResponse?, isChecked: Boolean)
    }

    class ExtraCharge : ListItem {
        val iconRes: Int
        val titleRes: Int
        val type: ExtraChargeType

        var isChecked: Boolean

        /**
         * The icon and title resources are looked up once, from the type.
         */
        constructor(type: ExtraChargeType, isChecked: Boolean) {
            this.type = type
            iconRes = ExtraChargeMapper.getIconRes(type)
            titleRes = ExtraChargeMapper.getTitleRes(type)
            this.isChecked = isChecked
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExtraCharge) return false
            // Icon and title are left out because both are derived from type.
            return type == other.type && isChecked == other.isChecked
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            // With isChecked true the hash is 31 times the type's hash plus 1; with false, the
            // plus 1 is dropped.
            result = 31 * result + if (isChecked) 1 else 0
            return result
        }

        override fun toString(): String {
            return "ExtraCharge(type=$type, isChecked=$isChecked)"
        }
    }

    class CustomExtraCharge : ListItem {
        val iconRes: Int
        val title: String
        val type: ChargeResponse
        var isChecked: Boolean = false

        constructor(type: ChargeResponse, isChecked: Boolean) {
            this.type = type
            // Every custom charge gets the same drawable, and its title is copied from the
            // response once, here.
            iconRes = R.drawable.ic_custom_service
            title = type.title
            this.isChecked = isChecked
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CustomExtraCharge) return false
            return type == other.type && isChecked == other.isChecked
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + if (isChecked) 1 else 0
            return result
        }

        override fun toString(): String {
            return "CustomExtraCharges(type=$type, isChecked=$isChecked)"
        }
    }

    /**
     * Marker type that lets both row kinds share one list and one DiffCallback.
     */
    interface ListItem
}
