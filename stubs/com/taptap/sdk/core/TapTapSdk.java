/*
 * Stand-in for TapTap's SDK: init keeps the context and the options; sign-in and review pages read
 * the context, events the event options.
 */
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.compliance.option.TapTapComplianceOptions;

public class TapTapSdk {
    private static Context context;
    static TapTapSdkOptions sdkOptions;
    static TapTapEventOptions eventOptions;

    public static void init(Context context, TapTapSdkOptions sdkOptions, TapTapEventOptions eventOptions,
                            TapTapComplianceOptions complianceOptions) {
        TapTapSdk.context = context;
        TapTapSdk.sdkOptions = sdkOptions;
        TapTapSdk.eventOptions = eventOptions;
    }

    public static Context getContext() {
        return context;
    }
}
