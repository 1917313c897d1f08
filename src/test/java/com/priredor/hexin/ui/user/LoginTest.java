/*
 * Checks the login screen against the local test server. A correct phone and password open the
 * main tabs and set the current user both in DemoHelper and in the chat client. Empty fields are
 * refused with a toast. The no field of the login answer chooses between a review notice and the
 * real-name details screen. The last test overrides the login answer and restores the file's
 * answer in a finally block, so a failed assertion does not leave the override in place.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.hyphenate.chat.EMClient;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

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
        // Calls the click handler directly, passing no view.
        login.loginAction(null);
        TestApp.next(login, MainActivity.class);
        // The app's stored user and the chat client's user both become 10001, and the stored key
        // is the one from the login answer.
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
        // The phone is checked first: with it empty the phone toast appears, and once it is filled
        // the refusal moves on to the empty password.
        login.loginAction(null);
        assertEquals("请输入手机号", TestApp.toast());
        TestApp.type(login, R.id.username, "13800000001");
        login.loginAction(null);
        assertEquals("请输入密码", TestApp.toast());
    }

    @Test
    public void theAnswersStateDecidesBetweenReviewAndRealNameDetails() throws Exception {
        // Reads the normal login answer from the folder in the hexin.data property, or from
        // stubs/server/data when it is unset, so the finally block can put it back.
        String answer = new String(Files.readAllBytes(Paths.get(System.getProperty("hexin.data", "stubs/server/data"),
                "api/Passport/login.json")), StandardCharsets.UTF_8);
        try {
            LoginActivity login = TestApp.start(LoginActivity.class);
            TestApp.type(login, R.id.username, "13800000003");
            TestApp.type(login, R.id.password, "secret");
            // With no=2 the user stays on the login screen with a review toast, and no activity is
            // started.
            TestServer.answer("api/Passport/login", "{\"status\":1,\"result\":{\"no\":2,\"user_id\":\"10003\"}}");
            login.loginAction(null);
            TestApp.waitForToast("正在审核");
            assertNull(shadowOf(login).getNextStartedActivity());

            // With no=1 the details screen opens for user 10003, and the app is still not logged
            // in.
            TestServer.answer("api/Passport/login", "{\"status\":1,\"result\":{\"no\":1,\"user_id\":\"10003\"}}");
            login.loginAction(null);
            PerfectionUserActivity details = TestApp.next(login, PerfectionUserActivity.class);
            assertEquals("10003", details.getIntent().getStringExtra("userid"));
            assertFalse(DemoHelper.getInstance().isLoggedIn());
        } finally {
            TestServer.answer("api/Passport/login", answer);
        }
    }
}
