/*
 * Dialog that lets the user pick an order time between about twenty minutes and five days ahead,
 * or choose now. TimePickerPresenter is injected in onAttach, bound in onResume and unbound in
 * onPause. While bound, the presenter pushes the stored scheduled time into the picker, either as
 * an exact date or as a default. OK passes the picked date on only if it lies inside the picker's
 * bounds, the Now button asks for an as-soon-as-possible time, and both paths end with the
 * presenter calling close.
 */
package com.telnelia.whitelabelblank.dialog.time;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.telnelia.whitelabelblank.MainApplication;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeFieldType;

import ua.com.evos.merci723.R;
import javax.inject.Inject;

public class TimePickerDialog extends AppCompatDialogFragment implements TimePickerPresenter.TimePickerView {

    @Inject
    TimePickerPresenter presenter;

    SingleDateAndTimePicker picker;
    Button okButton;
    Button nowButton;

    @Override
    public void onResume() {
        super.onResume();
        presenter.attachView(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested here, before the dialog's content is set up.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return d;
    }

    @Override
    public void showDate(DateTime time) {
        // The Joda time is converted to a Calendar in the device locale, because selectDate takes
        // a Calendar.
        picker.selectDate(time.toCalendar(Locale.getDefault()));
    }

    @Override
    public void showDefaultTime() {
        // The default shown time is one minute beyond the 20-minute minimum set in onCreateView, so it is
        // always inside the allowed range.
        DateTime time = new DateTime().plusMinutes(21);
        picker.selectDate(time.toCalendar(Locale.getDefault()));
    }

    @Override
    public void close() {
        this.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        ((MainApplication) context.getApplicationContext()).getNewOrderComponent().injectTimePicker(this);
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View layout = inflater.inflate(R.layout.dialog_time_picker, container, false);
        picker = layout.findViewById(R.id.dialog_time_picker_timePicker);
        okButton = layout.findViewById(R.id.dialog_time_picker_okButton);
        nowButton = layout.findViewById(R.id.dialog_time_picker_nowButton);
        picker.setStepMinutes(1);
        DateTime min = new DateTime().plusMinutes(20);
        // Any int modulo 1 is 0, so this line always adds exactly one minute, which puts the
        // minimum 21 minutes after the view is created.
        min = min.plusMinutes(1 - min.get(DateTimeFieldType.minuteOfHour()) % 1);
        picker.setMinDate(min.toDate());
        // Both bounds are fixed when the view is created and are not moved while the dialog stays
        // open.
        picker.setMaxDate(new DateTime().plusDays(5).toDate());
        picker.setListener((s, date) -> {
        });
        okButton.setOnClickListener(x -> handleOkClick());
        nowButton.setOnClickListener(x -> presenter.selectNow());
        return layout;
    }

    private void handleOkClick() {
        Date date = picker.getDate();
        // A date outside the bounds is ignored, and the dialog stays open.
        if (!date.before(picker.getMinDate()) && !date.after(picker.getMaxDate())) {
            presenter.selectDate(new DateTime(picker.getDate()));
        }
    }

    @Override
    public void onPause() {
        presenter.detachView();
        super.onPause();
    }
}
