/*
 * Event-bus message wrapping one SettingItem, read back with getItem and replaceable through
 * setItem.
 */
package com.velberio.y5lock.events;

import com.velberio.y5lock.helper.SettingItem;

public class KeySettingItemClickEvent extends BaseEvent {

    private SettingItem item;

    public KeySettingItemClickEvent(SettingItem item) {
        this.item = item;
    }

    public SettingItem getItem() {
        return item;
    }

    public void setItem(SettingItem item) {
        this.item = item;
    }
}
