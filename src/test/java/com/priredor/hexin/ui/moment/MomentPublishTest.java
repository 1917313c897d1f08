/*
 * Tests the moment publish screen: a text-and-pictures post, a recorded video, a tagged location,
 * and sharing an article into moments. Files copied into the app's external pictures folder are
 * what the picker and recorder screens return. Helpers open the screen from the moments tab
 * through the action sheet, lay out the media grid so cells can be clicked, and run the picker and
 * hand its result back. Each send is checked against the requests the test server logged, and the
 * server is started once per class.
 */
package com.priredor.hexin.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.LocationBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.ui.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MomentPublishTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** Puts files into the folder the picker and recorder stand-ins read. */
    private static void place(String... names) throws Exception {
        // Uses the app's external Pictures folder and creates it if absent. REPLACE_EXISTING lets
        // a name be placed again without the copy throwing. Every placed file is a copy of the
        // same PNG; only the names differ.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names) {
            Files.copy(Paths.get("src/main/res/drawable/default_small.png"), new File(dir, name).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Moments tab, the publish button, then "图文" or "视频" in the sheet. */
    private static PublishImgVideoActivity openPublish(String kind) {
        // Each call builds a fresh main screen on the moments tab, so every test starts from its
        // own screen stack.
        MainActivity main = MomentFeedTest.momentsTab();
        TestApp.click(main, R.id.btn_publish);
        Dialogs.sheet(kind);
        return TestApp.next(main, PublishImgVideoActivity.class);
    }

    private static View cell(PublishImgVideoActivity publish, int index) {
        RecyclerView grid = (RecyclerView) publish.findViewById(R.id.recycler);
        // Lays out the grid at 480x800 before the lookup, for the same reason as the list helpers:
        // unlaid rows have no view holders.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(index).itemView;
    }

    /** Runs the picker stand-in the screen started and hands its answer back. */
    private static void pick(PublishImgVideoActivity publish) {
        // Takes the request the publish screen started for a result and builds the picker from
        // that same intent, so it sees the same options. setup() drives it through create, start
        // and resume. Its result code and data are then fed back through receiveResult, which
        // delivers them to the publish screen's onActivityResult. The started-for-result entry is
        // consumed, so each pick needs a fresh launch.
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        ActivityController<PictureSelectorActivity> picker = Robolectric.buildActivity(PictureSelectorActivity.class, request).setup();
        shadowOf(publish).receiveResult(request, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void publishTextAndPictures() throws Exception {
        place("a1.png", "a2.png");
        PublishImgVideoActivity publish = openPublish("图文");
        assertEquals("发布", ((TextView) publish.findViewById(R.id.txt_title_name)).getText().toString());
        // The cost hint is filled in after loading, so the test polls for the full text, which
        // includes the 5-coin cost.
        TestApp.waitFor(() -> ((TextView) publish.findViewById(R.id.txt_need_hemoney_hint)).getText().toString()
                .equals("*  每次发送核信圈需要消耗5核币"));
        // nothing typed, nothing picked
        TestApp.click(publish, R.id.tv_send_tuwen);
        // With neither text nor media, the send is refused at once with a toast and no request.
        assertEquals("不能发布空内容", TestApp.toast());
        // Cell 0 starts as the add cell. After picking the two placed files the grid holds 3
        // cells, the two pictures plus the add cell, as the next assert checks.
        cell(publish, 0).performClick();
        Dialogs.sheet("从本地选择");
        pick(publish);
        assertEquals(3, count((RecyclerView) publish.findViewById(R.id.recycler)));
        // the second picture opens the preview at itself
        cell(publish, 1).performClick();
        PicturePreviewActivity preview = TestApp.next(publish, PicturePreviewActivity.class);
        // The indicator is 1-based, so clicking the picture at index 1 of 2 shows "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.txt_indicator)).getText().toString());
        TestApp.type(publish, R.id.edt_faceback, "春天来了");
        // Sending uploads the pictures first, as news_image[] to upload_avatar. It then posts
        // release with the returned paths joined by a comma, and he_money=5 matches the cost shown
        // in the hint.
        TestApp.click(publish, R.id.tv_send_tuwen);
        TestApp.waitForToast("发布成功");
        // A successful publish closes the screen.
        assertTrue(publish.isFinishing());
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Index/upload_avatar") && r.contains("news_image[]")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/release")
                && r.contains("circle_content=春天来了") && r.contains("circle_picture=/uploads/img/1.png,/uploads/img/2.png")
                && r.contains("he_money=5")));
    }

    @Test
    public void publishARecordedVideo() throws Exception {
        place("clip.mp4");
        PublishImgVideoActivity publish = openPublish("视频");
        ActivityController<PublishImgVideoActivity> controller = null;
        cell(publish, 0).performClick();
        Dialogs.sheet("拍摄");
        // The recorder is started with a plain startActivity, not for a result, and it answers by
        // starting the publish screen again.
        Intent record = shadowOf(publish).getNextStartedActivity();
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, record).setup().get();
        Intent back = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PublishImgVideoActivity.class.getName(), back.getComponent().getClassName());
        // singleTask: the recorder comes back to the same screen
        publish.onNewIntent(back);
        // The play icon on cell 0 shows that the grid now holds a video rather than a picture.
        assertEquals(View.VISIBLE, cell(publish, 0).findViewById(R.id.img_play).getVisibility());
        TestApp.click(publish, R.id.tv_send_tuwen);
        TestApp.waitForToast("发布成功");
        // The video is uploaded to the video endpoint first, and release carries the URL the
        // server returned as circle_video.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Index/video") && r.contains("ping")));
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/release")
                && r.contains("circle_video=http://127.0.0.1/video/new.mp4")));
    }

    @Test
    public void tagALocation() throws Exception {
        PublishImgVideoActivity publish = openPublish("图文");
        TestApp.click(publish, R.id.lay_rela_dingwei);
        // The location row starts LocationActivity for a result, and the same intent is later used
        // to return its answer.
        Intent request = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), request.getComponent().getClassName());
        ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class, request).setup();
        LocationActivity location = controller.get();
        // the location stand-in's fix is 天安门广场: the first search uses its name
        RecyclerView places = (RecyclerView) location.findViewById(R.id.recycler_view);
        // The first search fills the list with at least 2 places before any query is typed.
        TestApp.waitFor(() -> count(places) >= 2);
        // Each typed query starts a new search. A query with no hits only toasts, so the test
        // waits for that toast; the next query yields exactly 2 rows.
        TestApp.type(location, R.id.query, "火星");
        TestApp.waitFor(() -> "没有数据".equals(TestApp.toast()));
        TestApp.type(location, R.id.query, "故宫");
        TestApp.waitFor(() -> count(places) == 2);
        // Lays out the list so the row at index 1 has a view holder.
        places.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        places.layout(0, 0, 480, 800);
        View row = places.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("故宫博物院", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // Tapping a place sets the screen's result and finishes it; receiveResult below then hands
        // that result to the publish screen.
        row.findViewById(R.id.lay_rela_setting).performClick();
        assertTrue(location.isFinishing());
        shadowOf(publish).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("故宫博物院", ((TextView) publish.findViewById(R.id.txt_location)).getText().toString());
        TestApp.type(publish, R.id.edt_faceback, "到此一游");
        TestApp.click(publish, R.id.tv_send_tuwen);
        TestApp.waitForToast("发布成功");
        // Release carries the chosen place's name together with its latitude and longitude as lat
        // and lng.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Circle/release")
                && r.contains("circle_addr=故宫博物院") && r.contains("lat=39.916345") && r.contains("lng=116.397155")));
    }

    @Test
    public void shareContentIntoMoments() throws Exception {
        // Opens the publish screen directly with extras instead of through the tab, so a logged-in
        // user is set up first.
        TestApp.loggedIn("10001");
        ShareEntity share = new ShareEntity();
        share.setShareTitle("长征路上的故事");
        share.setShareImgUrl("http://127.0.0.1/img/s.jpg");
        share.setShareUrl("http://127.0.0.1/article/88");
        share.setAttribution("");
        share.setContentId("88");
        // activitytype 1 together with a ShareEntity switches the screen to share mode, shown by
        // its title and the share title view.
        PublishImgVideoActivity publish = TestApp.start(PublishImgVideoActivity.class, new Intent()
                .putExtra("activitytype", 1).putExtra("shareentity", share).putExtra("catetype", "2"));
        assertEquals("分享到核信圈", ((TextView) publish.findViewById(R.id.txt_title_name)).getText().toString());
        assertEquals("长征路上的故事", ((TextView) publish.findViewById(R.id.txt_share_title)).getText().toString());
        TestApp.type(publish, R.id.edt_faceback, "推荐一读");
        TestApp.click(publish, R.id.tv_send_tuwen);
        TestApp.waitForToast("分享成功");
        assertTrue(publish.isFinishing());
        // In share mode the send goes to the share endpoint rather than release. share_id comes
        // from the entity's content id 88, share_content_type from the catetype extra "2", and the
        // typed text is sent as circle_content.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Public/share")
                && r.contains("type=1") && r.contains("share_id=88") && r.contains("share_content_type=2")
                && r.contains("circle_content=推荐一读")));
    }
}
