/*
 * Stand-in for Android-PickerView (not served by any registry), written from its callers: what
 * receives the date and time that the user picked.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View view);
}
