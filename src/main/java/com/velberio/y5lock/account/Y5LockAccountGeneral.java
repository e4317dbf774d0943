/*
 * Supplies the app's sync account: getAccount builds a new Account from the constant name and type
 * on every call.
 */
package com.velberio.y5lock.account;

import android.accounts.Account;
import android.content.Context;

public class Y5LockAccountGeneral {

    private static final String ACCOUNT_NAME = "Y5Lock";
    private static final String ACCOUNT_TYPE = "com.velberio.y5lock";

    public static Account getAccount() {
        return new Account(
                ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    public static void createSyncAccount(Context context) {
    }
}
