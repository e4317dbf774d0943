/*
 * Stand-in for Google Play services' Task (part of the Firebase messaging stand-in): a result that
 * is already there, handed to each listener added.
 */
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;
    private final boolean successful;

    public Task(TResult result, boolean successful) {
        this.result = result;
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
