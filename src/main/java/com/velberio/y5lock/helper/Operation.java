/*
 * Lists the lock operations the app can request, from lock and unlock commands through reading and
 * setting lock values to managing passcodes, IC cards, fingerprints, eKeys and lock reset.
 */
package com.velberio.y5lock.helper;

public enum Operation {

    /**
     * NULL is listed first, so it is the constant with ordinal 0.
     */
    NULL,

    INITIALIZE,

    UNLOCK,
    LOCK,
    LOCK_BY,
    GET_LOCK_TIME,
    GET_ELECTRIC_QUANTITY,
    GET_LOCK_SWITCH_STATE,
    GET_DOOR_SENSOR_STATE,
    GET_OPERATE_LOG,
    GET_ADMIN_KEYBOARD_PASSWORD,
    GET_AUTOLOCK_TIME,
    SET_LOCK_TIME,
    SET_LOCK_NAME,
    SET_AUTOLOCK_TIME,
    SET_ADMIN_KEYBOARD_PASSWORD,
    SET_DELETE_PASSWORD,
    SET_REMOTE_UNLOCK_SWITCH,

    ADD_PERIOD_KEYBOARD_PASSWORD,
    MODIFY_KEYBOARD_PASSWORD,
    DELETE_ONE_KEYBOARD_PASSWORD,
    RESET_KEYBOARD_PASSWORD,
    ADD_IC_CARD,
    CLEAR_IC_CARD,
    DELETE_IC_CARD,
    SEARCH_IC_CARD,
    ADD_FINGERPRINT,
    ADD_FINGERPRINT_DATA,
    CLEAR_FINGERPRINT,
    DELETE_FINGERPRINT,
    SEARCH_FINGERPRINT,
    RESET_EKEY,
    RESET_LOCK
}
