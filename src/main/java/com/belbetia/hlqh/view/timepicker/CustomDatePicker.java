/*
 * Builds a Dialog with three NumberPicker wheels for year, month and day, and passes the confirmed
 * choice to ResultHandler as a formatted string. The year range comes from the first four
 * characters of startDate and endDate. Months run from 1 to 12, and the day wheel's maximum is
 * recomputed from the current year and month whenever either of those wheels changes. show must be
 * called to set the wheels and open the dialog; until then, this class has set no maximum on the
 * day wheel.
 */
package com.belbetia.hlqh.view.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belbetia.hlqh.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * A dialog with year, month and day wheels between a start and an end date (both given as
 * "yyyy-MM-dd HH:mm"). Confirming hands the chosen date to the ResultHandler as
 * "yyyy-MM-dd HH:mm"; hours and minutes are not picked and come back as 00:00.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private final Dialog dialog;
    private final NumberPicker np_year;
    private final NumberPicker np_month;
    private final NumberPicker np_day;

    public CustomDatePicker(Context context, String title, final ResultHandler handler,
                            String startDate, String endDate) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_date_picker);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        np_year = (NumberPicker) dialog.findViewById(R.id.np_year);
        np_month = (NumberPicker) dialog.findViewById(R.id.np_month);
        np_day = (NumberPicker) dialog.findViewById(R.id.np_day);
        // Only the year part of the two dates bounds the wheels. For example, start 2015-06-01 and
        // end 2030-01-01 allow every month of 2015 through 2030.
        np_year.setMinValue(Integer.parseInt(startDate.substring(0, 4)));
        np_year.setMaxValue(Integer.parseInt(endDate.substring(0, 4)));
        np_month.setMinValue(1);
        np_month.setMaxValue(12);
        np_day.setMinValue(1);
        // One listener serves both the year and the month wheels, because a change to either can
        // alter the length of the month. For example, moving to February 2024 sets the day maximum
        // to 29.
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        np_year.setOnValueChangedListener(dayRange);
        np_month.setOnValueChangedListener(dayRange);
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fixed locale keeps the digits independent of the device's locale. The fields
                // are zero-padded and the time is constant, e.g. 2024-03-05 00:00.
                handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d 00:00",
                        np_year.getValue(), np_month.getValue(), np_day.getValue()));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are 0-based, hence the -1. Day 1 exists in every month, so setting it
        // cannot roll the calendar into another month.
        calendar.set(np_year.getValue(), np_month.getValue() - 1, 1);
        // When the new maximum is below the current day, NumberPicker lowers the day to it; for
        // example, 31 becomes 30 on moving to April.
        np_day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Hours and minutes are never shown; mode 2 picks year, month and day, mode 3 only year and
     * month.
     */
    public void showSpecificTime(boolean showTime, int mode) {
        // Only mode 3 hides the day wheel; showTime is not read, and any other mode leaves the
        // wheel visible. Confirm still reports the day wheel's value even while it is hidden.
        np_day.setVisibility(mode == 3 ? View.GONE : View.VISIBLE);
    }

    public void setIsLoop(boolean isLoop) {
        np_year.setWrapSelectorWheel(isLoop);
    }

    public void setMonIsLoop(boolean isLoop) {
        np_month.setWrapSelectorWheel(isLoop);
    }

    public void setDayIsLoop(boolean isLoop) {
        np_day.setWrapSelectorWheel(isLoop);
    }

    /**
     * Opens the wheels on the given "yyyy-MM-dd" date.
     */
    public void show(String date) {
        // The date needs at least three dash-separated numeric parts. A time after the day, such
        // as "05 00:00", would make parseInt throw.
        String[] parts = date.split("-");
        np_year.setValue(Integer.parseInt(parts[0]));
        np_month.setValue(Integer.parseInt(parts[1]));
        // The day range is fitted to the given year and month before the day is set; setting the
        // day first could clamp it to a stale maximum.
        updateDays();
        np_day.setValue(Integer.parseInt(parts[2]));
        dialog.show();
    }
}
