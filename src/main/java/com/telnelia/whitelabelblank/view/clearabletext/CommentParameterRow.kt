package com.telnelia.whitelabelblank.view.clearabletext

import android.content.Context
import android.util.AttributeSet

/** Clearable parameter row holding the order comment. */
class CommentParameterRow(context: Context, attrs: AttributeSet?) :
    ClearableParameterRowWithLabel(context, attrs)
