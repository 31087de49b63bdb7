/*
 * Tests MainActivity's game-facing methods under Robolectric. They check what reaches the game,
 * which UnityPlayer.UnitySendMessage writes to the log under tag Unity, and the analytics events,
 * which TapTapEvent writes as one JSON object each under tag TapTapEvent. Each test gets a new
 * activity from launch. Payment calls that use threads go through GameStart.settle so their
 * callbacks have run before the asserts, and GameStart.install puts WeChat or TapTap on the
 * device. Some tests change private static fields of the SDK classes by reflection.
 */
package com.obnelix.newslggf.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alipay.sdk.app.PayTask;
import com.obnelix.newslggf.R;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.login.TapTapLogin;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs as the game calls them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * UnitySendMessage logs the object and method, a space, then the message, so this is
     * PayResultMgr.PayResult sent with an empty message.
     */
    private static final String PAY_RESULT = "PayResultMgr.PayResult ";
    private MainActivity activity;

    @Before
    public void launch() {
        // setup() takes the activity through create, start and resume, so onCreate has already put
        // the Unity player in place.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** What the game received, or the analytics events, by log tag. */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private static List<String> unity() {
        return logs("Unity");
    }

    private static JSONObject event(int index) throws Exception {
        // The index counts TapTapEvent lines since ShadowLog was last cleared, in the order they
        // were logged.
        return new JSONObject(logs("TapTapEvent").get(index));
    }

    @Test
    public void startShowsUnityPlayerAndCreatesWechatApi() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // UnityPlayerActivity.onCreate makes the player the content view, so it is the first child
        // of android.R.id.content.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(MainActivity.api);
    }

    @Test
    public void alipayUnpaidSendsCancelThenResult() throws Exception {
        // PayTask answers resultStatus 6001 unless a test changes it, which reaches the game as
        // PayCancel with PayWay 13 and Code 1, followed by PayResult.
        GameStart.settle(() -> activity.Alipay("A1", "order"));
        assertEquals(Arrays.asList(
                "PayResultMgr.PayCancel {\"OrderID\":\"A1\",\"PayWay\":13,\"Code\":1,\"Message\":\"用户中途取消?\"}",
                PAY_RESULT), unity());
    }

    @Test
    public void alipayStatusesGiveTheirMessages() throws Exception {
        // resultStatus is a private static field, so it is set by reflection with a null receiver.
        Field status = PayTask.class.getDeclaredField("resultStatus");
        status.setAccessible(true);
        // Each case pairs a resultStatus with the Code and Message it should produce: 9000 passes
        // through as both Code and Message, 8000, 4000 and 6002 give Code 1 with their own
        // messages, and an unlisted 5000 gives Code 1 with an empty message.
        String[][] cases = {{"9000", "9000,\"Message\":\"9000\""}, {"8000", "1,\"Message\":\"支付结果确认中?\""},
                {"4000", "1,\"Message\":\"支付失败\""}, {"6002", "1,\"Message\":\"网络连接出错\""}, {"5000", "1,\"Message\":\"\""}};
        try {
            for (String[] c : cases) {
                ShadowLog.clear();
                status.set(null, c[0]);
                GameStart.settle(() -> activity.Alipay("A2", "order"));
                assertEquals(c[0], Arrays.asList("PayResultMgr.PayCancel {\"OrderID\":\"A2\",\"PayWay\":13,\"Code\":" + c[1] + "}", PAY_RESULT), unity());
            }
        } finally {
            // Puts back 6001 so later tests see the default answer again.
            status.set(null, "6001");
        }
    }

    @Test
    public void wechatPayHandsFullOrderToWechat() {
        GameStart.install(activity, "com.tencent.mm");
        activity.WechatPay("W1", "{\"partnerid\":\"pa\",\"prepayid\":\"pr\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"no\",\"timestamp\":\"12\",\"sign\":\"si\"}");
        Intent sent = shadowOf(activity).getNextStartedActivity();
        // The component comes from the pay-entry meta-data that GameStart.install gave WeChat.
        assertEquals("com.tencent.mm/com.tencent.mm.PayEntry", sent.getComponent().flattenToString());
        assertEquals(activity.getString(R.string.wx_app_id), sent.getStringExtra("_wxapi_payreq_appid"));
        assertEquals("pa|pr|Sign=WXPay|no|12|si", String.join("|", sent.getStringExtra("_wxapi_payreq_partnerid"),
                sent.getStringExtra("_wxapi_payreq_prepayid"), sent.getStringExtra("_wxapi_payreq_packagevalue"),
                sent.getStringExtra("_wxapi_payreq_noncestr"), sent.getStringExtra("_wxapi_payreq_timestamp"),
                sent.getStringExtra("_wxapi_payreq_sign")));
        // A payment handed to WeChat sends PayResult and then PayOpenWaitPanel, and no PayCancel.
        assertEquals(Arrays.asList(PAY_RESULT, "PayResultMgr.PayOpenWaitPanel "), unity());
    }

    @Test
    public void wechatPayErrorPaths() {
        // WeChat is not installed yet, so the same text appears as the toast and as the PayCancel
        // Message, with PayWay 14 and Code -1.
        activity.WechatPay("W2", "{\"partnerid\":\"pa\"}");
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("PayResultMgr.PayCancel {\"OrderID\":\"W2\",\"PayWay\":14,\"Code\":-1,\"Message\":\"微信未安装\"}",
                PAY_RESULT), unity());

        GameStart.install(activity, "com.tencent.mm");
        ShadowLog.clear();
        activity.WechatPay("W3", "");
        assertEquals("订单信息出错请从新下单", ShadowToast.getTextOfLatestToast());
        // An empty order gives only the toast and PayResult, with no PayCancel.
        assertEquals(Arrays.asList(PAY_RESULT), unity());

        ShadowLog.clear();
        activity.WechatPay("W4", "{\"partnerid\":\"pa\"}");
        // With prepayid missing, the JSON error text becomes the Message, no PayResult follows,
        // and nothing is started.
        assertEquals(Arrays.asList("PayResultMgr.PayCancel {\"OrderID\":\"W4\",\"PayWay\":14,\"Code\":-1,\"Message\":\"No value for prepayid\"}"), unity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginBeforeTapInitOnlySendsPayResult() throws Exception {
        Field context = TapTapSdk.class.getDeclaredField("context");
        context.setAccessible(true);
        // With the context set to null, loginWithScopes fails as if init had not been called.
        context.set(null, null);
        // Logging out first clears any account a login would reuse, so login has to go through
        // loginWithScopes and fail.
        activity.logout();
        activity.login();
        assertEquals(Arrays.asList(PAY_RESULT), unity());
    }

    @Test
    public void loginAfterTapInitSendsSigninThenReusesAccount() {
        activity.tapInit("TapTap");
        activity.login();
        // The age comes from TapTapCompliance.getAgeRange, which answers -1.
        String signin = "Root.ThirdWaySigninBack {\"uid\":\"" + TapTapLogin.getCurrentTapAccount().getOpenId() + "\",\"token\":\""
                + TapTapLogin.getCurrentTapAccount().getAccessToken() + "\",\"age\":-1,\"email\":\"1.0\"}";
        // The second login sends the same uid and token, so the current account was reused; a new
        // sign-in would have made new UUIDs.
        activity.login();
        assertEquals(Arrays.asList(signin, PAY_RESULT, signin, PAY_RESULT), unity());
    }

    @Test
    public void complianceCodesAndLogout() {
        activity.tapInit("TapTap");
        activity.login();
        String first = TapTapLogin.getCurrentTapAccount().getOpenId();
        ShadowLog.clear();
        // Code 2000 keeps the account and code 1000 logs it out; each sends PayResult.
        activity.onComplianceResult(2000, null);
        assertEquals(first, TapTapLogin.getCurrentTapAccount().getOpenId());
        activity.onComplianceResult(1000, null);
        assertNull(TapTapLogin.getCurrentTapAccount());
        assertEquals(Arrays.asList(PAY_RESULT, PAY_RESULT), unity());

        activity.login();
        String second = TapTapLogin.getCurrentTapAccount().getOpenId();
        activity.logout();
        activity.login();
        // After logout, login makes a new account with a new random open id.
        assertNotEquals(second, TapTapLogin.getCurrentTapAccount().getOpenId());
    }

    @Test
    public void reviewPageOpensInTapTapElseInBrowser() {
        activity.tapInit("TapTap");
        // TapTap is not installed, so the page opens as a plain ACTION_VIEW intent with no package
        // set.
        activity.tapRepOpen("https://example.com/review");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/review", browser.getDataString());
        assertNull(browser.getPackage());

        GameStart.install(activity, "com.taptap");
        activity.tapRepOpen("https://example.com/review");
        assertEquals("com.taptap", shadowOf(activity).getNextStartedActivity().getPackage());
        // Once TapTap is installed, only the TapTap intent is started and no browser intent
        // follows it.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void signinIdIsCarriedUntilCleared() throws Exception {
        activity.tapInit("TapTap");
        // Setting the id logs a user_login event, so three events come out: user_login and play,
        // both carrying u1, then quit. The malformed "{" logs nothing and sets no id, so quit has
        // no user_id.
        activity.tapSetSigninId("u1", "");
        activity.tapSetDIYEvent("play", "");
        activity.tapClearSigninId();
        activity.tapSetSigninId("u2", "{");
        activity.tapSetDIYEvent("quit", "");
        assertEquals(3, logs("TapTapEvent").size());
        assertEquals("{}", event(0).getJSONObject("properties").toString());
        assertEquals("u1", event(1).getString("user_id"));
        assertFalse(event(2).has("user_id"));
    }

    @Test
    public void purchaseIsLoggedOnlyWhenComplete() throws Exception {
        activity.tapInit("TapTap");
        activity.tapSetPurchased("{\"orderId\":\"o1\",\"productName\":\"gem\",\"amount\":6,\"currency\":\"CNY\",\"payment\":\"alipay\"}", "{\"vip\":1}");
        // This purchase has no amount, so no event is logged for it; only the first purchase, with
        // vip merged after the purchase fields, is logged.
        activity.tapSetPurchased("{\"orderId\":\"o2\",\"productName\":\"gem\",\"currency\":\"CNY\",\"payment\":\"alipay\"}", "");
        assertEquals(1, logs("TapTapEvent").size());
        assertEquals("TapTap", event(0).getString("channel"));
        assertEquals("{\"order_id\":\"o1\",\"product_name\":\"gem\",\"amount\":6,\"currency\":\"CNY\",\"payment\":\"alipay\",\"vip\":1}",
                event(0).getJSONObject("properties").toString());
    }

    @Test
    public void customEventNeedsValidProperties() throws Exception {
        activity.tapSetDIYEvent("level_up", "{\"level\":3}");
        // Properties that are not valid JSON log no event.
        activity.tapSetDIYEvent("broken", "{level");
        assertEquals(1, logs("TapTapEvent").size());
        assertEquals("level_up", event(0).getString("name"));
        assertEquals("{\"level\":3}", event(0).getJSONObject("properties").toString());
    }

    @Test
    public void commonPropertiesReachLaterEventsUntilCleared() throws Exception {
        activity.tapSetStaticProperties("{\"server\":\"s1\"}");
        // An empty string adds nothing and clears nothing, so event a still has server s1, while
        // event b, logged after the clear, has none.
        activity.tapSetStaticProperties("");
        activity.tapSetDIYEvent("a", "");
        activity.tapClearAllStaticProperties();
        activity.tapSetDIYEvent("b", "");
        assertEquals("{\"server\":\"s1\"}", event(0).getJSONObject("properties").toString());
        assertEquals("{}", event(1).getJSONObject("properties").toString());
    }
}
