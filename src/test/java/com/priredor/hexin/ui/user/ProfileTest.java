/*
 * Tests the profile screens reached from the Me tab: details and medals, region, name and sex
 * edits, avatar upload, the two-step phone change and the QR card. profile opens the details
 * screen through the tab, carrying the bean the tab loaded. nextForResult takes a start-for-result
 * and builds that screen by hand, keeping the request so its result can be handed back with
 * receiveResult. Gallery and gallery give Robolectric a MediaStore provider and writable streams
 * for three image URIs, so the QR card can be saved to the album. The user answer holds two medals
 * and an ADDR placeholder that tests replace.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.forward.ForwardMessageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile screens reached from the Me tab's header: details, medals, edits, avatar, phone, QR card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The answer holds two medals, so the medal row is expected to have two children; ADDR is
     * filled in per test.
     */
    private static final String USER = "{\"status\":1,\"result\":{\"id\":\"10001\",\"user_id\":\"10001\","
            + "\"nick_name\":\"张三\",\"avatar\":\"\",\"phone\":\"13800000001\",\"sex\":1,\"addr\":\"ADDR\","
            + "\"xuan\":[{\"name\":\"先锋勋章\",\"picture\":\"\"},{\"name\":\"贡献勋章\",\"picture\":\"\"}]}}";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void restore() throws Exception {
        // Restores the default address after tests that change it.
        TestServer.answer("api/User/data", USER.replace("ADDR", "北京市 北京市 东城区"));
    }

    /** The profile screen as the Me tab opens it, with the bean the tab loaded. */
    private static UserInfoActivity profile() {
        // The header must be loaded before the nickname can be found and tapped, hence the wait.
        MainActivity main = MeTabTest.meTab();
        TextView nick = main.findViewById(R.id.user_nike_name);
        TestApp.waitFor(() -> "张三".contentEquals(nick.getText()));
        // Tapping the nickname opens the details screen, which receives the bean the tab loaded
        // instead of fetching it.
        MeKit.tap(main.getWindow().getDecorView(), "张三");
        return TestApp.next(main, UserInfoActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Brings up the screen started for a result and keeps the request for handing the result back. */
    private static <T extends Activity> T nextForResult(Activity from, Class<T> type, ShadowActivity.IntentForResult[] request) {
        // Waits until a start-for-result is recorded and stores it in request[0]; the one-element
        // array lets the lambda hand it back to the caller.
        TestApp.waitFor(() -> (request[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(type.getName(), request[0].intent.getComponent().getClassName());
        // The same start is also queued as a plain start; taking it out keeps a later
        // getNextStartedActivity from returning it again.
        shadowOf(from).getNextStartedActivity(); // the same start, in the plain list
        // Robolectric does not launch started activities, so the target is built with the recorded
        // intent and taken through setup (create, start, resume).
        return Robolectric.buildActivity(type, request[0].intent).setup().get();
    }

    @Test
    public void profileShowsDetailsAndMedals() throws Exception {
        UserInfoActivity info = profile();
        assertEquals("张三", text(info, R.id.txt_nick_name));
        assertEquals("13800000001", text(info, R.id.txt_phone));
        assertEquals("男", text(info, R.id.txt_sex));
        assertEquals("北京市 北京市 东城区", text(info, R.id.txt_address));
        // Each of the two medals in the answer adds one child to the medal row.
        assertEquals(2, ((LinearLayout) info.findViewById(R.id.lay_linear_xunzhang)).getChildCount());

        MeKit.tap(info.getWindow().getDecorView(), "勋章");
        UserXunZhangActivity medals = TestApp.next(info, UserXunZhangActivity.class);
        assertEquals("核信号：13800000001", text(medals, R.id.user_phone));
        View page = medals.getWindow().getDecorView();
        assertNotNull(MeKit.find(page, "先锋勋章"));
        assertNotNull(MeKit.find(page, "贡献勋章"));
        // The medal explanation comes from a separate brief request, so its text is waited for.
        TestApp.waitFor(() -> text(medals, R.id.txt_xunzhang_content).startsWith("勋章是"));
        assertTrue(MeKit.sent("/api/public/brief", "user_id=10001", "auth_key=key10001"));
    }

    @Test
    public void regionPickedFromTheProvinceListIsSavedAndTheProfileReloads() throws Exception {
        TestApp.loggedIn("10001");
        UserInfoActivity info = TestApp.start(UserInfoActivity.class); // no bean: it loads the profile
        // Started without a bean, the screen fetches the profile itself, so its nickname appears
        // only after the answer arrives.
        TestApp.waitFor(() -> "张三".equals(text(info, R.id.txt_nick_name)));
        MeKit.tap(info.getWindow().getDecorView(), "地区");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        UserUpdateInfoActivity edit = nextForResult(info, UserUpdateInfoActivity.class, request);
        assertEquals("修改地区", text(edit, R.id.txt_title_name));

        // Opens the region picker.
        edit.findViewById(R.id.lay_linear_value).performClick();
        MeKit.tap(edit.getWindow().getDecorView(), "确定"); // the picker's first entries
        assertEquals("北京市 北京市 东城区", text(edit, R.id.txt_value));
        // The next reload answers with the address just picked.
        TestServer.answer("api/User/data", USER.replace("ADDR", "北京市 北京市 东城区"));
        MeKit.tap(edit.getWindow().getDecorView(), "保存");
        TestApp.waitForToast("修改成功");
        assertTrue(MeKit.sent("/api/User/modify", "addr=北京市 北京市 东城区", "user_id=10001"));
        assertTrue(edit.isFinishing());

        // Then switches the answer to a new address, so the text checked below can come only from
        // a reload after the result.
        TestServer.answer("api/User/data", USER.replace("ADDR", "广东省 广州市 天河区"));
        // Hands the edit screen's result code back to the profile screen; the new address shows
        // that this result makes the profile load again.
        shadowOf(info).receiveResult(request[0].intent, shadowOf(edit).getResultCode(), null);
        TestApp.waitFor(() -> "广东省 广州市 天河区".equals(text(info, R.id.txt_address)));
        // each reload shows the medals once
        assertEquals(2, ((LinearLayout) info.findViewById(R.id.lay_linear_xunzhang)).getChildCount());
    }

    @Test
    public void nameAndSexEditsSendTheirField() throws Exception {
        TestApp.loggedIn("10001");
        // As the two toasts show, updatetype 1 is the name edit and 2 the sex edit.
        Intent name = new Intent().putExtra("updatetype", 1);
        UserUpdateInfoActivity edit = TestApp.start(UserUpdateInfoActivity.class, name);
        // Saving an empty field is refused with a toast before any request is sent.
        MeKit.tap(edit.getWindow().getDecorView(), "保存");
        assertEquals("请输入姓名", TestApp.toast());
        TestApp.type(edit, R.id.nickname, "李四");
        MeKit.tap(edit.getWindow().getDecorView(), "保存");
        TestApp.waitFor(() -> MeKit.sent("/api/User/modify", "nick_name=李四"));

        UserUpdateInfoActivity sex = TestApp.start(UserUpdateInfoActivity.class, new Intent().putExtra("updatetype", 2));
        MeKit.tap(sex.getWindow().getDecorView(), "保存");
        assertEquals("请选择性别", TestApp.toast());
        sex.findViewById(R.id.lay_linear_value).performClick();
        // Choosing 女 in the action sheet fills the value view, and saving sends sex=2.
        MeKit.sheet("女");
        assertEquals("女", text(sex, R.id.txt_value));
        MeKit.tap(sex.getWindow().getDecorView(), "保存");
        TestApp.waitFor(() -> MeKit.sent("/api/User/modify", "sex=2"));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndSaved() throws Exception {
        UserInfoActivity info = profile();
        MeKit.tap(info.getWindow().getDecorView(), "头像");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        UserHeadImgActivity head = nextForResult(info, UserHeadImgActivity.class, request);

        // the photo the user picks, in the folder the picture stand-in lists
        File pictures = head.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creates the folder before writing, since FileOutputStream fails when the parent folder
        // is missing.
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            // An 8 by 8 ARGB bitmap stored as lossless PNG gives the picker a real, decodable
            // image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MeKit.tap(head.getWindow().getDecorView(), "更换头像");
        MeKit.sheet("从手机相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is only created, not resumed; its result code and result intent are then
        // passed back to the avatar screen as the pick.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).create().get();
        shadowOf(head).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload answers with a path, which is then saved through modify; the stored avatar is
        // that path with BASE_HOST in front.
        TestApp.waitForToast("修改成功");
        assertTrue(MeKit.sent("/api/User/upload_avatar", "user_id=10001"));
        assertTrue(MeKit.sent("/api/User/modify", "avatar=/upload/avatar/10001.png"));
        assertEquals(Constant.BASE_HOST + "/upload/avatar/10001.png", DemoHelper.getInstance().getCurrentUserAvatar());
        // After saving, the avatar screen sets RESULT_OK and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(head).getResultCode());
        assertTrue(head.isFinishing());
    }

    @Test
    public void phoneIsChangedInTwoStepsThenTheUserLogsInAgain() throws Exception {
        UserInfoActivity info = profile();
        MeKit.tap(info.getWindow().getDecorView(), "手机号");
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        UserUpdatePhoneActivity step1 = nextForResult(info, UserUpdatePhoneActivity.class, request);
        // The first step shows the current phone from the bean.
        assertEquals("13800000001", text(step1, R.id.username));
        MeKit.tap(step1.getWindow().getDecorView(), "获取验证码");
        // Requesting a code for the old phone uses type find_phone and starts a countdown shown in
        // the button text.
        TestApp.waitForToast("验证码已发送");
        assertTrue(MeKit.sent("/api/Passport/send_sms", "phone=13800000001", "type=find_phone"));
        assertTrue(text(step1, R.id.btn_verification_code).endsWith("s后获取"));
        // Without a code, the next step is refused with a toast; with one, the old phone and its
        // code go to old_password before step two opens.
        MeKit.tap(step1.getWindow().getDecorView(), "下一步");
        assertEquals("请输入验证码", TestApp.toast());
        TestApp.type(step1, R.id.verification_code, "1234");
        MeKit.tap(step1.getWindow().getDecorView(), "下一步");
        UserUpdatePhoneActivity1 step2 = TestApp.next(step1, UserUpdatePhoneActivity1.class);
        assertTrue(MeKit.sent("/api/Apply/old_password", "phone=13800000001", "token=1234"));

        TestApp.type(step2, R.id.edt_phone, "13900000002");
        MeKit.tap(step2.getWindow().getDecorView(), "获取验证码");
        // The new phone's code is requested with type find_phone1.
        TestApp.waitFor(() -> MeKit.sent("/api/Passport/send_sms", "phone=13900000002", "type=find_phone1"));
        TestApp.type(step2, R.id.verification_code, "5678");
        MeKit.tap(step2.getWindow().getDecorView(), "确定修改");
        // Confirming posts the new phone and its code, then a dialog says the user must log in
        // again.
        TestApp.waitFor(() -> MeKit.find(MeKit.dialog(), "修改手机号成功，您需要重新登录") != null);
        assertTrue(MeKit.sent("/api/Apply/modify_password", "phone=13900000002", "token=5678"));
        // Acknowledging starts the login screen with FLAG_ACTIVITY_CLEAR_TASK, so no earlier
        // screen stays on the back stack.
        MeKit.tap(MeKit.dialog(), "好的");
        Intent login = shadowOf(step2).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * The device's picture gallery (MediaStore), which Robolectric has none of: numbers the inserted images
     * and names their files (test-images/N.jpg under the cache folder); the test hands out the files' streams.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Counts inserts; gallery reads it to register streams for the next three numbers.
         */
        static int count;

        /**
         * Maps an image number to its file under the cache folder, creating the folder first; for
         * example "2" becomes test-images/2.jpg.
         */
        static File file(Context context, String number) {
            File dir = new File(context.getCacheDir(), "test-images");
            dir.mkdirs();
            return new File(dir, number + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Each insert returns the next number in a media URI: the first returns .../media/1,
            // the second .../media/2.
            return Uri.parse("content://media/external/images/media/" + (++count));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            // Returns one row whose DATA column is the file path for the URI's last segment, so
            // .../media/2 yields the path of test-images/2.jpg.
            cursor.addRow(new Object[]{file(getContext(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Accepts any update and reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes nothing and reports zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG image.
            return "image/jpeg";
        }
    }

    /**
     * Registers the provider under MediaStore's authority, then output streams for the next three
     * insert numbers, each writing to its numbered file; with count 0 these are URIs 1 to 3.
     */
    private static void gallery(Context context) {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        for (int i = Gallery.count + 1; i <= Gallery.count + 3; i++) {
            File file = Gallery.file(context, String.valueOf(i));
            shadowOf(context.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse("content://media/external/images/media/" + i), () -> {
                        try {
                            return new FileOutputStream(file);
                        } catch (FileNotFoundException e) {
                            // The supplier cannot throw a checked exception, so a missing file is
                            // rethrown unchecked.
                            throw new IllegalStateException(e);
                        }
                    });
        }
    }

    @Test
    public void qrCardIsShownSavedSharedAndForwarded() throws Exception {
        UserInfoActivity info = profile();
        // Sets up the gallery before the QR screen can save into it.
        gallery(info);
        MeKit.tap(info.getWindow().getDecorView(), "我的二维码");
        UserQRcodeAcivity qr = TestApp.next(info, UserQRcodeAcivity.class);
        assertEquals("我的二维码", text(qr, R.id.txt_title_name));
        assertEquals("张三", text(qr, R.id.user_nike_name));
        // The QR image is made asynchronously; the wait ends once the view holds a bitmap
        // drawable.
        TestApp.waitFor(() -> ((ImageView) qr.findViewById(R.id.img_rq)).getDrawable() instanceof BitmapDrawable);

        MeKit.tap(qr.getWindow().getDecorView(), "更多");
        MeKit.sheet("保存图片");
        // Saving writes through the gallery provider and one of its registered streams.
        assertEquals("成功保存到相册", TestApp.toast());

        MeKit.tap(qr.getWindow().getDecorView(), "更多");
        MeKit.sheet("分享二维码");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first entry of the share board dialog.
        shadowOf(board).clickOnItem(0);
        TestApp.waitForToast("分享成功");

        MeKit.tap(qr.getWindow().getDecorView(), "更多");
        MeKit.sheet("转发二维码");
        Intent forward = shadowOf(qr).getNextStartedActivity();
        assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
        // Forwarding passes the path of a nonempty image file in the message extra.
        assertTrue(new File(forward.getStringExtra("message")).length() > 0);
    }
}
