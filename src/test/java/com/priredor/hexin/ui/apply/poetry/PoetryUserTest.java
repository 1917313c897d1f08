/*
 * Robolectric tests for the screens where user 10001 publishes and manages poems, reusing
 * PoetryTest's helpers and poems() as the way in. Each test walks forward through started
 * activities with TestApp.next. Results are handed back by hand with receiveResult, because one
 * activity finishing does not reach the previous one's onActivityResult here. Media info is
 * registered for both the poem list music and this file's track, so the shadow player can prepare
 * either one.
 */
package com.priredor.hexin.ui.apply.poetry;

import static com.priredor.hexin.ui.apply.poetry.PoetryTest.holder;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.sent;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.text;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.apply.poetry.user.HXMyPoetryDetailActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetUserCenterActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetryPreviewActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetryPublishActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** My poems: publishing (background, music, preview) and managing them (status, edit, delete). */
@RunWith(RobolectricTestRunner.class)
public class PoetryUserTest {

    /**
     * The track the music screen lists first; the publish request has to carry it as music=.
     */
    static final String MUSIC = "http://127.0.0.1/music/gaoshan.mp3";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
        // The poem screen plays PoetryTest.MUSIC, so it needs media info in these tests too.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PoetryTest.MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MUSIC), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @Test
    public void publishAPoemWithBackgroundMusicAndPreview() throws Exception {
        HXPoetryActivity poems = PoetryTest.poems();
        poems.publishAction(null);
        HXPoetryPublishActivity publish = TestApp.next(poems, HXPoetryPublishActivity.class);
        RecyclerView tiles = publish.findViewById(R.id.recycler_view_bg);
        // The background picker holds three tiles from the server's answer.
        TestApp.waitFor(() -> tiles.getAdapter().getItemCount() == 3);

        // Publish checks the title first and then the content, while preview shows its own message
        // when either is empty.
        publish.publishAction(null);
        assertEquals("请输入诗题", TestApp.toast());
        TestApp.type(publish, R.id.edt_poetry_title, "秋思");
        publish.publishAction(null);
        assertEquals("请输入诗文", TestApp.toast());
        publish.previewAction(null);
        assertEquals("诗题或诗文不能为空", TestApp.toast());
        TestApp.type(publish, R.id.edt_poetry_content, "枯藤老树昏鸦");
        // Choosing tile 2 shows its select_icon, and its image URL later appears in the request as
        // image=.
        holder(tiles, 2).findViewById(R.id.item_rl).performClick();
        assertEquals(View.VISIBLE, holder(tiles, 2).findViewById(R.id.select_icon).getVisibility());

        publish.musicAction(null);
        HXPoetryMusicActivity music = TestApp.next(publish, HXPoetryMusicActivity.class);
        RecyclerView tracks = music.findViewById(R.id.recycler_view);
        TestApp.waitFor(() -> tracks.getAdapter().getItemCount() == 2);
        assertEquals("高山流水", text(holder(tracks, 0), R.id.txt_music_title));
        holder(tracks, 0).findViewById(R.id.lay_linear_item).performClick();
        // Leaving the music screen with back sets RESULT_OK, with the chosen track in the result
        // intent.
        music.backAction(null);
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        // receiveResult passes the music screen's result to publish's onActivityResult, which
        // Robolectric does not do when the music activity finishes.
        shadowOf(publish).receiveResult(music.getIntent(), Activity.RESULT_OK, shadowOf(music).getResultIntent());

        publish.previewAction(null);
        HXPoetryPreviewActivity preview = TestApp.next(publish, HXPoetryPreviewActivity.class);
        assertEquals("秋思", ((TextView) preview.findViewById(R.id.txt_poetry_title)).getText().toString());
        TestApp.click(preview, R.id.txt_btn_publish);
        // Publishing happens from the preview screen, which finishes once the server accepts the
        // poem.
        TestApp.waitFor(preview::isFinishing);
        assertEquals("发布成功，等待审核", TestApp.toast());
        assertTrue(sent("/api/Poem/poem_add_or_edit") && sent("title=秋思") && sent("content=枯藤老树昏鸦")
                && sent("music=" + MUSIC) && sent("image=http://127.0.0.1/bg/2.jpg"));
        // Handing preview's OK result to the publish screen makes it finish as well, which closes
        // the whole flow.
        shadowOf(publish).receiveResult(preview.getIntent(), Activity.RESULT_OK, null);
        assertTrue(publish.isFinishing());
    }

    @Test
    public void manageMyPoemsStatusEditAndDelete() throws Exception {
        // Poem 4 by 10001 is answered with a check state and a check_content, so the detail screen
        // shows its rejection block with that reason.
        TestServer.answer("api/Poem/poem_one", "{\"status\":1,\"result\":{\"id\":\"4\",\"title\":\"咏鹅\","
                + "\"content\":\"鹅鹅鹅，曲项向天歌。\",\"image\":\"\",\"music\":\"\",\"author_id\":\"10001\","
                + "\"author_name\":\"用户10001\",\"author_avatar\":\"\",\"create_time\":\"2026-12-04\",\"check\":2,"
                + "\"check_content\":\"诗文与主题不符\",\"flower_num\":0,\"flower_send\":0,\"comment_num\":0,\"author_follow\":0}}");
        try {
            HXPoetryActivity poems = PoetryTest.poems();
            poems.userAction(null);
            HXPoetUserCenterActivity center = TestApp.next(poems, HXPoetUserCenterActivity.class);
            assertEquals("用户10001", ((TextView) center.findViewById(R.id.txt_user_nikname)).getText().toString());
            RecyclerView mine = center.findViewById(R.id.recycler_view);
            // My list holds two poems, one awaiting review and one rejected, and their status
            // labels are checked by row.
            until(() -> mine.getAdapter().getItemCount() == 2);
            assertEquals("待审核", text(holder(mine, 0), R.id.txt_poetry_status));
            assertEquals("未通过", text(holder(mine, 1), R.id.txt_poetry_status));

            // Row 1 is the rejected poem, and its detail screen loads it through poem_one.
            holder(mine, 1).findViewById(R.id.lay_linear_item).performClick();
            HXMyPoetryDetailActivity detail = TestApp.next(center, HXMyPoetryDetailActivity.class);
            TestApp.waitFor(() -> detail.findViewById(R.id.lay_linear_unpass).getVisibility() == View.VISIBLE);
            assertEquals("诗文与主题不符", ((TextView) detail.findViewById(R.id.txt_unpass)).getText().toString());

            // Editing opens the publish screen prefilled with the loaded poem; the request must
            // then carry id=4 so the existing poem is edited.
            detail.editAction(null);
            HXPoetryPublishActivity edit = TestApp.next(detail, HXPoetryPublishActivity.class);
            assertEquals("咏鹅", ((TextView) edit.findViewById(R.id.edt_poetry_title)).getText().toString());
            TestApp.type(edit, R.id.edt_poetry_content, "鹅鹅鹅，白毛浮绿水。");
            edit.publishAction(null);
            TestApp.waitFor(edit::isFinishing);
            // The edit screen finishes with result code 1, not RESULT_OK, and the detail screen
            // reloads when it gets that code.
            assertEquals(1, shadowOf(edit).getResultCode());
            assertTrue(sent("id=4") && sent("content=鹅鹅鹅，白毛浮绿水。"));
            // The poem_one loads are counted before the result is handed over, so the wait below
            // can tell that a reload happened.
            long loads = TestServer.requests().stream().filter(r -> r.contains("/api/Poem/poem_one")).count();
            shadowOf(detail).receiveResult(edit.getIntent(), 1, null);
            TestApp.waitFor(() -> TestServer.requests().stream().filter(r -> r.contains("/api/Poem/poem_one")).count() > loads);

            // Delete first asks for confirmation; only the positive button sends poem_delete.
            detail.deleteAction(null);
            ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
            TestApp.waitFor(detail::isFinishing);
            assertTrue(sent("/api/Poem/poem_delete {id=4}"));
            // The detail screen returns the deleted id as poemid, and the center uses it to drop
            // that row, taking the list from 2 to 1.
            Intent deleted = shadowOf(detail).getResultIntent();
            assertEquals("4", deleted.getStringExtra("poemid"));
            shadowOf(center).receiveResult(detail.getIntent(), 1, deleted);
            assertEquals(1, mine.getAdapter().getItemCount());
        } finally {
            // Reads the usual poem_one answer back from the server's data file on disk, as UTF-8
            // and relative to the working directory.
            TestServer.answer("api/Poem/poem_one", new String(java.nio.file.Files.readAllBytes(
                    java.nio.file.Paths.get("stubs/server/data/api/Poem/poem_one.json")), "UTF-8"));
        }
    }
}
