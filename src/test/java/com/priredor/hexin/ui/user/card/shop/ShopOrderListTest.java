/*
 * Checks the shop's mall-order screens: order lists per state, reminding a buyer, an order's
 * detail and call, and the shipping form with courier choice, waybill scan and its checks. The
 * order lists live in ViewPager fragments, so listOfPage takes a page's fragment to reach its
 * RecyclerView. Requests are checked against the server's recorded log for store 9001 and user
 * 10001.
 */
package com.priredor.hexin.ui.user.card.shop;

import static com.priredor.hexin.ui.user.card.shop.ShopSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's mall orders: tabs by state, reminding a buyer, an order's detail, shipping. */
@RunWith(RobolectricTestRunner.class)
public class ShopOrderListTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void user() {
        TestApp.loggedIn("10001");
    }

    /** Dashboard → 商城订单 passes the chain store id as shopid. */
    private static ShopOrderListActivity orders() {
        return TestApp.start(ShopOrderListActivity.class, new Intent().putExtra("shopid", "9001"));
    }

    /**
     * Asks the pager's adapter for the fragment of the given page, then waits until that fragment
     * has a view before looking inside it.
     */
    private static RecyclerView listOfPage(ShopOrderListActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, page);
        TestApp.waitFor(() -> fragment.getView() != null);
        return fragment.getView().findViewById(R.id.recycler_view);
    }

    @Test
    public void browseOrdersByStateRemindABuyerAndViewAnOrder() throws Exception {
        ShopOrderListActivity orders = orders();
        RecyclerView all = listOfPage(orders, 0);
        waitRows(all, 2);
        assertEquals("订单号：SN7001", rowText(all, 0, R.id.txt_order_id));
        assertEquals("付款：￥88.00元", rowText(all, 0, R.id.txt_order_price));
        assertEquals("提醒买家付款", rowText(all, 0, R.id.txt_status));
        assertEquals("发货", rowText(all, 1, R.id.txt_status));
        // The first tab sends an empty order_state, while the 待发货 tab below sends 20.
        assertSent("/mobile/shop_order/order_list", "store_id=9001", "order_state=", "userid=10001");

        // the 待发货 tab asks for state 20
        ViewGroup tabs = (ViewGroup) ((ViewGroup) orders.findViewById(R.id.sliding_layout)).getChildAt(0);
        assertEquals("待发货", text(tabs.getChildAt(2)));
        tabs.getChildAt(2).performClick();
        waitRows(listOfPage(orders, 2), 1);
        assertSent("/mobile/shop_order/order_list", "order_state=20");

        // Row 0 shows 提醒买家付款, so tapping its status sends remind_pay for order 7001 and raises a
        // success alert.
        row(all, 0).findViewById(R.id.lay_rela_status).performClick();
        waitAlert("提醒买家付款成功");
        assertSent("/mobile/shop_order/remind_pay", "order_id=7001");

        RecyclerView goods = row(all, 0).findViewById(R.id.recycler_order_goods_view);
        // Tapping a goods image inside the order row opens that order's detail.
        row(goods, 0).findViewById(R.id.img_goods).performClick();
        ShopOrderDetailActivity detail = TestApp.next(orders, ShopOrderDetailActivity.class);
        assertEquals("买家：买家甲", text(detail, R.id.txt_member));
        RecyclerView items = detail.findViewById(R.id.recycler_view);
        assertEquals("苹果", rowText(items, 0, R.id.txt_goods_title));
        assertEquals("2", rowText(items, 0, R.id.txt_goods_num));
        assertEquals("￥44.00元", rowText(items, 0, R.id.txt_goods_price));
        // Tapping the buyer's phone starts an intent with a tel: URI for that number.
        detail.findViewById(R.id.txt_member_phone).performClick();
        assertEquals("tel:13700000001", String.valueOf(shadowOf(detail).getNextStartedActivity().getData()));
    }

    @Test
    public void shipAnOrder() throws Exception {
        ShopOrderListActivity orders = orders();
        RecyclerView all = listOfPage(orders, 0);
        waitRows(all, 2);
        // Row 1 shows 发货, so tapping its status opens the shipping form for order 7002.
        row(all, 1).findViewById(R.id.lay_rela_status).performClick();
        ShopDeliverGoodsActivity deliver = TestApp.next(orders, ShopDeliverGoodsActivity.class);
        waitSent("/mobile/shop_order/consignment_company", "order_id=7002");
        waitLoaded(deliver, "expressList");

        deliver.findViewById(R.id.lay_rela_select_express).performClick();
        // Courier option 1 is 顺丰速运; choosing it shows the waybill field, and it is sent as
        // shipping_express_id=e1.
        pick(1);
        assertEquals("顺丰速运", text(deliver, R.id.txt_express));
        assertEquals(View.VISIBLE, deliver.findViewById(R.id.lay_linear_orderid).getVisibility());
        TestApp.type(deliver, R.id.edt_express_num, "SF1234567890");
        deliver.findViewById(R.id.lay_rela_deliver_goods).performClick();
        TestApp.waitForToast("发货成功");
        assertSent("/mobile/shop_order/deliver_goods", "order_id=7002", "store_id=9001",
                "shipping_code=SF1234567890", "shipping_express_id=e1");

        // Handing the shipping result back to the list turns row 1 to 已发货.
        returnResult(orders, deliver);
        assertEquals("已发货", rowText(all, 1, R.id.txt_status));
    }

    @Test
    public void theWaybillCanBeScannedAndIsChecked() throws Exception {
        Intent extras = new Intent().putExtra("orderid", "7002").putExtra("shopid", "9001").putExtra("position", 1);
        ShopDeliverGoodsActivity deliver = TestApp.start(ShopDeliverGoodsActivity.class, extras);
        waitSent("/mobile/shop_order/consignment_company", "order_id=7002");
        waitLoaded(deliver, "expressList");
        // The shipping form checks the courier first, then the waybill number.
        deliver.findViewById(R.id.lay_rela_deliver_goods).performClick();
        assertEquals("请选择快递", TestApp.toast());

        deliver.findViewById(R.id.lay_rela_select_express).performClick();
        pick(1);
        deliver.findViewById(R.id.lay_rela_deliver_goods).performClick();
        assertEquals("请输入运单号", TestApp.toast());

        // The scan button starts CaptureActivity with scanbar=1. The answered result fills the
        // waybill field and raises an alert asking to confirm it.
        deliver.findViewById(R.id.img_btn_scan).performClick();
        Intent scan = answer(deliver, Activity.RESULT_OK, new Intent().putExtra("result", "SF999"));
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(1, scan.getIntExtra("scanbar", 0));
        assertEquals("SF999", text(deliver, R.id.edt_express_num));
        assertEquals("请确认运单号：\nSF999", alertMessage());

        // an order that needs no courier ships without a waybill number
        deliver.findViewById(R.id.lay_rela_select_express).performClick();
        // Option 0 hides the waybill field, and the order is sent with shipping_express_id=e1000
        // and an empty shipping_code.
        pick(0);
        assertEquals(View.GONE, deliver.findViewById(R.id.lay_linear_orderid).getVisibility());
        TestApp.type(deliver, R.id.edt_express_num, "");
        deliver.findViewById(R.id.lay_rela_deliver_goods).performClick();
        waitSent("/mobile/shop_order/deliver_goods", "shipping_express_id=e1000", "shipping_code=");
        TestApp.waitForToast("发货成功");
    }
}
