// Stand-in for SingleDateAndTimePicker of com.github.florent37:singledateandtimepicker (a wheel
// date-and-time picker view), which no registry here serves: a plain FrameLayout that only holds
// the picked date and its bounds, with the members TimePickerDialog calls.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Calendar;
import java.util.Date;

public class SingleDateAndTimePicker extends FrameLayout {

    /** Told of a date the user picks; the stand-in has no wheels, so it is never called. */
    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    private Date date = new Date();
    private Date minDate;
    private Date maxDate;
    private int stepMinutes = 1;
    private OnDateChangedListener listener;

    public SingleDateAndTimePicker(Context context) {
        super(context);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void selectDate(Calendar calendar) {
        date = calendar.getTime();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Only stored here. In the library this step sets the minute wheel; here nothing snaps the
     * date to it.
     */
    public void setStepMinutes(int stepMinutes) {
        this.stepMinutes = stepMinutes;
    }

    public Date getMinDate() {
        return minDate;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
    }

    public Date getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
    }

    public void setListener(OnDateChangedListener listener) {
        this.listener = listener;
    }
}
