/*
 * Robolectric tests that drive the poetry screens opened from the apps tab against TestServer,
 * which is started once for the class. Before each test the user is logged in as 10001 and media
 * info is registered for the poem music URL, so the shadow MediaPlayer can play it. Most tests
 * start from poems(), which opens HXPoetryActivity with the row name and waits for the first poem
 * to show. They then click views and check rendered text, started intents, dialogs, toasts and the
 * requests TestServer recorded. The static helpers here (holder, sent, text, until, poems) are
 * also used by PoetryUserTest.
 */
package com.priredor.hexin.ui.apply.poetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetCenterActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Poems from the apps tab: reading and listening, flowers, following, comments, rankings, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PoetryTest {

    /**
     * The data source registered in user(). ShadowMediaPlayer cannot prepare a source that has no
     * media info, so the poem music the screen plays has to be this URL before isPlaying can turn
     * true.
     */
    static final String MUSIC = "http://127.0.0.1/music/chunxiao.mp3";

    @BeforeClass
    public static void server() {
        // Tests that change an answer with TestServer.answer put the usual answer back in a
        // finally block, so the tests that run after them see it unchanged.
        TestServer.start();
    }

    @Before
    public void user() {
        // Runs before every test, so each one starts as user 10001; the flower and follow checks
        // expect that id in requests.
        TestApp.loggedIn("10001");
        // MediaInfo(60000, 0) describes a 60 000 ms track with a 0 ms preparation delay, so
        // prepare completes at once and playback can start without advancing time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * What the apps tab row does (ApplyFragment.setItemClick): starts the screen with the row's name as
     * "titlename". The row list itself belongs to the apps area.
     */
    public static <T extends Activity> T fromApps(String row, Class<T> screen) {
        // Builds the same explicit intent the apps row would and starts it through TestApp, so the
        // screen under test reads its title from "titlename" as it does in the app.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("titlename", row);
        return TestApp.start(screen, intent);
    }

    /** As TestApp.waitFor, but lets the main looper's clock run too (screens that load after postDelayed). */
    public static void until(java.util.concurrent.Callable<Boolean> condition) {
        try {
            // Runs up to 500 rounds of 20 ms of looper clock plus 20 ms of real sleep. That allows
            // about 10 s of main-looper time and 10 s of wall time before the "timed out" failure.
            for (int i = 0; i < 500; i++) {
                // Advancing the main looper's clock runs postDelayed work that falls due within
                // the next 20 ms, which a plain wait would leave pending.
                org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (condition.call()) {
                    return;
                }
                // The sleep gives work on other threads, such as network calls, time to post its
                // results back to the main looper before the next check.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test at once
            // instead of being retried.
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    public static View holder(RecyclerView list, int position) {
        // Scrolling first and then forcing an exact 480×4000 measure and layout makes the
        // RecyclerView bind holders without a window. Without that layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position outside the laid-out range has no holder; the failure message names that
        // position.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** The rows a screen last filled its list with (its resultList): new objects once a reload from the stand-in is in. */
    public static List<?> rows(Activity screen) throws Exception {
        // getDeclaredField only searches the screen's own class, so a resultList inherited from a
        // superclass would throw NoSuchFieldException.
        Field field = screen.getClass().getDeclaredField("resultList");
        field.setAccessible(true);
        return (List<?>) field.get(screen);
    }

    public static boolean sent(String part) throws Exception {
        // Does a substring match over every request TestServer.requests() returns. Two sent checks
        // joined with && can therefore be met by two different requests.
        return TestServer.requests().stream().anyMatch(r -> r.contains(part));
    }

    public static String text(View root, int id) {
        // The unchecked cast throws if the id is not found (NullPointerException) or is not a
        // TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Picks entry index of the list dialog (DialogUtils.popDialog) on screen. */
    public static void pick(int index) {
        // Uses the most recently shown dialog, so this must be called right after the action that
        // pops the list dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_brand_search);
        // Clicks with the adapter's own row view, so the list's item listener gets index as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }

    static HXPoetryActivity poems() {
        // The row name 东阳诗社 travels as "titlename"; the share test later expects it back as title=
        // in the collect request.
        HXPoetryActivity poems = fromApps("东阳诗社", HXPoetryActivity.class);
        // The screen counts as loaded once the first poem's title, 春晓, is shown. Until then the
        // view may be absent, which is why textOrNull is used here.
        TestApp.waitFor(() -> "春晓".equals(textOrNull(poems, R.id.txt_poetry_title)));
        return poems;
    }

    static String textOrNull(Activity activity, int id) {
        // Returns null instead of throwing while the view is not in the layout, so it can be
        // polled from waitFor.
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    static MediaPlayer player(HXPoetryActivity poems) throws Exception {
        // Takes the first attached HXPoetryFragment, which these tests treat as the page of the
        // first poem; get() throws if none is attached.
        Object fragment = poems.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HXPoetryFragment).findFirst().get();
        // mediaPlayer is a private field of the fragment, so it is read by reflection.
        Field field = HXPoetryFragment.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(fragment);
    }

    @Test
    public void readAndListenToPoems() throws Exception {
        // Setting the guide flag to 0 makes the guide overlay visible; guide_okAction below hides
        // it and stores 1.
        DemoHelper.getInstance().setPoetryGuide(0);
        HXPoetryActivity poems = poems();
        assertEquals("春眠不觉晓，处处闻啼鸟。", textOrNull(poems, R.id.txt_poetry_content));
        assertEquals("孟浩然", textOrNull(poems, R.id.txt_user_name));
        assertEquals(View.VISIBLE, poems.findViewById(R.id.lay_rela_guide).getVisibility());
        MediaPlayer player = player(poems);
        TestApp.waitFor(player::isPlaying);
        // Each sent call searches on its own, so the path, page=0 and length=5 are not proven to
        // be in one request.
        assertTrue(sent("/api/Poem/poem_list") && sent("page=0") && sent("length=5"));

        // The same button toggles playback: the first click pauses and the second resumes.
        TestApp.click(poems, R.id.img_btn_pause);
        assertFalse(player.isPlaying());
        TestApp.click(poems, R.id.img_btn_pause);
        assertTrue(player.isPlaying());

        // The handler is called with a null View, the way a layout click attribute would pass the
        // clicked view.
        poems.guide_okAction(null);
        assertEquals(View.GONE, poems.findViewById(R.id.lay_rela_guide).getVisibility());
        assertEquals(1, DemoHelper.getInstance().getPoetryGuide());
    }

    @Test
    public void sendAFlower() throws Exception {
        HXPoetryActivity poems = poems();
        // The count of 5 comes from the poem list answer; a successful send raises the label by
        // one, to 送花6.
        assertEquals("送花5", textOrNull(poems, R.id.txt_send_flower));
        TestApp.click(poems, R.id.lay_linear_flower);
        TestApp.waitFor(() -> "送花6".equals(textOrNull(poems, R.id.txt_send_flower)));
        assertEquals(View.VISIBLE, poems.findViewById(R.id.img_anmiation).getVisibility());
        // Either key order is accepted because the logged parameter map has no fixed order.
        assertTrue(sent("/api/Poem/poem_send_flower {poem_id=1, user_id=10001}")
                || sent("/api/Poem/poem_send_flower {user_id=10001, poem_id=1}"));
    }

    @Test
    public void aSecondFlowerTheSameDayShowsTheLimitDialog() throws Exception {
        // An answer with status 0 makes the send fail. The label must stay at 送花5, and a popup
        // containing img_pop must appear.
        TestServer.answer("api/Poem/poem_send_flower", "{\"status\":0,\"err_msg\":\"每天每首诗只能送花一次\"}");
        try {
            HXPoetryActivity poems = poems();
            TestApp.click(poems, R.id.lay_linear_flower);
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.img_pop) != null);
            assertEquals("送花5", textOrNull(poems, R.id.txt_send_flower));
        } finally {
            // Puts the success answer back so later tests can send flowers.
            TestServer.answer("api/Poem/poem_send_flower", "{\"status\":1,\"err_msg\":\"\",\"result\":\"送花成功\"}");
        }
    }

    @Test
    public void followAndUnfollowAPoet() throws Exception {
        HXPoetryActivity poems = poems();
        // The first poem's author, 20001, is not followed at the start, so the button reads "+
        // 关注".
        assertEquals("+ 关注", textOrNull(poems, R.id.txt_btn_attention));
        TestApp.click(poems, R.id.txt_btn_attention);
        TestApp.waitFor(() -> "已关注".equals(textOrNull(poems, R.id.txt_btn_attention)));
        // A follow is sent with status=1 for author 20001, and the unfollow below with status=2.
        assertTrue(sent("author_id=20001") && sent("status=1"));
        TestApp.click(poems, R.id.txt_btn_attention);
        TestApp.waitFor(() -> "+ 关注".equals(textOrNull(poems, R.id.txt_btn_attention)));
        assertTrue(sent("status=2"));
    }

    @Test
    public void commentReplyAndDeleteMyOwn() throws Exception {
        HXPoetryActivity poems = poems();
        TestApp.click(poems, R.id.lay_linear_comment);
        HXPoetryCommentListActivity comments = TestApp.next(poems, HXPoetryCommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // The comment list answer holds two comments; once rows exist, the empty view stays
        // hidden.
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, comments.findViewById(R.id.txt_empty).getVisibility());
        assertEquals("好诗", text(holder(list, 0), R.id.txt_comment_content));

        TestApp.click(comments, R.id.btn_send_comment);
        // Sending with an empty box is refused with a toast before any request is made.
        assertEquals("请输入评论内容", TestApp.toast());
        TestApp.type(comments, R.id.edit_comment, "写得真好");
        TestApp.click(comments, R.id.btn_send_comment);
        TestApp.waitForToast("评论成功");
        assertTrue(sent("/api/Poem/poem_comment_add") && sent("content=写得真好"));

        // Tapping another user's comment switches the input to reply mode, with the hint naming
        // that comment's author. The next send goes to poem_comment_reply_add with comment 11 and
        // its author, 20003.
        holder(list, 0).findViewById(R.id.lay_rela_item).performClick();
        assertEquals("回复：王维", ((TextView) comments.findViewById(R.id.edit_comment)).getHint().toString());
        TestApp.type(comments, R.id.edit_comment, "同感");
        TestApp.click(comments, R.id.btn_send_comment);
        TestApp.waitForToast("回复评论成功");
        android.support.v4.widget.SwipeRefreshLayout swipe = comments.findViewById(R.id.swipe_layout);
        // The reply refreshes the list, so the test waits until the swipe layout stops refreshing
        // before it taps a row again.
        TestApp.waitFor(() -> !swipe.isRefreshing());
        assertTrue(sent("/api/Poem/poem_comment_reply_add") && sent("comment_id=11") && sent("to_user_id=20003"));

        // Row 1 is comment 12, and tapping it opens the list dialog. Entry 1 deletes it with
        // level=1, and the count drops from 2 to 1.
        holder(list, 1).findViewById(R.id.lay_rela_item).performClick();
        pick(1);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(sent("/api/Poem/poem_comment_delete") && sent("id=12") && sent("level=1"));
    }

    @Test
    public void seeTheRankings() throws Exception {
        HXPoetryActivity poems = poems();
        TestApp.click(poems, R.id.lay_linear_ranking);
        HXPoetryRankingActivity ranking = TestApp.next(poems, HXPoetryRankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.recycler_view);
        // The ranking list fills after delayed work, so until() advances the looper clock while it
        // waits.
        until(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("静夜思", text(holder(list, 1), R.id.txt_poem_title));
        assertEquals("作者：李白", text(holder(list, 1), R.id.txt_author));
        assertTrue(sent("/api/Poem/poem_sort_list") && sent("type=1"));
        // Row 0 is 春晓, and its detail screen is recognised by that title.
        holder(list, 0).findViewById(R.id.lay_linear_item).performClick();
        HXPoetPoetryDetailActivity detail = TestApp.next(ranking, HXPoetPoetryDetailActivity.class);
        TestApp.waitFor(() -> "春晓".equals(textOrNull(detail, R.id.txt_poetry_title)));
    }

    @Test
    public void shareToAFriendToMomentsAndCollect() throws Exception {
        HXPoetryActivity poems = poems();
        TestApp.click(poems, R.id.lay_linear_share);
        // Each share choice reopens the share dialog, so getLatestDialog is always the dialog just
        // shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_hexin).performClick();
        Intent friend = shadowOf(poems).getNextStartedActivity();
        assertEquals(PickAtUserCommentActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("春晓", friend.getStringExtra("title"));
        // Sharing to a friend passes the poem title and sharetype 3 to PickAtUserCommentActivity.
        assertEquals(3, friend.getIntExtra("sharetype", 0));

        TestApp.click(poems, R.id.lay_linear_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_hexinquan).performClick();
        Intent moment = shadowOf(poems).getNextStartedActivity();
        assertEquals(PublishImgVideoActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(3, moment.getIntExtra("activitytype", 0));

        TestApp.click(poems, R.id.lay_linear_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_collect).performClick();
        TestApp.waitForToast("收藏成功");
        // Collecting sends the row name as title=, not the poem title.
        assertTrue(sent("/api/collect/add_collect") && sent("type=poem") && sent("title=东阳诗社"));
    }

    @Test
    public void visitAPoetAndTheirPoems() throws Exception {
        HXPoetryActivity poems = poems();
        TestApp.click(poems, R.id.img_user_head);
        HXPoetCenterActivity poet = TestApp.next(poems, HXPoetCenterActivity.class);
        // The poet center shows the author's name at once, before its poem list arrives.
        assertEquals("孟浩然", textOrNull(poet, R.id.txt_user_nikname));
        RecyclerView list = poet.findViewById(R.id.recycler_view);
        until(() -> list.getAdapter().getItemCount() >= 2);
        // The poet's poems are loaded with poem_my_list for author 20001, the author of the first
        // poem.
        assertTrue(sent("/api/Poem/poem_my_list") && sent("author_id=20001"));
        assertEquals("登鹳雀楼", text(holder(list, 0), R.id.txt_poem_title));
        TestApp.click(poet, R.id.txt_btn_attention);
        TestApp.waitFor(() -> "已关注".equals(textOrNull(poet, R.id.txt_btn_attention)));
        holder(list, 0).findViewById(R.id.lay_linear_item).performClick();
        TestApp.next(poet, HXPoetPoetryDetailActivity.class);
    }

    @Test
    public void tappingMyOwnAvatarStaysOnThePage() {
        HXPoetryActivity poems = poems();
        poems.findViewById(R.id.view_pager);
        android.support.v4.view.ViewPager pager = poems.findViewById(R.id.view_pager);
        // The fragment is found by its title, not by position, because the pager can keep several
        // HXPoetryFragments attached.
        pager.setCurrentItem(2);
        TestApp.waitFor(() -> poems.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof HXPoetryFragment && f.getView() != null
                        && "登鹳雀楼".equals(text(f.getView(), R.id.txt_poetry_title))));
        HXPoetryFragment third = (HXPoetryFragment) poems.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HXPoetryFragment && f.getView() != null
                        && "登鹳雀楼".equals(text(f.getView(), R.id.txt_poetry_title))).findFirst().get();
        third.getView().findViewById(R.id.img_user_head).performClick();
        // Tapping one's own avatar starts nothing, and following oneself is refused with a toast.
        assertEquals(null, shadowOf(poems).getNextStartedActivity());
        third.getView().findViewById(R.id.txt_btn_attention).performClick();
        assertEquals("不能关注自己", TestApp.toast());
    }
}
