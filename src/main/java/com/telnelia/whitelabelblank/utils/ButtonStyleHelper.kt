/*
 * Hides the default check or radio indicator below Lollipop by swapping in an empty
 * StateListDrawable; on Lollipop and later both methods leave the views unchanged.
 */
package com.telnelia.whitelabelblank.utils

import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup

object ButtonStyleHelper {

    fun hideCheckBoxButton(checkBox: CheckBox) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            checkBox.setButtonDrawable(StateListDrawable())
        }
    }

    fun hideRadioButtons(radioGroup: RadioGroup) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (i in 0 until radioGroup.childCount) {
                (radioGroup.getChildAt(i) as? RadioButton)?.let {
                    it.setButtonDrawable(StateListDrawable())
                }
            }
        }
    }
}
