/*
 * Tests the Me tab of the main screen. Its header fills from the user-data answer and reloads on a
 * pull. A card application under review can be cancelled through two dialogs. An open card goes
 * straight to the card screen without a state request. meTab logs in as 10001, starts the main
 * screen and selects the tab; the other tests of this package reuse it. Tests override both the
 * user-data and application-state answers, so both are reset after each test.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab (UserFragment in MainActivity): its header and the one-card row. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * NICK is replaced per test, so a test can change the nickname without repeating the rest of
     * the answer.
     */
    private static final String USER = "{\"status\":1,\"result\":{\"id\":\"10001\",\"user_id\":\"10001\","
            + "\"nick_name\":\"NICK\",\"avatar\":\"\",\"phone\":\"13800000001\",\"sex\":1,\"addr\":\"北京市 北京市 东城区\","
            + "\"xuan\":[]}}";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void restore() throws Exception {
        // Puts back nickname 张三, which the tests reaching the Me tab through meTab wait for, and
        // application state 3 with an empty message.
        TestServer.answer("api/User/data", USER.replace("NICK", "张三"));
        TestServer.answer("api/Apply/state", "{\"status\":1,\"result\":{\"stat\":3,\"msg\":\"\"}}");
    }

    /**
     * Returns right after the tab click, without waiting for data, so callers wait for the header
     * themselves.
     */
    static MainActivity meTab() {
        TestApp.loggedIn("10001");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_user);
        return main;
    }

    @Test
    public void meTabShowsTheProfileHeaderAndAPullRefreshesIt() throws Exception {
        MainActivity main = meTab();
        TextView nick = main.findViewById(R.id.user_nike_name);
        TestApp.waitFor(() -> "张三".contentEquals(nick.getText()));
        assertEquals("核信号：13800000001", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());

        // A different nickname in the next answer makes the reload from the pull visible.
        TestServer.answer("api/User/data", USER.replace("NICK", "张三丰"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // pull turns the spinner on and calls the listener it reads by reflection; the assertions
        // below then check that the spinner was turned off again and that the new nickname reached
        // DemoHelper.
        MeKit.pull(swipe);
        TestApp.waitFor(() -> "张三丰".contentEquals(nick.getText()));
        assertFalse(swipe.isRefreshing());
        assertEquals("张三丰", DemoHelper.getInstance().getCurrentUserNick());
        assertTrue(MeKit.sent("/api/User/data", "user_id=10001", "auth_key=key10001"));
    }

    @Test
    public void aPendingCardApplicationIsCancelledAfterTwoConfirmations() throws Exception {
        MainActivity main = meTab();
        // Card status 2 with server state 2 makes the row tap ask the server and show a dialog
        // with a cancel row, not open the card screen.
        DemoHelper.getInstance().setCurrentUserCardStatus(2);
        TestServer.answer("api/Apply/state", "{\"status\":1,\"result\":{\"stat\":2,\"msg\":\"审核中\"}}");
        MeKit.tap(main.getWindow().getDecorView(), "核信一卡通");
        TestApp.waitFor(() -> MeKit.dialog().findViewById(R.id.lay_rela_cancle) != null);
        MeKit.dialog().findViewById(R.id.lay_rela_cancle).performClick();
        View alert = MeKit.dialog();
        assertEquals("取消申请后需要重新填写申请资料，您确定取消申请吗？",
                ((TextView) alert.findViewById(R.id.message)).getText().toString());
        // Confirming sends the cancel request for user 10001 and sets the stored card status back
        // to 1.
        alert.findViewById(R.id.positiveButton).performClick();
        TestApp.waitForToast("取消申请成功");
        assertEquals(1, DemoHelper.getInstance().getCurrentUserCardStatus());
        assertTrue(MeKit.sent("/api/Apply/cancle_apply", "user_id=10001"));
    }

    @Test
    public void anOpenCardOpensTheCardScreenWithoutAskingTheServer() throws Exception {
        MainActivity main = meTab();
        // Taking the count first limits the check below to requests this tap caused.
        int before = TestServer.requests().size();
        MeKit.tap(main.getWindow().getDecorView(), "核信一卡通");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HexinOneCardActivity.class.getName(), next.getComponent().getClassName());
        // Lets pending work finish, so a late state request would be recorded before the check.
        TestApp.settle();
        assertFalse(TestServer.requests().subList(before, TestServer.requests().size()).stream()
                .anyMatch(r -> r.contains("/api/Apply/state")));
    }
}
