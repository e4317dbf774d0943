/*
 * Maps passcode kinds between display names and integer codes 1 to 14, and builds spinner adapters
 * listing those names. getValue and getName invert each other for every defined pair, so the name
 * chosen in a spinner can be turned back into its code. The adapters list names, not codes, and
 * their order differs from code order, so callers should convert the selected text with getValue
 * rather than use the spinner position.
 */
package com.velberio.y5lock.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class PasscodeType {

    /**
     * Each kind is a NAME_ string paired with an int code; getValue, getName and the adapters must
     * all be kept in step when a pair is added.
     */
    public static final String NAME_ONE_TIME = "One Time";
    public static final int ONE_TIME = 1;

    public static final String NAME_PERMANENT = "Permanent";
    public static final int PERMANENT = 2;

    public static final String NAME_PERIOD = "Period";
    public static final int PERIOD = 3;

    public static final String NAME_DELETE = "Delete";
    public static final int DELETE = 4;

    public static final String NAME_WEEKEND_CYCLIC = "Weekend";
    public static final int WEEKEND_CYCLIC = 5;

    public static final String NAME_DAILY_CYCLIC = "Daily";
    public static final int DAILY_CYCLIC = 6;

    public static final String NAME_WORKDAY_CYCLIC = "Workday";
    public static final int WORKDAY_CYCLIC = 7;

    public static final String NAME_MONDAY_CYCLIC = "Monday";
    public static final int MONDAY_CYCLIC = 8;

    public static final String NAME_TUESDAY_CYCLIC = "Tuesday";
    public static final int TUESDAY_CYCLIC = 9;

    public static final String NAME_WEDNESDAY_CYCLIC = "Wednesday";
    public static final int WEDNESDAY_CYCLIC = 10;

    public static final String NAME_THURSDAY_CYCLIC = "Thursday";
    public static final int THURSDAY_CYCLIC = 11;

    public static final String NAME_FRIDAY_CYCLIC = "Friday";
    public static final int FRIDAY_CYCLIC = 12;

    public static final String NAME_SATURDAY_CYCLIC = "Saturday";
    public static final int SATURDAY_CYCLIC = 13;

    public static final String NAME_SUNDAY_CYCLIC = "Sunday";
    public static final int SUNDAY_CYCLIC = 14;

    /**
     * Match is exact and case-sensitive: "Permanent" gives 2, while "permanent" falls to the
     * default. Switching on a String throws NullPointerException if typeName is null.
     */
    public static int getValue(String typeName) {
        switch (typeName) {
            case NAME_ONE_TIME:
                return ONE_TIME;
            case NAME_PERMANENT:
                return PERMANENT;
            case NAME_PERIOD:
                return PERIOD;
            case NAME_DELETE:
                return DELETE;
            case NAME_WEEKEND_CYCLIC:
                return WEEKEND_CYCLIC;
            case NAME_DAILY_CYCLIC:
                return DAILY_CYCLIC;
            case NAME_WORKDAY_CYCLIC:
                return WORKDAY_CYCLIC;
            case NAME_MONDAY_CYCLIC:
                return MONDAY_CYCLIC;
            case NAME_TUESDAY_CYCLIC:
                return TUESDAY_CYCLIC;
            case NAME_WEDNESDAY_CYCLIC:
                return WEDNESDAY_CYCLIC;
            case NAME_THURSDAY_CYCLIC:
                return THURSDAY_CYCLIC;
            case NAME_FRIDAY_CYCLIC:
                return FRIDAY_CYCLIC;
            case NAME_SATURDAY_CYCLIC:
                return SATURDAY_CYCLIC;
            case NAME_SUNDAY_CYCLIC:
                return SUNDAY_CYCLIC;
            // No constant uses 0, so a 0 result marks a name that matched nothing.
            default:
                return 0;
        }
    }

    /**
     * Every adapter shares the simple_spinner_dropdown_item row layout.
     */
    private static ArrayAdapter<String> getAdapter(Context context, String[] itemArray) {
        return new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, itemArray);
    }

    /**
     * Permanent is listed first, so it is position 0. Positions map to codes 0→2, 1→1, 2→3, 3→4,
     * which is not position+1.
     */
    public static ArrayAdapter<String> getAdapter(Context context) {
        return getAdapter(context, new String[]{
                NAME_PERMANENT,
                NAME_ONE_TIME,
                NAME_PERIOD,
                NAME_DELETE
        });
    }

    /**
     * Positions follow code order here, so code = position + 5: position 0 "Weekend" gives 5, and
     * position 9 "Sunday" gives 14.
     */
    public static ArrayAdapter<String> getCyclicAdapter(Context context) {
        return getAdapter(context, new String[]{
                NAME_WEEKEND_CYCLIC,
                NAME_DAILY_CYCLIC,
                NAME_WORKDAY_CYCLIC,
                NAME_MONDAY_CYCLIC,
                NAME_TUESDAY_CYCLIC,
                NAME_WEDNESDAY_CYCLIC,
                NAME_THURSDAY_CYCLIC,
                NAME_FRIDAY_CYCLIC,
                NAME_SATURDAY_CYCLIC,
                NAME_SUNDAY_CYCLIC
        });
    }

    /**
     * Reverse of getValue for codes 1 to 14.
     */
    public static String getName(int type) {
        switch (type) {
            case ONE_TIME:
                return NAME_ONE_TIME;
            case PERMANENT:
                return NAME_PERMANENT;
            case PERIOD:
                return NAME_PERIOD;
            case DELETE:
                return NAME_DELETE;
            case WEEKEND_CYCLIC:
                return NAME_WEEKEND_CYCLIC;
            case DAILY_CYCLIC:
                return NAME_DAILY_CYCLIC;
            case WORKDAY_CYCLIC:
                return NAME_WORKDAY_CYCLIC;
            case MONDAY_CYCLIC:
                return NAME_MONDAY_CYCLIC;
            case TUESDAY_CYCLIC:
                return NAME_TUESDAY_CYCLIC;
            case WEDNESDAY_CYCLIC:
                return NAME_WEDNESDAY_CYCLIC;
            case THURSDAY_CYCLIC:
                return NAME_THURSDAY_CYCLIC;
            case FRIDAY_CYCLIC:
                return NAME_FRIDAY_CYCLIC;
            case SATURDAY_CYCLIC:
                return NAME_SATURDAY_CYCLIC;
            case SUNDAY_CYCLIC:
                return NAME_SUNDAY_CYCLIC;
            // Any other code, such as 0 from a failed getValue, shows the generic label
            // "Passcode".
            default:
                return "Passcode";
        }
    }
}
