/*
 * Base dialog fragment that shows a message in a shared error layout, with an OK button that
 * dismisses it; subclasses only supply errorMessage. The window background is made transparent so
 * that only the inflated layout draws. An optional DismissListener runs on dismissal, and the
 * dialog dismisses itself whenever the fragment pauses.
 */
package com.telnelia.whitelabelblank.ui.error

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import ua.com.evos.merci723.R

abstract class ErrorDialogFragment : AppCompatDialogFragment() {
    private var dismissListener: DismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val drawable: Drawable = ColorDrawable(Color.TRANSPARENT)
        val window = dialog.window
        window!!.setBackgroundDrawable(drawable)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.without_title_dialog_error, container, false)
        val errorMessageTextView = view.findViewById<TextView>(R.id.dialog_error_message)
        errorMessageTextView.text = errorMessage
        val okButton = view.findViewById<Button>(R.id.dialog_error_okButton)
        okButton.setOnClickListener { dismiss() }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (null != dismissListener) {
            // The listener runs before the base class finishes the dismissal.
            dismissListener!!.onDismiss()
        }
        super.onDismiss(dialog)
    }

    override fun onPause() {
        super.onPause()
        // Dismissing on pause means the dialog does not survive leaving the screen or a
        // configuration change.
        dismiss()
    }

    /**
     * Read once in onCreateView, after the fragment is attached, so implementations may use
     * getString.
     */
    protected abstract val errorMessage: String

    interface DismissListener {
        fun onDismiss()
    }
}
