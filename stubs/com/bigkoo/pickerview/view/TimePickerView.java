/*
 * Stand-in for Android-PickerView (not served by any registry), written from its callers: a
 * dialog with one wheel for each column that the builder's type asks (year, month, day, hour,
 * minute, second), starting at its date; "Confirm" hands the picked date and time, kept within the
 * builder's range, to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder builder;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private AlertDialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Calendar value = (Calendar) builder.date.clone();
        LinearLayout row = new LinearLayout(builder.context);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(builder.bgColor);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i >= builder.type.length || !builder.type[i]) continue;
            NumberPicker wheel = new NumberPicker(builder.context);
            int field = FIELDS[i];
            if (field == Calendar.YEAR) {
                // With no range set, the year wheel here spans ten years either side of the start
                // date, whereas Android-PickerView's own picker falls back to 1900 through 2100.
                int first = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : value.get(Calendar.YEAR) - 10;
                int last = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : value.get(Calendar.YEAR) + 10;
                wheel.setMinValue(first);
                wheel.setMaxValue(last);
            } else if (field == Calendar.MONTH) {
                wheel.setMinValue(1);
                wheel.setMaxValue(12);
            } else {
                wheel.setMinValue(value.getActualMinimum(field));
                // The day wheel here always runs to 31, and picked() cuts the day to the month's
                // length only on confirm; the library's picker resizes its day wheel to each month
                // instead.
                wheel.setMaxValue(field == Calendar.DAY_OF_MONTH ? 31 : value.getActualMaximum(field));
            }
            wheel.setValue(value.get(field) + (field == Calendar.MONTH ? 1 : 0));
            wheel.setWrapSelectorWheel(builder.cyclic);
            wheels[i] = wheel;
            row.addView(wheel);
        }
        TextView title = new TextView(builder.context);
        title.setText(builder.titleText);
        title.setTextColor(builder.titleColor);
        title.setBackgroundColor(builder.titleBgColor);
        title.setGravity(Gravity.CENTER);
        title.setPadding(24, 24, 24, 24);
        dialog = new AlertDialog.Builder(builder.context)
                .setCustomTitle(title)
                .setView(row)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Confirm", (DialogInterface d, int which) -> builder.listener.onTimeSelect(picked().getTime(), row))
                .create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(builder.bgColor));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(builder.submitColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(builder.cancelColor);
    }

    /** The wheels' date and time (unshown columns from the start date, seconds zero unless shown), kept within the range. */
    private Calendar picked() {
        Calendar picked = (Calendar) builder.date.clone();
        picked.set(Calendar.MILLISECOND, 0);
        if (wheels[5] == null) picked.set(Calendar.SECOND, 0);
        if (wheels[4] == null) picked.set(Calendar.MINUTE, 0);
        picked.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null || FIELDS[i] == Calendar.DAY_OF_MONTH) continue;
            picked.set(FIELDS[i], wheels[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
        }
        int day = wheels[2] != null ? wheels[2].getValue() : builder.date.get(Calendar.DAY_OF_MONTH);
        picked.set(Calendar.DAY_OF_MONTH, Math.min(day, picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Dates outside the range can be dialled freely here and are moved to the nearest bound
        // only on confirm, whereas the library's wheels keep the choice within the range as the
        // user turns them.
        if (builder.startDate != null && picked.before(builder.startDate)) return (Calendar) builder.startDate.clone();
        if (builder.endDate != null && picked.after(builder.endDate)) return (Calendar) builder.endDate.clone();
        return picked;
    }
}
