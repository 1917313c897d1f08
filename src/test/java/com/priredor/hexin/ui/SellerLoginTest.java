/*
 * Robolectric tests for SellerLoginActivity, which receives a scanned QR payload as the "login"
 * extra and, on loginAction, sends its token and time to the endpoint that the payload's "type"
 * selects. TestServer starts once for the class. Each test first logs in user 10001, so every
 * request carries that user's id and key. A test that overrides a server answer restores the
 * success answer in finally, so later tests still get it.
 */
package com.priredor.hexin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Confirming a login by QR code: CaptureActivity opens this screen with the scanned JSON as "login". */
@RunWith(RobolectricTestRunner.class)
public class SellerLoginTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    /**
     * Passes the raw string unchecked, so malformed payloads reach the activity's own parsing.
     */
    private static SellerLoginActivity scanned(String json) {
        return TestApp.start(SellerLoginActivity.class, new Intent().putExtra("login", json));
    }

    @Test
    public void confirmASellerLoginByQrCode() throws Exception {
        SellerLoginActivity login = scanned("{\"time\":\"1765000000\",\"token\":\"tk42\",\"type\":\"dl_shop_sellerLogin\"}");
        // The handler is called directly with a null view instead of tapping a button.
        login.loginAction(null);
        TestApp.waitForToast("登录成功");
        assertTrue(login.isFinishing());
        // A single request must carry both the logged-in user's credentials from the setup and the
        // scanned token and time.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/seller/!@$") && r.contains("authID=10001")
                && r.contains("authKey=key10001") && r.contains("token=tk42") && r.contains("time=1765000000")));
    }

    @Test
    public void theOneCardSiteAnswersZeroForSuccess() throws Exception {
        SellerLoginActivity login = scanned("{\"time\":\"1765000001\",\"token\":\"tk43\",\"type\":\"onecard_api_login\"}");
        login.loginAction(null);
        TestApp.waitForToast("登录成功");
        // The onecard type uses another path and other parameter names (time_key, auth_key, phone)
        // for the same scanned values.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/home/Public/api_login")
                && r.contains("time_key=1765000001") && r.contains("auth_key=tk43") && r.contains("phone=138000010001")));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        // The override is keyed by a path fragment, so it applies only to the dl_shop_operate
        // payload used below.
        TestServer.answer("operate/!@$", "{\"status\":0,\"err_msg\":\"二维码已过期\"}");
        try {
            SellerLoginActivity login = scanned("{\"time\":\"1\",\"token\":\"t\",\"type\":\"dl_shop_operate\"}");
            login.loginAction(null);
            TestApp.waitForToast("二维码已过期");
            // A refused login leaves the screen open so the user can retry.
            assertFalse(login.isFinishing());
        } finally {
            TestServer.answer("operate/!@$", "{\"status\":1,\"result\":\"登录成功\"}");
        }
    }

    @Test
    public void aMalformedCodeIsRefused() {
        SellerLoginActivity login = scanned("not json");
        login.loginAction(null);
        // The toast is read at once without waiting, so a payload that fails to parse is reported
        // synchronously, before any request.
        assertEquals("参数有误，请返回重试", TestApp.toast());
    }
}
