/*
 * Flips the holder's checkbox when the row is clicked, so the checkbox's own change listener
 * handles the new state.
 */
package com.telnelia.whitelabelblank.mvp.neworder.adapters

import android.view.View
import com.telnelia.whitelabelblank.mvp.neworder.adapters.ExtraChargesListAdapter.ExtraChargeViewHolder

internal class CheckBoxToggleListener(
    private val holder: ExtraChargeViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.binding.cbOption.isChecked =
            !holder.binding.cbOption.isChecked
    }

}
