package com.pellalio.baselib.view.datetimepicker.callback;

/**
 * Implemented by the Activity that shows a DatePickerFragmentDialog with time.
 */
public interface TimePickerCallback {

    /**
     * @param timeInMillis the picked time of day in milliseconds since midnight
     * @param milliseconds the picked day and time in epoch milliseconds
     */
    void onTimeSet(long timeInMillis, long milliseconds);
}
