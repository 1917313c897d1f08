package com.priredor.hexin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.priredor.hexin.ui.MGuidanceActivity;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.user.LoginActivity;

import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start from LaunchActivity (splash, guide once per version, login or main tabs). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static LaunchActivity splash() {
        LaunchActivity launch = TestApp.start(LaunchActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the splash fades in for 4 s
        return launch;
    }

    @Test
    public void newVersionShowsTheGuideOnceThenLogin() {
        MGuidanceActivity guide = TestApp.next(splash(), MGuidanceActivity.class);
        assertEquals(27, guide.getIntent().getIntExtra("versioncode", 0));
        assertEquals(View.VISIBLE, guide.findViewById(R.id.txt_btn_skip).getVisibility());
        TestApp.click(guide, R.id.txt_btn_skip);
        TestApp.next(guide, LoginActivity.class);
        assertEquals(27, DemoHelper.getInstance().getAppVersion());

        // the next start of the same version goes straight to the login screen
        TestApp.next(splash(), LoginActivity.class);
    }

    @Test
    public void loggedInStartOpensTheMainTabs() {
        TestApp.loggedIn("10001");
        MainActivity main = TestApp.next(splash(), MainActivity.class);
        assertTrue(main.findViewById(R.id.btn_conversation).isSelected()); // the messages tab first
    }
}
