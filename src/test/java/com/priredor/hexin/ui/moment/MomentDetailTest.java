/*
 * Robolectric tests that drive the moment-detail screen against the local test server, opened
 * either by tapping the first post in the moments feed or by starting the activity directly with a
 * circle_id extra. The private helpers force layout on the comment list so its view holders exist,
 * then read the post header at adapter position 0 and the comments after it. Tests that replace
 * the details stub with TestServer.answer restore the file's JSON in a finally block, so later
 * tests load the standard post again. Several tests keep the MainActivity and check that feed
 * counts follow actions taken in the detail screen.
 */
package com.priredor.hexin.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.apply.game.HXGamePlayActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchWebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MomentDetailTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The feed, then a tap on its first post (李四's, at list index 0). */
    private static HeXinQuanDetailActivity openFirstPost(MainActivity main) {
        // The feed holds a header at position 0, so at least four items means the header plus the
        // three posts these tests use; adapter position 1 is therefore the first post, and the
        // detail intent carries 0 as its position in the post list.
        TestApp.waitFor(() -> MomentFeedTest.feed(main).getAdapter().getItemCount() >= 4);
        RecyclerView list = MomentFeedTest.feed(main);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lay_linear_item).performClick();
        HeXinQuanDetailActivity detail = TestApp.next(main, HeXinQuanDetailActivity.class);
        assertEquals("301", detail.getIntent().getStringExtra("circle_id"));
        assertEquals(0, detail.getIntent().getIntExtra("position", -1));
        // Two comments plus the post header make the three items waitForComments expects.
        waitForComments(detail, 2);
        return detail;
    }

    /**
     * Logs in as 10001 and starts the detail screen without a feed, so these tests can check the
     * screen itself but not feed counts.
     */
    private static HeXinQuanDetailActivity open(String circleId) {
        TestApp.loggedIn("10001");
        HeXinQuanDetailActivity detail = TestApp.start(HeXinQuanDetailActivity.class,
                new Intent().putExtra("circle_id", circleId).putExtra("position", 0));
        waitForComments(detail, 2);
        return detail;
    }

    private static RecyclerView comments(HeXinQuanDetailActivity detail) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_comment);
        // Under Robolectric the list is not laid out on its own; without this exact 480x4000
        // measure and layout, findViewHolderForAdapterPosition finds no holders and the helpers
        // below fail with a null pointer.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static void waitForComments(HeXinQuanDetailActivity detail, int n) {
        // Waits until the list has n comments plus the header and the header shows the poster's
        // name, meaning the details and the message pages have both been bound.
        TestApp.waitFor(() -> comments(detail).getAdapter().getItemCount() == n + 1
                && "李四".equals(text(detail, R.id.user_nike_name)));
    }

    /** A comment row (0 = first comment). */
    private static View comment(HeXinQuanDetailActivity detail, int index) {
        // Adds 1 to skip the post header at adapter position 0, so comment(detail, 0) is the first
        // comment.
        return comments(detail).findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static String text(HeXinQuanDetailActivity detail, int id) {
        View head = comments(detail).findViewHolderForAdapterPosition(0).itemView;
        return ((TextView) head.findViewById(id)).getText().toString();
    }

    private static View head(HeXinQuanDetailActivity detail, int id) {
        return comments(detail).findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * The number of avatars in the header's liker list; the stubbed post starts with one liker.
     */
    private static int likers(HeXinQuanDetailActivity detail) {
        return ((RecyclerView) head(detail, R.id.recycler_zan)).getAdapter().getItemCount();
    }

    /**
     * Reads which drawable resource the icon was inflated from, so tests can compare it with the
     * selected or normal icon.
     */
    private static int imageRes(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void readOnePostAndItsComments() throws Exception {
        HeXinQuanDetailActivity detail = openFirstPost(MomentFeedTest.momentsTab());
        assertEquals("今天天气很好", text(detail, R.id.tv_content));
        assertEquals("北京市东城区", text(detail, R.id.txt_address));
        assertEquals(View.VISIBLE, head(detail, R.id.lay_linear_zan).getVisibility());
        assertEquals(1, likers(detail));
        assertEquals(View.GONE, head(detail, R.id.txt_btn_delete_publish).getVisibility());
        assertEquals("真不错", ((TextView) comment(detail, 0).findViewById(R.id.txt_comment_content)).getText().toString());
        // The comments are fetched as page 0 of the message list for circle 301.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/Circle/message") && r.contains("circle_id=301")
                && r.contains("page=0")));
    }

    @Test
    public void likeAndUnlikeChangeTheIconTheLikersAndTheFeedCount() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        DemoHelper.getInstance().setCurrentUserAvatar("");
        HeXinQuanDetailActivity detail = openFirstPost(main);
        head(detail, R.id.img_btn_zan).performClick();
        // Liking adds the current user to the likers (1 to 2), and the feed row of the same post
        // goes from 5 to 6; the empty avatar set beforehand is what the new liker avatar shows.
        TestApp.waitFor(() -> likers(detail) == 2);
        assertEquals(R.drawable.icon_hxq_zan_select, imageRes(head(detail, R.id.img_btn_zan)));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_anmiation1).getVisibility());
        TestApp.waitFor(() -> "6".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.zan_sum)));
        // an egg cannot be thrown on a liked post
        int sent = TestServer.requests().size();
        // While the post is liked, the egg button sends nothing: the request count is unchanged
        // after the screen settles.
        head(detail, R.id.img_btn_nuzan).performClick();
        TestApp.settle();
        assertEquals(sent, TestServer.requests().size());
        // A second tap on the like icon takes the like back: likers return to 1, the feed to 5,
        // and a dele request follows the love request.
        head(detail, R.id.img_btn_zan).performClick();
        TestApp.waitFor(() -> likers(detail) == 1);
        assertEquals(R.drawable.icon_hxq_zan_normal, imageRes(head(detail, R.id.img_btn_zan)));
        TestApp.waitFor(() -> "5".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.zan_sum)));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/love") && r.contains("circle_id=301")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/dele") && r.contains("circle_id=301")));
    }

    @Test
    public void throwAndTakeBackAnEgg() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        HeXinQuanDetailActivity detail = openFirstPost(main);
        // Throwing an egg switches the icon to the selected egg and raises the feed's egg count
        // from 1 to 2; the second tap cancels and brings it back to 1.
        head(detail, R.id.img_btn_nuzan).performClick();
        TestApp.waitFor(() -> imageRes(head(detail, R.id.img_btn_nuzan)) == R.drawable.icon_hxq_egg_select);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_anmiation).getVisibility());
        TestApp.waitFor(() -> "2".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.throwing_sum)));
        head(detail, R.id.img_btn_nuzan).performClick();
        TestApp.waitFor(() -> imageRes(head(detail, R.id.img_btn_nuzan)) == R.drawable.icon_hxq_egg_normal);
        TestApp.waitFor(() -> "1".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.throwing_sum)));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/throwing_eggs")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/cancel")));
    }

    @Test
    public void commentAndReplyToAComment() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        HeXinQuanDetailActivity detail = openFirstPost(main);
        head(detail, R.id.img_btn_comment).performClick();
        // Blank input of three spaces must send no request, which the unchanged request count
        // proves.
        TestApp.type(detail, R.id.edt_input, "   ");
        int sent = TestServer.requests().size();
        detail.sendCommentAction(null);
        TestApp.settle();
        assertEquals(sent, TestServer.requests().size());
        TestApp.type(detail, R.id.edt_input, "拍得好");
        detail.sendCommentAction(null);
        TestApp.waitForToast("评论成功");
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/leaving")
                && r.contains("message_content=拍得好") && r.contains("circle_id=301")));
        // The feed's comment count rises from 2 to 3 after the new comment is posted.
        TestApp.waitFor(() -> "3".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.pinglun_sum)));
        // tap 王五's comment: the input now replies to him
        comment(detail, 0).performClick();
        // Tapping another user's comment turns the input into a reply to that user, and the reply
        // is sent with the comment's id 501 as pid.
        assertEquals("回复：王五", ((TextView) detail.findViewById(R.id.edt_input)).getHint().toString());
        TestApp.type(detail, R.id.edt_input, "同意");
        detail.sendCommentAction(null);
        TestApp.waitForToast("回复成功");
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/reply")
                && r.contains("pid=501") && r.contains("message_content=同意")));
    }

    @Test
    public void copyOrDeleteMyOwnComment() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        HeXinQuanDetailActivity detail = openFirstPost(main);
        // The second comment (index 1) belongs to the logged-in user, so a tap opens the list
        // pop-up: row 0 copies its text to the clipboard, row 1 deletes it.
        comment(detail, 1).performClick();
        Dialogs.pick(0);
        assertEquals("复制成功", TestApp.toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("谢谢夸奖", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        comment(detail, 1).performClick();
        Dialogs.pick(1);
        // After deleting, only the header and one comment remain, and the feed's comment count
        // drops from 2 to 1.
        TestApp.waitFor(() -> comments(detail).getAdapter().getItemCount() == 2);
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/Circle/one_delete") && r.contains("message_id=502")));
        // the feed's comment count goes down with it
        TestApp.waitFor(() -> "1".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.pinglun_sum)));
    }

    @Test
    public void deleteMyOwnPost() throws Exception {
        // Rewrites the poster's member_id in the stubbed details from 10002 to 10001, so the post
        // belongs to the logged-in user and the delete button is shown.
        TestServer.answer("api/Circle/details", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/api/Circle/details.json")), "UTF-8")
                .replace("\"member_id\":\"10002\"", "\"member_id\":\"10001\""));
        try {
            MainActivity main = MomentFeedTest.momentsTab();
            HeXinQuanDetailActivity detail = openFirstPost(main);
            assertEquals(View.VISIBLE, head(detail, R.id.txt_btn_delete_publish).getVisibility());
            head(detail, R.id.txt_btn_delete_publish).performClick();
            assertEquals("确定删除吗？", Dialogs.message());
            Dialogs.ok();
            TestApp.waitFor(detail::isFinishing);
            assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("GET /api/Circle/my_delete") && r.contains("circle_id=301")));
            // Once the post is removed from the feed, the next post, which belongs to 用户10001,
            // moves up to position 1.
            TestApp.waitFor(() -> "用户10001".equals(MomentFeedTest.rowText(MomentFeedTest.feed(main), 1, R.id.user_nike_name)));
        } finally {
            TestServer.answer("api/Circle/details", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Circle/details.json")), "UTF-8"));
        }
    }

    @Test
    public void viewAPhotoAtTheOneTappedAndPlayTheVideo() throws Exception {
        HeXinQuanDetailActivity detail = open("301");
        ((ViewGroup) head(detail, R.id.npl_item_moment_photos)).getChildAt(1).performClick();
        PicturePreviewActivity preview = TestApp.next(detail, PicturePreviewActivity.class);
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.txt_indicator)).getText().toString());
        head(detail, R.id.lay_rela_img_video).performClick();
        HXMomentVideoPlayActivity player = TestApp.next(detail, HXMomentVideoPlayActivity.class);
        assertEquals("http://127.0.0.1/video/v.mp4", player.getIntent().getStringExtra("videourl"));
    }

    @Test
    public void openASharedItemFromThePost() throws Exception {
        // A stub post of type 6 with a share URL and an attribution string carrying across 1; lat
        // and lng are 0 and circle_addr is empty.
        TestServer.answer("api/Circle/details", "{\"status\":1,\"result\":{\"member_id\":\"10002\",\"nick_name\":\"李四\","
                + "\"avatar\":\"\",\"circle_content\":\"\",\"circle_time\":\"1700000000\",\"circle_video\":\"\",\"circle_addr\":\"\","
                + "\"circle_picture\":[],\"lat\":\"0\",\"lng\":\"0\",\"type\":6,\"like\":2,\"throwing\":2,\"share_id\":\"9\","
                + "\"share_title\":\"小游戏\",\"share_image\":\"\",\"share_url\":\"http://127.0.0.1/game.html\","
                + "\"share_content_type\":\"\",\"attribution\":\"{\\\"across\\\":1}\",\"image\":[],\"picture\":[]}}");
        try {
            HeXinQuanDetailActivity detail = open("301");
            assertEquals("小游戏", text(detail, R.id.txt_share_title));
            head(detail, R.id.lay_linear_share).performClick();
            Intent game = shadowOf(detail).getNextStartedActivity();
            assertEquals(HXGamePlayActivity.class.getName(), game.getComponent().getClassName());
            assertEquals("http://127.0.0.1/game.html", game.getStringExtra("url"));
            // The across flag is read from the JSON string in attribution and passed to the game
            // screen.
            assertTrue(game.getBooleanExtra("across", false));
            // the address without a position opens no map
            head(detail, R.id.txt_address).performClick();
            assertEquals(null, shadowOf(detail).getNextStartedActivity());
        } finally {
            TestServer.answer("api/Circle/details", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Circle/details.json")), "UTF-8"));
        }
    }

    @Test
    public void openASharedArticleFromTheFeed() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        TestApp.waitFor(() -> MomentFeedTest.feed(main).getAdapter().getItemCount() >= 4);
        // Feed position 3 is the shared article; its share row opens the article screen with id 88
        // and its title.
        MomentFeedTest.feed(main).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.lay_linear_share).performClick();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(HXLongMarchWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("88", article.getStringExtra("id"));
        assertEquals("长征路上的故事", article.getStringExtra("title"));
    }

    @Test
    public void openAnotherUsersProfileButNotMine() throws Exception {
        MainActivity main = MomentFeedTest.momentsTab();
        TestApp.waitFor(() -> MomentFeedTest.feed(main).getAdapter().getItemCount() >= 4);
        // The post at position 2 belongs to the logged-in user 10001, so tapping its avatar starts
        // nothing, while 李四's avatar at position 1 opens his profile with fromtype 4.
        MomentFeedTest.feed(main).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.img_user_head).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        MomentFeedTest.feed(main).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_user_head).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("username"));
        assertEquals(4, profile.getIntExtra("fromtype", -1));
        HeXinQuanDetailActivity detail = open("301");
        ((RecyclerView) head(detail, R.id.recycler_zan)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.avatar).performClick();
        assertEquals("10003", shadowOf(detail).getNextStartedActivity().getStringExtra("username"));
    }
}
