/*
 * Shows a confirm dialog whose title, message and optional OK label come from the arguments that
 * newInstance builds. OK dismisses the dialog and then runs the optional action set through
 * setOnOkAction, while Cancel only dismisses. The view binding exists only from onCreateView to
 * onDestroyView, and both click listeners are attached each time the view is created.
 */
package com.telnelia.whitelabelblank.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.binding.DialogConfirmBinding

class ConfirmDialog : AppCompatDialogFragment() {

    private var _binding: DialogConfirmBinding? = null
    private var onOkAction: Runnable? = null

    /**
     * Valid only between onCreateView and onDestroyView, because onDestroyView clears _binding and the !! then throws.
     */
    private val binding: DialogConfirmBinding
        get() = _binding!!

    /**
     * The action is kept only in this field and not in the arguments, so a fragment that the
     * system recreates has no action until it is set again; it returns this for chaining.
     */
    fun setOnOkAction(onOkAction: Runnable?): ConfirmDialog {
        this.onOkAction = onOkAction
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogConfirmBinding.inflate(getLayoutInflater(), container, false)

        // With no arguments, the title, message and OK label keep the texts from the layout.
        val arg = getArguments()
        if (arg != null) {
            binding.title.setText(
                arg.getString(TITLE_STR)
            )
            binding.text.setText(
                arg.getString(MESSAGE_STR)
            )
            // The OK label is replaced only when newInstance received a non-null okButtonText;
            // otherwise the layout's own button text stays.
            if (arg.containsKey(OK_STR)) {
                binding.okButton.setText(
                    arg.getString(OK_STR)
                )
            }
        }
        binding.okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // dismiss runs first, so onOkAction always runs after dismiss returns.
                this@ConfirmDialog.dismiss()
                onOkAction?.run()
            }
        })
        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ConfirmDialog.dismiss()
            }
        })
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the views are not held after onDestroyView.
        _binding = null
    }

    companion object {
        fun newInstance(title: String, text: String, okButtonText: String?): ConfirmDialog {
            val dialog = ConfirmDialog()

            // Capacity 3 matches the title, the message and the optional OK label.
            val bundle = Bundle(3)
            bundle.putString(TITLE_STR, title)
            bundle.putString(MESSAGE_STR, text)
            if (okButtonText != null) {
                bundle.putString(OK_STR, okButtonText)
            }
            dialog.setArguments(bundle)
            return dialog
        }
    }
}

/**
 * Argument keys that newInstance writes and onCreateView reads back.
 */
private const val TITLE_STR = "TITLE_STR"
private const val MESSAGE_STR = "MESSAGE_STR"
private const val OK_STR = "OK_STR"
