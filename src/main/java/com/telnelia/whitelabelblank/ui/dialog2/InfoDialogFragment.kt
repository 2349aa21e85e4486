/*
 * Shows an info dialog on a transparent window background, with its title and message given as
 * string resource ids in the arguments. The OK button dismisses it. onDismiss forwards each
 * dismissal to the optional DismissListener before the base class handles it.
 * newInstanceWithDismissAction wraps a Kotlin lambda in that listener.
 */
package com.telnelia.whitelabelblank.ui.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import ua.com.evos.merci723.R

class InfoDialogFragment : AppCompatDialogFragment() {

    interface DismissListener {

        fun onDismiss()
    }

    /**
     * Kept only in this field and not in the arguments, so a recreated fragment has no listener
     * until one is set again.
     */
    private var dismissListener: DismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // If there is no window, the dialog is returned unchanged.
        dialog.getWindow()?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        return dialog
    }

    fun setDismissListener(dismissListener: DismissListener?) {
        this.dismissListener = dismissListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialogView = inflater.inflate(R.layout.dialog_info, container, false)
        // The ids come from newInstance, which always sets both; without arguments, the layout's
        // default texts remain.
        if (getArguments() != null) {
            val dialogTitle = dialogView.findViewById<View>(R.id.dialog_info_title) as TextView
            dialogTitle.text = requireContext().getString(
                requireArguments().getInt(TITLE_RES_ID)
            )
            val dialogMessage = dialogView.findViewById<View>(R.id.dialog_info_message) as TextView
            dialogMessage.text = requireContext().getString(
                requireArguments().getInt(MESSAGE_RES_ID)
            )
        }
        val okButton = dialogView.findViewById<View>(R.id.dialog_info_okButton) as Button
        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@InfoDialogFragment.dismiss()
            }
        })
        return dialogView
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // The listener runs before super.onDismiss, so it is called before the base class finishes
        // handling the dismissal.
        dismissListener?.onDismiss()
        super.onDismiss(dialogInterface)
    }

    companion object {

        fun newInstance(titleResId: Int, messageResId: Int): InfoDialogFragment {
            val dialog = InfoDialogFragment()
            val bundle = Bundle(2)
            bundle.putInt(TITLE_RES_ID, titleResId)
            bundle.putInt(MESSAGE_RES_ID, messageResId)

            dialog.setArguments(bundle)
            return dialog
        }

        /**
         * The lambda runs on every dismissal that reaches onDismiss, including the one triggered
         * by the OK button.
         */
        fun newInstanceWithDismissAction(titleResId: Int, messageResId: Int, onDismiss: () -> Unit): InfoDialogFragment {
            val dialog = newInstance(titleResId, messageResId)
            dialog.setDismissListener(object : DismissListener {
                override fun onDismiss() {
                    onDismiss.invoke()
                }
            })
            return dialog
        }
    }
}

/**
 * Argument keys shared by newInstance and onCreateView.
 */
private const val TITLE_RES_ID = "TITLE_RES_ID"
private const val MESSAGE_RES_ID = "MESSAGE_RES_ID"
