/*
 * Stand-in for TapTap's SDK: opens a page in the TapTap app (package com.taptap) when it is
 * installed, and fails otherwise.
 */
package com.taptap.sdk.rep;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.rep.internal.TapRepResultCallback;

public class TapTapRep {
    private static final String TAPTAP = "com.taptap";

    public static void open(String url, TapRepResultCallback callback) {
        Context context = TapTapSdk.getContext();
        if (context == null || !isInstalled(context)) {
            callback.onRepFail(-1, "TapTap is not installed");
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(TAPTAP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        callback.onRepSuccess();
    }

    private static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(TAPTAP, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
