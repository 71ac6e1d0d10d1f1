package com.pellalio.baselib.view.datetimepicker;

/**
 * Options for DatePickerFragmentDialog.
 */
public class DateTimeBuilder {

    int theme;
    boolean withTime;
    long minDate = -1;
    long maxDate = -1;

    public static DateTimeBuilder newInstance() {
        return new DateTimeBuilder();
    }

    /**
     * Dialog theme; 0 keeps the default.
     */
    public DateTimeBuilder withTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Ask for the time of day after the date.
     */
    public DateTimeBuilder withTime(boolean withTime) {
        this.withTime = withTime;
        return this;
    }

    public DateTimeBuilder withMinDate(long minDate) {
        this.minDate = minDate;
        return this;
    }

    public DateTimeBuilder withMaxDate(long maxDate) {
        this.maxDate = maxDate;
        return this;
    }
}
