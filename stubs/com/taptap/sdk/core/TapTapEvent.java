/*
 * Stand-in for TapTap's analytics server (it can't be had here): each event is written to the
 * Android log under tag TapTapEvent as one JSON object with its name, the channel, the user id and
 * its properties merged over init's and the common ones.
 */
package com.taptap.sdk.core;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TapTapEvent {
    private static String userId;
    private static JSONObject common = new JSONObject();

    public static void setUserId(String id, JSONObject properties) throws JSONException {
        userId = id;
        logEvent("user_login", properties);
    }

    public static void clearUser() {
        userId = null;
    }

    public static void addCommon(JSONObject properties) throws JSONException {
        merge(properties, common);
    }

    public static void clearAllCommonProperties() {
        common = new JSONObject();
    }

    public static void logPurchasedEvent(TapTapPurchasedEvent event) throws JSONException {
        logEvent("purchase", merge(event.properties, event.purchase));
    }

    public static void logEvent(String name, JSONObject properties) throws JSONException {
        TapTapEventOptions options = TapTapSdk.eventOptions == null ? new TapTapEventOptions() : TapTapSdk.eventOptions;
        JSONObject all = merge(properties, merge(common, merge(options.properties, new JSONObject())));
        Log.i("TapTapEvent", new JSONObject().put("name", name).put("channel", options.channel)
                .put("user_id", userId).put("properties", all).toString());
    }

    private static JSONObject merge(JSONObject from, JSONObject into) throws JSONException {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            into.put(key, from.get(key));
        }
        return into;
    }
}
