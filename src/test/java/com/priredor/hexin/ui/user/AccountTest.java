/*
 * Exercises account screens under Robolectric: registering with an SMS code, the register form
 * checks, resetting a forgotten password, and entering real-name details followed by ID photos.
 * Screens are driven by typing into fields and by calling their click handlers with a null view.
 * Results are read from toasts, from whether a screen finishes, and from the test server's request
 * log through sent(). The helpers fake a camera capture by placing a file and running the picker
 * screen, choose an entry in an action-sheet dialog, and click a view by its visible text.
 */
package com.priredor.hexin.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.bean.UserBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Register with an SMS code, reset a forgotten password, real-name details and ID photos. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * True only when a single logged request contains the path and every field, each as a
     * substring; fields spread over different requests do not count. With no fields, matching the
     * path alone is enough.
     */
    private static boolean sent(String path, String... fields) throws Exception {
        List<String> requests = TestServer.requests();
        for (String r : requests) {
            boolean all = r.contains(path);
            for (String f : fields) {
                // &= keeps the result false once any field is missing, so field order does not
                // matter.
                all &= r.contains(f);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        LoginActivity login = TestApp.start(LoginActivity.class);
        // The handlers ignore their view argument here, so null stands in for the clicked view.
        login.registAction(null);
        RegisterActivity register = TestApp.next(login, RegisterActivity.class);
        TestApp.type(register, R.id.nickname, "李四");
        TestApp.type(register, R.id.username, "13900000002");
        TestApp.click(register, R.id.btn_verification_code);
        TestApp.waitForToast("验证码已发送");
        TextView code = register.findViewById(R.id.btn_verification_code);
        // The pattern accepts only 50 to 59 seconds, so it passes once the countdown has ticked
        // below 60 and fails if it never starts.
        TestApp.waitFor(() -> code.getText().toString().matches("5[0-9]s后获取")); // the 60 s countdown runs
        // The code button stays disabled while the countdown runs.
        assertTrue(!code.isEnabled());
        assertTrue(sent("/api/Passport/send_sms", "phone=13900000002", "type=register"));

        TestApp.type(register, R.id.verification_code, "123456");
        TestApp.type(register, R.id.password, "abc123");
        TestApp.type(register, R.id.password1, "abc123");
        TestApp.type(register, R.id.user_recommend, "10001");
        register.registAction(null);
        TestApp.waitForToast("恭喜您注册成功");
        assertTrue(register.isFinishing()); // back to the login screen
        // The typed SMS code goes out as token and the referrer number as yjrid.
        assertTrue(sent("/api/Passport/register", "phone=13900000002", "token=123456", "password=abc123",
                "yjrid=10001", "nick_name=李四"));
    }

    @Test
    public void registerFormChecks() {
        RegisterActivity register = TestApp.start(RegisterActivity.class);
        register.sendVerificationCode(null);
        // Asking for a code with an empty phone field is refused at once with a toast.
        assertEquals("请输入手机号", TestApp.toast());
        TestApp.type(register, R.id.nickname, "李四");
        TestApp.type(register, R.id.username, "13900000002");
        TestApp.type(register, R.id.verification_code, "123456");
        TestApp.type(register, R.id.password, "abc123");
        TestApp.type(register, R.id.password1, "abc124");
        register.registAction(null);
        // Mismatched passwords are reported before the empty referrer field, so fixing the second
        // password moves on to the referrer message, and the screen stays open throughout.
        assertEquals("两次输入密码不一样", TestApp.toast());
        TestApp.type(register, R.id.password1, "abc123");
        register.registAction(null);
        assertEquals("请输入引荐人核信号", TestApp.toast());
        assertTrue(!register.isFinishing());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        LoginActivity login = TestApp.start(LoginActivity.class);
        login.forgetpwdAction(null);
        ForgetPwdActivity forget = TestApp.next(login, ForgetPwdActivity.class);
        TestApp.type(forget, R.id.username, "13800000001");
        TestApp.click(forget, R.id.btn_verification_code);
        TestApp.waitForToast("验证码已发送");
        TextView code = forget.findViewById(R.id.btn_verification_code);
        TestApp.waitFor(() -> code.getText().toString().matches("5[0-9]s后获取"));
        // The same send_sms endpoint serves password reset with type=find_pwd.
        assertTrue(sent("/api/Passport/send_sms", "phone=13800000001", "type=find_pwd"));

        forget.findAction(null);
        // Submitting the reset before a code is typed is refused with a toast.
        assertEquals("请输入验证码", TestApp.toast()); // no code typed yet
        TestApp.type(forget, R.id.verification_code, "654321");
        TestApp.type(forget, R.id.password, "newpass");
        TestApp.type(forget, R.id.password1, "newpass");
        forget.findAction(null);
        TestApp.waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        assertTrue(sent("/api/Passport/forget", "phone=13800000001", "token=654321", "password=newpass"));
    }

    @Test
    public void realNameDetailsAndIdPhotosAfterTheFirstLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants camera and storage permissions to the application up front, so the photo steps
        // below find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The user id arrives as an intent extra and ends up in the UserBean passed to the next
        // screen.
        PerfectionUserActivity details = TestApp.start(PerfectionUserActivity.class,
                new Intent(app, PerfectionUserActivity.class).putExtra("userid", "10003"));
        TestApp.type(details, R.id.username, "王五");
        TestApp.type(details, R.id.card_id, "11010519491231002X");
        TestApp.click(details, R.id.sex);
        // Row 1 of the sheet is the second sex option; it is later sent as sex=2.
        pickFromSheet(1); // 女
        assertEquals("女", ((TextView) details.findViewById(R.id.sex)).getText().toString());
        TestApp.click(details, R.id.address);
        // Confirms the region picker without scrolling, so its first entries are taken; the
        // address then begins with the same city name twice.
        assertTrue(clickText(details.getWindow().getDecorView(), "确定")); // the region picker's first entry
        String address = ((TextView) details.findViewById(R.id.address)).getText().toString();
        assertTrue(address, address.startsWith("北京市 北京市 "));
        details.nextAction(null);

        // A valid form starts AuthenticationActivity for a result, carrying the entered details in
        // a serialized UserBean under "user".
        ShadowActivity.IntentForResult toAuth = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), toAuth.intent.getComponent().getClassName());
        UserBean user = (UserBean) toAuth.intent.getSerializableExtra("user");
        assertEquals("10003", user.getUser_id());
        AuthenticationActivity auth = TestApp.start(AuthenticationActivity.class, toAuth.intent);

        auth.submitAction(null);
        // Submitting before any ID photo is refused with a toast.
        assertEquals("请选择身份证照片", TestApp.toast());
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Front first, then back: takePhoto makes the back picture the newer one, so each click
        // gets its own file.
        takePhoto(auth, R.id.img_userid_1, new File(pictures, "front.png"));
        takePhoto(auth, R.id.img_userid_2, new File(pictures, "back.png"));
        auth.submitAction(null);
        TestApp.waitForToast("提交成功，请等待审核");
        assertTrue(auth.isFinishing());
        // The examine request carries the fields from both screens together with the photos as
        // card_pic[] file entries.
        assertTrue(sent("/api/Passport/examine", "uid=10003", "card_id=11010519491231002X", "nick_name=王五",
                "sex=2", "addr=北京市 北京市", "card_pic[]=file:"));
        // Feeding the authentication screen's result code back to the details screen makes it
        // finish too.
        shadowOf(details).receiveResult(toAuth.intent, shadowOf(auth).getResultCode(), null);
        assertTrue(details.isFinishing()); // both screens close
    }

    @Test
    public void realNameFormChecks() {
        PerfectionUserActivity details = TestApp.start(PerfectionUserActivity.class);
        TestApp.type(details, R.id.username, "王五");
        // This 18-digit number differs from the accepted one only in its last character, and it is
        // rejected. The accepted number then passes, and the next missing item reported is the
        // address.
        TestApp.type(details, R.id.card_id, "110105194912310021");
        details.nextAction(null);
        assertEquals("身份证号有误", TestApp.toast());
        TestApp.type(details, R.id.card_id, "11010519491231002X");
        details.nextAction(null);
        assertEquals("请选择地址", TestApp.toast());
    }

    /** The stand-in camera "takes" the newest picture of the app's pictures folder. */
    private static void takePhoto(Activity screen, int view, File picture) throws Exception {
        // Copies the icon without a copy option, so this throws if the file already exists. The
        // back photo's timestamp is set 5000 ms ahead, so even right after the front photo it is
        // the newest file when the second click runs. The click must start PictureSelectorActivity
        // for a result; that screen is built from the same intent and its result is handed back to
        // the screen.
        picture.getParentFile().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable/app_icon.png"), picture.toPath());
        picture.setLastModified(System.currentTimeMillis() + (view == R.id.img_userid_2 ? 5000 : 0));
        TestApp.click(screen, view);
        ShadowActivity.IntentForResult toCamera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), toCamera.intent.getComponent().getClassName());
        PictureSelectorActivity camera = Robolectric.buildActivity(PictureSelectorActivity.class, toCamera.intent)
                .setup().get();
        shadowOf(screen).receiveResult(toCamera.intent, shadowOf(camera).getResultCode(),
                shadowOf(camera).getResultIntent());
    }

    private static void pickFromSheet(int position) {
        // Takes the most recent dialog and asks its list adapter for a fresh row view at the
        // position. The row is never attached to the list, so the click works only because the
        // item layout's listener is set inside getView.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(R.id.list_sheet);
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.lay_linear_item).performClick();
    }

    private static boolean clickText(View view, String text) {
        // Matches only a TextView whose text equals the target exactly and which is itself
        // visible; the result is what performClick returns.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            // Searches depth first with children from last to first, so views added later, such as
            // the picker's buttons over the form, are tried first.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
