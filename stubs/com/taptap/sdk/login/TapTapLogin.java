/*
 * Stand-in for TapTap's SDK: after TapTapSdk.init, a sign-in creates a new account with a generated
 * open id and token, current until logout.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

import java.util.UUID;

public class TapTapLogin {
    private static TapTapAccount current;

    public static TapTapAccount getCurrentTapAccount() {
        return current;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (TapTapSdk.getContext() == null) {
            callback.onFail(new TapTapException("TapTapSdk.init has not been called"));
            return;
        }
        current = new TapTapAccount(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        callback.onSuccess(current);
    }

    public static void logout() {
        current = null;
    }
}
