/*
 * Drives the withdrawal screens against a local test server: the balance page, the deposit form
 * with its bank choice and pay password, the record list and its detail with cancelling, and the
 * appeal form. The server is started once for the class, and each test logs in as user 10001
 * before it runs. Tests move from screen to screen with TestApp.next and hand results back with
 * returnResult or answer. They then check the requests the server recorded with assertSent or
 * waitSent. Tests that replace a server answer restore it from its data file in a finally block,
 * so later tests see the file's answer again.
 */
package com.priredor.hexin.ui.user.card.shop;

import static com.priredor.hexin.ui.user.card.shop.ShopSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Withdrawing a shop's or one's own money, and the withdrawal records. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawalTest {

    /**
     * Runs once before any test, so every test shares the same server answers and the same request
     * log.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        // Own-account requests carry this id, as the user_id=10001 checks below show.
        TestApp.loggedIn("10001");
    }

    /** Dashboard → 取款: what ShopUserInfoActivity passes for the shop 501 of which 10001 is the legal person. */
    private static Intent shopExtras() {
        // The deposit screen later sends shop_id and shop_name taken from these extras, as
        // withdrawAShopsMoney asserts.
        return new Intent().putExtra("shopid", "501").putExtra("shopname", "核信便利店").putExtra("frId", "10001");
    }

    private static int requestCount(String path) throws Exception {
        // Counts every recorded request whose line contains path anywhere. Comparing a count taken
        // before an action with one taken after shows whether a reload was sent.
        return (int) TestServer.requests().stream().filter(r -> r.contains(path)).count();
    }

    @Test
    public void withdrawAShopsMoney() throws Exception {
        WithdrawalMoneyActivity money = TestApp.start(WithdrawalMoneyActivity.class, shopExtras());
        // 800.00 is the total_assets answer for shop 501. Waiting for it keeps the click below
        // from landing before the balance is known.
        TestApp.waitFor(() -> text(money, R.id.txt_enable_principal).equals("800.00"));
        money.findViewById(R.id.lay_rela_withdrawal).performClick();
        WithdrawalDepositActivity deposit = TestApp.next(money, WithdrawalDepositActivity.class);
        // The principal comes over from the money page and is shown in the "可取出…元" wording.
        assertEquals("可取出800.00元", text(deposit, R.id.txt_enable_principal));

        deposit.findViewById(R.id.rl_select_bank).performClick();
        SelectBankActivity banks = TestApp.next(deposit, SelectBankActivity.class);
        RecyclerView list = banks.findViewById(R.id.recycler_view);
        // Two data rows are needed because row 1, the card ending 4321, is the one picked.
        waitRows(list, 2);
        assertEquals("储蓄卡 (尾号4321)", rowText(list, 1, R.id.txt_card_type));
        row(list, 1).performClick();
        // The bank list finishes on a row click, but its result has to be handed back by hand
        // before the deposit screen fills in the bank name and card.
        returnResult(deposit, banks);
        assertEquals("工商银行", text(deposit, R.id.txt_bank_name));
        // The form shows the card tail in brackets without the 尾号 prefix that the list row uses.
        assertEquals("储蓄卡 (4321)", text(deposit, R.id.txt_bank_type));

        TestApp.type(deposit, R.id.edt_enable_principal, "600");
        deposit.findViewById(R.id.btn_next).performClick();
        // The password pad appears in a dialog after 下一步. The draw request is checked only once
        // the success toast shows.
        typePassword("123456");
        TestApp.waitForToast("取款已提交");
        // bank_id=72 belongs to the row picked above, and money is sent as typed.
        assertSent("/api/Apply/draw_money", "shop_id=501", "shop_name=核信便利店", "bank_id=72", "money=600", "pass=123456");

        // Taken before the result is returned, so the first load and the reload are told apart.
        int loads = requestCount("/api/Apply/total_assets");
        returnResult(money, deposit);
        // On the deposit's result, the money page asks for total_assets again.
        TestApp.waitFor(() -> requestCount("/api/Apply/total_assets") > loads);
    }

    @Test
    public void withdrawOnesOwnMoney() throws Exception {
        // Me → 一卡通 → 提现 opens the page with no extras
        HexinOneCardActivity card = TestApp.start(HexinOneCardActivity.class);
        card.findViewById(R.id.lay_rela_withdrawal).performClick();
        WithdrawalMoneyActivity money = TestApp.next(card, WithdrawalMoneyActivity.class);
        // Without shop extras, the page loads the user's own balance from get_money_by_user;
        // 500.00 comes from that answer.
        TestApp.waitFor(() -> text(money, R.id.txt_enable_principal).equals("500.00"));
        money.findViewById(R.id.lay_rela_withdrawal).performClick();
        WithdrawalDepositActivity deposit = TestApp.next(money, WithdrawalDepositActivity.class);
        deposit.findViewById(R.id.rl_select_bank).performClick();
        SelectBankActivity banks = TestApp.next(deposit, SelectBankActivity.class);
        RecyclerView list = banks.findViewById(R.id.recycler_view);
        // The user's list needs only one row; row 0 turns out to be card 71.
        waitRows(list, 1);
        row(list, 0).performClick();
        returnResult(deposit, banks);
        // This button fills the amount with the whole balance, which is why the request carries
        // money=500.0 and not typed text.
        deposit.findViewById(R.id.txt_btn_enable_principal).performClick();
        deposit.findViewById(R.id.btn_next).performClick();
        typePassword("654321");
        TestApp.waitForToast("取款已提交");
        assertSent("/api/Withdrawal/get_money_by_user", "user_id=10001");
        assertSent("/api/Withdrawal/withdraw_by_user", "bank_id=71", "money=500.0", "pass=654321");
    }

    @Test
    public void theWithdrawalFormChecksCardAmountMinimumAndBalance() throws Exception {
        // Starting the form directly with a principal extra skips the money page. Adding shopid
        // makes the shop minimum of 500 apply.
        Intent shop = new Intent().putExtra("principal", 800f).putExtra("shopid", "501").putExtra("shopname", "核信便利店");
        WithdrawalDepositActivity deposit = TestApp.start(WithdrawalDepositActivity.class, shop);
        // The checks run as card, then amount, then minimum, then balance, and each click stops at
        // the first failure with a toast.
        deposit.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择银行卡", TestApp.toast());
        deposit.findViewById(R.id.rl_select_bank).performClick();
        Intent card = new Intent().putExtra("bankbean", bank());
        // answer waits for the bank list to be started and feeds back this bean without running
        // that screen.
        answer(deposit, android.app.Activity.RESULT_OK, card);
        deposit.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入取款的金额", TestApp.toast());
        // A lone "." counts as no amount, just like an empty field.
        TestApp.type(deposit, R.id.edt_enable_principal, ".");
        deposit.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入取款的金额", TestApp.toast());
        TestApp.type(deposit, R.id.edt_enable_principal, "499");
        deposit.findViewById(R.id.btn_next).performClick();
        assertEquals("取款金额不得少于500元", TestApp.toast());
        // 900 passes the minimum but exceeds the 800 principal.
        TestApp.type(deposit, R.id.edt_enable_principal, "900");
        deposit.findViewById(R.id.btn_next).performClick();
        assertEquals("取款金额不足", TestApp.toast());

        // Without shopid the own-account minimum of 200 applies, so 199 is refused.
        WithdrawalDepositActivity own = TestApp.start(WithdrawalDepositActivity.class, new Intent().putExtra("principal", 800f));
        own.findViewById(R.id.rl_select_bank).performClick();
        answer(own, android.app.Activity.RESULT_OK, card);
        TestApp.type(own, R.id.edt_enable_principal, "199");
        own.findViewById(R.id.btn_next).performClick();
        assertEquals("取款金额不得少于200元", TestApp.toast());
    }

    private static java.io.Serializable bank() {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Builds the bank bean from JSON with Gson so that no setters are needed; it travels as
        // the Serializable extra "bankbean".
        return gson.fromJson("{\"id\":\"71\",\"bank_name\":\"中国银行\",\"bank_type\":\"储蓄卡\",\"bank_number\":\"6217000012345678\"}",
                com.priredor.hexin.bean.HXBankListBean.HXBankBean.class);
    }

    @Test
    public void nothingToWithdrawIsRefused() throws Exception {
        // Sets every balance field to zero for this test only. The server path is given here
        // without the leading slash that assertSent uses.
        TestServer.answer("api/Withdrawal/get_money_by_user", "{\"status\":1,\"result\":{\"total_money\":\"0\",\"cash_money\":\"0\","
                + "\"stake_allocation\":\"0\",\"frozen\":\"0\"}}");
        try {
            WithdrawalMoneyActivity money = TestApp.start(WithdrawalMoneyActivity.class, new Intent());
            TestApp.waitFor(() -> text(money, R.id.txt_enable_principal).equals("0.00"));
            money.findViewById(R.id.lay_rela_withdrawal).performClick();
            // With nothing available, the withdraw row shows this toast instead of opening the
            // form.
            assertEquals("您没有可取款金额", TestApp.toast());
        } finally {
            // Runs even when an assertion fails, so the other tests in the class get the file's
            // balance back.
            restore("api/Withdrawal/get_money_by_user");
        }
    }

    @Test
    public void reviewAndCancelAWithdrawal() throws Exception {
        WithdrawalMoneyActivity money = TestApp.start(WithdrawalMoneyActivity.class, shopExtras());
        money.findViewById(R.id.tv_withdrawal_record).performClick();
        WithdrawalRecordActivity records = TestApp.next(money, WithdrawalRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler_view);
        // The shop's record list loads from withdrawal_records with a page size of 20.
        waitRows(list, 2);
        assertEquals("取款中", rowText(list, 0, R.id.txt_withdrawal));
        assertEquals("取款：600.00元", rowText(list, 0, R.id.txt_withdrawal_money));
        // A record still 取款中 hides its balance line.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.txt_withdrawal_money_balance).getVisibility());
        assertEquals("取款成功", rowText(list, 1, R.id.txt_withdrawal));
        assertSent("/api/Apply/withdrawal_records", "shop_id=501", "pagesize=20");

        row(list, 0).performClick();
        WithdrawalDetailActivity detail = TestApp.next(records, WithdrawalDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Detail rows are key/value pairs: row 1 is the amount, row 2 the state and row 7 the card
        // masked down to its last four digits.
        assertEquals("交易金额", rowText(rows, 1, R.id.txt_detail_key));
        assertEquals("600.00元", rowText(rows, 1, R.id.txt_detail_value));
        assertEquals("取款中", rowText(rows, 2, R.id.txt_detail_value));
        assertEquals("**** **** **** 5678", rowText(rows, 7, R.id.txt_detail_value));
        // The cancel button is shown only for a pending record like this one.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_btn_cancle).getVisibility());

        detail.findViewById(R.id.txt_btn_cancle).performClick();
        // Cancelling first asks for confirmation; the request goes out only after 确定.
        assertEquals("确定取消取款吗？", alertMessage());
        alertOk();
        TestApp.waitForToast("提交成功");
        assertSent("/api/Apply/delete_records", "action_sn=W2026001");

        // Counted before the detail's result is returned, so the list's reload can be seen.
        int listLoads = requestCount("/api/Apply/withdrawal_records");
        returnResult(records, detail);
        TestApp.waitFor(() -> requestCount("/api/Apply/withdrawal_records") > listLoads);
        int moneyLoads = requestCount("/api/Apply/total_assets");
        // The money page also reloads total_assets once the record list hands back its result.
        shadowReturn(money, records);
        TestApp.waitFor(() -> requestCount("/api/Apply/total_assets") > moneyLoads);
    }

    /** The record list is left with back; it has set RESULT_OK for its caller. */
    private static void shadowReturn(WithdrawalMoneyActivity money, WithdrawalRecordActivity records) {
        // finish is what makes isFinishing true, and returnResult asserts that.
        records.finish();
        returnResult(money, records);
    }

    @Test
    public void aFinishedWithdrawalHasNoCancelAndHelpOpensTheGuide() throws Exception {
        // Without extras the list is the user's own and loads from withdraw_list.
        WithdrawalRecordActivity records = TestApp.start(WithdrawalRecordActivity.class, new Intent());
        RecyclerView list = records.findViewById(R.id.recycler_view);
        waitRows(list, 1);
        assertSent("/api/Withdrawal/withdraw_list", "user_id=10001");
        row(list, 0).performClick();
        WithdrawalDetailActivity detail = TestApp.next(records, WithdrawalDetailActivity.class);
        detail.findViewById(R.id.txt_btn_cancle).performClick();
        alertOk();
        // An own record is cancelled through withdraw_cancel_by_id. waitSent is used because the
        // request may go out after the click returns.
        waitSent("/api/Withdrawal/withdraw_cancel_by_id", "action_sn=P2026001");

        // A single shop record with state "10", for which the detail hides its cancel button.
        TestServer.answer("api/Apply/withdrawal_records", "{\"status\":1,\"result\":{\"count\":\"1\",\"result\":[{\"action_sn\":\"W1\","
                + "\"cash_money\":\"55000\",\"b_name\":\"中国银行\",\"b_card\":\"6217000012345678\",\"op_memo\":\"\","
                + "\"ts_submit\":\"2026-11-20\",\"ts_audit\":\"2026-11-21\",\"ts_cancel\":\"\",\"state\":\"10\"}]}}");
        try {
            WithdrawalRecordActivity shop = TestApp.start(WithdrawalRecordActivity.class, new Intent().putExtra("shopid", "501"));
            RecyclerView shopList = shop.findViewById(R.id.recycler_view);
            waitRows(shopList, 1);
            row(shopList, 0).performClick();
            WithdrawalDetailActivity done = TestApp.next(shop, WithdrawalDetailActivity.class);
            assertEquals(View.GONE, done.findViewById(R.id.txt_btn_cancle).getVisibility());
            done.findViewById(R.id.btn_help).performClick();
            WebDetailActivity help = TestApp.next(done, WebDetailActivity.class);
            // Help opens the web page with the 取款帮助 title and an address ending in the guide's id.
            assertEquals("取款帮助", help.getIntent().getStringExtra("titlename"));
            assertTrue(help.getIntent().getStringExtra("url").endsWith("/api/User/details?id=27"));
        } finally {
            restore("api/Apply/withdrawal_records");
        }
    }

    @Test
    public void anAppealWithoutTextIsRefused() {
        WithdrawalAppealActivity appeal = TestApp.start(WithdrawalAppealActivity.class);
        appeal.findViewById(R.id.btn_appeal).performClick();
        // An empty appeal is refused with a toast before anything is sent.
        assertEquals("请输入申诉内容", TestApp.toast());
    }
}
