package com.pellalio.baselib.view.datetimepicker.callback;

/**
 * Implemented by the Activity that shows a DatePickerFragmentDialog.
 */
public interface DatePickerCallback {

    /**
     * @param timeInMillis the picked day (local midnight) in epoch milliseconds
     */
    void onDateSet(long timeInMillis);
}
