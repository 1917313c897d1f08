/*
 * Covers the wallet home and the card-state flows with user 10001 logged in before each test. The
 * tests show balances, open the card, cancel a pending application, change the pay password by SMS
 * code, reissue a lost card, and set a missing pay password when an action needs one. Card state
 * is driven in two places set together: DemoHelper's stored status and the api/Apply/state answer.
 * @After puts back the opened state (stat 3) and pass_state 1 so that overrides do not leak
 * between tests. reissueWithAddress is shared by both reissue tests and stops just before
 * submitting.
 */
package com.priredor.hexin.ui.user.card;

import static com.priredor.hexin.ui.user.card.WalletSteps.clickText;
import static com.priredor.hexin.ui.user.card.WalletSteps.confirmAlert;
import static com.priredor.hexin.ui.user.card.WalletSteps.dialogWith;
import static com.priredor.hexin.ui.user.card.WalletSteps.enterPayPassword;
import static com.priredor.hexin.ui.user.card.WalletSteps.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Wallet home, opening or cancelling the card, the pay password and reissuing a lost card. */
@RunWith(RobolectricTestRunner.class)
public class WalletHomeTest {

    /**
     * stat 3 is the opened card; a successful opening also leaves DemoHelper's status at 3.
     */
    private static final String OPENED = "{\"status\":1,\"result\":{\"stat\":3,\"msg\":\"已开通\"}}";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    @After
    public void answers() throws Exception {
        TestServer.answer("api/Apply/state", OPENED);
        TestServer.answer("api/Public/pass", "{\"status\":1,\"result\":{\"pass_state\":1}}");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletShowsBalancesAndCardNumber() {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        // Polled because the balance loads asynchronously; the total is formatted with a grouping
        // comma and two decimals.
        TestApp.waitFor(() -> text(wallet, R.id.txt_remaining_sum).equals("1,234.56"));
        assertEquals("NO.6688000123", text(wallet, R.id.txt_card_num));
        assertEquals("核信一卡通", text(wallet, R.id.txt_card_type));
        // With the balance answer WalletApplyTest restores, available funds are total minus
        // frozen, fixed and card money: 123456 − 1000 − 20000 − 456 = 102000 cents, shown as
        // 1,020.00.
        assertEquals("可用资金(元)\n1,020.00", text(wallet, R.id.txt_btn_top_up));
        assertEquals("定期金额(元)\n200.00", text(wallet, R.id.txt_allot_money));
        assertEquals("预分配红包(元)：4.56", text(wallet, R.id.txt_allocation_money));
        assertEquals("已认证", text(wallet, R.id.txt_attestation));
    }

    @Test
    public void openTheCardWithANewPayPassword() throws Exception {
        // Status 1 (not opened) in both places makes the card row show the agreement dialog
        // instead of the wallet.
        DemoHelper.getInstance().setCurrentUserCardStatus(1);
        TestServer.answer("api/Apply/state", "{\"status\":1,\"result\":{\"stat\":1,\"msg\":\"\"}}");
        MainActivity main = WalletSteps.meTab();
        TestApp.click(main, R.id.lay_rela_card);
        Dialog agreement = dialogWith(R.id.cb_pop_vote_title);
        // The agreement button stays disabled until its checkbox is ticked.
        assertFalse(agreement.findViewById(R.id.btn_pop_vote_title).isEnabled());
        ((CheckBox) agreement.findViewById(R.id.cb_pop_vote_title)).setChecked(true);
        agreement.findViewById(R.id.btn_pop_vote_title).performClick();
        HXSettingPayPwdActivity pwd = TestApp.next(main, HXSettingPayPwdActivity.class);
        TestApp.type(pwd, R.id.edt_pwd1, "123456");
        TestApp.type(pwd, R.id.edt_pwd2, "654321");
        TestApp.click(pwd, R.id.lay_btn_next);
        // Mismatched entries are rejected by a toast before any request, and the second field is
        // then retyped.
        assertEquals("两次密码不一样", TestApp.toast());
        TestApp.type(pwd, R.id.edt_pwd2, "123456");
        TestApp.click(pwd, R.id.lay_btn_next);
        TestApp.waitForToast("开卡成功");
        assertTrue(pwd.isFinishing());
        // A successful opening moves the stored status from 1 to 3.
        assertEquals(3, DemoHelper.getInstance().getCurrentUserCardStatus());
        assertTrue(received("api/Authentication/open_ka", "pass=123456"));
    }

    @Test
    public void cancelAPendingApplication() throws Exception {
        // Status 2 is a pending application; the card row then shows a dialog with a cancel entry.
        DemoHelper.getInstance().setCurrentUserCardStatus(2);
        TestServer.answer("api/Apply/state", "{\"status\":1,\"result\":{\"stat\":2,\"msg\":\"\"}}");
        MainActivity main = WalletSteps.meTab();
        TestApp.click(main, R.id.lay_rela_card);
        dialogWith(R.id.lay_rela_cancle).findViewById(R.id.lay_rela_cancle).performClick();
        // confirmAlert returns the alert's message after confirming it, so the cancel request
        // follows.
        assertEquals("取消申请后需要重新填写申请资料，您确定取消申请吗？", confirmAlert());
        TestApp.waitForToast("取消申请成功");
        // Cancelling returns the stored status to 1, so the user must apply again.
        assertEquals(1, DemoHelper.getInstance().getCurrentUserCardStatus());
    }

    @Test
    public void changeThePayPasswordWithAnSmsCode() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_update_pwd);
        HXUpdatePayPwdActivity sms = TestApp.next(wallet, HXUpdatePayPwdActivity.class);
        TestApp.click(sms, R.id.btn_verification_code);
        TestApp.waitForToast("验证码已发送");
        // The button turns into a countdown after the code is sent, so its first tick, 59s, is
        // polled.
        TestApp.waitFor(() -> text(sms, R.id.btn_verification_code).equals("59s后获取"));
        TestApp.click(sms, R.id.lay_btn_next);
        assertEquals("请输入验证码", TestApp.toast());
        TestApp.type(sms, R.id.edt_verification_code, "8642");
        TestApp.click(sms, R.id.lay_btn_next);
        HXUpdatePayPwdInputActivity input = TestApp.next(sms, HXUpdatePayPwdInputActivity.class);
        TestApp.type(input, R.id.edt_pwd1, "246810");
        TestApp.type(input, R.id.edt_pwd2, "246810");
        TestApp.click(input, R.id.lay_btn_next);
        TestApp.waitForToast("修改密码成功");
        TestApp.next(input, HexinOneCardActivity.class);
        assertTrue(received("api/Passport/send_sms", "type=find_pas", "phone=138000010001"));
        // The SMS code is sent as token alongside the new password.
        assertTrue(received("api/Apply/payment_password", "token=8642", "pass=246810"));
    }

    private HXReissueCardActivity reissueWithAddress(HexinOneCardActivity wallet) {
        TestApp.click(wallet, R.id.lay_rela_apply_card);
        assertEquals("确认您的卡片已经丢失，再进行此操作！", confirmAlert());
        HXReissueCardActivity reissue = TestApp.next(wallet, HXReissueCardActivity.class);
        // The fee is shown as 20.00元 and sent later as money=2000.0, the same amount in cents.
        assertEquals("20.00元", text(reissue, R.id.txt_pay_money));
        TestApp.click(reissue, R.id.lay_btn_apply_card);
        // Submitting before choosing an address only shows a toast.
        assertEquals("请选择收卡地址", TestApp.toast());
        TestApp.click(reissue, R.id.txt_addr);
        // Confirming the picker without scrolling selects the first entries, joined with spaces.
        clickText(reissue, "确定");
        assertEquals("北京市 北京市 东城区", text(reissue, R.id.txt_addr));
        TestApp.type(reissue, R.id.edt_addr_detail, "长安街1号");
        TestApp.type(reissue, R.id.edt_repair_card_dec, "卡片丢失");
        return reissue;
    }

    @Test
    public void reissueALostCard() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        HXReissueCardActivity reissue = reissueWithAddress(wallet);
        TestApp.click(reissue, R.id.lay_btn_apply_card);
        enterPayPassword("135790");
        TestApp.waitFor(() -> received("api/Apply/repair_card", "password=135790", "money=2000.0",
                "addr=北京市 北京市 东城区 长安街1号", "reason=卡片丢失"));
        // The confirmation alert only appears after the request is recorded, and confirming it
        // returns to the wallet.
        assertEquals("补卡申请已提交，新卡将寄往收卡地址", confirmAlert());
        TestApp.next(reissue, HexinOneCardActivity.class);
    }

    @Test
    public void aMissingPayPasswordIsSetWhenAnActionAsksForIt() throws Exception {
        // Both the local flag and pass_state 2 mark the password as missing, so submitting opens
        // the set-password screen instead of the password entry.
        DemoHelper.getInstance().setCurrentUserIsCardPwd(false);
        TestServer.answer("api/Public/pass", "{\"status\":1,\"result\":{\"pass_state\":2}}");
        HexinOneCardActivity wallet = WalletSteps.wallet();
        HXReissueCardActivity reissue = reissueWithAddress(wallet);
        TestApp.click(reissue, R.id.lay_btn_apply_card);
        HXSettingPayPwdActivity set = TestApp.next(reissue, HXSettingPayPwdActivity.class);
        TestApp.type(set, R.id.edt_pwd1, "112233");
        // A short confirmation is rejected with 请确认密码, a different message from the mismatch toast
        // used when opening the card.
        TestApp.type(set, R.id.edt_pwd2, "11");
        TestApp.click(set, R.id.lay_btn_next);
        assertEquals("请确认密码", TestApp.toast());
        TestApp.type(set, R.id.edt_pwd2, "112233");
        TestApp.click(set, R.id.lay_btn_next);
        TestApp.waitForToast("支付密码设置成功");
        assertTrue(set.isFinishing());
        // Success also sets the local flag, so later actions no longer ask for a password to be
        // set.
        assertTrue(DemoHelper.getInstance().getCurrentUserIsCardPwd());
        assertTrue(received("api/Authentication/payment_password", "pass=112233"));
    }
}
