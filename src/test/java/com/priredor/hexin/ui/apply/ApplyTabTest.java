/*
 * Drives the main screen's apps tab and the screens it opens: economics document folders, the
 * document list, the PDF viewer and the system message list. The static helpers are shared with
 * GamesAndRadioTest. appsTab logs in and switches tab, list forces a layout so view holders exist,
 * row finds an item by its label, and open taps that item and returns the intent it started. Push
 * messages are injected by calling the receiver directly. Server answers overridden in a test are
 * restored from the stub JSON files in finally, so that later tests see the defaults.
 */
package com.priredor.hexin.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.user.MeKit;
import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.db.SystemMessageDao;
import com.priredor.hexin.receiver.XGMessageReceiver;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.apply.game.HXGamesListActivity;
import com.priredor.hexin.ui.apply.hxbroadcast.HXBroadcastListActivity;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchActivity;
import com.priredor.hexin.ui.apply.poetry.HXPoetryActivity;
import com.priredor.hexin.ui.apply.povertyRelief.HXPovertyReliefActivity;
import com.priredor.hexin.ui.apply.redArmyCenter.HXRedArmyJourneyActivity;
import com.priredor.hexin.ui.apply.shop.HXShopsActivity;
import com.priredor.hexin.ui.apply.superstar.HXStarVoteActivity;
import com.priredor.hexin.ui.apply.timingRedPacket.TimingRedPacketActivity;
import com.priredor.hexin.ui.apply.vote.HXVoteActivity;
import com.priredor.hexin.ui.moment.Dialogs;
import com.priredor.hexin.ui.moment.HeXinQuanActivity;
import com.priredor.hexin.ui.moment.HeXinQuanDetailActivity;
import com.priredor.hexin.ui.moment.PicturePreviewActivity;
import com.tencent.android.tpush.XGPushTextMessage;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplyTabTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The main screen on its apps tab. */
    public static MainActivity appsTab() {
        TestApp.loggedIn("10001");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.btn_apply);
        return main;
    }

    /**
     * A RecyclerView binds view holders only after measure and layout. Without this,
     * findViewHolderForAdapterPosition returns null and the itemView access throws. The exact 480
     * by 3000 size lays out the rows these tests look up in one pass.
     */
    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list;
    }

    /** The apps-tab row with this name. */
    public static View row(MainActivity main, String name) {
        // The list is laid out again on every call, so rows reflect adapter data that arrived
        // since the last lookup.
        RecyclerView list = list(main, R.id.recycler_app);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView text = (TextView) item.findViewById(R.id.text_item);
            // Rows without a text_item view are skipped, and the first row whose label matches
            // exactly wins.
            if (text != null && name.equals(text.getText().toString())) {
                return item;
            }
        }
        // An AssertionError makes a missing label fail the test and name the label.
        throw new AssertionError("no row " + name);
    }

    /** Taps an apps-tab row (after the double-tap guard's 800 ms) and returns what it started. */
    public static Intent open(MainActivity main, String name) throws Exception {
        // Clears the double-tap guard, so this tap counts even right after an earlier open call.
        MeKit.allowNextTap();
        row(main, name).findViewById(R.id.item_rl).performClick();
        // getNextStartedActivity removes the intent from the queue, so each open call sees only
        // the intent its own tap started.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue("nothing started by " + name, started != null);
        // Every app screen receives its row label as the "titlename" extra.
        assertEquals(name, started.getStringExtra("titlename"));
        return started;
    }

    /**
     * The receiver's onTextMessage is called directly with the JSON as custom content. In these
     * tests, attr1 "1" with a system_id raises the system-message badge, and attr1 "2" with a
     * circle_id raises the moment badge.
     */
    private static void push(String customContent) {
        new XGMessageReceiver().onTextMessage(RuntimeEnvironment.getApplication(),
                new XGPushTextMessage("核信", "新消息", customContent));
    }

    @Test
    public void openEachAppFromTheAppsTabWithItsBadges() throws Exception {
        MainActivity main = appsTab();
        // Both stores are emptied first, so the badges start hidden and the moment badge counts
        // exactly one push.
        MomentMessageDao.getInstance().clearMomentMsg();
        SystemMessageDao.getInstance().clearSystemMsg();
        assertEquals(View.GONE, row(main, "系统消息").findViewById(R.id.txt_unread_num).getVisibility());
        push("{\"attr1\":\"1\",\"system_id\":\"801\"}");
        push("{\"attr1\":\"2\",\"circle_id\":\"301\",\"msg_id\":\"7\"}");
        // The receiver updates the badges asynchronously, so the condition is polled instead of
        // asserted at once.
        TestApp.waitFor(() -> row(main, "系统消息").findViewById(R.id.txt_unread_num).getVisibility() == View.VISIBLE
                && "1".equals(((TextView) row(main, "核信圈").findViewById(R.id.txt_unread_num)).getText().toString()));
        assertEquals(View.VISIBLE, row(main, "系统消息").findViewById(R.id.txt_unread_num).getVisibility());
        TextView momentBadge = (TextView) row(main, "核信圈").findViewById(R.id.txt_unread_num);
        assertEquals(View.VISIBLE, momentBadge.getVisibility());
        assertEquals("1", momentBadge.getText().toString());

        // Several labels start the same activity class, for example three labels start
        // HXVideoActivity. The titlename check in open is what tells those rows apart.
        Object[][] apps = {
                {"核信圈", HeXinQuanActivity.class, 1}, {"人民分配商城", HXShopsActivity.class, 8},
                {"天天游戏", HXGamesListActivity.class, 13}, {"核经济文件", HexinDocsFilesActivity.class, 3},
                {"天天视频", HXVideoActivity.class, 5}, {"天天新闻", HXLongMarchActivity.class, 6},
                {"东阳诗社", HXPoetryActivity.class, 10}, {"核经济电台", HXBroadcastListActivity.class, 4},
                {"核经济学院", HXVideoActivity.class, 0}, {"老子道德学院", HXVideoActivity.class, 0},
                {"投票系统", HXStarVoteActivity.class, 12}, {"干部选举", HXVoteActivity.class, 9},
                {"永久脱贫", HXPovertyReliefActivity.class, 0}, {"老红军协会", HXLongMarchActivity.class, 0},
                {"红军中心", HXRedArmyJourneyActivity.class, 7}, {"红包领不停", TimingRedPacketActivity.class, 11},
                {"系统消息", SystemMessageListActivity.class, 2},
        };
        for (Object[] app : apps) {
            Intent started = open(main, (String) app[0]);
            // The label is the assertion message, so a failure names the row that started the
            // wrong screen.
            assertEquals((String) app[0], ((Class<?>) app[1]).getName(), started.getComponent().getClassName());
        }
        // Opening the games row also reports a GET to add_up with type=13. The report is
        // asynchronous, so it is polled first and then asserted.
        TestApp.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/public/add_up") && r.contains("type=13")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/public/add_up") && r.contains("type=13")));
        // a second tap within 800 ms is dropped
        MeKit.allowNextTap();
        // Two back-to-back clicks: the first starts a screen, and the second falls inside the 800
        // ms guard. The two reads below show that exactly one intent was queued.
        row(main, "天天游戏").findViewById(R.id.item_rl).performClick();
        row(main, "天天游戏").findViewById(R.id.item_rl).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity() != null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void readAnEconomicsDocument() throws Exception {
        MainActivity main = appsTab();
        // Robolectric does not launch started activities itself, so the intent returned by open is
        // started by hand.
        HexinDocsFilesActivity folders = TestApp.start(HexinDocsFilesActivity.class, open(main, "核经济文件"));
        // The folders come from the server, so the test polls until both stub folders are bound.
        TestApp.waitFor(() -> list(folders, R.id.recycler_view).getAdapter().getItemCount() == 2);
        View folder = list(folders, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("政策文件", ((TextView) folder.findViewById(R.id.tv_title)).getText().toString());
        folder.performClick();
        HexinDocsActivity docs = TestApp.next(folders, HexinDocsActivity.class);
        assertEquals("政策文件", ((TextView) docs.findViewById(R.id.txt_title_name)).getText().toString());
        TestApp.waitFor(() -> list(docs, R.id.recycler_view).getAdapter().getItemCount() == 2);
        // Tapping the first folder lists its documents through a POST carrying econ_type_id=11.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/public/econ_list") && r.contains("econ_type_id=11")));
        list(docs, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        HexinDocsDetailActivity pdf = TestApp.next(docs, HexinDocsDetailActivity.class);
        // The viewer's URL is built on the hexin.host system property, so it points at TestServer.
        assertEquals(System.getProperty("hexin.host") + "/docs/white.pdf", pdf.getIntent().getStringExtra("url"));
        assertEquals("2019年核经济发展报告", ((TextView) pdf.findViewById(R.id.txt_content)).getText().toString());
        // both pages, each as high as its shape: a portrait page, then a landscape one
        ViewGroup pages = pdf.findViewById(R.id.lay_linear_pages);
        TestApp.waitFor(() -> pages.getChildCount() == 2);
        Bitmap portrait = ((BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable()).getBitmap();
        Bitmap landscape = ((BitmapDrawable) ((ImageView) pages.getChildAt(1)).getDrawable()).getBitmap();
        // Each page's height follows its shape with integer division. A portrait page 595 wide is
        // 595*842/595 = 842 high, and a landscape page 842 wide is 842*595/842 = 595 high.
        assertEquals(portrait.getWidth() * 842 / 595, portrait.getHeight());
        assertEquals(landscape.getWidth() * 595 / 842, landscape.getHeight());
        // The earlier item tap is still inside the guard window, so the guard is cleared again.
        MeKit.allowNextTap();
        list(docs, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView.performClick();
        PicturePreviewActivity picture = TestApp.next(docs, PicturePreviewActivity.class);
        // The second document opens as a single-picture preview, hence the "1/1" indicator.
        assertEquals("1/1", ((TextView) picture.findViewById(R.id.txt_indicator)).getText().toString());
    }

    @Test
    public void aDocumentThatCannotBeReadSaysSo() throws Exception {
        TestApp.loggedIn("10001");
        // The viewer is started directly with a URL the server cannot serve, skipping the apps
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HexinDocsDetailActivity.class);
        intent.putExtra("url", System.getProperty("hexin.host") + "/docs/missing.pdf");
        HexinDocsDetailActivity pdf = TestApp.start(HexinDocsDetailActivity.class, intent);
        TextView state = pdf.findViewById(R.id.txt_state);
        // The load fails asynchronously, so the test polls until the state text appears.
        TestApp.waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("文档加载失败", state.getText().toString());
        // While the failure text is shown, the content title is hidden.
        assertEquals(View.GONE, pdf.findViewById(R.id.txt_content).getVisibility());
    }

    @Test
    public void aServerErrorOnTheFoldersShowsItsMessage() throws Exception {
        TestServer.answer("api/public/econ_type", "{\"status\":0,\"err_msg\":\"登录已过期\"}");
        try {
            TestApp.loggedIn("10001");
            TestApp.start(HexinDocsFilesActivity.class);
            TestApp.waitForToast("登录已过期");
        } finally {
            // The stub path is relative to the test working directory.
            TestServer.answer("api/public/econ_type", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/public/econ_type.json")), "UTF-8"));
        }
    }

    @Test
    public void readPayAndDeleteSystemMessages() throws Exception {
        MainActivity main = appsTab();
        push("{\"attr1\":\"1\",\"system_id\":\"801\"}");
        TestApp.waitFor(() -> row(main, "系统消息").findViewById(R.id.txt_unread_num).getVisibility() == View.VISIBLE);
        SystemMessageListActivity messages = TestApp.start(SystemMessageListActivity.class, open(main, "系统消息"));
        // Opening the list marks every system message read, so the unread count is already zero.
        assertEquals(0, SystemMessageDao.getInstance().getSystemUnreadNum());
        // The server stub returns three messages.
        TestApp.waitFor(() -> list(messages, R.id.recycler_view).getAdapter().getItemCount() == 3);
        View first = list(messages, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("系统升级通知", ((TextView) first.findViewById(R.id.tv_conten)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_read).getVisibility());
        // push 0: the detail page; the unread dot goes
        ((ViewGroup) first.findViewById(R.id.view_drag)).getChildAt(1).performClick();
        SystemMessageDetailActivity detail = TestApp.next(messages, SystemMessageDetailActivity.class);
        // The detail URL carries the message id (801) and the user id.
        assertTrue(detail.getIntent().getStringExtra("url").endsWith("/api/public/system_details?id=801&uid=10001"));
        assertEquals(View.GONE, list(messages, R.id.recycler_view).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.img_read).getVisibility());
        // push -1: paid through Alipay (the stand-in answers "cancelled")
        View second = list(messages, R.id.recycler_view).findViewHolderForAdapterPosition(1).itemView;
        ((ViewGroup) second.findViewById(R.id.view_drag)).getChildAt(1).performClick();
        TestApp.waitForToast("支付取消");
        // The payment row is the second message, id 802, and the pay request is sent before the
        // cancel toast.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/ApplyCode/system_pay") && r.contains("system_id=802")));
        // push > 0: the linked post
        View third = list(messages, R.id.recycler_view).findViewHolderForAdapterPosition(2).itemView;
        ((ViewGroup) third.findViewById(R.id.view_drag)).getChildAt(1).performClick();
        // The third row links to circle 301, which is passed to the post's detail screen.
        assertEquals("301", TestApp.next(messages, HeXinQuanDetailActivity.class).getIntent().getStringExtra("circle_id"));
        // delete one, then all
        ((ViewGroup) first.findViewById(R.id.view_drag)).getChildAt(0).performClick();
        TestApp.waitFor(() -> list(messages, R.id.recycler_view).getAdapter().getItemCount() == 2);
        // Deleting first posts its system_id (801) to my_de, and the list shrinks to two.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/public/my_de") && r.contains("system_id=801")));
        // clearmessagelist opens an action sheet, and Dialogs.sheet picks its option by label.
        // With the list emptied, the second attempt reports "no messages" synchronously.
        messages.clearmessagelist(null);
        Dialogs.sheet("清空消息列表");
        TestApp.waitForToast("清空成功");
        messages.clearmessagelist(null);
        Dialogs.sheet("清空消息列表");
        assertEquals("没有消息", TestApp.toast());
    }
}
