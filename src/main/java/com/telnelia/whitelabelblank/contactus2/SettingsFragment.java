/*
 * Shows the settings screen: a fixed version row, a contact-us row, and about-us and
 * user-agreement rows whose links come from settings. Dependencies are injected in onAttach, and
 * row clicks go through the presenter. The presenter calls back openLink or openContactUs, which
 * forward to the host activity when it implements MainView.
 */
package com.telnelia.whitelabelblank.contactus2;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.telnelia.whitelabelblank.MainApplication;
import com.telnelia.whitelabelblank.mvp.main.l.MainView;
import com.telnelia.whitelabelblank.settings.SettingsManager;
import com.telnelia.whitelabelblank.utils.DateFormats;
import com.telnelia.whitelabelblank.view.menu.MenuItemCustomView;

import javax.inject.Inject;

import ua.com.evos.merci723.R;

public class SettingsFragment extends Fragment implements SettingsPresenter.SettingsView {
    @Inject
    SettingsPresenter presenter;
    @Inject
    SettingsManager links;
    private MainView navigator;

    /**
     * Builds the fallback agreement link by appending the current language code after '/#'; for
     * example, a code of 'en' yields the base address followed by '/#en'.
     */
    private String buildUserAgreementUrl() {
        String languageCode = DateFormats.INSTANCE.getLanguageCode();
        // API 22 and below get the plain HTTP address
        return (Build.VERSION.SDK_INT <= 22 ? "http://agreement.example/wl-useragreement" : "https://agreement.example/wl-useragreement") + "/#" + languageCode;
    }

    /**
     * Shows the row and sends its click to the presenter with the url, and with the row's label as
     * the title. The label is read when the click happens, not at binding time.
     */
    private void bindRow(final MenuItemCustomView row, final String url) {
        row.setVisibility(View.VISIBLE);
        row.setOnRowClickListener(__ -> presenter.onRowClicked(url, row.getLabel()));
    }

    private void bindAboutUs(MenuItemCustomView row) {
        final String url = links.getAboutUsUrl();

        // An about-us link that is null or empty hides the row, since no fallback address exists
        // for it.
        if (!TextUtils.isEmpty(url)) {
            bindRow(row, url);
        } else {
            row.setVisibility(View.GONE);
        }
    }

    private void bindUserAgreement(MenuItemCustomView row) {
        String link = links.getUserAgreementUrl();
        // Unlike about-us, this row is always shown, because an empty configured link falls back
        // to the built-in agreement address.
        bindRow(row, TextUtils.isEmpty(link) ? buildUserAgreementUrl() : link);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached here and detached in onPause, so clicks go to the presenter only while
        // it holds this view.
        presenter.attachView(this);
    }

    @Override
    public void openLink(String url, String title) {
        // navigator is assigned in onAttach only when the host activity implements MainView.
        navigator.openTaxiInfo(url, title);
    }

    @Override
    public void onAttach(Context context) {
        ((MainApplication) context.getApplicationContext())
                .getSettingsComponent().inject(this);

        // Injection happens before super.onAttach so the fields are set before any lifecycle work that
        // follows.
        super.onAttach(context);

        if (getActivity() instanceof MainView) {
            navigator = (MainView) getActivity();
        }
    }

    @Override
    public void openContactUs() {
        navigator.openContactUs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragment = inflater.inflate(R.layout.fragment_settings, container, false);

        final MenuItemCustomView version = fragment.findViewById(R.id.fragment_settings_version);
        // The version label is a fixed string, not read from package info.
        version.setValue("1.27.0.4");

        final MenuItemCustomView contactUs = fragment.findViewById(R.id.fragment_settings_contactUs);
        contactUs.setOnRowClickListener(__ -> presenter.onContactUsClicked());

        final MenuItemCustomView aboutUs = fragment.findViewById(R.id.fragment_settings_aboutUs);
        bindAboutUs(aboutUs);

        final MenuItemCustomView userAgreement = fragment.findViewById(R.id.fragment_settings_userAgreement);
        bindUserAgreement(userAgreement);

        return fragment;
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();
    }
}
