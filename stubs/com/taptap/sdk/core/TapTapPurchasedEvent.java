/*
 * Stand-in for TapTap's SDK: a purchase to report.
 */
package com.taptap.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public class TapTapPurchasedEvent {
    final JSONObject purchase;
    final JSONObject properties;

    public TapTapPurchasedEvent(String orderId, String productName, int amount, String currency, String payment,
                                JSONObject properties) throws JSONException {
        purchase = new JSONObject().put("order_id", orderId).put("product_name", productName).put("amount", amount)
                .put("currency", currency).put("payment", payment);
        this.properties = properties;
    }
}
