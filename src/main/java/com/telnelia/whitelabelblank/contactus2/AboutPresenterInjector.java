package com.telnelia.whitelabelblank.contactus2;

public final class AboutPresenterInjector {
    /**
     * Sets the presenter field on the contact-us fragment.
     */
    public static void injectAboutPresenter(ContactUsFragment contactUsFragment, ContactUsPresenter contactUsPresenter) {
        contactUsFragment.presenter = contactUsPresenter;
    }
}
