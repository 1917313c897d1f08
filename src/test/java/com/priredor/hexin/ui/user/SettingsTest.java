/*
 * Exercises the Settings screen reached from the Me tab: each test opens SettingActivity by
 * tapping 设置, then taps rows by their label. The results are checked in the app model, EMClient
 * push settings, toasts and recorded requests. The requests carry user_id=10001, so the Me tab
 * path must leave that user logged in. The server is started once per class.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 设置 from the Me tab: switches and cache, versions, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Opens settings by the row text 设置 and returns the activity that tap started, so every test
     * here depends on that label.
     */
    private static SettingActivity settings() {
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "设置");
        return TestApp.next(main, SettingActivity.class);
    }

    @Test
    public void switchesFlipAndTheCacheIsCleared() {
        SettingActivity settings = settings();
        // Setting the model before reading the switch fixes the starting state; the test then
        // checks that a tap inverts whatever the switch shows and that the model follows it.
        DemoHelper.getInstance().getModel().setSettingMsgSound(true);
        EaseSwitchButton sound = settings.findViewById(R.id.switch_sound);
        EaseSwitchButton push = settings.findViewById(R.id.switch_push);
        boolean soundWas = sound.isSwitchOpen();
        MeKit.tap(settings.getWindow().getDecorView(), "声音");
        assertEquals(!soundWas, sound.isSwitchOpen());
        assertEquals(!soundWas, DemoHelper.getInstance().getModel().getSettingMsgSound());

        // 免打扰 is expected to start off, so a test that leaves it on would make this assertion fail
        // on a later run in the same process.
        assertFalse(push.isSwitchOpen());
        MeKit.tap(settings.getWindow().getDecorView(), "免打扰");
        assertTrue(push.isSwitchOpen());
        // EMClient's no-disturb configuration is applied asynchronously, so it is polled after the
        // switch has already flipped.
        TestApp.waitFor(() -> EMClient.getInstance().pushManager().getPushConfigs().isNoDisturbOn());

        MeKit.tap(settings.getWindow().getDecorView(), "清除缓存");
        // The toast is read at once, so the cache is cleared synchronously and the size label
        // reads 0.00M afterwards.
        assertEquals("清除完成", TestApp.toast());
        assertEquals("0.00M", ((TextView) settings.findViewById(R.id.txt_cache)).getText().toString());
    }

    @Test
    public void versionHistoryOpensAVersionsPage() throws Exception {
        SettingActivity settings = settings();
        MeKit.tap(settings.getWindow().getDecorView(), "版本记录");
        VersionListActivity list = TestApp.next(settings, VersionListActivity.class);
        TestApp.waitFor(() -> MeKit.find(list.getWindow().getDecorView(), "核信 2.1.0") != null);
        // The version list is requested with page=0 and length=20, starting from 0 unlike the
        // red-packet list's begin_page=1.
        assertTrue(MeKit.sent("/api/public/edition_list", "type=1", "page=0", "length=20"));

        MeKit.tap(list.getWindow().getDecorView(), "核信 2.1.0");
        VersionDetailActivity detail = TestApp.next(list, VersionDetailActivity.class);
        assertEquals("核信 2.1.0", ((TextView) detail.findViewById(R.id.txt_detail_title)).getText().toString());
        WebView web = detail.findViewById(R.id.web_view);
        // The detail page loads Constant.版本详情 with the entry's id as a query parameter (id 7 for
        // this entry).
        assertEquals(Constant.版本详情 + "?id=7", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SettingActivity settings = settings();
        MeKit.tap(settings.getWindow().getDecorView(), "意见反馈");
        FaceBackActivity feedback = TestApp.next(settings, FaceBackActivity.class);
        MeKit.tap(feedback.getWindow().getDecorView(), "提交");
        // Submitting empty text only shows a toast; the later check of recorded requests covers
        // the second, filled submit.
        assertEquals("请输入您的建议与反馈", TestApp.toast());
        TestApp.type(feedback, R.id.edt_faceback, "希望增加夜间模式");
        MeKit.tap(feedback.getWindow().getDecorView(), "提交");
        TestApp.waitForToast("感谢您的反馈");
        assertTrue(feedback.isFinishing());
        assertTrue(MeKit.sent("/api/public/feed", "content=希望增加夜间模式", "user_id=10001"));
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        SettingActivity settings = settings();
        MeKit.tap(settings.getWindow().getDecorView(), "退出登录");
        LoginActivity login = TestApp.next(settings, LoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK removes settings and main from the back stack, so Back cannot
        // return to a logged-out session.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(DemoHelper.getInstance().isLoggedIn());
        // Logout sends update_xgtoken with an empty xg_token value for user 10001.
        TestApp.waitFor(() -> MeKit.sent("/api/Recharge/update_xgtoken", "user_id=10001", "xg_token="));
    }
}
