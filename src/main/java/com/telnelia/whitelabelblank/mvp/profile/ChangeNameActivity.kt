package com.telnelia.whitelabelblank.mvp.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.domain.profile.UserNameUpdater
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.screens.BaseActivity
import javax.inject.Inject
import ua.com.evos.merci723.R

/**
 * Profile screen for changing the user's name, on the name dialog's layout: as there, an empty
 * name hides OK, so it cannot be saved.
 */
class ChangeNameActivity : BaseActivity() {

    @Inject
    lateinit var userNameUpdater: UserNameUpdater

    @Inject
    lateinit var sessionInfoModel: SessionInfoModel

    private lateinit var nameField: EditText
    private lateinit var okButton: Button

    override fun createBinding(): ViewBinding {
        // Inflated without a parent; the binding only hands this root back.
        val root = layoutInflater.inflate(R.layout.dialog_name, null)
        return ViewBinding { root }
    }

    override fun setupDependencies() {
        super.setupDependencies()
        (application as MainApplication).getProfileComponent().inject(this)
    }

    override fun initViews() {
        super.initViews()
        nameField = findViewById(R.id.dialog_name_editText)
        okButton = findViewById(R.id.dialog_name_okButton)

        nameField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // An empty field hides OK. Whitespace alone still counts as text and shows it.
                okButton.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        // The text is set after the watcher is added, so afterTextChanged runs for the stored
        // name. A missing name leaves the field empty and OK hidden from the start.
        nameField.setText(sessionInfoModel.name)

        findViewById<Button>(R.id.dialog_name_cancelButton).setOnClickListener { finish() }
        okButton.setOnClickListener { saveName(nameField.text.toString()) }
    }

    // Fire and forget, as in NamePresenter: the update is not tied to this screen, which closes at once
    private fun saveName(name: String) {
        userNameUpdater.updateName(name).subscribe({}, {})
        finish()
    }
}
