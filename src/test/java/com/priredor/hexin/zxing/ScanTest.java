/*
 * Scans codes end to end: each test writes a code image as scan.png in the app's external pictures
 * directory, where the camera of the test build reads it, then starts CaptureActivity and checks
 * which screen the decoded text leads to and with which extras. placeCode encodes text as a UTF-8
 * QR matrix, and place renders any ZXing BitMatrix to a black-and-white PNG, so bar codes go
 * through the same file. Most tests grant storage and camera permissions first. The last test
 * grants none and checks that the scan waits for the permission result.
 */
package com.priredor.hexin.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.PayEntity;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.ScanGroupDetailActivity;
import com.priredor.hexin.ui.ScanResultActivity;
import com.priredor.hexin.ui.SellerLoginActivity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.user.card.PayInputMoneyPwdActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.EnumMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Scan a QR code (the stand-in camera reads scan.png) and go where the code leads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /**
     * With both granted, the capture screen reads the picture and opens the camera without asking
     * first.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Test
    public void scanAUsersCodeFromTheMessagesMenuOpensTheProfile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the screen starts, so no permission request comes up.
        shadowOf(app).grantPermissions(PERMISSIONS);
        TestApp.loggedIn("10001");
        // the camera will see the code of the QR card (UserQRcodeAcivity) of user 10002
        placeCode("http://127.0.0.1/share/enroll.html?username=10002&platform＝android&{\"phone\":\"10002\"}");
        MainActivity main = TestApp.start(MainActivity.class);
        TestApp.click(main, R.id.ease_title_right);
        // The title's right button opens a popup menu, which is taken from the application's
        // shadow.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        // laid out by hand: the menu moves its arrow on every layout pass, which re-lays it out
        View content = menu.getContentView();
        // Measured with no limits so that the list lays out its rows and getChildAt(0) returns the
        // first item.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ListView items = content.findViewById(R.id.list);
        assertEquals("扫一扫", ((TextView) items.getChildAt(0).findViewById(R.id.itemText)).getText().toString());
        // The item is reached by touch events because the menu list does not react to
        // performClick.
        tap(items, items.getChildAt(0));
        // Choosing an item closes the menu before the scan screen opens.
        assertFalse(menu.isShowing());
        CaptureActivity capture = TestApp.next(main, CaptureActivity.class);

        // A user's code leads to the profile with the username from the code, fromtype 1 and
        // isfriend false, and the capture screen finishes.
        Intent profile = nextIntent(capture, UserProfileActivity.class);
        assertEquals("10002", profile.getStringExtra("username"));
        assertEquals(1, profile.getIntExtra("fromtype", 0));
        assertFalse(profile.getBooleanExtra("isfriend", true));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void eachKindOfCodeHasItsScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        TestApp.loggedIn("10001");

        placeCode("{\"group_id\":\"20001\",\"group_member_num\":\"12\"}");
        // Group JSON opens the group detail with both fields copied over unchanged.
        Intent group = nextIntent(TestApp.start(CaptureActivity.class), ScanGroupDetailActivity.class);
        assertEquals("20001", group.getStringExtra("group_id"));
        assertEquals("12", group.getStringExtra("group_member_num"));

        String login = "{\"time\":\"1765870000\",\"token\":\"8f3a\",\"type\":\"dl_shop_sellerLogin\"}";
        placeCode("http://127.0.0.1/shop/login.html?from=pc&" + login);
        Intent shopLogin = nextIntent(TestApp.start(CaptureActivity.class), SellerLoginActivity.class);
        // Only the JSON after the last '&' of a login address is passed on as "login".
        assertEquals(login, shopLogin.getStringExtra("login")); // the text after the last '&'

        placeCode("{\"hexin_shop_gathering\":0,\"shop_id\":\"30001\",\"type\":2}");
        PayEntity pay = (PayEntity) nextIntent(TestApp.start(CaptureActivity.class), PayInputMoneyPwdActivity.class)
                .getSerializableExtra("payentity");
        // A gathering code opens the pay screen with a PayEntity whose pay type and sub type are
        // both 2.
        assertEquals(2, pay.getPayType());
        assertEquals(2, pay.getSubType());

        // a bar code, scanned for a shop's delivery (ShopDeliverGoodsActivity asks with scanbar 1), goes back
        place(new MultiFormatWriter().encode("SF1234567890", BarcodeFormat.CODE_128, 400, 120));
        CaptureActivity barcode = TestApp.start(CaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("scanbar", 1));
        TestApp.waitFor(barcode::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(barcode).getResultCode());
        assertEquals("SF1234567890", shadowOf(barcode).getResultIntent().getStringExtra("result"));

        placeCode("核信 hexin 2026");
        CaptureActivity capture = TestApp.start(CaptureActivity.class);
        // Text that matches none of the kinds above opens ScanResultActivity, which shows it as it
        // is.
        ScanResultActivity result = TestApp.next(capture, ScanResultActivity.class);
        assertEquals("核信 hexin 2026", ((TextView) result.findViewById(R.id.tv_scanresult)).getText().toString());
    }

    @Test
    public void theFirstScanWorksOnceTheCameraPermissionIsGranted() throws Exception {
        // No permissions are granted here, unlike in the other tests.
        TestApp.loggedIn("10001");
        placeCode("核信 hexin 2026");
        CaptureActivity capture = TestApp.start(CaptureActivity.class);
        Intent[] next = new Intent[1];
        // Robolectric records the permission request as a started activity carrying the
        // REQUEST_PERMISSIONS action.
        TestApp.waitFor(() -> (next[0] = shadowOf(capture).getNextStartedActivity()) != null);
        Intent asked = next[0];
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        TestApp.settle();
        // Even after the looper settles, nothing else starts, so the scan is held back until the
        // permission result arrives.
        assertNull(shadowOf(capture).getNextStartedActivity()); // the camera waits for the permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The result is delivered by calling the callback directly, with request code 0, after the
        // grant.
        capture.onRequestPermissionsResult(0, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestApp.next(capture, ScanResultActivity.class);
    }

    /** Puts a QR code of the text where the stand-in camera looks. */
    static void placeCode(String text) throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets Chinese text decode back unchanged; a margin of 2 modules keeps a quiet zone
        // the decoder can find.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        place(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300, hints));
    }

    private static void place(BitMatrix matrix) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Each set module becomes a black pixel and every other pixel white, at one pixel
                // per matrix cell.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Overwrites any earlier scan.png, so each call replaces the code the next scan will read.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "scan.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits until the screen starts an activity of the type and gives its intent. */
    private static Intent nextIntent(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        // Each poll takes one recorded start, so starts without a component, such as permission
        // requests, are skipped over.
        TestApp.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        // Compared by class name, because the recorded intent holds only the component, not the
        // class.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** A finger on the row and off again (the menu list reacts to touches, not clicks). */
    private static void tap(View list, View row) {
        long now = SystemClock.uptimeMillis();
        // The centre of the row, in the list's coordinates, since getLeft and getTop are relative
        // to the parent.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms apart, so the list sees a short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
