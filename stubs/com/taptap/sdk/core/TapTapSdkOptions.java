/*
 * Stand-in for TapTap's SDK: the client's id, token and region. There is no TapTap server here to
 * send them to, and logging and device ids have no meaning here, so nothing reads them.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {
    public TapTapSdkOptions(String clientId, String clientToken, int region) {
    }

    public void setEnableLog(boolean enableLog) {
    }

    public void setDisableReflectionOAID(boolean disableReflectionOAID) {
    }
}
