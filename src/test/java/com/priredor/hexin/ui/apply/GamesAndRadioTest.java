/*
 * Tests the games list and game screen, then the radio list, live room and programme list, all
 * reached through ApplyTabTest's helpers. Tapping a game sends a he_money request and, if
 * accepted, starts HXGamePlayActivity, whose WebView loads the game URL with the user's id and
 * key. Tapping a game the server refuses shows a dialog instead. Radio rows play in place or open
 * the live room for a result, and comments sent there go to a chat-room conversation.
 */
package com.priredor.hexin.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.apply.game.HXGamePlayActivity;
import com.priredor.hexin.ui.apply.game.HXGamesListActivity;
import com.priredor.hexin.ui.apply.hxbroadcast.HXBroadcastCatalogListActivity;
import com.priredor.hexin.ui.apply.hxbroadcast.HXBroadcastDetailActivity;
import com.priredor.hexin.ui.apply.hxbroadcast.HXBroadcastListActivity;
import com.priredor.hexin.ui.moment.Dialogs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GamesAndRadioTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Looks up a row by position in recycler_view, re-laid out on every call through
     * ApplyTabTest.list.
     */
    private static View row(Activity activity, int position) {
        return ApplyTabTest.list(activity, R.id.recycler_view).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void playAMiniGame() throws Exception {
        MainActivity main = ApplyTabTest.appsTab();
        HXGamesListActivity games = TestApp.start(HXGamesListActivity.class, ApplyTabTest.open(main, "天天游戏"));
        assertEquals("天天游戏", ((TextView) games.findViewById(R.id.title_name)).getText().toString());
        // Advances the main looper 600 ms, so delayed work posted by the list screen runs before
        // the list is polled.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TestApp.waitFor(() -> ApplyTabTest.list(games, R.id.recycler_view).getAdapter().getItemCount() == 2);
        assertEquals("需要消耗2核币", text(row(games, 0), R.id.txt_need_hemoney));
        row(games, 0).performClick();
        HXGamePlayActivity play = TestApp.next(games, HXGamePlayActivity.class);
        // Opening game 21 first sends a he_money request with type=2.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/app/he_money")
                && r.contains("game_id=21") && r.contains("type=2")));
        // The WebView is the first child of the web_view container, not the container itself.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) play.findViewById(R.id.web_view)).getChildAt(0);
        // The game URL carries the logged-in user's id and auth key as query parameters.
        assertEquals("http://127.0.0.1/games/2048/index.html?user_id=10001&auth_key=key10001", shadowOf(page).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, play.getRequestedOrientation());
    }

    @Test
    public void notEnoughCoinsShowsTheServersMessage() throws Exception {
        // The override answers state -1 with a message, and finally restores the stub file's
        // answer.
        TestServer.answer("api/app/he_money", "{\"state\":-1,\"he_money\":\"5\",\"msg\":\"您的核币不足\"}");
        try {
            TestApp.loggedIn("10001");
            // Started directly with the titlename extra, without going through the apps tab.
            HXGamesListActivity games = TestApp.start(HXGamesListActivity.class, new Intent().putExtra("titlename", "天天游戏"));
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
            TestApp.waitFor(() -> ApplyTabTest.list(games, R.id.recycler_view).getAdapter().getItemCount() == 2);
            row(games, 1).performClick();
            // The refusal shows the server's message in a dialog, which is polled because the
            // request is asynchronous; no activity is started.
            TestApp.waitFor(() -> "您的核币不足".equals(Dialogs.message()));
            assertEquals("好的", ((TextView) Dialogs.latest().findViewById(R.id.positiveButton)).getText().toString());
            assertEquals(null, shadowOf(games).getNextStartedActivity());
        } finally {
            TestServer.answer("api/app/he_money", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/app/he_money.json")), "UTF-8"));
        }
    }

    @Test
    public void listenToTheRadioAndChatInItsLiveRoom() throws Exception {
        MainActivity main = ApplyTabTest.appsTab();
        HXBroadcastListActivity radio = TestApp.start(HXBroadcastListActivity.class, ApplyTabTest.open(main, "核经济电台"));
        TestApp.waitFor(() -> ApplyTabTest.list(radio, R.id.recycler_view).getAdapter().getItemCount() == 2);
        assertEquals("核经济之声", text(row(radio, 0), R.id.txt_broadcast_name));
        assertEquals("128人", text(row(radio, 0), R.id.txt_listen_num));
        // play in place, then pause
        row(radio, 0).findViewById(R.id.lay_rela_btn_play).performClick();
        // The play button swaps to the pause drawable once playback starts. That happens
        // asynchronously, so the drawable's resource id is polled.
        TestApp.waitFor(() -> shadowOf(((ImageView) row(radio, 0).findViewById(R.id.img_play)).getDrawable())
                .getCreatedFromResId() == R.drawable.icon_btn_pause);
        assertEquals(R.drawable.icon_btn_pause, shadowOf(((ImageView) row(radio, 0).findViewById(R.id.img_play)).getDrawable()).getCreatedFromResId());
        // a station with nothing on
        row(radio, 1).findViewById(R.id.lay_rela_head).performClick();
        // The second station has no programme, so its header tap only shows a toast.
        assertEquals("该电台暂无播放节目", TestApp.toast());
        // the live room
        row(radio, 0).findViewById(R.id.lay_rela_head).performClick();
        // The live room is opened for a result, so it is read from the for-result queue and
        // started by hand.
        Intent request = shadowOf(radio).getNextStartedActivityForResult().intent;
        HXBroadcastDetailActivity live = TestApp.start(HXBroadcastDetailActivity.class, request);
        assertEquals("主播小王", ((TextView) live.findViewById(R.id.txt_compere_name)).getText().toString());
        // Entering the room posts a listen-count increment for station 41.
        TestApp.waitFor(() -> TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Radio/radio_listen_count_add") && r.contains("id=41")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Radio/radio_listen_count_add") && r.contains("id=41")));
        // An empty input is refused with a toast before anything is sent.
        TestApp.click(live, R.id.btn_send_comment);
        assertEquals("请输入内容后再评论", TestApp.toast());
        TestApp.type(live, R.id.edt_input, "主播好");
        TestApp.click(live, R.id.btn_send_comment);
        // The comment lands in chat room "room41", and the input is cleared after sending.
        EMConversation room = EMClient.getInstance().chatManager().getConversation("room41", EMConversation.EMConversationType.ChatRoom);
        assertEquals("主播好", ((com.hyphenate.chat.EMTextMessageBody) room.getLastMessage().getBody()).getMessage());
        assertEquals("", ((TextView) live.findViewById(R.id.edt_input)).getText().toString());
        // its programme list pages on past the first page
        TestApp.click(live, R.id.lay_linear_btn_mulu);
        HXBroadcastCatalogListActivity catalog = TestApp.next(live, HXBroadcastCatalogListActivity.class);
        // Four or more rows show that the programme list loaded more than one page's worth.
        TestApp.waitFor(() -> ApplyTabTest.list(catalog, R.id.recycler_view).getAdapter().getItemCount() >= 4);
        assertEquals("07:00-08:00", text(row(catalog, 0), R.id.tv_begin_end_time));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("/api/Radio/radio_item_info_list") && r.contains("page=1")));
    }
}
