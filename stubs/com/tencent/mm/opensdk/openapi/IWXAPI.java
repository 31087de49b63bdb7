/*
 * Stand-in for WeChat's open SDK: asks the device for the WeChat app (package com.tencent.mm) and
 * hands requests to it with an intent.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class IWXAPI {
    private static final String WECHAT = "com.tencent.mm";
    private final Context context;
    private String appId;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        this.appId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts WeChat with the request's fields; a request for another app id than the registered one is refused. */
    public boolean sendReq(PayReq req) {
        if (!req.appId.equals(appId)) {
            return false;
        }
        context.startActivity(new Intent().setPackage(WECHAT).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("appId", req.appId)
                .putExtra("partnerId", req.partnerId)
                .putExtra("prepayId", req.prepayId)
                .putExtra("packageValue", req.packageValue)
                .putExtra("nonceStr", req.nonceStr)
                .putExtra("timeStamp", req.timeStamp)
                .putExtra("sign", req.sign));
        return true;
    }
}
