/*
 * Stand-in for TapTap's SDK: compliance settings, which change nothing when every user passes.
 */
package com.taptap.sdk.compliance.option;

public class TapTapComplianceOptions {
    public TapTapComplianceOptions(boolean showSwitchAccount, boolean useAgeRange) {
    }
}
