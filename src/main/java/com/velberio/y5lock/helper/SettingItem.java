/*
 * Holds one settings row's name, value text, drawable id and clickable flag, and notifies a single
 * optional UpdateListener whenever a setter changes a field. Constructors set fields without
 * notifying, so the listener hears only later edits.
 */
package com.velberio.y5lock.helper;

import androidx.annotation.Nullable;

import java.util.Objects;

public class SettingItem {

    private String name;
    private String value;
    /**
     * Stays 0 when a text-value constructor is used; value stays null when a drawable constructor
     * is used.
     */
    private int drawable;
    /**
     * Defaults to false in the two-argument constructors.
     */
    private boolean clickable;

    /**
     * Only one listener is held; setting a new one replaces the old, and null turns notification
     * off.
     */
    private UpdateListener updateListener;

    public SettingItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public SettingItem(String name, String value, boolean clickable) {
        this.name = name;
        this.value = value;
        this.clickable = clickable;
    }

    public SettingItem(String name, int drawable) {
        this.name = name;
        this.drawable = drawable;
    }

    public SettingItem(String name, int drawable, boolean clickable) {
        this.name = name;
        this.drawable = drawable;
        this.clickable = clickable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        callUpdateListener();
    }

    public String getValue() {
        return value;
    }

    /**
     * Notifies even when the new value equals the old, so every setter call triggers update.
     */
    public void setValue(String value) {
        this.value = value;
        callUpdateListener();
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
        callUpdateListener();
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        callUpdateListener();
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * Passes this item, so a listener serving many rows can tell which changed.
     */
    private void callUpdateListener() {
        if (updateListener != null)
            updateListener.update(this);
    }

    /**
     * Two items are equal when their names match, both null included; value, drawable and
     * clickable are ignored, so a lookup by equals finds a row by name alone.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof SettingItem)) return false;

        SettingItem other = (SettingItem) obj;
        return Objects.equals(this.name, other.name);
    }

    public interface UpdateListener {

        void update(SettingItem item);
    }
}
