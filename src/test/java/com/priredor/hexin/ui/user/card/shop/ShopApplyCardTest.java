/*
 * Drives the merchant-card screens end to end under Robolectric against the test server, which
 * starts once for the class, with user 10001 logged in before each test. Each test clicks through
 * the real activities and answers pickers and started screens through the ShopSteps helpers. It
 * then checks both the visible text and the request lines the server recorded. The flows are a new
 * shop's offline application with uploads and payment, the order of the form's field checks, the
 * prompt for an earlier unpaid application, an existing shop's online application, the
 * applications list with payment, and editing an application. Tests that replace a server answer
 * put it back in a finally block, so later tests get the usual replies.
 */
package com.priredor.hexin.ui.user.card.shop;

import static com.priredor.hexin.ui.user.card.shop.ShopSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.moment.PicturePreviewActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Merchant cards: applying for a new shop's card or an existing shop's card, the applications list, editing one. */
@RunWith(RobolectricTestRunner.class)
public class ShopApplyCardTest {

    @BeforeClass
    public static void server() {
        // Runs before any test in the class; every test reads this server's answers and its
        // recorded requests.
        TestServer.start();
    }

    @Before
    public void user() {
        // Runs before each test, which is why requests below are expected to carry user_id=10001.
        TestApp.loggedIn("10001");
    }

    /** Province, city, district and branch, each the first the stand-in offers. */
    private static void chooseBranch(Activity form) {
        // The pickers are confirmed in order, province, then city, then district, because the city
        // picker will not open before a province is chosen (see
        // theOfflineFormChecksEachFieldInTurn).
        form.findViewById(R.id.txt_btn_province).performClick();
        pickerOk(form);
        form.findViewById(R.id.txt_btn_city).performClick();
        pickerOk(form);
        form.findViewById(R.id.txt_btn_area).performClick();
        pickerOk(form);
        assertEquals("北京市", text(form, R.id.txt_btn_province));
        assertEquals("朝阳区", text(form, R.id.txt_btn_area));
        // The branch picker is opened only after the district is set, and the asserted name and
        // address confirm which branch was taken.
        form.findViewById(R.id.lay_linear_detail_branch).performClick();
        pickerOk(form);
        assertEquals("朝阳网点", text(form, R.id.branch_name));
        assertEquals("北京市朝阳区建国路1号", text(form, R.id.address_branch));
    }

    /**
     * Waits for the merchant_card request and for the form's shopCards field to fill before
     * tapping the card-type button, so the pick happens after the list has loaded. In these tests
     * index 0 leads to card_type=1 and money=100.00, and index 1 leads to card_type=2 and
     * money=500.00.
     */
    private static void chooseCard(Activity form, int index) {
        waitSent("/api/ApplyCode/merchant_card", "user_id=10001");
        waitLoaded(form, "shopCards");
        form.findViewById(R.id.txt_btn_card_type).performClick();
        pick(index);
    }

    /**
     * Follows the whole offline path from the merchant list: text fields, an industry chosen on
     * its search screen, logo, card, branch, licence picture and an extra photo, then payment
     * forced to status "9000".
     */
    @Test
    public void applyForAnOfflineMerchantCardForANewShop() throws Exception {
        ShopUserActivity shops = TestApp.start(ShopUserActivity.class);
        shops.findViewById(R.id.btn_apply_card).performClick();
        ShopApplyCardActivity form = TestApp.next(shops, ShopApplyCardActivity.class);
        pictures(form, 2);
        // Waits for the no_pay check the form sends when it opens; with the usual answer the form
        // stays open, unlike in anEarlierUnpaidApplicationOffersToGoAndPay.
        waitSent("/api/ApplyCode/no_pay", "user_id=10001");

        TestApp.type(form, R.id.edt_shop_name, "核信书店");
        TestApp.type(form, R.id.edt_pay_dec, "6217000012345678");
        TestApp.type(form, R.id.edt_tuijian_phone, "13800010009");
        TestApp.type(form, R.id.edt_business_license, "91110000123456789X");
        TestApp.type(form, R.id.edt_business_addr, "北京市海淀区1号");

        form.findViewById(R.id.txt_btn_industry).performClick();
        ShopIndustryActivity industries = TestApp.next(form, ShopIndustryActivity.class);
        RecyclerView list = industries.findViewById(R.id.recycler_view);
        // Three industries load. Typing 零售 narrows them to two, and the second of those comes back
        // as 零售批发, which is later sent as industry_number=13.
        waitRows(list, 3);
        TestApp.type(industries, R.id.query, "零售");
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        returnResult(form, industries);
        assertEquals("零售批发", text(form, R.id.txt_btn_industry));

        form.findViewById(R.id.lay_rela_logo_img).performClick();
        answerPicker(form);
        chooseCard(form, 0);
        assertEquals("申请该卡片需支付：￥100.00元", text(form, R.id.txt_need_money_hint));
        chooseBranch(form);
        form.findViewById(R.id.lay_rela_btn_business).performClick();
        answerPicker(form);

        RecyclerView photos = form.findViewById(R.id.recycler);
        // Row 0 opens the picker. After the answer, the list counts three items, and the next tap
        // on row 1 previews instead of picking.
        row(photos, 0).findViewById(R.id.lay_rela_img_video).performClick();
        answerPicker(form);
        assertEquals(3, photos.getAdapter().getItemCount());
        // tapping the second photo previews the second photo
        row(photos, 1).findViewById(R.id.lay_rela_img_video).performClick();
        // The preview is checked through the next started intent: it targets
        // PicturePreviewActivity and carries position 1, the index of the tapped row.
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("position", 0));

        // Set before tapping apply, because the tap starts the payment; status "9000" is the case
        // that leads to the 支付成功 toast and a finishing form.
        PayTask.setNextResultStatus("9000");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        TestApp.waitForToast("支付成功");
        assertTrue(form.isFinishing());
        // At least two cover uploads are expected: merchant_logo and merchant_image both carry the
        // cover answer's result, while the licence picture goes through upload_avatar and is sent
        // as merchant_chart.
        assertTrue(TestServer.requests().stream().filter(r -> r.contains("/api/Index/cover")).count() >= 2);
        assertSent("/api/Index/upload_avatar");
        // net_id is the plato_id from the branch answer, so the branch picked in chooseBranch
        // reaches the request; mem_id is the referrer number typed earlier.
        assertSent("/api/ApplyCode/open_merchant", "merchant_name=核信书店", "net_id=" + answered("home/Public/plato_addres", "plato_id"), "industry=零售批发",
                "industry_number=13", "account_receipts=6217000012345678", "business_number=91110000123456789X",
                "addr=北京市海淀区1号", "card_type=1", "money=100.00", "mem_id=13800010009",
                "merchant_logo=" + answered("api/Index/cover", "result"), "merchant_image=" + answered("api/Index/cover", "result"),
                "merchant_chart=" + answered("api/Index/upload_avatar", "result"));
    }

    /**
     * Presses apply after each fill to pin the order of checks: name, industry, referrer, logo,
     * card type, branch, licence number, address, licence picture. Each toast names the first
     * missing field, so reordering the checks breaks this test.
     */
    @Test
    public void theOfflineFormChecksEachFieldInTurn() throws Exception {
        ShopApplyCardActivity form = TestApp.start(ShopApplyCardActivity.class);
        pictures(form, 1);
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入商户名称", TestApp.toast());
        TestApp.type(form, R.id.edt_shop_name, "核信书店");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择行业", TestApp.toast());
        form.findViewById(R.id.txt_btn_industry).performClick();
        // The industry screen is answered directly with an id and a name instead of being
        // searched.
        answer(form, Activity.RESULT_OK, new Intent().putExtra("id", "12").putExtra("name", "零售"));
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入推荐人核信号", TestApp.toast());
        TestApp.type(form, R.id.edt_tuijian_phone, "13800010009");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择商户图标", TestApp.toast());
        form.findViewById(R.id.lay_rela_logo_img).performClick();
        answerPicker(form);
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择卡片类型", TestApp.toast());
        chooseCard(form, 1);
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择领卡网点", TestApp.toast());
        // Tapping the city picker with no province only gives the 请先选择省 toast; the branch is then
        // chosen normally.
        form.findViewById(R.id.txt_btn_city).performClick();
        assertEquals("请先选择省", TestApp.toast());
        chooseBranch(form);
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入营业执照号", TestApp.toast());
        TestApp.type(form, R.id.edt_business_license, "91110000123456789X");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入注册地址", TestApp.toast());
        TestApp.type(form, R.id.edt_business_addr, "北京市海淀区1号");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择营业执照", TestApp.toast());
    }

    @Test
    public void anEarlierUnpaidApplicationOffersToGoAndPay() throws Exception {
        // The no_pay reply is replaced with status 0 and err_code 6. The form then raises an
        // alert: OK moves to the applications list, and cancel finishes the form.
        TestServer.answer("api/ApplyCode/no_pay", "{\"status\":0,\"err_code\":6,\"err_msg\":\"您有未支付的商户卡\"}");
        try {
            ShopApplyCardActivity form = TestApp.start(ShopApplyCardActivity.class);
            waitAlert("您有未支付的商户卡");
            alertOk();
            TestApp.next(form, ShopApplyCardListActivity.class);

            // Clears Robolectric's record of shown dialogs, so the alert found next belongs to the
            // second form.
            ShadowDialog.reset();
            ShopApplyCardActivity later = TestApp.start(ShopApplyCardActivity.class);
            waitAlert("您有未支付的商户卡");
            alertCancel();
            assertTrue(later.isFinishing());
        } finally {
            // Runs even when an assertion fails, so later tests get the usual no_pay reply.
            restore("api/ApplyCode/no_pay");
        }
    }

    @Test
    public void applyForAnOnlineMerchantCardForAnExistingShop() throws Exception {
        // These are the extras the dashboard screen is opened with: store_id 9001 later appears as
        // m_id=9001, and m_name is the shop name from the dashboard's details.
        Intent dashboard = new Intent().putExtra("SHOP_ID", "501").putExtra("store_id", "9001");
        ShopUserInfoActivity info = TestApp.start(ShopUserInfoActivity.class, dashboard);
        // Waits until the dashboard shows its apply-card section before tapping the button.
        TestApp.waitFor(() -> info.findViewById(R.id.lay_linear_apply_card).isShown());
        info.findViewById(R.id.btn_apply_card).performClick();
        ShopApplyCard1Activity form = TestApp.next(info, ShopApplyCard1Activity.class);

        // This form checks card type, then referrer, then branch, which is fewer checks than the
        // offline form.
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择卡片类型", TestApp.toast());
        chooseCard(form, 1);
        assertEquals("申请该卡片需支付：￥500.00元", text(form, R.id.txt_need_money_hint));
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入推荐人核信号", TestApp.toast());
        TestApp.type(form, R.id.edt_tuijian_phone, "13800010009");
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请选择领卡网点", TestApp.toast());
        chooseBranch(form);

        // No payment status is set here, and the flow ends with 支付取消. The form stays open, but
        // apply_me_card has already been sent with the chosen values.
        form.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        TestApp.waitForToast("支付取消");
        assertFalse(form.isFinishing());
        assertSent("/api/ApplyCode/apply_me_card", "net_id=" + answered("home/Public/plato_addres", "plato_id"), "card_type=2", "money=500.00", "m_id=9001",
                "m_name=核信便利店", "mem_id=13800010009");
    }

    @Test
    public void trackAndPayCardApplications() throws Exception {
        ShopUserActivity shops = TestApp.start(ShopUserActivity.class);
        shops.findViewById(R.id.btn_apply_card_list).performClick();
        ShopApplyCardListActivity applications = TestApp.next(shops, ShopApplyCardListActivity.class);
        RecyclerView list = applications.findViewById(R.id.recycler_view);
        // The three rows come back in the states unpaid, under review and rejected, and each is
        // used below.
        waitRows(list, 3);
        assertEquals("待支付", rowText(list, 0, R.id.txt_card_state));
        assertEquals("待审核", rowText(list, 1, R.id.txt_card_state));
        assertEquals("审核未通过", rowText(list, 2, R.id.txt_card_state));
        assertEquals("核信便利店", rowText(list, 0, R.id.txt_shop_name));

        // an application under review offers nothing
        ShadowDialog.reset();
        row(list, 1).findViewById(R.id.lay_rela_item).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // Tapping the unpaid row opens a choice. Option 1, with status "9000" set before the pick,
        // pays it: not_pay is sent with merchant_id=301 and the row turns to 待审核 in place.
        row(list, 0).findViewById(R.id.lay_rela_item).performClick();
        PayTask.setNextResultStatus("9000");
        pick(1);
        TestApp.waitForToast("支付成功");
        assertSent("/api/ApplyCode/not_pay", "merchant_id=301");
        assertEquals("待审核", rowText(list, 0, R.id.txt_card_state));
    }

    @Test
    public void editACardApplication() throws Exception {
        ShopApplyCardListActivity applications = TestApp.start(ShopApplyCardListActivity.class);
        RecyclerView list = applications.findViewById(R.id.recycler_view);
        waitRows(list, 3);
        // The rejected row's option 0 opens the update screen for application 303.
        row(list, 2).findViewById(R.id.lay_rela_item).performClick();
        pick(0);
        ShopApplyCardUpdateActivity edit = TestApp.next(applications, ShopApplyCardUpdateActivity.class);
        assertEquals("303", edit.getIntent().getStringExtra("id"));
        // Waits until the application's saved values fill the form before checking them.
        TestApp.waitFor(() -> text(edit, R.id.edt_shop_name).equals("核信书店"));
        assertEquals("该卡片您已支付：￥100.00元", text(edit, R.id.txt_need_money_hint));
        assertEquals("零售", text(edit, R.id.txt_btn_industry));

        // Waits for the card list, so the card-type tap is handled after it arrives; a paid card
        // then only shows a toast and cannot be changed.
        waitSent("/api/ApplyCode/merchant_card", "user_id=10001");
        edit.findViewById(R.id.txt_btn_card_type).performClick();
        assertEquals("您已经支付过该卡片，不能修改", TestApp.toast());
        // Clearing the name shows that the edit form runs the same name check as the apply form.
        TestApp.type(edit, R.id.edt_shop_name, "");
        edit.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        assertEquals("请输入商户名称", TestApp.toast());

        TestApp.type(edit, R.id.edt_shop_name, "核信新书店");
        pictures(edit, 2);
        row(edit.findViewById(R.id.recycler), 0).findViewById(R.id.lay_rela_img_video).performClick();
        answerPicker(edit);
        edit.findViewById(R.id.lay_rela_btn_apply_card).performClick();
        TestApp.waitForToast("修改成功");
        // net_id=31 and industry_number=12 are the application's loaded values, since this test
        // changed neither the branch nor the industry.
        assertSent("/api/ApplyCode/modify_merchant", "id=303", "merchant_name=核信新书店", "net_id=31",
                "card_type=1", "industry_number=12", "merchant_chart=" + answered("api/Index/upload_avatar", "result"));
        assertTrue(edit.isFinishing());

        // Counts merchant_list requests before handing the update result back, then waits for the
        // count to grow, which shows that the list reloads after an edit.
        int loads = (int) TestServer.requests().stream().filter(r -> r.contains("/api/ApplyCode/merchant_list")).count();
        returnResult(applications, edit);
        TestApp.waitFor(() -> TestServer.requests().stream().filter(r -> r.contains("/api/ApplyCode/merchant_list")).count() > loads);
    }
}
