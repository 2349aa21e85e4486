/*
 * Shows a dialog where the user enters an entrance value for the order. The dialog injects its
 * presenter on attach, inflates a view binding, wires the OK and Cancel buttons to the presenter,
 * and opens the soft keyboard on the text field. The presenter is attached in onResume and
 * detached in onPause, so setEntrance calls from the presenter arrive only while the dialog is
 * resumed. close() simply dismisses the dialog.
 */
package com.telnelia.whitelabelblank.entrance

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
import androidx.appcompat.app.AppCompatDialogFragment
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.DialogEntranceBinding
import javax.inject.Inject

class EntranceDialog : AppCompatDialogFragment(), EntrancePresenter.EntranceView {
    private var binding: DialogEntranceBinding? = null
    /**
     * Non-null only from onCreateView until onDestroyView clears it; using it outside that span throws.
     */
    private val requireBinding get() = binding!!

    @Inject
    lateinit var presenter: EntrancePresenter

    /**
     * Removes the title bar and makes the window background transparent, so only the inflated
     * layout draws the dialog's look.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    // Attaches the presenter to this dialog.
    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    // Detaches the presenter before the superclass handles the lifecycle step.
    override fun onPause() {
        presenter.detachView()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OK sends the field's current text. The presenter stores it and then calls close(), so
        // this listener does not dismiss the dialog itself.
        requireBinding.okButton.setOnClickListener { presenter.confirmEntrance(requireBinding.entranceEdit.text.toString()) }
        requireBinding.cancelButton.setOnClickListener {
            presenter.cancel()
            close()
        }
        showKeyboard()
    }

    /**
     * Injection runs before super.onAttach, so presenter is set before any later lifecycle
     * callback reads it.
     */
    override fun onAttach(context: Context) {
        (context.applicationContext as MainApplication).getNewOrderComponent().inject(this)
        super.onAttach(context)
    }

    // Releases the view binding.
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun close() {
        dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogEntranceBinding.inflate(getLayoutInflater(), container, false)

        return requireBinding.root
    }
    /**
     * Called by the presenter for each value from the store.
     */
    override fun setEntrance(entrance: String) {
        requireBinding.entranceEdit.setText(entrance)
        // Puts the cursor after the text; for example, "12" gives selection 2, so typing appends.
        requireBinding.entranceEdit.setSelection(entrance.length)
    }
    private fun showKeyboard() {
        // The field takes focus before the window asks for the keyboard, so the keyboard opens on
        // that field.
        requireBinding.entranceEdit.requestFocus()
        getDialog()!!.window!!.setSoftInputMode(SOFT_INPUT_STATE_VISIBLE)
    }
}
