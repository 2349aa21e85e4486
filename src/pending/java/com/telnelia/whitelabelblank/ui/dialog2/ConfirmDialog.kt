package com.telnelia.whitelabelblank.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telnelia.whitelabelblank.binding.DialogConfirmBinding

class ConfirmDialog : androidx.appcompat.app.h_2() {

    private var _binding: DialogConfirmBinding? = null
    private var onOkAction: Runnable? = null

    /**
     * Valid only between k2 and n2, because n2 clears _binding and the !! then throws.
     */
    private val binding: DialogConfirmBinding
        get() = _binding!!

    /**
     * Returns this for chaining. The action lives only in a field, not in the arguments bundle, so
     * a dialog rebuilt from its bundle has none.
     */
    fun setOnOkAction(onOkAction: Runnable?): ConfirmDialog {
        this.onOkAction = onOkAction
        return this
    }

    override fun k2(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogConfirmBinding.inflate(o1(), container, false)

        val arg = c1()
        if (arg != null) {
            binding.tvTitle.setText(
                arg.getString(TITLE_STR)
            )
            binding.tvText.setText(
                arg.getString(MESSAGE_STR)
            )
            // OK_STR exists only when newInstance got a non-null button text; otherwise the
            // layout's own label stays.
            if (arg.containsKey(OK_STR)) {
                binding.bOk.setText(
                    arg.getString(OK_STR)
                )
            }
        }
        binding.bOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // I3 runs first, so onOkAction always runs after I3 returns.
                this@ConfirmDialog.I3()
                onOkAction?.run()
            }
        })
        binding.cancelButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ConfirmDialog.I3()
            }
        })
        return binding.getRoot()
    }

    override fun n2() {
        super.n2()
        // Cleared so the views are not held after n2.
        _binding = null
    }

    companion object {
        fun newInstance(title: String, text: String, okButtonText: String?): ConfirmDialog {
            val dialog = ConfirmDialog()

            val bundle = Bundle(3)
            bundle.putString(TITLE_STR, title)
            bundle.putString(MESSAGE_STR, text)
            if (okButtonText != null) {
                bundle.putString(OK_STR, okButtonText)
            }
            dialog.s3(bundle)
            return dialog
        }
    }
}

private const val TITLE_STR = "TITLE_STR"
private const val MESSAGE_STR = "MESSAGE_STR"
private const val OK_STR = "OK_STR"
