/*
 * Holds shared UI defaults: a time picker builder preset with the app's colors, and the color
 * palette it draws from.
 */
package com.velberio.y5lock.helper;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

public class AppDefault {

    public static class Controls {

        /**
         * Returns the builder unbuilt, so callers can add a title, a start date and a range before
         * calling build, as the timed e-key fragment does.
         */
        public static TimePickerBuilder getTimePickerBuilder(Context context, OnTimeSelectListener listener) {
            return new TimePickerBuilder(context, listener)
                    .setBgColor(Colors.colorPrimary)
                    .setTitleBgColor(Colors.colorPrimary)
                    .setTitleColor(Colors.colorBackground)
                    .setCancelColor(Colors.colorBackground)
                    .setSubmitColor(Colors.colorBackground)
                    .setTextColorOut(Colors.colorPrimaryLight)
                    .setTextColorCenter(Colors.colorBackground)
                    .setDividerColor(Colors.colorPrimaryLight);
        }
    }

    /**
     * Interface fields are implicitly public static final, so each color is parsed once when the
     * interface is initialized; colorAccent reuses colorPrimary.
     */
    public interface Colors {
        int colorBackground = Color.WHITE;
        int colorPrimary = Color.parseColor("#00b9f1");
        int colorPrimaryLight = Color.parseColor("#d6f5ff");
        int colorAccent = colorPrimary;
        int colorSecondary = Color.parseColor("#7396a0");
        int colorSecondaryLight = Color.parseColor("#b5c8cf");
    }
}
