package com.priredor.hexin.ui.apply.superstar;

import static com.priredor.hexin.ui.apply.poetry.PoetryTest.fromApps;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.holder;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.sent;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.text;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 投票系统: events and terms, intro, sign-up, contestants, voting, rankings, sharing. */
@RunWith(RobolectricTestRunner.class)
public class StarVoteTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    static Dialog notice() {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_pop_vote_title) != null);
        return ShadowDialog.getLatestDialog();
    }

    static HXStarVoteIntroActivity intro() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXStarVoteIntroActivity.class);
        intent.putExtra("voteid", "31");
        HXStarVoteIntroActivity intro = TestApp.start(HXStarVoteIntroActivity.class, intent);
        TestApp.waitFor(() -> "报名结果".equals(((TextView) intro.findViewById(R.id.btn_goto_detail)).getText().toString()));
        return intro;
    }

    static HXStarVoteDetailActivity contestants() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXStarVoteDetailActivity.class);
        intent.putExtra("voteid", "31");
        intent.putExtra("titlename", "投票");
        HXStarVoteDetailActivity detail = TestApp.start(HXStarVoteDetailActivity.class, intent);
        RecyclerView list = detail.findViewById(R.id.rv_vote_detall);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2);
        return detail;
    }

    static HXSuperStarDetialActivity contestant(HXStarVoteDetailActivity detail) {
        holder(detail.findViewById(R.id.rv_vote_detall), 0).performClick();
        HXSuperStarDetialActivity star = TestApp.next(detail, HXSuperStarDetialActivity.class);
        TestApp.waitFor(() -> "小明".equals(((TextView) star.findViewById(R.id.tv_candidatedetail_name)).getText().toString()));
        return star;
    }

    public static void pictureFile(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
    }

    public static void pickPicture(Activity from) {
        PictureSelectorActivity picker = TestApp.next(from, PictureSelectorActivity.class);
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void browseEventsAndAcceptTheTerms() throws Exception {
        HXStarVoteActivity events = fromApps("投票系统", HXStarVoteActivity.class);
        RecyclerView list = events.findViewById(R.id.rv_hx_vote);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("报名中", text(holder(list, 0), R.id.tv_item_vote_status));
        assertEquals("投票中", text(holder(list, 1), R.id.tv_item_vote_status));
        assertEquals("已结束", text(holder(list, 2), R.id.tv_item_vote_status));

        Dialog terms = notice();
        assertEquals("投票条款", ((TextView) terms.findViewById(R.id.txt_pop_name)).getText().toString());
        View confirm = terms.findViewById(R.id.btn_pop_vote_title);
        assertFalse(confirm.isEnabled());
        ((CheckBox) terms.findViewById(R.id.cb_pop_vote_title)).setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertFalse(terms.isShowing());
        assertFalse(events.isFinishing());

        holder(list, 0).performClick();
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals(HXStarVoteIntroActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("31", open.getStringExtra("voteid"));
    }

    @Test
    public void leavingTheTermsClosesTheList() {
        HXStarVoteActivity events = fromApps("投票系统", HXStarVoteActivity.class);
        notice().findViewById(R.id.btn_pop_notice_exit).performClick();
        assertTrue(events.isFinishing());
    }

    @Test
    public void viewAnEventsIntroAndPrizes() throws Exception {
        HXStarVoteIntroActivity intro = intro();
        assertEquals("我要报名", ((TextView) intro.findViewById(R.id.btn_goto_join)).getText().toString());
        RecyclerView prizes = intro.findViewById(R.id.recycler_view);
        assertEquals("小记者评选", text(holder(prizes, 0), R.id.txt_intro_name));
        assertEquals(3, ((LinearLayout) holder(prizes, 0).findViewById(R.id.lay_linear_select)).getChildCount());
        assertEquals("一等奖 1名", text(holder(prizes, 1), R.id.txt_ranking_name));
        assertEquals("证书", text(holder(prizes, 2), R.id.txt_prize_name));

        ViewPager banner = holder(prizes, 0).findViewById(R.id.view_pager);
        PagerAdapter pages = banner.getAdapter();
        View third = (View) pages.instantiateItem(new FrameLayout(intro), 2);
        third.findViewById(R.id.img_view_pager_item).performClick();
        Intent viewer = shadowOf(intro).getNextStartedActivity();
        assertEquals(EaseShowBigImageActivity1.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", -1));

        TestApp.click(intro, R.id.btn_goto_detail);
        Intent detail = shadowOf(intro).getNextStartedActivity();
        assertEquals(HXStarVoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("报名结果", detail.getStringExtra("titlename"));
    }

    @Test
    public void signUpAsAContestant() throws Exception {
        pictureFile("star.jpg");
        HXStarVoteIntroActivity intro = intro();
        TestApp.click(intro, R.id.btn_goto_join);
        HXStarVoteInfoActivity info = TestApp.next(intro, HXStarVoteInfoActivity.class);

        TestApp.click(info, R.id.lay_rela_btn_submit);
        assertEquals("请输入姓名", TestApp.toast());
        TestApp.type(info, R.id.edt_star_name, "小华");
        TestApp.click(info, R.id.lay_rela_btn_submit);
        assertEquals("请选择性别", TestApp.toast());
        TestApp.click(info, R.id.txt_btn_star_sex);
        ListView sexes = ShadowDialog.getLatestDialog().findViewById(R.id.list_sheet);
        sexes.getAdapter().getView(1, null, sexes).findViewById(R.id.lay_linear_item).performClick();
        assertEquals("女", ((TextView) info.findViewById(R.id.txt_btn_star_sex)).getText().toString());
        TestApp.type(info, R.id.edt_star_age, "11");
        TestApp.click(info, R.id.lay_rela_btn_submit);
        assertEquals("请选择头像", TestApp.toast());
        TestApp.click(info, R.id.txt_btn_update_head);
        pickPicture(info);
        TestApp.type(info, R.id.edt_star_introduce, "热爱写作");
        TestApp.click(info, R.id.lay_rela_btn_submit);
        assertEquals("请选择图片", TestApp.toast());
        RecyclerView works = info.findViewById(R.id.recycler_view);
        holder(works, 0).findViewById(R.id.ll_del_add).performClick();
        pickPicture(info);
        assertEquals(2, works.getAdapter().getItemCount());

        TestApp.click(info, R.id.lay_rela_btn_submit);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_close) != null);
        assertTrue(sent("/api/VoteBase/apply_vote_by_id") && sent("nick_name=小华") && sent("sex=2") && sent("age=11")
                && sent("avatar=http://127.0.0.1/upload/head.jpg") && sent("image_url=http://127.0.0.1/upload/works.jpg"));
        assertTrue(sent("/api/Index/upload_image") && sent("/api/Index/upload_avatar"));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        shadowOf(intro).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
        assertEquals(View.GONE, intro.findViewById(R.id.btn_goto_join).getVisibility());
    }

    @Test
    public void browseAndSearchContestants() throws Exception {
        HXStarVoteDetailActivity detail = contestants();
        RecyclerView list = detail.findViewById(R.id.rv_vote_detall);
        assertEquals("姓名：小明", text(holder(list, 0), R.id.tv_vote_name));
        assertEquals("编号：002", text(holder(list, 1), R.id.tv_vote_number));
        assertEquals("10票", text(holder(list, 0), R.id.tv_poll));
        assertEquals(View.VISIBLE, holder(list, 0).findViewById(R.id.tv_poll).getVisibility());

        TestApp.click(detail, R.id.btn_vote_info_1);
        assertEquals("请输入编号或姓名", TestApp.toast());
        TestApp.type(detail, R.id.et_vote_info_1, "002");
        TestApp.click(detail, R.id.btn_vote_info_1);
        TestApp.waitFor(() -> sent("vote_no=002"));
        String search = TestServer.requests().stream().filter(r -> r.contains("vote_no=002")).findFirst().get();
        assertTrue(search, search.contains("/api/Vote/vote_list") && search.contains("page=0"));
    }

    @Test
    public void voteForAContestant() throws Exception {
        HXStarVoteDetailActivity detail = contestants();
        HXSuperStarDetialActivity star = contestant(detail);
        assertEquals("男", ((TextView) star.findViewById(R.id.tv_candidatedetail_sex)).getText().toString());
        assertEquals("10", ((TextView) star.findViewById(R.id.tv_candidatedetail_piao_num)).getText().toString());
        TestApp.click(star, R.id.iv_vote_candidate);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_back) != null);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("感谢您对本次活动的支持", ((TextView) thanks.findViewById(R.id.txt_content)).getText().toString());
        assertTrue(sent("/api/Vote/click_vote") && sent("vote_apply_id=41") && sent("vote_id=31"));
        thanks.findViewById(R.id.lay_rela_back).performClick();
        assertTrue(star.isFinishing());
        shadowOf(detail).receiveResult(star.getIntent(), Activity.RESULT_OK, shadowOf(star).getResultIntent());
        assertEquals("11票", text(holder(detail.findViewById(R.id.rv_vote_detall), 0), R.id.tv_poll));
    }

    @Test
    public void seeContestantRankings() throws Exception {
        HXStarVoteDetailActivity detail = contestants();
        TestApp.click(detail, R.id.img_btn_ranking_list);
        HXStarRankingActivity ranking = TestApp.next(detail, HXStarRankingActivity.class);
        until(() -> {
            RecyclerView list = ranking.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter().getItemCount() >= 4;
        });
        RecyclerView list = ranking.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, holder(list, 0).findViewById(R.id.img_stat_ranking).getVisibility());
        assertEquals("4", text(holder(list, 3), R.id.txt_star_ranking));
        assertEquals("小丽", text(holder(list, 3), R.id.txt_star_name));
        String first = TestServer.requests().stream().filter(r -> r.contains("/api/Vote/ranking_vote_list") && r.contains("type=1")).findFirst().get();
        assertTrue(first, first.contains("page=0"));
    }

    @Test
    public void shareAContestant() throws Exception {
        HXSuperStarDetialActivity star = contestant(contestants());
        TestApp.click(star, R.id.ib_toshare);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Intent friend = shadowOf(star).getNextStartedActivity();
        assertEquals(PickAtUserCommentActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals(5, friend.getIntExtra("sharetype", 0));
        assertEquals("31", friend.getStringExtra("id"));
        TestApp.click(star, R.id.ib_toshare);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        Intent moment = shadowOf(star).getNextStartedActivity();
        assertEquals(PublishImgVideoActivity.class.getName(), moment.getComponent().getClassName());
        assertEquals(5, moment.getIntExtra("activitytype", 0));
    }
}
