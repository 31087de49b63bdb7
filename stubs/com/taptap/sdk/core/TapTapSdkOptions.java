/*
 * Stand-in for TapTap's SDK: the client's id, token and region. Logging and device ids have no
 * meaning here, so their setters change nothing.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    final String clientId;
    final String clientToken;
    final int region;

    public TapTapSdkOptions(String clientId, String clientToken, int region) {
        this.clientId = clientId;
        this.clientToken = clientToken;
        this.region = region;
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setDisableReflectionOAID(boolean disableReflectionOAID) {
    }
}
