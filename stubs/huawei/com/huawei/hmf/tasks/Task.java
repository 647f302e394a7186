/*
 * Stand-in for Huawei's game service (a sign-in service that no open registry serves): the
 * members this library calls, no more. Compiled with the library, left out of its jar.
 */
package com.huawei.hmf.tasks;

/**
 * An already finished task: a listener added to it is called at once with its result or failure.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception failure;

    public Task(TResult result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    /**
     * Calls the listener before returning, unlike Huawei's asynchronous Task.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        if (failure == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }
}
