/*
 * Walks the card application flows with user 10001 logged in before each test: identity
 * authentication from the wallet, an online application through the info, password and voucher
 * screens, and an application at a branch. The shared fillForm and pickFirst helpers confirm the
 * first entry of each picker, so the expected area, branch and address texts are simply the first
 * entries offered. @After restores the balance answer with type 4, so a test that changes it never
 * affects the next.
 */
package com.priredor.hexin.ui.user.card;

import static com.priredor.hexin.ui.user.card.WalletSteps.clickText;
import static com.priredor.hexin.ui.user.card.WalletSteps.dialogWith;
import static com.priredor.hexin.ui.user.card.WalletSteps.nextIntent;
import static com.priredor.hexin.ui.user.card.WalletSteps.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.HXOnlineCardEntity;
import com.priredor.hexin.ui.user.AuthenticationActivity;
import com.priredor.hexin.ui.user.card.online.HXOnlineCard_InfoActivity;
import com.priredor.hexin.ui.user.card.online.HXOnlineCard_PwdActivity;
import com.priredor.hexin.ui.user.card.online.HXOnlineCard_VoucherActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Identity authentication and applying for a card by form, online and at a branch. */
@RunWith(RobolectricTestRunner.class)
public class WalletApplyTest {

    /**
     * The same ID number is typed into the form and is expected back both in the serialized entity
     * and in the payment request.
     */
    private static final String ID_NUMBER = "11010519491231002X";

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
        // These amounts are in cents; WalletHomeTest expects the total 123456 to be shown as
        // 1,234.56.
        TestServer.answer("api/Apply/balance", "{\"status\":1,\"result\":{\"net_id\":\"\",\"type\":4,"
                + "\"total_money\":\"123456\",\"freeze_money\":\"1000\",\"fixed_money\":\"20000\",\"card_money\":\"456\"}}");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the first entry of the picker the click opens (after the server answered, if it asks). */
    private static void pickFirst(Activity a, int id) {
        WalletSteps.later(); // the picker shown before slides out and leaves the screen
        TestApp.click(a, id);
        // clickText throws AssertionError until a 确定 button exists, so returning false keeps
        // polling until the picker, possibly filled from a server answer, is shown.
        TestApp.waitFor(() -> {
            try {
                clickText(a, "确定");
                return true;
            } catch (AssertionError notYet) {
                return false;
            }
        });
    }

    /** Picks a sheet entry by position (DialogUtils.showActionSheet). */
    private static void sheet(int position, String label) {
        // The row is built through the adapter's getView rather than found on screen; the label
        // check guards against the position pointing at the wrong entry.
        Dialog sheet = dialogWith(R.id.list_sheet);
        ListView items = (ListView) sheet.findViewById(R.id.list_sheet);
        View item = items.getAdapter().getView(position, null, items);
        assertEquals(label, ((TextView) item.findViewById(R.id.txt_sheet_item)).getText().toString());
        item.findViewById(R.id.lay_linear_item).performClick();
    }

    /** Fills the online form: ID number, branch, native place and mail address. */
    private static void fillForm(HXOnlineCard_InfoActivity form) {
        // Submitting before typing, and choosing a city before a province, must each give a
        // validation toast; both are checked first.
        form.nextAction(null);
        assertEquals("请输入身份证号", TestApp.toast());
        TestApp.click(form, R.id.txt_btn_city);
        assertEquals("请先选择省", TestApp.toast());
        TestApp.type(form, R.id.edt_user_idnum, ID_NUMBER);
        TestApp.type(form, R.id.edt_job_addr, "核经济公司");
        pickFirst(form, R.id.txt_btn_province);
        pickFirst(form, R.id.txt_btn_city);
        pickFirst(form, R.id.txt_btn_area);
        assertEquals("朝阳区", text(form, R.id.txt_btn_area));
        pickFirst(form, R.id.lay_rela_card_name);
        assertEquals("朝阳网点", text(form, R.id.txt_card_name));
        pickFirst(form, R.id.lay_rela_nativeplace);
        pickFirst(form, R.id.lay_rela_addr);
        // The mail-address picker's first entries are joined with spaces.
        assertEquals("北京市 北京市 东城区", text(form, R.id.txt_addr));
        TestApp.type(form, R.id.edt_addr_detail, "建国路2号");
        // This second submit passes validation; the screen it opens depends on the caller
        // (AuthenticationActivity for authentication, the password screen for a card).
        form.nextAction(null);
    }

    @Test
    public void applyForIdentityAuthentication() throws Exception {
        // With balance type 1 the attestation button reads 申请认证 and opens the info form.
        TestServer.answer("api/Apply/balance", "{\"status\":1,\"result\":{\"net_id\":\"\",\"type\":1,"
                + "\"total_money\":\"0\",\"freeze_money\":\"0\",\"fixed_money\":\"0\",\"card_money\":\"0\"}}");
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.waitFor(() -> text(wallet, R.id.txt_attestation).equals("申请认证"));
        TestApp.click(wallet, R.id.txt_attestation);
        HXOnlineCard_InfoActivity form = TestApp.next(wallet, HXOnlineCard_InfoActivity.class);
        assertEquals("申请认证", text(form, R.id.txt_title_name));
        fillForm(form);
        Intent next = nextIntent(form, AuthenticationActivity.class);
        HXOnlineCardEntity entity = (HXOnlineCardEntity) next.getSerializableExtra("cardentity");
        assertEquals(ID_NUMBER, entity.getIdCardNum());
        // The plato id 31 comes from the first branch picked, and the same value is sent as net_id
        // in the later requests.
        assertEquals("31", entity.getmPlato_id());
        assertEquals(1, entity.getAttestationType());
    }

    @Test
    public void authenticationWithAFeeDueGoesToAlipay() throws Exception {
        TestServer.answer("api/Apply/balance", "{\"status\":1,\"result\":{\"net_id\":\"\",\"type\":2,"
                + "\"total_money\":\"0\",\"freeze_money\":\"0\",\"fixed_money\":\"0\",\"card_money\":\"0\"}}");
        // A judge answer with state 1 and a fee list sends authentication to payment, which ends
        // under test with the toast 支付取消.
        TestServer.answer("api/Authentication/judge", "{\"status\":1,\"result\":{\"state\":1,\"list\":[{"
                + "\"app_id\":\"2021000000000000\",\"private_key\":\"stand-in-key\",\"shop_title\":\"认证费\","
                + "\"shop_content\":\"身份认证\",\"order\":\"RZ0001\",\"money\":\"10.00\",\"url\":\"\"}]}}");
        try {
            HexinOneCardActivity wallet = WalletSteps.wallet();
            TestApp.waitFor(() -> text(wallet, R.id.txt_attestation).equals("申请认证"));
            TestApp.click(wallet, R.id.txt_attestation);
            TestApp.waitForToast("支付取消");
        } finally {
            // Restored in finally so that later tests see state 0 even if the wait above fails.
            TestServer.answer("api/Authentication/judge", "{\"status\":1,\"result\":{\"state\":0}}");
        }
    }

    @Test
    public void applyForACardOnlinePaysTheFeeByAlipay() throws Exception {
        ApplyCardActivity1 apply = TestApp.start(ApplyCardActivity1.class);
        apply.atoncecard(null);
        // Without consent atoncecard stops at a toast and opens no sheet.
        assertEquals("您还没有同意使用协议", TestApp.toast());
        TestApp.click(apply, R.id.ll_consent);
        apply.atoncecard(null);
        // Position 0 of the sheet is online opening and position 1 is opening at a branch.
        sheet(0, "在线开卡");
        HXOnlineCard_InfoActivity form = TestApp.next(apply, HXOnlineCard_InfoActivity.class);
        assertEquals("申请开卡", text(form, R.id.txt_title_name));
        fillForm(form);
        HXOnlineCard_PwdActivity pwd = TestApp.next(form, HXOnlineCard_PwdActivity.class);
        TestApp.type(pwd, R.id.edt_pwd1, "147258");
        TestApp.type(pwd, R.id.edt_pwd2, "147258");
        pwd.nextAction(null);
        HXOnlineCard_VoucherActivity voucher = TestApp.next(pwd, HXOnlineCard_VoucherActivity.class);
        TestApp.click(voucher, R.id.lay_rela_apply);
        TestApp.waitForToast("支付取消");
        // The pay request carries the values entered across the three screens: ID number, branch
        // as net_id, password, and detail address.
        assertTrue(received("api/Alipay/openka", "money=310.00", "id_num=" + ID_NUMBER, "net_id=31",
                "pass=147258", "address_sm=建国路2号"));
    }

    @Test
    public void applyForACardAtABranch() throws Exception {
        ApplyCardActivity1 apply = TestApp.start(ApplyCardActivity1.class);
        TestApp.click(apply, R.id.ll_consent);
        apply.atoncecard(null);
        sheet(1, "线下网点开卡");
        ApplyCardActivity2 offline = TestApp.next(apply, ApplyCardActivity2.class);
        offline.promptly(null);
        assertEquals("请输入手机号", TestApp.toast());
        TestApp.type(offline, R.id.username, "13800138000");
        pickFirst(offline, R.id.txt_btn_province);
        pickFirst(offline, R.id.txt_btn_city);
        pickFirst(offline, R.id.txt_btn_area);
        // The branch picker's first entry fills address_branch with that branch's address.
        pickFirst(offline, R.id.lay_linear_detail_branch);
        assertEquals("北京市朝阳区建国路1号", text(offline, R.id.address_branch));
        offline.promptly(null);
        // Closing the success dialog finishes the branch screen.
        dialogWith(R.id.iv_close).findViewById(R.id.iv_close).performClick();
        assertTrue(offline.isFinishing());
        assertTrue(received("api/Apply/apply", "he_phone=13800138000", "net_id=31"));
        // Feeding RESULT_OK back to ApplyCardActivity1 finishes it too, ending the whole flow.
        shadowOf(apply).receiveResult(new Intent(apply, ApplyCardActivity2.class), Activity.RESULT_OK, null);
        assertTrue(apply.isFinishing());
    }
}
