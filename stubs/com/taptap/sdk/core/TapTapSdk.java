/*
 * Stand-in for TapTap's SDK: init keeps the context, which sign-in and review pages read, and the
 * event options, which events read.
 */
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {
    private static Context context;
    static TapTapEventOptions eventOptions;

    public static void init(Context context, TapTapSdkOptions sdkOptions, TapTapEventOptions eventOptions,
                            TapTapComplianceOptions complianceOptions) {
        TapTapSdk.context = context;
        TapTapSdk.eventOptions = eventOptions;
    }

    public static Context getContext() {
        return context;
    }
}
