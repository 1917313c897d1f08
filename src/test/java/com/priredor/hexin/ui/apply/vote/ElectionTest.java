/*
 * Robolectric tests walk the election screens against TestServer as user 10001: the election list
 * and its notice dialog, an election's detail page with candidate search, the candidate
 * application form, and voting for a candidate. election() opens election 51 directly and waits
 * for its data. Tests that change a stubbed answer put it back in finally through restore, so
 * later tests in the class get the usual answers. Picture seeding and picking come from
 * StarVoteTest.
 */
package com.priredor.hexin.ui.apply.vote;

import static com.priredor.hexin.ui.apply.poetry.PoetryTest.fromApps;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.holder;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.sent;
import static com.priredor.hexin.ui.apply.poetry.PoetryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.apply.superstar.StarVoteTest;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 干部选举 (the apps tab row that starts HXVoteActivity): elections, candidates, applying, voting. */
@RunWith(RobolectricTestRunner.class)
public class ElectionTest {

    /**
     * One server for the whole class, shared by every test and its stubs.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    /**
     * The wait needs both the two candidate rows and a non-empty title in tv_vote_info_2. After
     * it, tests may read either the candidate list or the election header.
     */
    static HXVoteDetailActivity election() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXVoteDetailActivity.class);
        intent.putExtra("VOTE_INFO_ID", "51");
        intent.putExtra("VOTE_INFO_STATUS", "正在选举");
        HXVoteDetailActivity detail = TestApp.start(HXVoteDetailActivity.class, intent);
        RecyclerView list = detail.findViewById(R.id.rv_vote_detall);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 2
                && !"".equals(((TextView) detail.findViewById(R.id.tv_vote_info_2)).getText().toString()));
        return detail;
    }

    /**
     * Reads stubs/server/data/<path>.json, relative to the working directory, as UTF-8 and sets it
     * again as the answer for path. A missing file makes readAllBytes throw.
     */
    static void restore(String path) throws Exception {
        TestServer.answer(path, new String(Files.readAllBytes(Paths.get("stubs/server/data/" + path + ".json")), "UTF-8"));
    }

    @Test
    public void browseElections() throws Exception {
        HXVoteActivity elections = fromApps("干部选举", HXVoteActivity.class);
        RecyclerView list = elections.findViewById(R.id.rv_hx_vote);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("村委会主任", text(holder(list, 0), R.id.tv_item_vote_title));
        assertEquals("即将开始", text(holder(list, 1), R.id.tv_item_vote_status));
        assertEquals("已结束", text(holder(list, 2), R.id.tv_item_vote_status));

        // As in the star-vote list, the notice dialog is recognised by its checkbox. Its page URL
        // carries the logged-in user id 10001, and confirm is enabled only after ticking.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.cb_pop_vote_title) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        WebView page = notice.findViewById(R.id.wv_pop_vote_title);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/api/public/jxgg?user_id=10001"));
        View confirm = notice.findViewById(R.id.btn_pop_vote_title);
        assertFalse(confirm.isEnabled());
        ((CheckBox) notice.findViewById(R.id.cb_pop_vote_title)).setChecked(true);
        confirm.performClick();
        assertFalse(notice.isShowing());

        // The row's select button, not the row itself, opens the detail screen. It passes both the
        // id and the status text as extras.
        holder(list, 0).findViewById(R.id.btn_item_vote_select).performClick();
        Intent open = shadowOf(elections).getNextStartedActivity();
        assertEquals(HXVoteDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("51", open.getStringExtra("VOTE_INFO_ID"));
        assertEquals("正在选举", open.getStringExtra("VOTE_INFO_STATUS"));
    }

    @Test
    public void openAnElectionAndSearchCandidates() throws Exception {
        HXVoteDetailActivity detail = election();
        // Status and participant count are joined by a full-width space.
        assertEquals("正在选举　25人参与", ((TextView) detail.findViewById(R.id.tv_vote_info_1)).getText().toString());
        assertEquals("村委会主任", ((TextView) detail.findViewById(R.id.tv_vote_info_2)).getText().toString());
        // The apply link tv_vote_info_6 is INVISIBLE for this election. applyAsACandidate stubs
        // the job answer as 即将开始 to make it VISIBLE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_vote_info_6).getVisibility());
        RecyclerView list = detail.findViewById(R.id.rv_vote_detall);
        assertEquals("姓名:张三", text(holder(list, 0), R.id.tv_vote_name));
        // The poll cell shows two lines: a label, then the vote count.
        assertEquals("人民\n12票", text(holder(list, 0), R.id.tv_poll));

        // An empty search only toasts. Searching for a name sends vote_name to Volist/memb from
        // page 0.
        TestApp.click(detail, R.id.btn_vote_info_1);
        assertEquals("请输入候选人姓名进行搜索", TestApp.toast());
        TestApp.type(detail, R.id.et_vote_info_1, "李四");
        TestApp.click(detail, R.id.btn_vote_info_1);
        TestApp.waitFor(() -> sent("vote_name=李四"));
        String search = TestServer.requests().stream().filter(r -> r.contains("vote_name=李四")).findFirst().get();
        assertTrue(search, search.contains("/api/Volist/memb") && search.contains("page=0"));
    }

    @Test
    public void anElectionWithoutIdSaysSo() {
        // Without VOTE_INFO_ID the detail screen only shows the generic error toast.
        TestApp.start(HXVoteDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), HXVoteDetailActivity.class));
        assertEquals("出现未知异常，请重试!", TestApp.toast());
    }

    @Test
    public void applyAsACandidate() throws Exception {
        // Job 52 is stubbed as 即将开始 with 0 participants. The finally block restores the default
        // job answer even if an assertion fails.
        TestServer.answer("api/Volist/job", "{\"status\":1,\"result\":{\"id\":\"52\",\"pl_name\":\"村会计\",\"pl_disc\":\"选举村会计一名\","
                + "\"status\":\"即将开始\",\"number\":\"0\",\"zws_time\":\"2027-01-01\",\"zwe_time\":\"2027-01-31\"}}");
        try {
            StarVoteTest.pictureFile("cover.jpg");
            HXVoteDetailActivity detail = election();
            // The apply link shows only after the stubbed job has been loaded.
            TestApp.waitFor(() -> detail.findViewById(R.id.tv_vote_info_6).getVisibility() == View.VISIBLE);
            TestApp.click(detail, R.id.tv_vote_info_6);
            HXDemandActivity demand = TestApp.next(detail, HXDemandActivity.class);
            // Opening the form sends applycheck for election 51.
            assertTrue(sent("/api/Volist/applycheck") && sent("vote_id=51"));

            // Submit checks the slogan first and the cover picture second, each with its own
            // toast.
            TestApp.click(demand, R.id.btn_hx_demand);
            assertEquals("请填写申请宣言", TestApp.toast());
            TestApp.type(demand, R.id.et_hx_demand, "服务乡亲");
            TestApp.click(demand, R.id.btn_hx_demand);
            assertEquals("请添加封面照", TestApp.toast());
            TestApp.click(demand, R.id.tv_hx_demand);
            StarVoteTest.pickPicture(demand);
            assertEquals(View.VISIBLE, demand.findViewById(R.id.iv_hx_demand).getVisibility());
            TestApp.click(demand, R.id.btn_hx_demand);
            // The form finishes after a successful submit, and the toast is read after that.
            TestApp.waitFor(demand::isFinishing);
            assertEquals("申请已提交", TestApp.toast());
            assertTrue(sent("/api/Volist/applyvote") && sent("ca_slogan=服务乡亲"));
        } finally {
            restore("api/Volist/job");
        }
    }

    @Test
    public void voteForACandidate() throws Exception {
        HXVoteDetailActivity detail = election();
        holder(detail.findViewById(R.id.rv_vote_detall), 0).performClick();
        HXCandidateDetailActivity candidate = TestApp.next(detail, HXCandidateDetailActivity.class);
        TextView votes = candidate.findViewById(R.id.tv_candidatedetail_poll);
        // Waiting for 12 votes marks the candidate's data as loaded. The phone number is shown
        // masked.
        TestApp.waitFor(() -> "12".equals(votes.getText().toString()));
        assertEquals("138****1111", ((TextView) candidate.findViewById(R.id.tv_candidatedetail_number)).getText().toString());

        TestApp.click(candidate, R.id.iv_vote_candidate);
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_back) != null);
        // The poll request carries candidate 61 and election 51.
        assertTrue(sent("/api/Volist/poll") && sent("candi_id=61") && sent("zrvo_id=51"));
        ShadowDialog.getLatestDialog().findViewById(R.id.lay_rela_back).performClick();
        // Closing the thanks dialog shows the count raised from 12 to 13.
        assertEquals("13", votes.getText().toString());

        // A poll answer with result 1 gives the repeat-vote toast. The usual answer is restored
        // afterwards.
        TestServer.answer("api/Volist/poll", "{\"status\":1,\"result\":1}");
        try {
            TestApp.click(candidate, R.id.iv_vote_candidate);
            TestApp.waitForToast("您已投票，请勿重复投票!");
        } finally {
            restore("api/Volist/poll");
        }
    }
}
