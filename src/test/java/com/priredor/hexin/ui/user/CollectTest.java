/*
 * Tests the favourites list reached from the Me tab: a text favourite opens a text viewer, a poem
 * favourite opens the poem detail screen, and a long press followed by confirmation deletes one
 * entry. An empty answer from the server shows the empty hint. After each test the collect
 * endpoint's answer is reloaded from its JSON file, so the empty override in one test does not
 * carry over to the others.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 我的收藏: browse, open and delete favourites. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void restore() throws Exception {
        // Reads the stored answer as UTF-8 so the Chinese titles survive the reset.
        TestServer.answer("api/collect/collect", new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/data/api/collect/collect.json")), "UTF-8"));
    }

    @Test
    public void favouritesOpenAndALongPressDeletesOne() throws Exception {
        MainActivity main = MeTabTest.meTab();
        MeKit.tap(main.getWindow().getDecorView(), "我的收藏");
        UserCollectActivity collect = TestApp.next(main, UserCollectActivity.class);
        View root = collect.getWindow().getDecorView();
        // Entries load from the server, so the test polls until the poem row appears before
        // tapping anything.
        TestApp.waitFor(() -> MeKit.find(root, "[诗词]静夜思") != null);

        MeKit.tap(root, "今天的会议改到下午三点");
        ShowWenBenActivity text = TestApp.next(collect, ShowWenBenActivity.class);
        assertEquals("今天的会议改到下午三点",
                ((android.widget.TextView) text.findViewById(R.id.tv_show_text)).getText().toString());

        MeKit.tap(root, "[诗词]静夜思");
        // The poem screen is launched by intent and only the intent is checked, with the poem id
        // 301 as the "poetryid" extra.
        Intent poem = shadowOf(collect).getNextStartedActivity();
        assertEquals(HXPoetPoetryDetailActivity.class.getName(), poem.getComponent().getClassName());
        assertEquals("301", poem.getStringExtra("poetryid"));

        View row = MeKit.find(root, "[诗词]静夜思");
        // Climbs from the matched text view to the row layout, which is the view that takes the
        // long click.
        while (row.getId() != R.id.lay_rela_item) {
            row = (View) row.getParent();
        }
        assertTrue(row.performLongClick());
        // The poem intent was consumed above, so null here shows that the long press started no
        // screen.
        assertNull(shadowOf(collect).getNextStartedActivity()); // a long press only asks
        View ask = MeKit.dialog();
        assertTrue(MeKit.find(ask, "确定删除该收藏吗？") != null);
        ask.findViewById(R.id.positiveButton).performClick();
        TestApp.waitFor(() -> MeKit.find(root, "[诗词]静夜思") == null);
        // Confirming deletes by the favourite's own id 502, sent with the user id.
        assertTrue(MeKit.sent("/api/collect/delete_collect", "user_id=10001", "id=502"));
    }

    @Test
    public void noFavouritesShowsTheEmptyHint() throws Exception {
        // Overrides the list answer with an empty page, then opens the screen directly after
        // logging in.
        TestServer.answer("api/collect/collect", "{\"status\":1,\"result\":{\"page_total\":0,\"list\":[]}}");
        TestApp.loggedIn("10001");
        UserCollectActivity collect = TestApp.start(UserCollectActivity.class);
        TestApp.waitFor(() -> MeKit.find(collect.getWindow().getDecorView(), "暂无收藏") != null);
    }
}
