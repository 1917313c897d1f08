/*
 * Checks, under Robolectric, how moment notices flow through the app. A push handed to the message
 * receiver is stored locally and counted in the moments feed header. Tapping that header clears
 * the unread count and opens the notice list, where a row's front opens the post, its back deletes
 * one notice, and the clear action empties the list. A second test opens the user's own album from
 * the user tab. Each outcome is checked on screen, through the local store, or against the
 * requests the test server logged; the server is started once before any test in the class.
 */
package com.priredor.hexin.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.receiver.XGMessageReceiver;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.user.UserFragment;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MomentNoticeTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Measures and lays out the list at a fixed 480x2000 so view holders exist before a lookup,
     * because without a layout pass findViewHolderForAdapterPosition finds no attached rows. Every
     * call repeats the layout, so it also picks up rows added or removed since the last call.
     */
    private static RecyclerView list(android.app.Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** A push with custom content attr1=2 (a notice on my moments), as the push service delivers it. */
    static void pushMomentNotice(String circleId) {
        // Calls the receiver directly with the application context. The circle id is spliced into
        // the JSON text by concatenation, so it must not contain a quote; msg_id is "9" on every
        // call.
        new XGMessageReceiver().onTextMessage(RuntimeEnvironment.getApplication(),
                new XGPushTextMessage("核信", "王五评论了你", "{\"attr1\":\"2\",\"circle_id\":\"" + circleId + "\",\"msg_id\":\"9\"}"));
    }

    @Test
    public void readAndCleanUpMomentNotices() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        // Empties the local notice store first, so the two pushes below make the unread count
        // exactly 2 whatever earlier tests stored.
        MomentMessageDao.getInstance().clearMomentMsg();
        pushMomentNotice("301");
        pushMomentNotice("302");
        // Polls rather than asserting at once, because the header row updates after the pushes
        // rather than inside them.
        TestApp.waitFor(() -> "您有2条消息".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 0, R.id.txt_comment_unread_num_hint)));
        // The header whose visibility is checked is the parent of the news-message layout in feed
        // row 0.
        View header = (View) MomentFeedTest.feed(main).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.lay_linear_news_msg).getParent();
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals("您有2条消息", ((TextView) header.findViewById(R.id.txt_comment_unread_num_hint)).getText().toString());
        // One click both marks everything read (count 0, header gone) and starts the notice list
        // screen.
        header.findViewById(R.id.lay_linear_news_msg).performClick();
        assertEquals(0, MomentMessageDao.getInstance().getMomentUnreadNum());
        assertEquals(View.GONE, header.getVisibility());
        MyMomentMessageListActivity notices = TestApp.next(main, MyMomentMessageListActivity.class);
        // The notice rows come from the server, so the test waits until the adapter holds exactly
        // 2.
        TestApp.waitFor(() -> list(notices).getAdapter().getItemCount() == 2);
        View row = list(notices).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("赞了你的核信圈", ((TextView) row.findViewById(R.id.tv_conten)).getText().toString());
        // the front of a row opens the post
        ((ViewGroup) row.findViewById(R.id.view_drag)).getChildAt(1).performClick();
        assertEquals("301", TestApp.next(notices, HeXinQuanDetailActivity.class).getIntent().getStringExtra("circle_id"));
        // the back part deletes it
        ((ViewGroup) row.findViewById(R.id.view_drag)).getChildAt(0).performClick();
        // Deleting the row calls the one_delete endpoint with message_id=701, the id the server
        // gave the first row, and drops the count from 2 to 1.
        TestApp.waitFor(() -> list(notices).getAdapter().getItemCount() == 1);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/one_delete") && r.contains("message_id=701")));
        // The handler is called with a null view, then the sheet entry confirms; the first clear
        // reaches all_delete and shows a success toast.
        notices.clearmessagelist(null);
        Dialogs.sheet("清空消息列表");
        TestApp.waitForToast("清空成功");
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/all_delete")));
        // nothing left to clear
        notices.clearmessagelist(null);
        Dialogs.sheet("清空消息列表");
        assertEquals("没有消息", TestApp.toast());
    }

    @Test
    public void browseMyOwnAlbum() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        // Switches to the user tab, then opens the album entry there.
        TestApp.click(main, R.id.btn_user);
        TestApp.click(main, R.id.lay_rela_xiangce);
        MyMomentActivity album = TestApp.next(main, MyMomentActivity.class);
        TestApp.waitFor(() -> list(album).getAdapter().getItemCount() == 2);
        View row = list(album).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("我的第一条核信圈", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        // Row 1 is a shared item, so its text sits in the share-title view rather than the content
        // view used by row 0.
        assertEquals("长征路上的故事", ((TextView) list(album).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.txt_share_title)).getText().toString());
        row.findViewById(R.id.lay_linear_item).performClick();
        // The first album row opens the detail screen for circle 302, and the album's first
        // request asks for page=0.
        assertEquals("302", TestApp.next(album, HeXinQuanDetailActivity.class).getIntent().getStringExtra("circle_id"));
        TestApp.click(album, R.id.message_list_btn);
        TestApp.next(album, MyMomentMessageListActivity.class);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/Circle/my_release") && r.contains("page=0")));
    }
}
