/*
 * Exercises the merchant dashboard and the screens its rows open, each test logged in as user
 * 10001 against the test server started once for the class. Most tests reach the dashboard through
 * dashboard(), which walks from the one-card screen through the merchant list to shop 501. The
 * rest start a screen directly with extras like the ones the dashboard passes. The checks cover
 * shown text, visibility, started intents and the request lines the server recorded. Tests that
 * replace a server answer restore it in finally.
 */
package com.priredor.hexin.ui.user.card.shop;

import static com.priredor.hexin.ui.user.card.shop.ShopSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The merchant list, a shop's dashboard and what its rows open: assets, shareholders, sales, service point. */
@RunWith(RobolectricTestRunner.class)
public class ShopDashboardTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    /** Me → 一卡通 → 商户支出 opens the merchant list; tapping a shop opens its dashboard. */
    private ShopUserInfoActivity dashboard() {
        HexinOneCardActivity card = TestApp.start(HexinOneCardActivity.class);
        card.findViewById(R.id.lay_rela_allot_shopuser).performClick();
        ShopUserActivity shops = TestApp.next(card, ShopUserActivity.class);
        RecyclerView list = shops.findViewById(R.id.rv_shopuser);
        waitRows(list, 2);
        assertEquals("核信便利店", rowText(list, 0, R.id.tv_item_shopUser));
        assertEquals("核信水果铺", rowText(list, 1, R.id.tv_item_shopUser));
        row(list, 0).performClick();
        ShopUserInfoActivity info = TestApp.next(shops, ShopUserInfoActivity.class);
        TestApp.waitFor(() -> text(info, R.id.tv_shopUser_3).equals("核信便利店"));
        return info;
    }

    @Test
    public void seeMyShopsAndOpenADashboard() throws Exception {
        ShopUserInfoActivity info = dashboard();
        assertEquals("1,234.56股", text(info, R.id.tv_shopUser_1));
        assertEquals("法人：张三", text(info, R.id.tv_shopUser_5));
        assertTrue(text(info, R.id.tv_shopUser_4).startsWith("商户卡号:"));
        assertEquals(View.VISIBLE, info.findViewById(R.id.lay_linear_apply_card).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_shopuser_info_9).getVisibility());
        // The merchant list is requested with pagesize=20, and the dashboard asks for
        // store_details of the tapped shop, 501.
        assertSent("/api/Apply/commercial", "user_id=10001", "pagesize=20");
        assertSent("/api/Apply/store_details", "shop_id=501");
    }

    @Test
    public void aShopWhoseDetailFailsShowsABlockingDialogThatClosesTheScreen() throws Exception {
        // A store_details reply with status 0 makes the dashboard show err_msg in a hint dialog,
        // and that dialog's back button closes the screen.
        TestServer.answer("api/Apply/store_details", "{\"status\":0,\"err_msg\":\"商户已冻结\"}");
        try {
            Intent intent = new Intent().putExtra("SHOP_ID", "501").putExtra("store_id", "9001");
            ShopUserInfoActivity info = TestApp.start(ShopUserInfoActivity.class, intent);
            // Waits for a dialog that has the hint content view before reading its text.
            TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_hine_content) != null);
            assertEquals("商户已冻结", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_hine_content)));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_item_hine_back).performClick();
            assertTrue(info.isFinishing());
        } finally {
            restore("api/Apply/store_details");
        }
    }

    @Test
    public void viewAShopsTotalAssets() throws Exception {
        ShopUserInfoActivity info = dashboard();
        info.findViewById(R.id.ll_shopuser_info_1).performClick();
        GeneralAssetsActivity assets = TestApp.next(info, GeneralAssetsActivity.class);
        // Waits for a non-empty remaining sum, since the assets arrive from total_assets after the
        // screen opens.
        TestApp.waitFor(() -> !text(assets, R.id.txt_remaining_sum).isEmpty());
        assertEquals("123,456.78", text(assets, R.id.txt_remaining_sum));
        assertEquals("800.00", text(assets, R.id.txt_enable_principal));
        assertEquals("300.00", text(assets, R.id.txt_bonus));
        assertEquals("50.00", text(assets, R.id.txt_due_in));
        assertSent("/api/Apply/total_assets", "shop_id=501");
    }

    @Test
    public void addEditAndDeleteShareholders() throws Exception {
        ShopUserInfoActivity info = dashboard();
        info.findViewById(R.id.ll_shopuser_info_5).performClick();
        ShareHolderMessageActivity holders = TestApp.next(info, ShareHolderMessageActivity.class);
        RecyclerView list = holders.findViewById(R.id.rv_share_holder_message);
        waitRows(list, 2);
        assertEquals("李四", rowText(list, 1, R.id.tv_item_share_holder_1));
        assertEquals("138****0002", rowText(list, 1, R.id.tv_item_share_holder_2));
        assertEquals("1200股", rowText(list, 1, R.id.tv_item_share_holder_4));

        // add: the phone is looked up, then the amount is sent with type 1
        holders.findViewById(R.id.tv_share_holder_msg_1).performClick();
        ModifyShareHolderActivoty add = TestApp.next(holders, ModifyShareHolderActivoty.class);
        assertEquals("增加股东", text(add, R.id.tv_modify_share_holder_title));
        TestApp.type(add, R.id.et_modify_share_holder_1, "13800010003");
        // Typing the phone triggers a lookup, and the name appearing shows that it answered before
        // the amount is typed.
        TestApp.waitFor(() -> text(add, R.id.tv_modify_share_holder_1).equals("王五"));
        TestApp.type(add, R.id.et_modify_share_holder_2, "1000");
        add.findViewById(R.id.tv_share_holder_modify).performClick();
        TestApp.waitForToast("操作成功");
        assertTrue(add.isFinishing());
        // p_id is the id the lookup returned, and pid carries two ids joined by a comma.
        assertSent("/api/Apply/add_shareholder", "type=1", "p_id=10003", "ca_hxnum=13800010003", "money=1000",
                "merchant_id=501", "pid=10001,10002");

        // edit: the row's phone is prefilled and looked up, type 2 with the row's id
        row(list, 1).findViewById(R.id.tv_item_share_holder_modify).performClick();
        ModifyShareHolderActivoty edit = TestApp.next(holders, ModifyShareHolderActivoty.class);
        assertEquals("修改股东资料", text(edit, R.id.tv_modify_share_holder_title));
        assertEquals("13800010002", text(edit, R.id.et_modify_share_holder_1));
        TestApp.type(edit, R.id.et_modify_share_holder_2, "1500");
        edit.findViewById(R.id.tv_share_holder_modify).performClick();
        // job_id 802 belongs to row 1, the row whose edit button was tapped.
        waitSent("/api/Apply/add_shareholder", "type=2", "job_id=802", "money=1500");

        // delete: type 3 and the list reloads
        int before = TestServer.requests().size();
        row(list, 1).findViewById(R.id.tv_item_share_holder_del).performClick();
        waitSent("/api/Apply/add_shareholder", "type=3", "job_id=802", "p_id=10002");
        TestApp.waitFor(() -> TestServer.requests().subList(before, TestServer.requests().size()).stream()
                .anyMatch(r -> r.contains("/api/Apply/shareholder_list")));
    }

    @Test
    public void aPhoneThatIsNoUserGetsTheServersMessage() throws Exception {
        // A gu_dong reply with status 0 is shown to the user as a toast of its err_msg.
        TestServer.answer("api/Apply/gu_dong", "{\"status\":0,\"err_msg\":\"该用户不存在\"}");
        try {
            Intent intent = new Intent().putExtra("MODIFY_TITLE", "增加股东").putExtra("MODIFY_BTN", "增加")
                    .putExtra("MODIFY_ALL_MONEY", "300000").putExtra("pids", "10001");
            ModifyShareHolderActivoty add = TestApp.start(ModifyShareHolderActivoty.class, intent);
            TestApp.type(add, R.id.et_modify_share_holder_1, "13900000000");
            TestApp.waitForToast("该用户不存在");
        } finally {
            restore("api/Apply/gu_dong");
        }
    }

    @Test
    public void seeTheShopsSalesOrders() throws Exception {
        ShopUserInfoActivity info = dashboard();
        // The sales row opens the order screen for shop 501, which lists one order.
        info.findViewById(R.id.ll_shopuser_info_4).performClick();
        OrderActivity orders = TestApp.next(info, OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.recycler_view);
        waitRows(list, 1);
        assertEquals("矿泉水", rowText(list, 0, R.id.tv_shop_user_order_2));
        assertEquals("x5", rowText(list, 0, R.id.tv_shop_user_order_6));
        assertSent("/api/Apply/order", "shop_id=501");
    }

    @Test
    public void contactTheCardServicePoint() throws Exception {
        ShopUserInfoActivity info = dashboard();
        // The service-point row opens the card service screen for net 31.
        info.findViewById(R.id.ll_shopuser_info_9).performClick();
        HXCardNetServiceActivity service = TestApp.next(info, HXCardNetServiceActivity.class);
        TestApp.waitFor(() -> text(service, R.id.txt_server_name).equals("赵网点"));
        assertEquals("电话：13900000031", text(service, R.id.txt_server_tel));
        assertEquals("朝阳网点", text(service, R.id.txt_server_net));
        assertEquals("北京市朝阳区建国路1号", text(service, R.id.txt_net_addr));
        // The second call button dials a number other than the one shown as 电话, so the two call
        // buttons use different fields.
        service.findViewById(R.id.imgbtn_call2).performClick();
        Intent call = shadowOf(service).getNextStartedActivity();
        assertTrue(String.valueOf(call), call != null && String.valueOf(call.getData()).contains("010-88880031"));
        assertSent("/api/Apply/service", "net_id=31");
    }

    @Test
    public void aServicePointWithoutPhoneDialsNothing() throws Exception {
        // Both phone fields are empty here, so neither call button may start an activity.
        TestServer.answer("api/Apply/service", "{\"status\":1,\"result\":{\"name\":\"钱网点\",\"phone\":\"\",\"net_phone\":\"\","
                + "\"net_name\":\"海淀网点\",\"net_addr\":\"海淀\",\"avatar\":\"\"}}");
        try {
            HXCardNetServiceActivity service = TestApp.start(HXCardNetServiceActivity.class, new Intent().putExtra("netid", "32"));
            TestApp.waitFor(() -> text(service, R.id.txt_server_name).equals("钱网点"));
            service.findViewById(R.id.imgbtn_call1).performClick();
            service.findViewById(R.id.imgbtn_call2).performClick();
            assertEquals(null, shadowOf(service).getNextStartedActivity());
        } finally {
            restore("api/Apply/service");
        }
    }
}
