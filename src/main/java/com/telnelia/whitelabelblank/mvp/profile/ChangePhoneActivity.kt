/*
 * Shows the stored phone number for editing and starts a code check when the user submits a
 * different one. onResume fills the field, and the button reads it and checks its digits against
 * PhoneUtils.prefixLength. A bad length shows ShortPhoneNumberError, the same number just closes
 * the screen, and a new number launches EnterCodeOnPhoneActivity. The screen closes when that
 * activity returns RESULT_OK.
 */
package com.telnelia.whitelabelblank.mvp.profile

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.binding.ChangePhoneBinding as ActivityChangePhoneBinding
import com.telnelia.whitelabelblank.screens.BaseActivity
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.mvp.code.dialog.ShortPhoneNumberError
import com.telnelia.whitelabelblank.mvp.code.phone.EnterCodeOnPhoneActivity
import com.telnelia.whitelabelblank.utils.PhoneUtils
import javax.inject.Inject

import ua.com.evos.merci723.R

class ChangePhoneActivity : BaseActivity() {

    /**
     * Assigned in inflateBinding; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityChangePhoneBinding
    /**
     * Registered in initViews, and registerForActivityResult must be called before the activity
     * reaches STARTED.
     */
    private lateinit var activityLauncher: ActivityResultLauncher<Intent>

    @Inject
    lateinit var userInfoModel: SessionInfoModel

    override fun setupDependencies() {
        super.setupDependencies()

        (application as MainApplication).getProfileComponent().inject(this)
        // findViewById is typed as a non-null Toolbar, so the layout must already be set when this
        // runs.
        setupToolbar()
    }

    override fun initViews() {
        super.initViews()
        registerActivityLauncher()

        binding.progressButton.setOnClickListener {
            // Read at click time, with the required length recomputed on each click.
            val phone = binding.changePhoneText.phone380
            val phoneLength = PhoneUtils.prefixLength(baseContext)
            submitPhone(phone, phoneLength)
        }
    }

    override fun inflateBinding(): ActivityChangePhoneBinding {
        binding = ActivityChangePhoneBinding.inflate(layoutInflater)
        return binding
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen overwrites any unsaved edit, and it
        // throws if no phone is stored.
        binding.changePhoneText.phone380 = userInfoModel.phone!!
    }

    private fun setupToolbar() {
        val toolbar: Toolbar = findViewById(R.id.activity_change_phone_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setTitle(R.string.edit_phone)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    private fun submitPhone(phone: String, phoneLength: Int) {
        if (!PhoneUtils.isDigitsOfLength(phone, phoneLength)) {
            ShortPhoneNumberError().show(supportFragmentManager, null)
            return
        }
        // Submitting the current number closes the screen without a code check.
        if (userInfoModel.phone == phone) {
            finish()
            return
        }
        val intent = Intent(this, EnterCodeOnPhoneActivity::class.java).apply {
            putExtra("EXTRA_PHONE_NUMBER", phone)
        }
        activityLauncher.launch(intent)
    }

    private fun registerActivityLauncher() {
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Any other result keeps this screen open, so the user can try again.
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }
}
