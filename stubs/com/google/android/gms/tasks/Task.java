// Stand-in for Play services Tasks (com.google.android.gms.tasks.Task): the result of an
// asynchronous call. The stand-ins that return one complete it before returning it.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
