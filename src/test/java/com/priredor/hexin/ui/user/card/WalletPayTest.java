/*
 * Robolectric tests drive the wallet's bank-card, receive and pay screens through clicks and
 * typing, against a TestServer started once for the class, with user 10001 logged in before each
 * test. Each test either walks in from the wallet home or opens the pay screen directly. It then
 * checks what the screens show and, through received, which form fields reached the server. QR
 * codes are checked in both directions with ZXing: a shown code is decoded from the ImageView's
 * bitmap, and a code to scan is drawn and saved as a PNG. Native graphics mode is what gives those
 * bitmaps real pixels. Tests that override a server answer rely on the @After method to restore
 * the shared defaults.
 */
package com.priredor.hexin.ui.user.card;

import static com.priredor.hexin.ui.user.card.WalletSteps.confirmAlert;
import static com.priredor.hexin.ui.user.card.WalletSteps.dialogWith;
import static com.priredor.hexin.ui.user.card.WalletSteps.enterPayPassword;
import static com.priredor.hexin.ui.user.card.WalletSteps.received;
import static com.priredor.hexin.ui.user.card.WalletSteps.row;
import static com.priredor.hexin.ui.user.card.WalletSteps.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.BarcodeFormat;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.PayEntity;
import com.priredor.hexin.zxing.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Bank cards, receiving money with my QR code and paying by scanning one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletPayTest {

    /**
     * Default bank_list answer: a single card with id 7, whose number ends in 1234, the four
     * digits the first list row is expected to show.
     */
    private static final String ONE_CARD = "{\"status\":1,\"result\":[{\"id\":\"7\",\"bank_name\":\"建设银行\","
            + "\"bank_type\":\"储蓄卡\",\"bank_number\":\"6217000010001234\"}]}";

    @BeforeClass
    public static void server() {
        // One server serves every test of the class, so an answer one test sets stays in force
        // until @After resets it.
        TestServer.start();
    }

    @Before
    public void user() {
        // User 10001 is also the id the receive QR codes are expected to carry.
        TestApp.loggedIn("10001");
    }

    /**
     * Runs after every test and puts back the three answers that tests here override (bank list,
     * code check, transfer), so a changed answer does not carry into the next test.
     */
    @After
    public void answers() throws Exception {
        TestServer.answer("api/Apply/bank_list", ONE_CARD);
        TestServer.answer("api/ApplyCode/check", "{\"status\":1,\"result\":{\"avatar\":\"\",\"nick_name\":\"李四\",\"money\":\"0\"}}");
        TestServer.answer("api/Apply/collect", "{\"status\":1,\"result\":\"转账成功\"}");
    }

    /** The pay screen as the scanner opens it for a person's (1) or a shop's (2) code. */
    private static PayInputMoneyPwdActivity payScreen(String id, int isMoney, int payType) {
        // isMoney goes straight into PayEntity: the shop test passes 1 with a check answer that
        // carries a fixed money, and the low-balance test passes 0 and types its own amount.
        PayEntity entity = new PayEntity(id, isMoney);
        entity.setPayType(payType);
        entity.setSubType(1);
        // Starts the pay screen with the entity under the extra key payentity.
        return TestApp.start(PayInputMoneyPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayInputMoneyPwdActivity.class).putExtra("payentity", entity));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        // Copies the ARGB pixels with a stride equal to the width into one array, the form
        // RGBLuminanceSource reads; a 300x300 image needs 90000 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        try {
            // HybridBinarizer turns luminance into black and white before MultiFormatReader
            // searches for any supported barcode format.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException unreadable) {
            // An unreadable image yields null instead of an exception, so a polling caller simply
            // tries again on its next round.
            return null;
        }
    }

    /** Waits until the QR picture of the screen reads this text (it is drawn off the main thread). */
    private static void assertShownQr(Activity a, String expected) {
        ImageView qr = (ImageView) a.findViewById(R.id.img_qr_code);
        // One-element array lets the lambda keep the last decoded text, since a lambda cannot
        // assign to a local variable.
        String[] shown = new String[1];
        try {
            TestApp.waitFor(() -> {
                // Until the picture has been drawn, the drawable may be absent or of another type,
                // so keep waiting.
                if (!(qr.getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
                shown[0] = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
                return expected.equals(shown[0]);
            });
        } catch (AssertionError e) {
            // On timeout, compare once more so the failure reports the last text read (null if
            // nothing decoded) instead of a bare wait error.
            assertEquals(expected, shown[0]);
        }
    }

    @Test
    public void addAndUnbindABankCard() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.lay_rela_bank_card);
        HXBankListActivity banks = TestApp.next(wallet, HXBankListActivity.class);
        // The bank list fills after a short delay, so the looper runs on before its rows are read.
        WalletSteps.later();
        RecyclerView rows = (RecyclerView) banks.findViewById(R.id.recycler_view);
        assertEquals("1234", rowText(rows, 0, R.id.txt_card_num));

        TestApp.click(banks, R.id.lay_rela_add_bank);
        HXAddBankActivity add = TestApp.next(banks, HXAddBankActivity.class);
        // Adding before ticking the agreement is refused first; the empty-number check only comes
        // into play after the agreement is ticked.
        TestApp.click(add, R.id.btn_add_bank);
        assertEquals("您必须同意用户服务协议", TestApp.toast());
        TestApp.click(add, R.id.lay_linear_agree);
        TestApp.click(add, R.id.txt_bank_name);
        assertEquals("请输入银行卡号", TestApp.toast());
        TestApp.type(add, R.id.edt_bank_num, "6222020200112233445");
        // With a number typed, tapping the bank name field looks the card up; the wait ends when
        // the field shows the bank and the card type.
        TestApp.click(add, R.id.txt_bank_name);
        TestApp.waitFor(() -> text(add, R.id.txt_bank_name).equals("工商银行   储蓄卡"));
        TestApp.click(add, R.id.btn_add_bank);
        TestApp.waitForToast("添加银行卡成功");
        assertTrue(add.isFinishing());
        assertTrue(received("api/Apply/tie", "bank_number=6222020200112233445", "bank_name=工商银行",
                "nick_name=" + com.priredor.hexin.DemoHelper.getInstance().getCurrentUserNick()));
        // From here the list answer holds two cards; the new one has id 8, the id the unbind
        // request must carry.
        TestServer.answer("api/Apply/bank_list", "{\"status\":1,\"result\":[{\"id\":\"7\",\"bank_name\":\"建设银行\","
                + "\"bank_type\":\"储蓄卡\",\"bank_number\":\"6217000010001234\"},{\"id\":\"8\",\"bank_name\":\"工商银行\","
                + "\"bank_type\":\"储蓄卡\",\"bank_number\":\"6222020200112233445\"}]}");
        // Hands the bank list an OK result as if the add screen had returned, after which the
        // second card ending in 3445 must appear.
        shadowOf(banks).receiveResult(new Intent(banks, HXAddBankActivity.class), Activity.RESULT_OK, null);
        assertEquals("3445", rowText(rows, 1, R.id.txt_card_num));

        // A long press on the second row opens an action sheet whose first entry is the unbind
        // action.
        row(rows, 1, R.id.lay_rela_item).findViewById(R.id.lay_rela_item).performLongClick();
        Dialog sheet = dialogWith(R.id.list_sheet);
        ListView items = (ListView) sheet.findViewById(R.id.list_sheet);
        // The sheet's first row is built from the ListView's adapter and clicked inside, instead
        // of relying on the ListView's own children.
        View unbind = items.getAdapter().getView(0, null, items);
        assertEquals("解除绑定", ((TextView) unbind.findViewById(R.id.txt_sheet_item)).getText().toString());
        unbind.findViewById(R.id.lay_linear_item).performClick();
        enterPayPassword("135790");
        TestApp.waitForToast("解绑成功");
        // The bank_list answer still lists two cards at this point, yet a single row is expected
        // here.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(received("api/Apply/delete_bank", "bank_id=8", "pass=135790"));
    }

    @Test
    public void receiveMoneyWithMyQrCodeWithAndWithoutAnAmount() throws Exception {
        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.txt_btn_gathering);
        InitiativeGatheringActivity gathering = TestApp.next(wallet, InitiativeGatheringActivity.class);
        // The plain receive code, with no amount set, carries flag 0 and the logged-in user id.
        assertShownQr(gathering, "{\"hexin_people_gathering\":0,\"user_id\":\"10001\"}");

        TestApp.click(gathering, R.id.txt_btn_set_money);
        SettingPayMoneyActivity amount = TestApp.next(gathering, SettingPayMoneyActivity.class);
        // nextAction is called directly with a null View; an empty amount and then zero must each
        // be refused with a toast.
        amount.nextAction(null);
        assertEquals("请输入金额", TestApp.toast());
        TestApp.type(amount, R.id.edt_money, "0");
        amount.nextAction(null);
        assertEquals("请输入大于0的金额", TestApp.toast());
        TestApp.type(amount, R.id.edt_money, "25");
        TestApp.type(amount, R.id.edt_remarks, "午餐");
        amount.nextAction(null);
        TestApp.waitFor(amount::isFinishing);
        // An entry of 25 is sent as money=2500.0, the amount times 100 as a decimal, along with
        // the remark and type=1.
        assertTrue(received("api/ApplyCode/user_data", "money=2500.0", "reason=午餐", "type=1"));
        // Feeds the amount screen's own result intent back into the receive screen, as a return
        // from that screen would.
        shadowOf(gathering).receiveResult(new Intent(gathering, SettingPayMoneyActivity.class), Activity.RESULT_OK,
                shadowOf(amount).getResultIntent());
        assertEquals("￥25", text(gathering, R.id.txt_money));
        // Once an amount is set the code's flag turns to 1; the amount itself is not in the code
        // text.
        assertShownQr(gathering, "{\"hexin_people_gathering\":1,\"user_id\":\"10001\"}");
    }

    @Test
    public void aLargeAmountToReceiveIsSentInPlainDigits() throws Exception {
        SettingPayMoneyActivity amount = TestApp.start(SettingPayMoneyActivity.class);
        TestApp.type(amount, R.id.edt_money, "100000");
        amount.nextAction(null);
        TestApp.waitFor(amount::isFinishing);
        // 100000 x 100 = 10000000, which Double.toString would print as 1.0E7, so the field must
        // hold plain digits instead.
        assertTrue(received("api/ApplyCode/user_data", "money=10000000.0"));
    }

    @Test
    public void payAPersonByScanningTheirCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Encodes a person's receive code for user 20002 as a 300x300 QR matrix; each set module
        // becomes a black pixel and every other pixel white.
        BitMatrix matrix = new QRCodeWriter().encode("{\"hexin_people_gathering\":0,\"user_id\":\"20002\"}",
                BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Saved as a PNG in the app's external Pictures folder; mkdirs creates that folder if it
        // does not exist yet.
        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "scan.png"))) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        HexinOneCardActivity wallet = WalletSteps.wallet();
        TestApp.click(wallet, R.id.txt_btn_scan);
        CaptureActivity scan = TestApp.next(wallet, CaptureActivity.class);
        Intent[] next = new Intent[1];
        // Polls up to 20 times; each round lets one second pass on the main looper and 100 ms of
        // real time, until the scan screen has started another activity. peek leaves the intent in
        // place for TestApp.next.
        for (int i = 0; i < 20 && next[0] == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
            next[0] = shadowOf(scan).peekNextStartedActivity();
        }
        PayInputMoneyPwdActivity pay = TestApp.next(scan, PayInputMoneyPwdActivity.class);
        // The name comes from the code check answer, so wait until it has loaded.
        TestApp.waitFor(() -> text(pay, R.id.txt_name).equals("向个人“李四”转账"));
        assertEquals("", text(pay, R.id.txt_remarks));
        TestApp.click(pay, R.id.btn_transfer);
        assertEquals("请输入金额", TestApp.toast());
        TestApp.type(pay, R.id.edt_input_money, "12.5");
        TestApp.click(pay, R.id.btn_transfer);
        enterPayPassword("135790");
        assertEquals("支付成功", confirmAlert());
        assertTrue(pay.isFinishing());
        // An entry of 12.5 is sent as money=1250.0, and memo= is empty because the person's code
        // carries no remark.
        assertTrue(received("api/Apply/collect", "uid=20002", "money=1250.0", "password=135790", "memo="));
        // The check request carries the scanned user id together with whether=0.
        assertTrue(received("api/ApplyCode/check", "pay_m_id=20002", "whether=0"));
    }

    @Test
    public void aShopCodeWithAFixedAmountPaysTheShop() throws Exception {
        // Shop variant of the check answer: a fixed money and reason, plus the card and fr ids
        // that the payment request must echo.
        TestServer.answer("api/ApplyCode/check", "{\"status\":1,\"result\":{\"name\":\"核信超市\",\"card_id\":\"8800\","
                + "\"fr_id\":\"F1\",\"money\":\"15.00\",\"reason\":\"会员消费\"}}");
        PayInputMoneyPwdActivity pay = payScreen("S9", 1, 2);
        TestApp.waitFor(() -> text(pay, R.id.txt_name).equals("向商家“核信超市”付款"));
        assertEquals("15.00", text(pay, R.id.txt_certain_money));
        assertEquals("会员消费", text(pay, R.id.txt_remarks));
        // With a fixed amount the input row is hidden, so transfer is pressed without typing
        // anything.
        assertEquals(View.GONE, pay.findViewById(R.id.lay_linear_input_money).getVisibility());
        TestApp.click(pay, R.id.btn_transfer);
        enterPayPassword("135790");
        assertEquals("支付成功", confirmAlert());
        // The fixed 15.00 goes out as money=1500.0 to the shop payment path, not the person
        // transfer path.
        assertTrue(received("api/ApplyCode/payment", "shop_id=S9", "money=1500.0", "card_number=8800", "fr_id=F1",
                "memo=会员消费", "type=1"));
    }

    @Test
    public void aPaymentRefusedForLowBalanceOffersARecharge() throws Exception {
        // A refusal with err_code 2 is the low-balance case; @After restores the normal transfer
        // answer.
        TestServer.answer("api/Apply/collect", "{\"status\":0,\"err_code\":2,\"err_msg\":\"余额不足\"}");
        PayInputMoneyPwdActivity pay = payScreen("20002", 0, 1);
        TestApp.waitFor(() -> text(pay, R.id.txt_name).equals("向个人“李四”转账"));
        TestApp.type(pay, R.id.edt_input_money, "9999");
        TestApp.click(pay, R.id.btn_transfer);
        enterPayPassword("135790");
        assertEquals("您的核信一卡通余额不足，请充值后再试", confirmAlert());
        // Confirming the alert must open the recharge screen.
        TestApp.next(pay, HXRechargeActivity.class);
    }
}
