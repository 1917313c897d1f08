package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void logInWithPhoneAndPasswordOpensTheMainTabs() throws Exception {
        LoginActivity login = TestApp.start(LoginActivity.class);
        TestApp.type(login, R.id.username, "13800000001");
        TestApp.type(login, R.id.password, "secret");
        login.loginAction(null);
        TestApp.next(login, MainActivity.class);
        assertEquals("10001", DemoHelper.getInstance().getCurrentUserID());
        assertEquals("key10001", DemoHelper.getInstance().getCurrentUserKey());
        assertEquals("10001", EMClient.getInstance().getCurrentUser());
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Passport/login")
                && r.contains("phone=13800000001") && r.contains("password=secret")));
    }

    @Test
    public void emptyPhoneOrPasswordIsRefused() {
        LoginActivity login = TestApp.start(LoginActivity.class);
        TestApp.type(login, R.id.username, "");
        login.loginAction(null);
        assertEquals("请输入手机号", TestApp.toast());
        TestApp.type(login, R.id.username, "13800000001");
        login.loginAction(null);
        assertEquals("请输入密码", TestApp.toast());
    }
}
