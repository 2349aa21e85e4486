/*
 * Fills the contact screen with settings data for the session's city and turns its clicks into
 * actions. Each attachView sends that city's phones to the view, and shows the email row only when
 * a feedback email is configured. An email tap sends feedback through the use case and, if sending
 * reports failure, asks the view for the fallback dialog. Phone taps go straight to the dialer.
 */
package com.telnelia.whitelabelblank.contactus2

import com.telnelia.whitelabelblank.settings.SettingsManager
import com.telnelia.whitelabelblank.model.user.SessionInfoModel
import com.telnelia.whitelabelblank.screens.BasePresenter
import com.telnelia.whitelabelblank.settings.json.PhonesItem
import com.telnelia.whitelabelblank.domain.dialer.Dialer
import javax.inject.Inject
import com.telnelia.whitelabelblank.usecase.feedback.SendFeedbackUseCase

/**
 * The session must have a city, and the settings a feedback email, whenever these flows run; the
 * !! calls throw otherwise.
 */
class ContactUsPresenter @Inject constructor(
    private val sessionInfoModel: SessionInfoModel,
    private val taxiServiceBasedSettingsManager: SettingsManager,
    private val callUseCase: Dialer,
    private val sendFeedbackUseCase: SendFeedbackUseCase,
) : BasePresenter<ContactUsPresenter.ContactUsView>() {

    fun onEmailUsClick() {
        val subject = taxiServiceBasedSettingsManager.getEmailSubject(sessionInfoModel.getCity()!!)
        val successSending = sendFeedbackUseCase.send(
            to = taxiServiceBasedSettingsManager.getFeedbackEmail()!!,
            fromEmail = taxiServiceBasedSettingsManager.getFeedbackEmail()!!,
            subject = subject
        )
        // getView() is null once the view has detached, and then no dialog is shown.
        if (!successSending) {
            getView()?.showContactDialog()
        }
    }

    fun callPhone(phone: String) {
        callUseCase.dial(phone)
    }

    override fun attachView(view: ContactUsView) {
        super.attachView(view)
        // Runs on every attach, so phone changes in settings appear the next time the screen
        // resumes.
        val phones = taxiServiceBasedSettingsManager.getPhones(sessionInfoModel.getCity()!!)
        view.showPhones(phones)
        if (taxiServiceBasedSettingsManager.getFeedbackEmail() != null) {
            view.showEmailUs()
        }
    }

    interface ContactUsView {
        fun showEmailUs()
        fun showContactDialog()
        fun showPhones(phones: List<PhonesItem>)
    }
}
