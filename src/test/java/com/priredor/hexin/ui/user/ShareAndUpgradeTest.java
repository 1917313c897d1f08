/*
 * Checks that the share button offers four targets and reports progress by toast. It also checks
 * two routes that start an upgrade check: the outdated-version dialog in ApplyCardActivity1 and
 * the version row in settings. An upgrade check leaves no trace except a thread blocked in
 * Beta.checkUpgrade, so upgradeChecks counts those threads, and each test compares the count with
 * a baseline taken just before its action.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.user.card.ApplyCardActivity1;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Share through the share board (Umeng stand-in); version checks (Bugly). */
@RunWith(RobolectricTestRunner.class)
public class ShareAndUpgradeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void shareTheInvitationToQqThroughTheShareBoard() {
        TestApp.loggedIn("10001");
        ShareActivity share = TestApp.start(ShareActivity.class);
        TestApp.click(share, R.id.btn_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"微信", "微信朋友圈", "QQ", "QQ空间"}, shadowOf(board).getItems());
        // Position 2 is "QQ" in the board's items array.
        shadowOf(board).clickOnItem(2);
        // 正在分享 is shown synchronously by the item click, while 分享成功 only arrives later, hence the
        // wait.
        assertEquals("正在分享", TestApp.toast());
        TestApp.waitForToast("分享成功");
    }

    @Test
    public void belowTheVersionMarkTheDialogRunsBuglysUpgradeCheck() {
        TestApp.loggedIn("10001");
        Application app = RuntimeEnvironment.getApplication();
        // The mutable PackageInfo lets the test lower the installed version code in place.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.setLongVersionCode(26); // ApplyCardActivity1 asks for version 27
        ApplyCardActivity1 apply = TestApp.start(ApplyCardActivity1.class);
        // Consent must be given first; otherwise atoncecard only toasts 您还没有同意使用协议.
        TestApp.click(apply, R.id.ll_consent);
        // Checks started by earlier tests stay parked on worker threads, so the count is compared
        // with a baseline rather than with zero.
        int before = upgradeChecks();
        apply.atoncecard(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您当前不是最新版本，请前往更新！", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        assertFalse(dialog.isShowing());
        // The expected count is capped at 3, the number of worker threads: a baseline of 1 expects
        // 2, while a baseline of 3 still expects 3.
        TestApp.waitFor(() -> upgradeChecks() == Math.min(before + 1, 3));
    }

    @Test
    public void theSettingsVersionRowRunsTheUpgradeCheckAndListsTheVersions() {
        TestApp.loggedIn("10001");
        SettingActivity settings = TestApp.start(SettingActivity.class);
        int before = upgradeChecks();
        TestApp.click(settings, R.id.rl_version);
        // One click on the version row both starts VersionListActivity and triggers the check.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(VersionListActivity.class.getName(), next.getComponent().getClassName());
        TestApp.waitFor(() -> upgradeChecks() == Math.min(before + 1, 3));
    }

    /**
     * Bugly upgrade checks under way. The app never initialises Bugly (no Bugly.init, no app id in the code), so
     * Beta.checkUpgrade() hands the check to one of Bugly's three worker threads, where it waits for an
     * initialisation that never comes: nothing is sent anywhere.
     */
    private static int upgradeChecks() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("com.tencent.bugly.beta.Beta") && frame.getMethodName().equals("checkUpgrade")) {
                    // Breaking after the first matching frame counts each thread once, even if
                    // checkUpgrade appears more than once in its stack.
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
