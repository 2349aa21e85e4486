/*
 * Relays settings-screen clicks back to the attached view. A row click becomes openLink with the
 * same url and title, and a contact-us click becomes openContactUs. The attach and detach
 * overrides only delegate to the base presenter.
 */
package com.telnelia.whitelabelblank.contactus2;

import com.telnelia.whitelabelblank.screens.BasePresenter;
import javax.inject.Inject;

public class SettingsPresenter extends BasePresenter<SettingsPresenter.SettingsView> {

    @Inject
    SettingsPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    void onContactUsClicked() {
        getView().openContactUs();
    }

    @Override
    public void attachView(SettingsView view) {
        super.attachView(view);
    }

    void onRowClicked(String url, String title) {
        getView().openLink(url, title);
    }

    interface SettingsView {
        void openLink(String url, String title);

        void openContactUs();
    }

}
