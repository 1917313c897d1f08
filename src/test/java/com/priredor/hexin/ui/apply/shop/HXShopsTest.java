/*
 * Robolectric tests for the WebView mall screen, in which the test plays the page's side of the
 * JavaScript bridge. Each test starts HXShopsActivity, takes the WebView inside the web_view
 * container and finishes the page load. It then sends bridge messages built by call() through
 * fromPage and reads the app's replies with toPage, from the last evaluated script. A message with
 * a callbackId expects a reply whose responseId is that id, while messages without one just
 * trigger a native action such as payment, chat, a toast or sharing.
 */
package com.priredor.hexin.ui.apply.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.user.card.HXSettingPayPwdActivity;
import com.priredor.hexin.widget.PasswordView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The in-app mall (apps tab → 人民分配商城). The page's JavaScript does not run here, so the test plays
 * the page: it finishes the page load (which puts the bridge script in) and sends the bridge messages
 * the page's script would send through the bridge's native end (window.JsBridgeNative.send).
 */
@RunWith(RobolectricTestRunner.class)
public class HXShopsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    private static WebView page(HXShopsActivity mall) {
        // The WebView is the first child of the web_view container, not the container itself.
        return (WebView) ((android.view.ViewGroup) mall.findViewById(R.id.web_view)).getChildAt(0);
    }

    /** What the WebView does when the page has loaded: its client's onPageFinished. */
    private static void pageLoaded(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        // Calls onPageFinished with the last loaded URL, as a finished load would; the bridge
        // messages below rely on it having run.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
    }

    /** The page's script calling WebViewJavascriptBridge.callHandler / answering a call. */
    private static void fromPage(WebView web, JSONObject message) throws Exception {
        // The object registered as the JsBridgeNative interface. Its send method is looked up on
        // its own class and made accessible, so the call works whatever that method's visibility
        // is.
        Object nativeEnd = shadowOf(web).getJavascriptInterface("JsBridgeNative");
        Method send = nativeEnd.getClass().getDeclaredMethod("send", String.class);
        send.setAccessible(true);
        send.invoke(nativeEnd, message.toString());
    }

    private static JSONObject call(String handler, String data, String callbackId) throws Exception {
        // Has the shape of a callHandler message: handlerName, data as a JSON string, and
        // callbackId only when a reply is wanted.
        JSONObject m = new JSONObject().put("handlerName", handler).put("data", data);
        if (callbackId != null) {
            m.put("callbackId", callbackId);
        }
        return m;
    }

    /** The message the app last sent into the page. */
    private static JSONObject toPage(WebView web) throws Exception {
        // Only the last evaluated script is read, so this must be called right after the action
        // whose message is wanted.
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The regex takes the argument of the trailing _handleMessageFromNative(...); call, and
        // DOTALL lets it span line breaks.
        Matcher m = Pattern.compile("_handleMessageFromNative\\((.*)\\);$", Pattern.DOTALL).matcher(js);
        assertTrue(js, m.find());
        // The argument is a JSON string literal that holds the message, so it is parsed once into
        // a string and again into an object.
        return new JSONObject((String) new org.json.JSONTokener(m.group(1)).nextValue());
    }

    @Test
    public void shopInTheMallAndPayWithTheCardPassword() throws Exception {
        HXShopsActivity mall = TestApp.start(HXShopsActivity.class);
        WebView web = page(mall);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page URL is the hexin.host system property followed by /app/?version=.
        assertTrue(url, url.startsWith(System.getProperty("hexin.host") + "/app/?version="));
        // Fetches the page from that URL to check that the server serves the mall page.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("人民分配商城"));
        }
        pageLoaded(web);

        // getUserIdAndKey answers to callback js_cb_1, and its responseData is itself a JSON
        // string holding userid.
        fromPage(web, call("getUserIdAndKey", "", "js_cb_1"));
        TestApp.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("js_cb_1"));
        JSONObject user = toPage(web);
        assertEquals("js_cb_1", user.getString("responseId"));
        assertEquals("10001", new JSONObject(user.getString("responseData")).getString("userid"));

        // total is given in hundredths: 1250 is shown as ￥12.50 in the pay dialog.
        fromPage(web, call("HXPayAction", "{\"total\":\"1250\",\"body\":\"矿泉水 一箱\",\"goods_id\":\"88\"}", "js_cb_2"));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_order_price) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥12.50", ((TextView) pay.findViewById(R.id.txt_order_price)).getText().toString());
        assertEquals("矿泉水 一箱", ((TextView) pay.findViewById(R.id.txt_order_body)).getText().toString());
        // Tapping pay reveals the password pad, whose digit keys are found by their tag.
        pay.findViewById(R.id.btn_pay).performClick();
        PasswordView pad = (PasswordView) pay.findViewById(R.id.pwd_view);
        assertEquals(View.VISIBLE, pad.getVisibility());
        for (char c : "123456".toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
        // After the sixth digit the app posts consume1 with the total, the goods id and the typed
        // password. It then shows 支付成功 and sends HxpayNotify with order_sn to the page.
        TestApp.waitForToast("支付成功");
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Shop/consume1")
                && r.contains("\"total\":\"1250\"") && r.contains("\"goods_id\":\"88\"") && r.contains("\"password\":\"123456\"")));
        JSONObject notify = toPage(web);
        assertEquals("HxpayNotify", notify.getString("handlerName"));
        assertEquals("S2026001", new JSONObject(notify.getString("data")).getString("order_sn"));
    }

    @Test
    public void payingWithoutACardPasswordOpensItsSetup() throws Exception {
        // No card password is set locally and pass answers with pass_state 2, so paying opens the
        // password setup screen instead of the pay dialog.
        DemoHelper.getInstance().setCurrentUserIsCardPwd(false);
        TestServer.answer("api/Public/pass", "{\"status\":1,\"result\":{\"pass_state\":2}}");
        try {
            HXShopsActivity mall = TestApp.start(HXShopsActivity.class);
            WebView web = page(mall);
            pageLoaded(web);
            fromPage(web, call("HXPayAction", "{\"total\":\"1250\",\"body\":\"矿泉水\"}", null));
            HXSettingPayPwdActivity setup = TestApp.next(mall, HXSettingPayPwdActivity.class);
            assertEquals(1, setup.getIntent().getIntExtra("activitytype", 0));
            assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Public/pass") && r.contains("user_id=10001")));
        } finally {
            // Puts the usual pass answer back for later tests.
            TestServer.answer("api/Public/pass", "{\"status\":1,\"result\":{\"pass_state\":1}}");
        }
    }

    @Test
    public void chatWithASellerAndLeaveThePageWithBack() throws Exception {
        // Puts user 20002 into EaseUI's user map before the chat action opens ChatActivity for
        // that user.
        EaseUI.getInstance().getEaseUserMap().put("20002", new EaseUser("20002"));
        HXShopsActivity mall = TestApp.start(HXShopsActivity.class);
        WebView web = page(mall);
        pageLoaded(web);
        fromPage(web, call("chatAction", "{\"userid\":\"20002\"}", null));
        ChatActivity chat = TestApp.next(mall, ChatActivity.class);
        assertEquals("20002", chat.getIntent().getStringExtra("userId"));

        // toastAction shows the page's text as a toast without any reply.
        fromPage(web, call("toastAction", "{\"toast\":\"已加入购物车\"}", null));
        TestApp.waitForToast("已加入购物车");
        assertEquals("已加入购物车", TestApp.toast());

        // back asks the page; the page answers "1" when it has nothing to go back to
        mall.onBackPressed();
        JSONObject goback = toPage(web);
        assertEquals("goback", goback.getString("handlerName"));
        assertFalse(mall.isFinishing());
        // Answering that callback with responseData "1" makes the screen finish.
        fromPage(web, new JSONObject().put("responseId", goback.getString("callbackId")).put("responseData", "1"));
        TestApp.waitFor(mall::isFinishing);
        assertTrue(mall.isFinishing());
        // The earlier toast is still the latest one, so leaving the screen shows no new toast.
        assertEquals("已加入购物车", TestApp.toast());
    }

    @Test
    public void thePageUploadsAPictureTheUserPicks() throws Exception {
        HXShopsActivity mall = TestApp.start(HXShopsActivity.class);
        java.io.File dir = mall.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Writes a small goods.png into the app's pictures folder, so the picker has a file to
        // return.
        java.nio.file.Files.write(new java.io.File(dir, "goods.png").toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        WebView web = page(mall);
        pageLoaded(web);
        // The options travel as a JSON string, and the app answers by starting a picture picker
        // for a result.
        fromPage(web, call("openLocalImgs", "{\"max\":1,\"multiple\":0,\"crop\":1,\"x\":1,\"y\":1,\"source\":1}", "js_cb_9"));
        TestApp.waitFor(() -> shadowOf(mall).peekNextStartedActivityForResult() != null);

        org.robolectric.shadows.ShadowActivity.IntentForResult picking = shadowOf(mall).getNextStartedActivityForResult();
        android.app.Activity picker = org.robolectric.Robolectric.buildActivity(
                com.luck.picture.lib.PictureSelectorActivity.class, picking.intent).setup().get();
        shadowOf(mall).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestApp.waitFor(() -> shadowOf(web).getLastEvaluatedJavascript().contains("js_cb_9"));
        JSONObject reply = toPage(web);
        // The app uploads the picked file to common_api/upload under cover and returns the
        // server's path to callback js_cb_9.
        assertEquals("/data/upload/shop/1.png", reply.getString("responseData"));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /mobile/common_api/upload") && r.contains("cover")));
    }

    @Test
    public void shareAGoodsPageToHexinMoments() throws Exception {
        HXShopsActivity mall = TestApp.start(HXShopsActivity.class);
        WebView web = page(mall);
        pageLoaded(web);
        fromPage(web, call("shopShareAction", "{\"platform_type\":0,\"title\":\"矿泉水\",\"cont\":\"好水\","
                + "\"url\":\"http://127.0.0.1/goods/88\",\"pic\":\"http://127.0.0.1/88.png\"}", null));
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_hexinquan) != null);
        // Choosing the moments entry opens PublishImgVideoActivity with activitytype 4 and the
        // goods data as a ShareEntity.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_hexinquan).performClick();
        com.priredor.hexin.ui.moment.PublishImgVideoActivity publish =
                TestApp.next(mall, com.priredor.hexin.ui.moment.PublishImgVideoActivity.class);
        assertEquals(4, publish.getIntent().getIntExtra("activitytype", 0));
        com.priredor.hexin.bean.ShareEntity share =
                (com.priredor.hexin.bean.ShareEntity) publish.getIntent().getSerializableExtra("shareentity");
        assertEquals("http://127.0.0.1/goods/88", share.getShareUrl());
    }
}
