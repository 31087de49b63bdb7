/*
 * Connects the Unity game to Alipay and WeChat Pay, and to TapTap login, age and real-name
 * compliance, analytics events and review pages. The public methods are entry points. Each one
 * sets up an SDK call, and every outcome goes back to the game as UnitySendMessage calls, mostly
 * to "PayResultMgr" and, after sign-in, to "Root". The order ids are kept in fields before a
 * payment starts, so the asynchronous result handlers can put them in their JSON. The WeChat api
 * must be created in onCreate before WechatPay is called. tapInit registers the compliance
 * callback, and login relies on it, because sign-in data is only sent from onComplianceResult.
 */
package com.obnelix.newslggf.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.obnelix.newslggf.R;
import com.obnelix.newslggf.Util.PayResult;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.compliance.option.TapTapComplianceOptions;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapEventOptions;
import com.taptap.sdk.core.TapTapPurchasedEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.rep.TapTapRep;
import com.taptap.sdk.rep.internal.TapRepResultCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TapTapComplianceCallback, so onComplianceResult receives compliance outcomes once
 * tapInit has registered this activity.
 */
public class MainActivity extends UnityPlayerActivity implements TapTapComplianceCallback  {
    /**
     * Written by Alipay and read later in mHandler. Only one Alipay order is tracked, and a second
     * call overwrites the first.
     */
    String AliOrder = "";
    /**
     * Created and registered in onCreate. wechatPay uses it to check for the app and to send the
     * request.
     */
    public static IWXAPI api;
    /**
     * Written by WechatPay and placed in the OrderID field of the PayCancel messages sent from
     * wechatPay.
     */
    public static String WechatOrder = "";
    /**
     * Scope list passed to loginWithScopes when no account is already signed in.
     */
    String[] scopes = {"basic_info"};
    /**
     * Tags the Alipay result message, so handleMessage can tell it apart from any other message.
     */
    private static final int SDK_PAY_FLAG = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same wx_app_id resource is used for registration and for PayReq.appId, so the two
        // always match.
        api = WXAPIFactory.createWXAPI(this, this.getString(R.string.wx_app_id), true);
        api.registerApp(getString(R.string.wx_app_id));
    }

    /**
     * 调用支付宝支付接口（异步）
     */
    private void payV2(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                // payV2 blocks until the payment finishes, which is why this runs on the worker
                // thread started below.
                Map<String, String> result = alipay.payV2(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Sends the result map to mHandler instead of handling it here, so the parsing and
                // the Unity messages run on the handler's thread, not the worker thread.
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // A new thread starts for every call, and nothing stops two payments from running at once.
        payThread.start();
    }

    /**
     * 调用微信支付接口
     */
    private void wechatPay(String order) {
        try {
            if (api.isWXAppInstalled()) {
                if (order != null && order.length() > 0) {
                    // The order must be a JSON object with the keys partnerid, prepayid, package,
                    // noncestr, timestamp and sign. A missing key throws JSONException, which goes
                    // to the catch below.
                    JSONObject json = new JSONObject(order);
                    PayReq request = new PayReq();
                    request.appId = getString(R.string.wx_app_id);
                    request.partnerId =  json.getString("partnerid");
                    request.prepayId =  json.getString("prepayid");
                    request.packageValue =  json.getString("package");
                    request.nonceStr=  json.getString("noncestr");
                    request.timeStamp =  json.getString("timestamp");
                    request.sign =  json.getString("sign");
                    api.sendReq(request);

                    // PayResult is sent as soon as the request is handed to WeChat, before any
                    // payment outcome exists. The outcome is not handled in this method.
                    UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");

                    UnityPlayer.UnitySendMessage("PayResultMgr", "PayOpenWaitPanel","");
                } else {
                    // A null or empty order only sends PayResult. No PayCancel is sent.
                    Toast.makeText(this, "订单信息出错请从新下单", Toast.LENGTH_LONG).show();
                    UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
                }
            } else {
                Toast.makeText(this, "微信未安装", Toast.LENGTH_LONG).show();
                // Example with WechatOrder "A1":
                // {"OrderID":"A1","PayWay":14,"Code":-1,"Message":...}.
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayCancel", "{\"OrderID\":\"" + WechatOrder + "\",\"PayWay\":14,\"Code\":-1,\"Message\":\"微信未安装\"}");
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            // The exception message is placed in the JSON as it is. This path sends PayCancel but
            // no PayResult.
            UnityPlayer.UnitySendMessage("PayResultMgr", "PayCancel", "{\"OrderID\":\"" + WechatOrder + "\",\"PayWay\":14,\"Code\":-1,\"Message\":\"" + e.getMessage() + "\"}");
        }
    }

    /**
     * 支付宝支付
     */
    public void Alipay(String orderID, String order) {
        // Stored before the payment thread starts, so the handler can read it when the result
        // arrives.
        AliOrder = orderID;
        payV2(order);
    }

    /**
     * 微信支付
     */
    public void WechatPay(String orderID, String order) {
        // Stored before wechatPay runs, because every failure message in it reads WechatOrder.
        WechatOrder = orderID;
        wechatPay(order);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map returned by PayTask.payV2 in payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success is reported through PayCancel with Code 9000 and the status
                        // string as Message.
                        UnityPlayer.UnitySendMessage("PayResultMgr", "PayCancel", "{\"OrderID\":\"" + AliOrder + "\",\"PayWay\":13,\"Code\":9000,\"Message\":\"" + resultStatus + "\"}");
                    } else {
                        String errMsg = "";
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            errMsg = "支付结果确认中?";
                        } else {
                            // Only 4000, 6001 and 6002 get a message. Any other status, such as
                            // 5000, gives an empty Message.
                            errMsg = TextUtils.equals(resultStatus, "4000") ? "支付失败" : TextUtils.equals(resultStatus, "6001") ? "用户中途取消?" : TextUtils.equals(resultStatus, "6002") ? "网络连接出错" : "";
                        }
                        // Code here is msg.what, which is always SDK_PAY_FLAG (1) in this case.
                        // The status can only be told apart by Message.
                        UnityPlayer.UnitySendMessage("PayResultMgr", "PayCancel", "{\"OrderID\":\"" + AliOrder + "\",\"PayWay\":13,\"Code\":" + msg.what + ",\"Message\":\"" + errMsg + "\"}");
                    }
                    // Runs after both branches have finished.
                    UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 获取包的版本信息
     */
    private String getVersionName() {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
            // Returns the app's versionName. If the package lookup fails, the method returns an
            // empty string.
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }

    /**
     * 登入
     */
    public void login() {
        // 如果已经登录，无需调起登录
        TapTapAccount tapTapAccount = TapTapLogin.getCurrentTapAccount();
        // An account that is already signed in goes straight to compliance startup, without
        // showing the login screen.
        if (tapTapAccount != null) {
            TapTapCompliance.startup(this, tapTapAccount.getOpenId());
            return;
        }

        // 提供一个数组，这个数组是权限Scope列表
        TapTapLogin.loginWithScopes(this, scopes, new TapTapCallback<TapTapAccount>() {
            // Login success only starts compliance. The game gets the sign-in data later, from
            // onComplianceResult.
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                //调用成功
                TapTapCompliance.startup(MainActivity.this, tapTapAccount.getOpenId());
            }

            // Failure and cancel both send only PayResult, with no error details.
            @Override
            public void onFail(TapTapException exception) {
                //调用失败
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
            }

            @Override
            public void onCancel() {
                //用户取消登录授权
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
            }
        });
    }

    /**
     * 退出
     */
    public void logout() {
        TapTapLogin.logout();
    }

    /**
     * 初始化 tap
     */
    public void tapInit(String channel) {
        // ========== 初始化通用参数 ==========
        TapTapEventOptions eventOptions = TapTapEventOptions.builder()
                .channel(channel) // 渠道
                .autoIAPEventEnabled(false) // 是否自动上报IAP
                .overrideBuiltInParameters(false) // 是否允许预置参数被覆盖
                .properties(new JSONObject()) // 通用静态属性
                .disableAutoLogDeviceLogin(false) // 是否上报登录事件
                .build();

        // Client id and token come from string resources. The third argument is passed as 0.
        TapTapSdkOptions sdkOptions = new TapTapSdkOptions(
                this.getString(R.string.clientId),
                this.getString(R.string.clientToken),
                0
        );

        sdkOptions.setEnableLog(false);
        sdkOptions.setDisableReflectionOAID(true);

        // The compliance callback is registered only after init, so compliance results reach this
        // activity only after tapInit has run.
        TapTapSdk.init(
                this,
                sdkOptions,
                eventOptions,
                new TapTapComplianceOptions(true, true)
        );

        //注册实名结果回调
        TapTapCompliance.registerComplianceCallback(this);
    }

    /**
     * 调用 TapTap Rep，失败时用浏览器打开
     */
    public void tapRepOpen(final String url) {
        // onRepSuccess does nothing. onRepFail opens the same URL in any app that handles
        // ACTION_VIEW.
        TapTapRep.open(url, new TapRepResultCallback() {
            @Override
            public void onRepSuccess() {
            }
            @Override
            public void onRepFail(int code, String detail) {
                Intent repIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(repIntent);
            }
        });
    }

    /**
     * setAccount
     */
    public void tapSetSigninId(String accountId, String properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            // properties must not be null. An empty string gives an empty object, and invalid JSON
            // skips setUserId without any report.
            if(!properties.isEmpty())
            {
                jsonObject = new JSONObject(properties);
            }
            TapTapEvent.setUserId(accountId, jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 清除Account
     */
    public void tapClearSigninId() {
        TapTapEvent.clearUser();
    }

    /**
     * 上传订单信息
     */
    public void tapSetPurchased(String purchasedEvent, String properties) {
        try {
            // Needs the keys orderId, productName, amount (an int), currency and payment. A
            // missing key or a non-integer amount skips logging without any report.
            JSONObject json = new JSONObject(purchasedEvent);
            JSONObject propertiesJson = new JSONObject();
            if(!properties.isEmpty()) {
                propertiesJson = new JSONObject(properties);
            }

            TapTapEvent.logPurchasedEvent(new TapTapPurchasedEvent(
                    json.getString("orderId"),
                    json.getString("productName"),
                    json.getInt("amount"),
                    json.getString("currency"),
                    json.getString("payment"),
                    propertiesJson));
        } catch (JSONException e) {
        }
    }

    /**
     * 自定义事件
     */
    public void tapSetDIYEvent(String eventName, String properties) {
        try {
            JSONObject propertiesJson = new JSONObject();
            // Same rule as above: an empty string gives an empty object, and invalid JSON means
            // the event is not logged.
            if(!properties.isEmpty()) {
                propertiesJson = new JSONObject(properties);
            }
            TapTapEvent.logEvent(eventName, propertiesJson);
        } catch (JSONException e) {
        }
    }

    /**
     * 通用属性
     */
    public void tapSetStaticProperties(String commonProperties) {
        try {
            // An empty or invalid string throws JSONException, which is caught, so no common
            // properties are added.
            TapTapEvent.addCommon( new JSONObject(commonProperties));
        } catch (JSONException e) {
        }
    }

    /**
     * 移除所有通用属性
     */
    public void tapClearAllStaticProperties() {
            TapTapEvent.clearAllCommonProperties();
    }

    /**
     * tap 实名回调
     */
    @Override
    public void onComplianceResult(int code, Map<String, ?> extra) {
        // Every branch ends with PayResult, so the game always hears back once per compliance
        // result.
        switch (code) {
            case 500:
                TapTapAccount tapTapAccount = TapTapLogin.getCurrentTapAccount();
                Integer age = TapTapCompliance.getAgeRange();

                // Example: {"uid":"id","token":"tok","age":3,"email":"1.0"}. The "email" field
                // carries the version name from getVersionName, and age prints as null if
                // getAgeRange returns null.
                UnityPlayer.UnitySendMessage("Root", "ThirdWaySigninBack", "{\"uid\":\"" + tapTapAccount.getOpenId() + "\",\"token\":\"" + tapTapAccount.getAccessToken() + "\",\"age\":"+ age + ",\"email\":\"" + getVersionName() + "\"}");
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
                break;
            case 1000:
            case 1001:
            case 9002:
                // These codes sign the TapTap account out before telling the game.
                logout();
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
                break;
            default:
                // Any other code only sends PayResult.
                UnityPlayer.UnitySendMessage("PayResultMgr", "PayResult","");
                break;
        }
    }
}
