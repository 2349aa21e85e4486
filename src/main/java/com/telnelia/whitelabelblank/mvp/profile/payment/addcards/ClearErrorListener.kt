/*
 * Touch listener for an EditText. A release over its right compound padding area is consumed and
 * clears the text when no error is set; other touches pass through.
 */
package com.telnelia.whitelabelblank.mvp.profile.payment.addcards

import android.view.MotionEvent
import android.view.View
import android.widget.EditText

internal class ClearErrorListener(private val editText: EditText) : View.OnTouchListener {
	override fun onTouch(v: View?, event: MotionEvent): Boolean {
		return when (event.action) {
			MotionEvent.ACTION_UP -> {
				if (event.x >= editText.right - editText.compoundPaddingRight) {
					if (editText.error.isNullOrEmpty()) {
						editText.setText("")
					}
					true
				}
				else false
			}
			else -> false
		}
	}
}
