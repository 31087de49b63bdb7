/*
 * Stand-in for TapTap's SDK: the outcome of opening a review page.
 */
package com.taptap.sdk.rep.internal;

public interface TapRepResultCallback {
    void onRepSuccess();

    void onRepFail(int code, String detail);
}
