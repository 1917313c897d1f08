/*
 * Robolectric tests of the news screens: the category list, the article web page with related
 * articles, search, comment writing, the comment list, collecting and sharing. Before each test a
 * user is logged in and activityType is reset to 0. The helpers firstList() and article() bring
 * each test to a list or an article the same way. One test rewrites the type_info stub to give
 * four related rows and restores it afterwards. Requests are checked by text fragments through the
 * shared sent() helper.
 */
package com.priredor.hexin.ui.apply.longMarch;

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
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 天天新闻 (and 老红军协会 through activityType 1): browse, read, search, comment, collect, share. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        // activityType stays on the application singleton between tests, so it is reset here; a
        // test that sets it to 1 would otherwise switch the endpoints for the tests after it.
        TestApp.loggedIn("10001");
        HexinApplication.getInstants().activityType = 0;
    }

    static RecyclerView firstList(HXLongMarchActivity news) {
        // Same two-stage wait as in the video tests, using this screen's view ids: two category
        // pages first, then at least two bound rows in the first page's list.
        ViewPager pager = news.findViewById(R.id.view_pager);
        TestApp.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        until(() -> {
            RecyclerView list = news.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() >= 2;
        });
        return news.findViewById(R.id.recycler_view);
    }

    static HXLongMarchWebActivity article() {
        // Builds the extras a row tap sends, using type 1 and id 201; it starts the screen without
        // waiting, so each caller waits on what it needs.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXLongMarchWebActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("id", "201");
        intent.putExtra("img", "http://127.0.0.1/img/n1.jpg");
        intent.putExtra("title", "长征精神永放光芒");
        return TestApp.start(HXLongMarchWebActivity.class, intent);
    }

    @Test
    public void browseNews() throws Exception {
        HXLongMarchActivity news = fromApps("天天新闻", HXLongMarchActivity.class);
        assertEquals("天天新闻", ((TextView) news.findViewById(R.id.txt_title_name)).getText().toString());
        RecyclerView list = firstList(news);
        assertEquals("我长征精神永放光芒", text(holder(list, 0), R.id.name));
        assertEquals("9999+", text(holder(list, 0), R.id.txt_see));
        // The list request must use a page size of 10.
        assertTrue(sent("/api/RedArmyType/type_info") && sent("pageCount=10"));

        TestApp.click(news, R.id.btn_cate_more);
        HXLongMarchCateActivity cates = TestApp.next(news, HXLongMarchCateActivity.class);
        // The chosen category comes back as a result intent that is delivered here, after which
        // the pager must be on page 1.
        holder(cates.findViewById(R.id.recycler_view), 1).findViewById(R.id.lay_rela_item).performClick();
        shadowOf(news).receiveResult(cates.getIntent(), Activity.RESULT_OK, shadowOf(cates).getResultIntent());
        assertEquals(1, ((ViewPager) news.findViewById(R.id.view_pager)).getCurrentItem());

        // A row tap must pass the article id and type as string extras.
        holder(list, 0).findViewById(R.id.lay_rela_item).performClick();
        Intent read = shadowOf(news).getNextStartedActivity();
        assertEquals(HXLongMarchWebActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("201", read.getStringExtra("id"));
        assertEquals("1", read.getStringExtra("type"));
    }

    @Test
    public void theOldRedArmyRowUsesItsOwnEndpoints() throws Exception {
        HexinApplication.getInstants().activityType = 1;
        firstList(fromApps("老红军协会", HXLongMarchActivity.class));
        // The trailing space after /type stops that fragment from also matching /type_info.
        assertTrue(sent("/api/TwoRedArmyType/type ") && sent("/api/TwoRedArmyType/type_info"));
        article();
        // The article screen asks for its comment count later, so the test waits for that request
        // instead of checking once.
        TestApp.waitFor(() -> sent("/api/TwoRedArmyArticle/comment_sum"));
    }

    @Test
    public void readAnArticleWithRelatedArticlesAndItsCount() throws Exception {
        // four related articles (the code asks for pageCount=4): rows 203 and 204 as copies of the second, an article too
        String list = new String(Files.readAllBytes(Paths.get("stubs/server/data/api/RedArmyType/type_info.json")), "UTF-8");
        // Every video type becomes article so each related row opens as an article.
        String articles = list.replace("\"video\"", "\"article\"");
        // second runs from the start of the row with id 202 to just before the final ], so it
        // covers that row only if 202 is the last one; the two copies rename 202 to 203 and 204,
        // giving four rows.
        String second = articles.substring(articles.indexOf("{\"id\": \"202\""), articles.lastIndexOf("]"));
        TestServer.answer("api/RedArmyType/type_info", articles.replace(second,
                second + ", " + second.replace("202", "203") + ", " + second.replace("202", "204")));
        HXLongMarchWebActivity article = article();
        // The WebView is the first child of the web_view container, not the container itself.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) article.findViewById(R.id.web_view)).getChildAt(0);
        // The page must be loaded from article_display with the article id from the intent.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/api/RedArmyArticle/article_display?article_id=201"));
        // The comment count 5 comes from the comment count reply, separate from the page load.
        TestApp.waitFor(() -> "5".equals(((TextView) article.findViewById(R.id.txt_comment_num)).getText().toString()));
        RecyclerView related = article.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> related.getAdapter().getItemCount() == 4);
        assertTrue(sent("pageCount=4"));
        // the last row, below the article and the first screen: laid out, scrolled to, then tapped as a finger would
        TestApp.waitFor(() -> related.findViewHolderForAdapterPosition(3) != null);
        View last = related.findViewHolderForAdapterPosition(3).itemView;
        // Row 3 is the second copy, so it keeps row 202's name but has id 204.
        assertEquals("遵义会议纪实", text(last, R.id.name));
        View open = last.findViewById(R.id.lay_rela_item);
        // requestRectangleOnScreen with immediate true scrolls the parents so the row is on screen
        // before the tap is sent through the decor view.
        open.requestRectangleOnScreen(new Rect(0, 0, open.getWidth(), open.getHeight()), true);
        TestApp.tap(article.getWindow().getDecorView(), open);
        Intent read = shadowOf(article).getNextStartedActivity();
        assertEquals(HXLongMarchWebActivity.class.getName(), read.getComponent().getClassName());
        // The extra must be the copy's id, 204, which shows that the tap reached the last row.
        assertEquals("204", read.getStringExtra("id"));
        // Puts the unmodified stub list back for later tests.
        TestServer.answer("api/RedArmyType/type_info", list);
    }

    @Test
    public void searchNews() throws Exception {
        HXLongMarchActivity news = fromApps("天天新闻", HXLongMarchActivity.class);
        TestApp.click(news, R.id.btn_hx_video_search);
        HXLongMarchSearchActivity search = TestApp.next(news, HXLongMarchSearchActivity.class);
        TagGroup hot = search.findViewById(R.id.tg_search_default_hot);
        // The hot tags load later; an empty box is refused, and tapping the first hot tag fills it
        // with that tag's keyword.
        TestApp.waitFor(() -> hot.getTags().length == 2);
        TestApp.click(search, R.id.btn_result_hx_video);
        assertEquals("请输入关键字搜索", TestApp.toast());
        hot.getChildAt(0).performClick();
        TestApp.click(search, R.id.btn_result_hx_video);
        TestApp.waitFor(() -> {
            RecyclerView found = search.findViewById(R.id.recycler_view);
            return found != null && found.getAdapter().getItemCount() == 1;
        });
        assertTrue(sent("/api/RedArmySearch/search_result") && sent("keyword=遵义会议"));
    }

    @Test
    public void commentOnAnArticle() throws Exception {
        HXLongMarchWebActivity article = article();
        TestApp.click(article, R.id.txt_btn_comment);
        HXLongMarchReplyCommentActivity write = TestApp.next(article, HXLongMarchReplyCommentActivity.class);
        // sendAction is called with a null view, so it must not use its argument.
        write.sendAction(null);
        assertEquals("请输入评论内容", TestApp.toast());
        TestApp.type(write, R.id.edt_input_comment, "缅怀先烈");
        write.sendAction(null);
        TestApp.waitFor(write::isFinishing);
        assertEquals("评论成功", TestApp.toast());
        // pid=0 marks a comment on the article itself, while a reply sends the parent comment's id
        // as pid.
        assertTrue(sent("/api/RedArmyArticle/talk_comment") && sent("content=缅怀先烈") && sent("pid=0"));
    }

    @Test
    public void replyLikeAndDeleteArticleComments() throws Exception {
        HXLongMarchWebActivity article = article();
        TestApp.click(article, R.id.img_comment);
        HXLongMarchCommentListActivity comments = TestApp.next(article, HXLongMarchCommentListActivity.class);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("评论（2）", ((TextView) comments.findViewById(R.id.txt_comment_num)).getText().toString());
        TestApp.click(comments, R.id.btn_send_comment);
        assertEquals("请选择回复的人", TestApp.toast());

        holder(list, 0).findViewById(R.id.lay_rela_item).performClick();
        TestApp.type(comments, R.id.edt_comment, "向英雄致敬");
        // Tapping the same row again must keep the text already typed rather than clear the box.
        holder(list, 0).findViewById(R.id.lay_rela_item).performClick();
        assertEquals("向英雄致敬", ((TextView) comments.findViewById(R.id.edt_comment)).getText().toString());
        // The first row object is kept so an identity check can show that the list was reloaded.
        Object shown = rows(comments).get(0);
        TestApp.click(comments, R.id.btn_send_comment);
        TestApp.waitForToast("评论成功");
        // pid and man_two_id come from the first row of the stub comment list.
        assertTrue(sent("pid=701") && sent("man_two_id=20003") && sent("content=向英雄致敬"));
        TestApp.waitFor(() -> rows(comments).get(0) != shown); // the list is reloaded after the comment

        // The like must raise the first row's count to 5 and send edit_good with red=1.
        holder(list, 0).findViewById(R.id.lay_linear_zan).performClick();
        TestApp.waitFor(() -> "5".equals(text(holder(list, 0), R.id.zan_sum)));
        assertTrue(sent("/api/RedArmyArticle/edit_good") && sent("red=1"));

        // Tapping the second row opens a choice in which item 1 deletes it; one row is left, and
        // the request names comment 703.
        holder(list, 1).findViewById(R.id.lay_rela_item).performClick();
        pick(1);
        TestApp.waitForToast("删除成功");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(sent("/api/RedArmyArticle/delete_comment") && sent("comment_id=703"));
    }

    @Test
    public void collectAndShareAnArticle() throws Exception {
        HXLongMarchWebActivity article = article();
        TestApp.click(article, R.id.img_btn_collect);
        // Articles are collected with type=article, while videos use new_article.
        TestApp.waitFor(() -> sent("type=article"));
        assertTrue(sent("/api/collect/add_collect") && sent("title=长征精神永放光芒"));

        TestApp.click(article, R.id.img_btn_share);
        // Share item 5 opens the moment publisher with activitytype 1; item 4 opens the friend
        // picker with sharetype 1, whereas the video screen sends 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        Intent moment = shadowOf(article).getNextStartedActivity();
        assertEquals(PublishImgVideoActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(1, moment.getIntExtra("activitytype", 0));

        TestApp.click(article, R.id.img_btn_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Intent friend = shadowOf(article).getNextStartedActivity();
        assertEquals(PickAtUserCommentActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(1, friend.getIntExtra("sharetype", 0));
    }
}
