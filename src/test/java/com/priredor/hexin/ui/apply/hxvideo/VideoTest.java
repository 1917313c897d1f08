/*
 * Robolectric tests of the video screens against a stub server that is started once. Before each
 * test a user is logged in and the application-wide activityType is reset to 0. One test sets it
 * to 2 and 3 to check that the same screens then call other API prefixes. The helpers detail() and
 * firstList() bring each test to a loaded screen the same way, and rows, holders and sent requests
 * are read through shared helpers from PoetryTest. Requests are checked afterwards with text
 * fragments, each fragment tested on its own.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import static com.priredor.hexin.ui.apply.poetry.PoetryTest.fromApps;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.holder;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.pick;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.rows;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.sent;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.text;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchCateActivity;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.video.util.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 天天视频 (and the other rows sharing the screen through activityType): browse, watch, search, comment, collect, share. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        // activityType lives on the application singleton and outlives a test, so it is reset
        // here; without this, a test that changes it would switch the endpoints of the tests after
        // it.
        TestApp.loggedIn("10001");
        HexinApplication.getInstants().activityType = 0;
    }

    static HXVideoDetailActivity detail() {
        // Only videoid is passed, unlike a row tap, which sends the whole bean; the expected title
        // ties this helper to the stub article for id 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXVideoDetailActivity.class);
        intent.putExtra("videoid", "101");
        HXVideoDetailActivity detail = TestApp.start(HXVideoDetailActivity.class, intent);
        TestApp.waitFor(() -> "第一讲：核经济是什么".equals(((TextView) detail.findViewById(R.id.txt_title_name)).getText().toString()));
        return detail;
    }

    static RecyclerView firstList(HXVideoActivity videos) {
        ViewPager pager = videos.findViewById(R.id.vp_hx_video_content);
        // Waits first for the pager to get its two category pages, then for the first page's list
        // to bind at least two rows; the list is looked up inside the loop because the page's view
        // may not exist yet.
        TestApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        until(() -> {
            RecyclerView list = videos.findViewById(R.id.rv_hx_video_content);
            return list != null && list.getAdapter().getItemCount() >= 2;
        });
        return videos.findViewById(R.id.rv_hx_video_content);
    }

    @Test
    public void browseVideosByCategory() throws Exception {
        HXVideoActivity videos = fromApps("天天视频", HXVideoActivity.class);
        assertEquals("天天视频", ((TextView) videos.findViewById(R.id.txt_title_name)).getText().toString());
        RecyclerView list = firstList(videos);
        assertEquals("核经济入门", text(holder(list, 0), R.id.txt_video_name));
        assertEquals("120", text(holder(list, 0), R.id.txt_see));
        // Each fragment is tested alone, so they may match different requests.
        assertTrue(sent("/api/NewRedArmyType/type_info") && sent("pageCount=10") && sent("type=1"));

        TestApp.click(videos, R.id.btn_hx_video_more);
        HXLongMarchCateActivity cates = TestApp.next(videos, HXLongMarchCateActivity.class);
        RecyclerView grid = cates.findViewById(R.id.recycler_view);
        holder(grid, 1).findViewById(R.id.lay_rela_item).performClick();
        // Tapping grid row 1 must set tabindex 1 in the result intent.
        assertEquals(1, shadowOf(cates).getResultIntent().getIntExtra("tabindex", 0));
        // Robolectric does not deliver the result by itself, so it is handed back to the list
        // screen here, which must then switch the pager to page 1.
        shadowOf(videos).receiveResult(cates.getIntent(), Activity.RESULT_OK, shadowOf(cates).getResultIntent());
        assertEquals(1, ((ViewPager) videos.findViewById(R.id.vp_hx_video_content)).getCurrentItem());

        // list still refers to the first page's RecyclerView fetched before the tab switch.
        holder(list, 0).findViewById(R.id.lay_linear_item).performClick();
        Intent watch = shadowOf(videos).getNextStartedActivity();
        assertEquals(HXVideoDetailActivity.class.getName(), watch.getComponent().getClassName());
        // The row passes its whole bean as a serializable extra, whose id must be the row's video
        // id.
        assertEquals("101", ((HXVideoContentBean) watch.getSerializableExtra("videobean")).getId());
    }

    @Test
    public void theOtherRowsUseTheirOwnEndpoints() throws Exception {
        HexinApplication.getInstants().activityType = 2;
        firstList(fromApps("老子道德学院", HXVideoActivity.class));
        // The trailing space after /type stops that fragment from also matching /type_info, since
        // the path in a raw request line is followed by a space.
        assertTrue(sent("/api/NewRedArmyTypeLaoZi/type ") && sent("/api/NewRedArmyTypeLaoZi/type_info"));
        HexinApplication.getInstants().activityType = 3;
        firstList(fromApps("核经济学院", HXVideoActivity.class));
        assertTrue(sent("/api/NewRedArmyTypeChina/type ") && sent("/api/NewRedArmyTypeChina/type_info"));
        // With activityType still 3, detail() must load the article from the China article
        // endpoint.
        detail();
        assertTrue(sent("/api/NewRedArmyArticleChina/article"));
    }

    @Test
    public void watchAVideoWithCountsAndRecommendations() throws Exception {
        HXVideoDetailActivity detail = detail();
        LandLayoutVideo player = detail.findViewById(R.id.detail_player);
        // The player is expected to be playing as soon as the article loads, with no tap.
        assertEquals(GSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        assertEquals("120", ((TextView) detail.findViewById(R.id.txt_see)).getText().toString());
        TestApp.waitFor(() -> "3".equals(((TextView) detail.findViewById(R.id.txt_comment_num)).getText().toString()));
        RecyclerView recommended = detail.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> recommended.getAdapter().getItemCount() == 2);
        assertEquals("道德经导读", text(holder(recommended, 1), R.id.name));
        // Recommendations are requested four at a time, and the comment count comes from its own
        // request.
        assertTrue(sent("pageCount=4") && sent("/api/NewRedArmyType/get_comment_num_by_article_id"));
    }

    @Test
    public void aDeletedVideoSaysSoAndCloses() throws Exception {
        // The dialog text asserted below is the app's own wording, not the err_msg of this reply.
        TestServer.answer("api/NewRedArmyArticle/article", "{\"status\":0,\"err_msg\":\"此视频不存在\"}");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXVideoDetailActivity.class);
            intent.putExtra("videoid", "999");
            HXVideoDetailActivity detail = TestApp.start(HXVideoDetailActivity.class, intent);
            // The newest dialog may appear before its message view exists, so both are waited on.
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("该视频不存在或已被删除", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
            // Confirming the dialog must finish the detail screen.
            dialog.findViewById(R.id.positiveButton).performClick();
            assertTrue(detail.isFinishing());
        } finally {
            TestServer.answer("api/NewRedArmyArticle/article", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/NewRedArmyArticle/article.json")), "UTF-8"));
        }
    }

    @Test
    public void searchVideosByKeywordOrTag() throws Exception {
        HXVideoActivity videos = fromApps("天天视频", HXVideoActivity.class);
        TestApp.click(videos, R.id.btn_hx_video_search);
        HXVideoSearchActivity search = TestApp.next(videos, HXVideoSearchActivity.class);
        TagGroup history = search.findViewById(R.id.tg_search_default_histoy);
        // The history tags load later, so the test waits for them before reading the hot tags.
        TestApp.waitFor(() -> history.getTags().length == 2);
        assertEquals("道德经", ((TagGroup) search.findViewById(R.id.tg_search_default_hot)).getTags()[0]);

        // An empty box is refused with a toast; tapping the second history tag then fills the box
        // with that tag's text.
        TestApp.click(search, R.id.btn_result_hx_video);
        assertEquals("请输入关键字搜索", TestApp.toast());
        history.getChildAt(1).performClick();
        assertEquals("讲座", ((TextView) search.findViewById(R.id.et_search_hx_video)).getText().toString());
        TestApp.click(search, R.id.btn_result_hx_video);
        TestApp.waitFor(() -> {
            RecyclerView found = search.findViewById(R.id.rv_fragment_search_result);
            return found != null && found.getAdapter().getItemCount() == 1;
        });
        // The search request must carry the keyword taken from the tag.
        assertTrue(sent("/api/NewRedArmyType/search_list") && sent("search_name=讲座"));
    }

    @Test
    public void commentOnAVideo() throws Exception {
        HXVideoDetailActivity detail = detail();
        TestApp.click(detail, R.id.txt_btn_comment);
        HXVideoReplyCommentActivity write = TestApp.next(detail, HXVideoReplyCommentActivity.class);
        // sendAction is called directly with a null view, so it must not use its argument; an
        // empty comment is refused first.
        write.sendAction(null);
        assertEquals("请输入评论内容", TestApp.toast());
        TestApp.type(write, R.id.edt_input_comment, "很有收获");
        write.sendAction(null);
        // The screen closes after a successful post; the toast is read only after that.
        TestApp.waitFor(write::isFinishing);
        assertEquals("评论成功", TestApp.toast());
        assertTrue(sent("/api/NewRedArmyArticle/add_comment_by_article_id") && sent("article_id=101")
                && sent("content=很有收获"));
    }

    @Test
    public void replyLikeAndDeleteVideoComments() throws Exception {
        HXVideoDetailActivity detail = detail();
        TestApp.click(detail, R.id.img_comment);
        HXVideoCommentListActivity comments = TestApp.next(detail, HXVideoCommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("评论（2）", ((TextView) comments.findViewById(R.id.txt_comment_num)).getText().toString());

        // Sending before a row is picked is refused; tapping a row makes it the reply target, and
        // an empty text is then refused with a different message.
        TestApp.click(comments, R.id.btn_send_comment);
        assertEquals("请选择回复的人", TestApp.toast());
        holder(list, 0).findViewById(R.id.lay_rela_item).performClick();
        TestApp.click(comments, R.id.btn_send_comment);
        assertEquals("评论内容不能为空", TestApp.toast());
        TestApp.type(comments, R.id.edt_comment, "说得对");
        // The row shown before sending is kept so an identity check can tell when the adapter has
        // fresh data.
        Object shown = rows(comments).get(0);
        TestApp.click(comments, R.id.btn_send_comment);
        TestApp.waitForToast("回复成功");
        // comment_id and to_user_id come from the first row of the stub list.
        assertTrue(sent("/api/NewRedArmyArticle/add_reply_by_comment_id") && sent("comment_id=501")
                && sent("to_user_id=20003"));
        TestApp.waitFor(() -> rows(comments).get(0) != shown); // the list is reloaded after the reply

        // The like must raise the first row's count to 3.
        holder(list, 0).findViewById(R.id.lay_linear_zan).performClick();
        TestApp.waitFor(() -> "3".equals(text(holder(list, 0), R.id.zan_sum)));

        // Tapping the second row opens a choice in which item 1 deletes it; afterwards one row is
        // left and the delete request names comment 502.
        holder(list, 1).findViewById(R.id.lay_rela_item).performClick();
        pick(1);
        TestApp.waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(sent("/api/NewRedArmyArticle/del_comment_by_comment_id") && sent("comment_id=502"));
    }

    @Test
    public void collectAndShareAVideo() throws Exception {
        HXVideoDetailActivity detail = detail();
        TestApp.click(detail, R.id.img_btn_collect);
        // The collect request is awaited by its type, then checked for the endpoint and the title.
        TestApp.waitFor(() -> sent("type=new_article"));
        assertTrue(sent("/api/collect/add_collect") && sent("title=核经济入门"));

        TestApp.click(detail, R.id.img_btn_share);
        // Share item 4 opens the friend picker with sharetype 2 and the video id; item 0 must end
        // with a success toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Intent friend = shadowOf(detail).getNextStartedActivity();
        assertEquals(PickAtUserCommentActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(2, friend.getIntExtra("sharetype", 0));
        assertEquals("101", friend.getStringExtra("id"));

        TestApp.click(detail, R.id.img_btn_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestApp.waitForToast("分享成功");
    }
}
