/*
 * Runs four Robolectric scenarios of the Me area against the local test server: searching and
 * opening help articles, listing recommendations and inviting one member, the share offer on an
 * empty recommendation list, and sending a friend request. Each test reaches its screen through
 * the Me tab that MeTabTest.meTab builds, or by starting the activity after TestApp.loggedIn. Each
 * test then checks what is shown with MeKit.find and what the server received with MeKit.sent. The
 * server is started once for the class, and the recommendation answer one test overrides is
 * reloaded from its JSON file after every test.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.UserProfileActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Help articles, my recommendations and a friend request. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndPeopleTest {

    /**
     * Runs once before any test, so all tests of the class share one server and its growing list
     * of recorded requests.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Reads the recommendation answer back from the stubs folder, relative to the working
     * directory, so the empty list set by noRecommendationsOfferSharing does not carry into later
     * tests.
     */
    @After
    public void restore() throws Exception {
        TestServer.answer("api/user/getRecommenList", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/api/user/getRecommenList.json")), "UTF-8"));
    }

    @Test
    public void helpArticlesAreSearchedWithTheKeyboardsSearchKeyAndOpened() throws Exception {
        // Logged in as 10001, with the Me tab already selected.
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "帮助中心");
        HelpListActivity help = TestApp.next(main, HelpListActivity.class);
        View root = help.getWindow().getDecorView();
        // The list fills asynchronously; waiting for a known article title makes sure the first
        // page is shown before the search replaces it.
        TestApp.waitFor(() -> MeKit.find(root, "如何开通一卡通") != null);

        EditText query = help.findViewById(R.id.query);
        query.setText("红包");
        // Taking the request count first lets the next wait see that the search key produced a new
        // request, because MeKit.sent alone would also match older ones.
        int before = TestServer.requests().size();
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the keyboard's search key: no key event
        TestApp.waitFor(() -> TestServer.requests().size() > before);
        // The search asks for the first page (page=0) of at most 20 results, carrying the typed
        // keyword as name.
        TestApp.waitFor(() -> MeKit.sent("/api/User/search", "name=红包", "page=0", "length=20"));
        assertTrue(MeKit.sent("/api/User/search", "name=红包", "page=0", "length=20"));

        // Tapping a result row opens the detail screen, which gets the article's URL (built from
        // its id, 13 here) and its content as intent extras.
        MeKit.tap(root, "如何发红包");
        HelpDetailActivity detail = TestApp.next(help, HelpDetailActivity.class);
        assertEquals("如何发红包", ((TextView) detail.findViewById(R.id.txt_detail_title)).getText().toString());
        assertEquals(Constant.BASE_HOST + "/api/User/details?id=13", detail.getIntent().getStringExtra("url"));
        assertEquals("在聊天中点击红包即可发送。", detail.getIntent().getStringExtra("content"));
    }

    @Test
    public void myRecommendationsShowCountsAndAnInviteMarksTheRowPending() throws Exception {
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "我的推荐");
        // The header shows the title the Me tab passes to the screen.
        RecommendActivity recommend = TestApp.next(main, RecommendActivity.class);
        View root = recommend.getWindow().getDecorView();
        assertEquals("我的推荐", ((TextView) recommend.findViewById(R.id.title_name)).getText().toString());
        // Waits for both a member row and the total line, so the assertions below run on a filled
        // screen.
        TestApp.waitFor(() -> MeKit.find(root, "李四") != null && MeKit.find(root, "合计：2人") != null);
        assertNotNull(MeKit.find(root, "核信号：138****1234"));
        assertNotNull(MeKit.find(root, "已认证"));
        assertEquals("30.00", ((TextView) recommend.findViewById(R.id.txt_recommend_num)).getText().toString());

        // Inviting member 10002 on behalf of 10001 pushes a message; afterwards that row reads as
        // pending, and no shown invite button is left.
        MeKit.tap(root, "邀请认证");
        TestApp.waitForToast("邀请已发送");
        assertTrue(MeKit.sent("/api/PushMessage/pushMesMember", "member_id=10002", "user_id=10001"));
        TestApp.waitFor(() -> MeKit.find(root, "待认证") != null);
        assertNull(MeKit.find(root, "邀请认证"));

        // Tapping another member starts the profile screen with that member's id, 10003, in the
        // username extra.
        MeKit.tap(root, "王五");
        Intent profile = shadowOf(recommend).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10003", profile.getStringExtra("username"));
    }

    @Test
    public void noRecommendationsOfferSharing() throws Exception {
        // An empty list with page_total 0 makes the screen offer sharing instead of rows.
        TestServer.answer("api/user/getRecommenList", "{\"status\":1,\"result\":{\"page_total\":0,\"list\":[]}}");
        TestApp.loggedIn("10001");
        // Started directly with the two extras the Me tab passes: titlename and recommendid.
        RecommendActivity recommend = TestApp.start(RecommendActivity.class,
                new Intent().putExtra("titlename", "我的推荐").putExtra("recommendid", 1));
        View root = recommend.getWindow().getDecorView();
        TestApp.waitFor(() -> MeKit.find(root, "去分享") != null);
        MeKit.tap(root, "去分享");
        ShareActivity share = TestApp.next(recommend, ShareActivity.class);
        // The share link ends with the logged-in user's id as its username parameter.
        assertEquals(Constant.HOST + "/share/enroll.html?username=10001",
                ((TextView) share.findViewById(R.id.txt_share_url)).getText().toString());
    }

    @Test
    public void friendRequestIsSentWithTheGreeting() throws Exception {
        TestApp.loggedIn("10001");
        // The person to add is handed to the screen as a bean in the userbean extra.
        UserBean other = new UserBean();
        other.setId("10002");
        other.setNikeName("李四");
        FriendVerificationActivity request = TestApp.start(FriendVerificationActivity.class,
                new Intent().putExtra("userbean", other));
        // The greeting is prefilled from the current user's name, 用户10001 for id 10001.
        assertEquals("我是 用户10001", ((TextView) request.findViewById(R.id.edt_keyword)).getText().toString());
        MeKit.tap(request.getWindow().getDecorView(), "发送");
        TestApp.waitForToast("发送成功");
        // A successful send closes the screen and posts the target id, the greeting and the sender
        // id to the add endpoint.
        assertTrue(request.isFinishing());
        assertTrue(MeKit.sent("/api/Add/add", "tmember_id=10002", "content=我是 用户10001", "user_id=10001"));
    }
}
