/*
 * Shows the contact screen: a list of phone numbers grouped by type, and an email row that stays
 * hidden until the presenter reveals it. The presenter is injected in onAttach and bound only
 * while the fragment is resumed, so its calls to showPhones, showEmailUs and showContactDialog
 * come after onCreateView has set up the views. Phone taps come up from PhoneGeneralAdapter
 * through onPhoneClick and go to the presenter, which dials. The email row goes to the presenter,
 * and the back button goes to the host activity's navigation.
 */
package com.telnelia.whitelabelblank.contactus2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnelia.whitelabelblank.MainApplication
import com.telnelia.whitelabelblank.mvp.main.l.MainView as MainNavigationListener
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.ui.error.NoEmailAppErrorDialog
import com.telnelia.whitelabelblank.view.actionbar.ActionBarBackTitle

import javax.inject.Inject

import ua.com.evos.merci723.R

class ContactUsFragment : Fragment(), ContactUsPresenter.ContactUsView, PhoneGeneralAdapter.PhoneClickListener {

    @Inject
    lateinit var presenter: ContactUsPresenter

    private var navigationListener: MainNavigationListener? = null
    private lateinit var rvContactUs: RecyclerView
    private lateinit var llEmailUsContainer: LinearLayout

    override fun onAttach(context: Context) {
        // The back button reaches settings only when the host activity implements the navigation
        // interface; otherwise tapping it does nothing.
        if (activity is MainNavigationListener) navigationListener = activity as MainNavigationListener
        (context.applicationContext as MainApplication).getSettingsComponent().inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        // Binding here instead of in onCreateView means the presenter pushes the phones, and
        // possibly the email row, again on every resume.
        presenter.attachView(this)
    }

    override fun showEmailUs() {
        llEmailUsContainer.visibility = View.VISIBLE
    }

    override fun onPhoneClick(phone: String) {
        presenter.callPhone(phone)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val result = inflater.inflate(R.layout.fragment_contact_us, container, false)
        rvContactUs = result.findViewById(R.id.rvContactUs)
        llEmailUsContainer = result.findViewById(R.id.llEmailUsContainer)


        result.findViewById<ActionBarBackTitle>(R.id.contact_us_action_bar)
            .setOnBackButtonClickListener { navigationListener?.openSettings() }

        result.findViewById<LinearLayout>(R.id.llEmailUs).setOnClickListener {
            presenter.onEmailUsClick()
        }

        return result
    }

    override fun showContactDialog() {
        // Used when the presenter reports that the feedback email could not be sent; the cast
        // needs the fragment's context to be an AppCompatActivity.
        NoEmailAppErrorDialog().show((context as AppCompatActivity).supportFragmentManager, null)
    }

    override fun onPause() {
        // Detached on pause, so the presenter cannot reach these views while the fragment is not
        // resumed.
        presenter.detachView()
        super.onPause()
    }

    override fun showPhones(phones: List<PhonesItem>) {
        // A fresh adapter on each call, so every resume rebuilds the grouped list from the phones
        // the presenter just read.
        rvContactUs.adapter = PhoneGeneralAdapter(phones, this)
        rvContactUs.layoutManager = LinearLayoutManager(context)
    }

}
