/*
 * Robolectric tests walk from the wallet home into recharge, the recharge and bill histories,
 * allocation records, the profit account with its investments, and receipts. They check row texts
 * and the form fields the server received. Rows are read through WalletSteps.row and rowText,
 * which wait until a row is laid out, and screens that load after a delay get WalletSteps.later
 * first. No test here changes a server answer, so there is no @After. The payment outcome is
 * steered through PayTask.setNextResultStatus.
 */
package com.priredor.hexin.ui.user.card;

import static com.priredor.hexin.ui.user.card.WalletSteps.clickText;
import static com.priredor.hexin.ui.user.card.WalletSteps.nextIntent;
import static com.priredor.hexin.ui.user.card.WalletSteps.received;
import static com.priredor.hexin.ui.user.card.WalletSteps.row;
import static com.priredor.hexin.ui.user.card.WalletSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.BigImgBean;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharge, the record and bill lists, the profit account and the receipts of the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletRecordsTest {

    @BeforeClass
    public static void server() {
        // Started once per class; its request log is what received and the request counts below
        // read.
        TestServer.start();
    }

    @Before
    public void user() {
        // Every test runs as user 10001.
        TestApp.loggedIn("10001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        return (RecyclerView) a.findViewById(id);
    }

    @Test
    public void rechargeEndsWithWhatAlipayAnswers() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.txt_btn_recharge);
        HXRechargeActivity recharge = TestApp.next(wallet, HXRechargeActivity.class);
        TestApp.click(recharge, R.id.lay_rela_recharge);
        // An empty amount is refused first.
        assertEquals("请输入充值金额", TestApp.toast());
        TestApp.type(recharge, R.id.edt_recharge_money, "50.123");
        // The field keeps at most two decimals: typing 50.123 leaves 50.12, and that is the amount
        // sent.
        assertEquals("50.12", text(recharge, R.id.edt_recharge_money));
        TestApp.click(recharge, R.id.lay_rela_recharge);
        // No result status is preset on PayTask in this test and the flow must end in the cancel
        // toast, while the order request via czadd with pay_type=3 must still have gone out.
        TestApp.waitForToast("支付取消");
        assertTrue(received("api/Alipay/czadd", "money=50.12", "pay_type=3"));
    }

    @Test
    public void aPaidRechargeShowsThePaymentDoneScreenWhichClosesBoth() {
        HXRechargeActivity recharge = TestApp.start(HXRechargeActivity.class);
        TestApp.type(recharge, R.id.edt_recharge_money, "20");
        // Presetting 9000 as the next PayTask status makes this recharge count as paid.
        PayTask.setNextResultStatus("9000");
        TestApp.click(recharge, R.id.lay_rela_recharge);
        HXPaySuccessActivity done = TestApp.next(recharge, HXPaySuccessActivity.class);
        assertEquals("支付成功", TestApp.toast());
        TestApp.click(done, R.id.btn_ok);
        // OK on the done screen must finish both that screen and the recharge screen beneath it.
        TestApp.waitFor(() -> done.isFinishing() && recharge.isFinishing());
    }

    @Test
    public void rechargeHistoryMonthlyAndOnline() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_topup_record);
        RecordRechargeActivity monthly = TestApp.next(wallet, RecordRechargeActivity.class);
        RecyclerView rows = list(monthly, R.id.rv_record_recharge_content);
        // The monthly list fills asynchronously, so rows are read only once the single record is
        // in.
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("充值:\b50.00元", rowText(rows, 0, R.id.item_record_recharge_1));
        // The balance is shown with a thousands separator and two decimals.
        assertEquals("1,234.56元", rowText(rows, 0, R.id.item_record_recharge_2));
        assertEquals("2026-12-01 10:00", rowText(rows, 0, R.id.item_record_recharge_3));
        TestApp.click(monthly, R.id.ib_record_recharge_selectTime);
        // Opens the month picker and confirms its current choice.
        clickText(monthly, "确定");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // Exactly two re_record requests for this month are expected: the first load and the load
        // after the picker confirms. The month is taken from the device clock, so both requests
        // must use the current month.
        TestApp.waitFor(() -> TestServer.requests().stream()
                .filter(r -> r.contains("/api/Apply/re_record") && r.contains("time=" + month)).count() == 2);

        TestApp.click(wallet, R.id.txt_btn_recharge);
        HXRechargeActivity recharge = TestApp.next(wallet, HXRechargeActivity.class);
        TestApp.click(recharge, R.id.btn_recharge_jilu);
        RechargeRecordActivity online = TestApp.next(recharge, RechargeRecordActivity.class);
        // The online record screen loads after a short delay.
        WalletSteps.later();
        RecyclerView onlineRows = list(online, R.id.rv_record_recharge_content);
        TestApp.waitFor(() -> onlineRows.getAdapter().getItemCount() == 1);
        assertEquals("在线充值：50.00元", rowText(onlineRows, 0, R.id.txt_recharge_money));
        assertEquals("支付成功", rowText(onlineRows, 0, R.id.txt_recharge_status));
    }

    @Test
    public void billsAndOneBillsDetail() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_deal_record);
        HXBillListActivity bills = TestApp.next(wallet, HXBillListActivity.class);
        assertEquals("我的账单", text(bills, R.id.txt_title_name));
        RecyclerView rows = list(bills, R.id.recycler_view);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Incoming money shows with a plus sign and outgoing money with a minus sign, both with
        // two decimals.
        assertEquals("+12.50元", rowText(rows, 0, R.id.txt_bill_money));
        assertEquals("一卡通充值", rowText(rows, 0, R.id.txt_bill_name));
        assertEquals("-3.99元", rowText(rows, 1, R.id.txt_bill_money));
        // Row 0 is the recharge entry; its action_sn and reason are what the detail request must
        // carry.
        row(rows, 0, R.id.txt_bill_money).performClick();
        HXBillDetailActivity detail = TestApp.next(bills, HXBillDetailActivity.class);
        assertEquals("账单详情", text(detail, R.id.txt_title_name));
        RecyclerView keys = list(detail, R.id.recycler_view);
        // The detail shows three key/value rows, and index 1 holds the amount.
        TestApp.waitFor(() -> keys.getAdapter().getItemCount() == 3);
        assertEquals("金额", rowText(keys, 1, R.id.txt_bill_key));
        assertEquals("12.50元", rowText(keys, 1, R.id.txt_bill_value));
        assertTrue(received("api/Withdrawal/money_flow_detail", "action_sn=A20261201", "reason=recharge"));
    }

    @Test
    public void allocationRecords() {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_allot_detail);
        RecordDistributionActivity records = TestApp.next(wallet, RecordDistributionActivity.class);
        RecyclerView rows = list(records, R.id.rv_record_distribution_content);
        // One allocation record is expected, checked by its title, amount and status fields.
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("核信红包分配", rowText(rows, 0, R.id.item_record_distribution_1));
        assertEquals("15.0元", rowText(rows, 0, R.id.item_record_distribution_2));
        assertEquals("已到账", rowText(rows, 0, R.id.item_record_distribution_4));
    }

    @Test
    public void profitAccountAndInvestments() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_linear_profit);
        HXProfitActivity profit = TestApp.next(wallet, HXProfitActivity.class);
        // The profit sum appears once the account has loaded, so wait for it before reading the
        // history rows.
        TestApp.waitFor(() -> text(profit, R.id.txt_profit_sum).equals("1234.56"));
        RecyclerView rows = list(profit, R.id.recycler_view);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("转入", rowText(rows, 0, R.id.txt_title));
        // Each entry is signed, with a space after the plus or minus sign.
        assertEquals("+ 19.99", rowText(rows, 0, R.id.txt_money_amount));
        assertEquals("- 5.00", rowText(rows, 1, R.id.txt_money_amount));
        // tap waits 350 ms first, so this click is not dropped for coming too soon after the one
        // that opened the screen.
        WalletSteps.tap(profit, R.id.txt_btn_see_invest);
        HXInvestListActivity invests = TestApp.next(profit, HXInvestListActivity.class);
        RecyclerView investRows = list(invests, R.id.recycler_view);
        TestApp.waitFor(() -> investRows.getAdapter().getItemCount() == 1);
        assertEquals("稳健一号", rowText(investRows, 0, R.id.txt_bid_name));
        assertEquals("1000.00", rowText(investRows, 0, R.id.txt_money));
        row(investRows, 0, R.id.txt_bid_name).performClick();
        HXInvestDetailActivity detail = TestApp.next(invests, HXInvestDetailActivity.class);
        // The investment detail loads after a delay; it has four key rows, and index 1 is the
        // invested amount.
        WalletSteps.later();
        RecyclerView keys = list(detail, R.id.recycler_view);
        TestApp.waitFor(() -> keys.getAdapter().getItemCount() == 4);
        assertEquals("投资金额", rowText(keys, 1, R.id.txt_bill_key));
        assertEquals("1000.00元", rowText(keys, 1, R.id.txt_bill_value));
        // The bid id of the clicked row goes into the detail request.
        assertTrue(received("api/App/getInvestDetail", "bid_id=B01"));
    }

    @Test
    public void moveMoneyIntoAndOutOfTheProfitAccount() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_linear_profit);
        HXProfitActivity profit = TestApp.next(wallet, HXProfitActivity.class);
        WalletSteps.tap(profit, R.id.btn_shift_in);
        HXProfitShiftInActivity in = TestApp.next(profit, HXProfitShiftInActivity.class);
        // Every press here goes through tap, because the three presses on btn_ok come in quick
        // succession.
        WalletSteps.tap(in, R.id.btn_ok);
        // An empty amount and then 0 are each refused with a toast before 100 is accepted.
        assertEquals("请输入金额", TestApp.toast());
        TestApp.type(in, R.id.edt_money, "0");
        WalletSteps.tap(in, R.id.btn_ok);
        assertEquals("请输入大于0的金额", TestApp.toast());
        TestApp.type(in, R.id.edt_money, "100");
        WalletSteps.tap(in, R.id.btn_ok);
        HXShiftSuccessActivity done = TestApp.next(in, HXShiftSuccessActivity.class);
        assertEquals("转入", text(done, R.id.txt_title_name));
        assertEquals("100", text(done, R.id.txt_money));
        assertEquals("转入利润金", text(done, R.id.txt_event));
        // The balance button on the success screen leads back to the profit screen.
        WalletSteps.tap(done, R.id.lay_rela_btn_balance);
        TestApp.next(done, HXProfitActivity.class);

        // The shift-out flow starts from the first profit screen, which is still alive underneath.
        WalletSteps.tap(profit, R.id.btn_shift_out);
        HXProfitShiftOutActivity out = TestApp.next(profit, HXProfitShiftOutActivity.class);
        TestApp.type(out, R.id.edt_money, "30.5");
        WalletSteps.tap(out, R.id.btn_ok);
        HXShiftSuccessActivity outDone = TestApp.next(out, HXShiftSuccessActivity.class);
        assertEquals("转出利润金", text(outDone, R.id.txt_event));
        // Each direction has its own path, and total_money is sent exactly as typed (100, then
        // 30.5).
        assertTrue(received("api/App/shiftMoney", "total_money=100"));
        assertTrue(received("api/App/forwardMoney", "total_money=30.5"));
    }

    /**
     * The image list comes out of the intent as a Serializable, hence the unchecked cast to
     * List<BigImgBean>.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void digitalReceipts() {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_receipt);
        HXReceiptActivity receipts = TestApp.next(wallet, HXReceiptActivity.class);
        WalletSteps.later();
        RecyclerView rows = list(receipts, R.id.recycler_view);
        TestApp.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("2026年12月收据", rowText(rows, 0, R.id.txt_receipt_title));
        row(rows, 0, R.id.txt_receipt_title).performClick();
        // nextIntent takes the intent without starting the viewer, so only its extras are checked.
        Intent viewer = nextIntent(receipts, EaseShowBigImageActivity1.class);
        List<BigImgBean> images = (List<BigImgBean>) viewer.getSerializableExtra("imgpaths");
        assertEquals("https://card.server.example/receipt/1.png", images.get(0).getUrl());
        // The default of -1 makes a missing position extra fail the assertion instead of passing
        // as 0.
        assertEquals(0, viewer.getIntExtra("position", -1));
    }
}
