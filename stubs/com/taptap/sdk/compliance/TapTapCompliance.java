/*
 * Stand-in for TapTap's SDK: there is no real-name service here, so startup passes every user (code
 * 500 to the registered callback) and the age range is unknown (-1).
 */
package com.taptap.sdk.compliance;

import android.app.Activity;

import java.util.Collections;

public class TapTapCompliance {
    private static TapTapComplianceCallback callback;

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    public static void startup(Activity activity, String userId) {
        if (callback != null) {
            callback.onComplianceResult(500, Collections.emptyMap());
        }
    }

    public static Integer getAgeRange() {
        return -1;
    }
}
