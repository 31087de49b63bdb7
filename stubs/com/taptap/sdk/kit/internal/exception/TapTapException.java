/*
 * Stand-in for TapTap's SDK: why an SDK call failed.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {
    public TapTapException(String message) {
        super(message);
    }
}
