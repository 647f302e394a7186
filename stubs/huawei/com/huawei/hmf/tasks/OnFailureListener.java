/*
 * Stand-in for Huawei's game service: see Task.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
