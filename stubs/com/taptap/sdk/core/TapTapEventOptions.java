/*
 * Stand-in for TapTap's SDK: the event settings, made with builder() and its chained setters.
 * Events here read the channel and the properties only.
 */
package com.taptap.sdk.core;

import org.json.JSONObject;

public class TapTapEventOptions {
    String channel;
    JSONObject properties = new JSONObject();

    public static TapTapEventOptions builder() {
        return new TapTapEventOptions();
    }

    public TapTapEventOptions channel(String channel) {
        this.channel = channel;
        return this;
    }

    public TapTapEventOptions autoIAPEventEnabled(boolean enabled) {
        return this;
    }

    public TapTapEventOptions overrideBuiltInParameters(boolean override) {
        return this;
    }

    public TapTapEventOptions properties(JSONObject properties) {
        this.properties = properties;
        return this;
    }

    public TapTapEventOptions disableAutoLogDeviceLogin(boolean disable) {
        return this;
    }

    public TapTapEventOptions build() {
        return this;
    }
}
