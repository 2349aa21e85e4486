/*
 * Phone entry widget that shows a country code, an icon and an edit field for the local part of
 * the number, styled by one of two color schemes chosen by an XML attribute. The full number is
 * built and split around a prefix string resource: getPhone380 prepends the prefix, and
 * setPhone380 strips it before filling the field. Taps on the icon push the field's text into an
 * Rx pipeline. That pipeline is subscribed during construction and disposed when the view leaves
 * the window.
 */
package com.telnelia.whitelabelblank.view.phone;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.telnelia.whitelabelblank.utils.LeadingZeroWatcher;
import com.telnelia.whitelabelblank.utils.PhoneUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

import ua.com.evos.merci723.R;

public class ChangePhoneText extends ConstraintLayout {

    private final EditText phoneEditText;
    /**
     * On each icon tap, receives the field's text minus its first two characters, and feeds the
     * pipeline built in subscribeToPhoneInput.
     */
    private final PublishSubject<String> phoneSubject = PublishSubject.create();
    /**
     * Holds the pipeline subscription created in the constructor; it is disposed in
     * onDetachedFromWindow.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ChangePhoneText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_change_phone_text, this);

        final ImageView phoneImage = findViewById(R.id.view_change_phone_image);
        final TextView countryCodeText = findViewById(R.id.view_change_phone_text_countryCode);
        phoneEditText = findViewById(R.id.view_change_phone_editText);
        final FrameLayout divider = findViewById(R.id.view_change_phone_text_divider);

        // Starts the tap pipeline and attaches the icon click handler before any scheme styling is
        // applied.
        bindClickListener(phoneImage);

        final TypedArray attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.ChangePhoneText,
                0,
                0
        );
        try {
            // Scheme 0 is the default when the attribute is absent. Values other than 0 and 1
            // match no case and keep the layout's own colors, hint and icon. Only the login scheme
            // replaces the hint text; the main scheme keeps the hint the layout defines.
            final int colorScheme = attributes.getInt(R.styleable.ChangePhoneText_phoneColorScheme, 0);

            switch (colorScheme) {
                case 0: // Login
                    countryCodeText.setTextColor(ContextCompat.getColor(context, R.color.color_login_phone_text));

                    phoneEditText.setHint(context.getResources().getString(R.string.activity_login_editPhoneHint));

                    phoneImage.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.phone_login_icon)
                    );

                    phoneEditText.setHintTextColor(ContextCompat.getColor(context, R.color.color_login_phone_hint));
                    phoneEditText.setTextColor(ContextCompat.getColor(context, R.color.color_login_phone_text));

                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.color_login_phone_divider));
                    break;
                case 1: // Main
                    countryCodeText.setTextColor(ContextCompat.getColor(context, R.color.color_black_text));

                    phoneImage.setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.phone_icon)
                    );

                    phoneEditText.setHintTextColor(ContextCompat.getColor(context, R.color.color_grey_text));
                    phoneEditText.setTextColor(ContextCompat.getColor(context, R.color.color_black_text));

                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.divider));
                    break;
            }
            // Added whichever scheme was chosen, including unrecognised values.
            phoneEditText.addTextChangedListener(new LeadingZeroWatcher(phoneEditText));

        } finally {
            attributes.recycle();
        }
    }

    // Ten icon taps within six seconds while the number after its first two characters is "1234567" trigger a test crash.
    private void subscribeToPhoneInput() {
        // debounce passes a tap's text only if no other tap follows within 100 ms, so taps closer
        // together than that count once. The first filter keeps exact matches only. buffer then
        // groups the survivors into consecutive fixed 6-second windows, not a sliding one, and
        // only a window holding ten or more matches reaches CrashConsumer.
        disposables.add(phoneSubject
                .debounce(100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(s -> s.equals("1234567"))
                .buffer(6000, TimeUnit.MILLISECONDS)
                .filter(s -> s.size() >= 10)
                .subscribe(CrashConsumer.INSTANCE));
    }

    private void bindClickListener(final ImageView imageView) {
        subscribeToPhoneInput();

        imageView.setOnClickListener(v -> {
            // Texts of two characters or fewer send nothing. Longer texts send everything after
            // the first two characters; for example, "051234567" sends "1234567".
            if (phoneEditText.getText().toString().length() > 2) {
                phoneSubject.onNext(phoneEditText.getText().toString().substring(2));
            }
        });
    }

    /**
     * Returns the prefix resource followed by the raw field text, with nothing trimmed; an empty
     * field returns just the prefix.
     */
    public String getPhone380() {
        return getContext().getString(R.string.phone_number_prefix_without_plus) + phoneEditText.getText().toString();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposed before super, so the tap pipeline stops emitting once the view leaves the
        // window.
        disposables.dispose();
        super.onDetachedFromWindow();
    }

    public void setOnPhoneFocusChangeListener(final OnFocusChangeListener listener) {
        phoneEditText.setOnFocusChangeListener(listener);
    }

    /**
     * replaceFirst treats the prefix resource as a regular expression and removes its first match
     * anywhere in the text, not only at the start. If the remainder is longer than the
     * phone_max_length integer, the field is left unchanged and only an analytics event with a
     * masked number is logged. Otherwise the field is filled and the cursor is placed at its end.
     */
    public void setPhone380(final String text) {
        final String formatted = text.replaceFirst(getContext().getString(R.string.phone_number_prefix_without_plus), "");
        final int maxPhoneLength = getContext().getResources().getInteger(R.integer.phone_max_length);
        if (formatted.length() > maxPhoneLength) {
            final Bundle bundle = new Bundle();
            bundle.putString("phone", PhoneUtils.INSTANCE.maskTail(formatted));
            FirebaseAnalytics.getInstance(getContext()).logEvent("ForeignPhoneNumber", bundle);
        } else {
            phoneEditText.setText(formatted);
            phoneEditText.setSelection(formatted.length());
        }
    }

    /**
     * Checks only the raw field; the prefix that getPhone380 adds is not counted.
     */
    public Boolean isPhoneEmpty() {
        return phoneEditText.getText().length() == 0;
    }
}
