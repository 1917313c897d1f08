/*
 * Robolectric tests cover a shop's dividend flow. It runs from the dividend home with its
 * available bonus, through the amount step, to the shareholder split and the password
 * confirmation, and then into the history with per-shareholder details. Screens are either reached
 * by clicks from the previous one or started directly with the shop extras. The ShopSteps helpers
 * wait for rows and check the fields each request sent. Tests that change a server answer wrap
 * their steps in try/finally, so restore puts the default back even when an assertion fails.
 */
package com.priredor.hexin.ui.user.card.shop;

import static com.priredor.hexin.ui.user.card.shop.ShopSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Paying out a shop's dividends and looking at the dividend history. */
@RunWith(RobolectricTestRunner.class)
public class ParticipationTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    /** Dashboard → 分红: what ShopUserInfoActivity passes. */
    private static Intent shopExtras() {
        // Shop id 501 is what the requests checked below must carry as shop_id.
        return new Intent().putExtra("shopid", "501").putExtra("shopname", "核信便利店").putExtra("frId", "10001");
    }

    private static long count(String path) throws Exception {
        // Counts recorded requests whose text contains the path; payOutDividendsToShareholders
        // compares a count taken before and after a step instead of expecting an exact number.
        return TestServer.requests().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void payOutDividendsToShareholders() throws Exception {
        // Built through an ActivityController with an explicit component, so the test can later
        // deliver a new intent to this same instance.
        ActivityController<ParticipationMoneyActivity> home = Robolectric.buildActivity(ParticipationMoneyActivity.class,
                shopExtras().setClass(org.robolectric.RuntimeEnvironment.getApplication(), ParticipationMoneyActivity.class)).setup();
        ParticipationMoneyActivity money = home.get();
        TestApp.waitFor(() -> text(money, R.id.txt_bonus).equals("300.00"));
        money.findViewById(R.id.lay_rela_participation).performClick();
        ParticipationActivity amount = TestApp.next(money, ParticipationActivity.class);
        // The amount step shows the 300.00 that the home screen loaded.
        assertEquals("可分红金额300.00元", text(amount, R.id.txt_bonus_money));
        TestApp.type(amount, R.id.edt_bonus_money, "200");
        amount.findViewById(R.id.btn_next).performClick();

        ParticipationPeopleActivity people = TestApp.next(amount, ParticipationPeopleActivity.class);
        RecyclerView list = people.findViewById(R.id.recycler_view);
        // Two shareholders are expected, and the holder request carries the amount typed on the
        // previous step.
        waitRows(list, 2);
        assertEquals("张三", rowText(list, 0, R.id.txt_shareholder_name));
        assertEquals("60%", rowText(list, 0, R.id.txt_share));
        assertEquals("180.00元", rowText(list, 0, R.id.txt_bonus_money));
        assertSent("/api/Apply/holder", "shop_id=501", "money=200");

        people.findViewById(R.id.btn_participation).performClick();
        // Paying out asks for the pay password before the bonus request goes out.
        typePassword("123456");
        TestApp.waitForToast("提交分红成功");
        assertSent("/api/Apply/bonus", "shop_id=501", "shop_name=核信便利店", "money=200", "pass=123456");

        // the dividend home is reopened (singleTask) and loads again
        Intent back = shadowOf(people).getNextStartedActivity();
        assertEquals(ParticipationMoneyActivity.class.getName(), back.getComponent().getClassName());
        // Loads are counted before newIntent, so the wait proves a fresh total_assets request and
        // not the first one.
        long loads = count("/api/Apply/total_assets");
        // The intent is delivered to the instance built at the start of the test.
        home.newIntent(back);
        TestApp.waitFor(() -> count("/api/Apply/total_assets") > loads);
    }

    @Test
    public void theDividendStepsCheckBonusAmountAndShareholders() throws Exception {
        // All assets are zero, so the home shows 0.00 and refuses to open the amount step.
        TestServer.answer("api/Apply/total_assets", "{\"status\":1,\"result\":{\"total_money\":\"0\",\"cash_money\":\"0\","
                + "\"stake_allocation\":\"0\",\"frozen\":\"0\"}}");
        try {
            ParticipationMoneyActivity money = TestApp.start(ParticipationMoneyActivity.class, shopExtras());
            TestApp.waitFor(() -> text(money, R.id.txt_bonus).equals("0.00"));
            money.findViewById(R.id.lay_rela_participation).performClick();
            assertEquals("您没有可分红的金额", TestApp.toast());
        } finally {
            restore("api/Apply/total_assets");
        }

        // The amount screen is started directly with the bonus as a float extra; 300.5 exceeds 300
        // and must be refused.
        Intent extras = shopExtras().putExtra("bonus", 300f);
        ParticipationActivity amount = TestApp.start(ParticipationActivity.class, extras);
        amount.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入分红金额", TestApp.toast());
        TestApp.type(amount, R.id.edt_bonus_money, "300.5");
        amount.findViewById(R.id.btn_next).performClick();
        assertEquals("可分红金额不足", TestApp.toast());

        // An empty shareholder list, so submitting must be refused with a toast.
        TestServer.answer("api/Apply/holder", "{\"status\":1,\"result\":{\"count\":\"0\",\"result\":[]}}");
        try {
            ParticipationPeopleActivity people = TestApp.start(ParticipationPeopleActivity.class,
                    shopExtras().putExtra("bonusmoney", "100"));
            later();
            // The request must be out before the refresh state is watched; otherwise a refresh
            // that had not started yet would end the wait at once.
            waitSent("/api/Apply/holder", "money=100");
            SwipeRefreshLayout swipe = people.findViewById(R.id.swipe_layout);
            TestApp.waitFor(() -> !swipe.isRefreshing()); // the answer is in
            people.findViewById(R.id.btn_participation).performClick();
            assertEquals("暂无没有分红的股东", TestApp.toast());
        } finally {
            restore("api/Apply/holder");
        }
    }

    @Test
    public void lookAtDividendHistoryAndTheSplitPerShareholder() throws Exception {
        ParticipationMoneyActivity money = TestApp.start(ParticipationMoneyActivity.class, shopExtras());
        money.findViewById(R.id.tv_participation_record).performClick();
        ParticipationRecordActivity records = TestApp.next(money, ParticipationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitRows(list, 1);
        assertEquals("分红：300.00元", rowText(list, 0, R.id.txt_bonus_money));
        assertEquals("2026-11-30 18:00", rowText(list, 0, R.id.txt_bonus_time));
        // Clicking the record opens its details, and the record's action_sn goes into the details
        // request.
        row(list, 0).performClick();

        ParticipationDetailsActivity detail = TestApp.next(records, ParticipationDetailsActivity.class);
        RecyclerView split = detail.findViewById(R.id.recycler_view);
        waitRows(split, 2);
        assertEquals("李四", rowText(split, 1, R.id.txt_shareholder_name));
        // Row 1 is the second shareholder, with a 40% share.
        assertEquals("40%", rowText(split, 1, R.id.txt_bonus_percent));
        assertEquals("120.00元", rowText(split, 1, R.id.txt_bonus_money));
        assertSent("/api/Apply/bonus_details", "shop_id=501", "action_sn=B2026001");
    }

    @Test
    public void anEmptyHistorySaysSo() throws Exception {
        TestServer.answer("api/Apply/bonus_record", "{\"status\":1,\"result\":{\"count\":\"0\",\"list\":[]}}");
        try {
            ParticipationRecordActivity records = TestApp.start(ParticipationRecordActivity.class,
                    new Intent().putExtra("shopid", "501"));
            later();
            waitSent("/api/Apply/bonus_record", "shop_id=501");
            RecyclerView list = records.findViewById(R.id.recycler_view);
            SwipeRefreshLayout swipe = records.findViewById(R.id.swipe_layout);
            TestApp.waitFor(() -> !swipe.isRefreshing()); // the answer is in
            // With no records, the list's only row is the empty-hint view rather than a data row.
            assertTrue(row(list, 0).findViewById(R.id.txt_empty_hint) != null);
            assertEquals("暂无分红记录", text(row(list, 0).findViewById(R.id.txt_empty_hint)));
        } finally {
            restore("api/Apply/bonus_record");
        }
    }
}
