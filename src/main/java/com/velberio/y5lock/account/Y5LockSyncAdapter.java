/*
 * Sync adapter on the platform's threaded sync adapter base. Both constructors hand their flags
 * straight to the base class, and onPerformSync adds no handling for the account, extras,
 * authority, client or result it receives.
 */
package com.velberio.y5lock.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public class Y5LockSyncAdapter extends AbstractThreadedSyncAdapter {

    public Y5LockSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public Y5LockSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
    }
}
