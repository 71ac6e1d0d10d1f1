/*
 * Builds a DatePickerDialog from options stored in the fragment's arguments, so a recreated
 * fragment rebuilds the same dialog. The picker opens on the current day pulled inside the min/max
 * range, where -1 means no bound. Choosing a date reports local midnight of that day to the
 * Activity, then, if time was requested, opens a TimePickerDialog whose result reports both the
 * time of day and the full day plus time.
 */
package com.pellalio.baselib.view.datetimepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;

import com.pellalio.baselib.view.datetimepicker.callback.DatePickerCallback;
import com.pellalio.baselib.view.datetimepicker.callback.TimePickerCallback;

import java.util.Calendar;

/**
 * Picks a date (between the builder's min and max) and, with withTime(true), then a time of day.
 * Results go to the host Activity through DatePickerCallback / TimePickerCallback.
 */
public class DatePickerFragmentDialog extends DialogFragment {

    private static final String THEME = "theme";
    private static final String WITH_TIME = "withTime";
    private static final String MIN_DATE = "minDate";
    private static final String MAX_DATE = "maxDate";

    public static DatePickerFragmentDialog newInstance(DateTimeBuilder builder) {
        Bundle args = new Bundle();
        args.putInt(THEME, builder.theme);
        args.putBoolean(WITH_TIME, builder.withTime);
        args.putLong(MIN_DATE, builder.minDate);
        args.putLong(MAX_DATE, builder.maxDate);
        DatePickerFragmentDialog dialog = new DatePickerFragmentDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final int theme = args.getInt(THEME);
        final Calendar calendar = Calendar.getInstance();
        long min = args.getLong(MIN_DATE), max = args.getLong(MAX_DATE);
        // Start on today, moved into the allowed range.
        if (max != -1 && calendar.getTimeInMillis() > max) calendar.setTimeInMillis(max);
        if (min != -1 && calendar.getTimeInMillis() < min) calendar.setTimeInMillis(min);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), theme, (view, year, month, day) -> {
            final Calendar picked = Calendar.getInstance();
            // clear() zeroes the hour, minute, second and millisecond fields, so the value is
            // local midnight of the chosen day.
            picked.clear();
            picked.set(year, month, day);
            // An Activity that does not implement the callback gets no date.
            if (getActivity() instanceof DatePickerCallback) {
                ((DatePickerCallback) getActivity()).onDateSet(picked.getTimeInMillis());
            }
            if (args.getBoolean(WITH_TIME)) {
                final android.app.Activity activity = getActivity();
                new TimePickerDialog(activity, theme, (timeView, hour, minute) -> {
                    // Milliseconds since midnight: 14:30 gives (14 * 60 + 30) * 60000 =
                    // 52,200,000.
                    long time = (hour * 60L + minute) * 60_000L;
                    // picked still holds the chosen day, so after these sets it is that day at the
                    // chosen time.
                    picked.set(Calendar.HOUR_OF_DAY, hour);
                    picked.set(Calendar.MINUTE, minute);
                    if (activity instanceof TimePickerCallback) {
                        ((TimePickerCallback) activity).onTimeSet(time, picked.getTimeInMillis());
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity)).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Bounds set on the picker keep the user from choosing a day outside them.
        if (min != -1) dialog.getDatePicker().setMinDate(min);
        if (max != -1) dialog.getDatePicker().setMaxDate(max);
        return dialog;
    }
}
