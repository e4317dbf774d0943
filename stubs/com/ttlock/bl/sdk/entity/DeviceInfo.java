/*
 * Stand-in for the vendor's Bluetooth SDK (not served by any registry): a lock's device
 * information, which TTLockCallback.onReadDeviceInfo carries and no caller reads.
 */
package com.ttlock.bl.sdk.entity;

public class DeviceInfo {
}
