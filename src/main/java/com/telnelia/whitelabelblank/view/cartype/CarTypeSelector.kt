package com.telnelia.whitelabelblank.view.cartype

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Container for the car type choice on the new order screen. */
class CarTypeSelector(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
