package com.priredor.hexin.ui.user.card.shop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.widget.PasswordView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps the shop tests share: rows of lists, the app's dialogs, the pay-password pad, the picture picker. */
final class ShopSteps {

    private ShopSteps() {
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the screens' delayed first loads (posted 500 ms after opening) run. */
    static void later() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity child) {
        assertTrue("child not finishing", child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The row view at position, after laying the list out. */
    static View row(RecyclerView list, int position) {
        TestApp.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Waits until the list shows at least count rows of data. */
    static void waitRows(RecyclerView list, int count) {
        later();
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && row(list, count - 1).findViewById(R.id.img_empty_hint) == null);
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** Types a six-digit password on the pay-password pad of the latest dialog. */
    static void typePassword(String digits) {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_view) != null);
        PasswordView pad = (PasswordView) dialog().findViewById(R.id.pwd_view);
        for (char c : digits.toCharArray()) {
            pad.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    /** Picks item index in the app's list dialog (DialogUtils.popDialog). */
    static void pick(int index) {
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.list_brand_search) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ListView list = (ListView) dialog().findViewById(R.id.list_brand_search);
        list.performItemClick(null, index, index);
    }

    /** Text of the latest alert dialog (DialogUtils.alertDialog). */
    static String alertMessage() {
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }

    /** Waits until the latest dialog is an alert with this message. */
    static void waitAlert(String message) {
        TestApp.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View text = dialog == null ? null : dialog.findViewById(R.id.message);
            return text != null && message.equals(text(text));
        });
    }

    static void alertOk() {
        dialog().findViewById(R.id.positiveButton).performClick();
    }

    static void alertCancel() {
        dialog().findViewById(R.id.negativeButton).performClick();
    }

    /** Presses 确定 on the wheel picker shown over the activity (OptionsPickerView). */
    static void pickerOk(Activity activity) {
        TestApp.waitFor(() -> !texts(activity.getWindow().getDecorView(), "确定").isEmpty());
        List<TextView> oks = texts(activity.getWindow().getDecorView(), "确定");
        TextView ok = oks.get(oks.size() - 1);
        ok.performClick();
        // the picker slides out and leaves the window when its animation time is over
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        TestApp.waitFor(() -> !ok.isShown());
    }

    private static List<TextView> texts(View view, String text) {
        List<TextView> out = new ArrayList<>();
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i), text));
            }
        }
        return out;
    }

    /** Puts count small PNG files where the picture-picker stand-in looks. */
    static void pictures(Activity activity, int count) throws IOException {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        for (int i = 1; i <= count; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, "shop" + i + ".png"))) {
                out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            }
        }
    }

    /** Runs the picture picker the activity started and hands its answer back. */
    static void answerPicker(Activity from) {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestApp.waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        Activity picker = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class,
                started[0].intent).setup().get();
        shadow.receiveResult(started[0].intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Hands a result back for the activity the screen started for a result. */
    static Intent answer(Activity from, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(from);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        TestApp.waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null);
        shadow.receiveResult(started[0].intent, resultCode, data);
        return started[0].intent;
    }

    /** Whether the stand-in server got a request to path whose fields include each of the given "k=v". */
    static boolean sent(String path, String... fields) throws IOException {
        for (String line : TestServer.requests()) {
            if (!line.contains(" " + path + " ") && !line.contains(" " + path + "?")) {
                continue;
            }
            boolean all = true;
            for (String f : fields) {
                // "k=" asks for an empty value
                all &= f.endsWith("=") ? line.contains(" " + f + ",") || line.contains(" " + f + "}")
                        || line.contains("{" + f + ",") || line.contains("{" + f + "}") : line.contains(f);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    static void waitSent(String path, String... fields) {
        TestApp.waitFor(() -> sent(path, fields));
    }

    /** Waits until the screen's list field (filled from the stand-in's answer) holds something. */
    static void waitLoaded(Activity activity, String field) {
        TestApp.waitFor(() -> {
            java.lang.reflect.Field f = activity.getClass().getDeclaredField(field);
            f.setAccessible(true);
            List<?> list = (List<?>) f.get(activity);
            return list != null && !list.isEmpty();
        });
    }

    /** Puts back the stand-in's own answer for path after a test changed it. */
    static void restore(String path) throws IOException {
        TestServer.answer(path, new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get(System.getProperty("hexin.data", "stubs/server/data"), path + ".json")), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The first value of key in the stand-in's own answer for path, so checks follow the answer files. */
    static String answered(String path, String key) throws IOException {
        String json = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(
                System.getProperty("hexin.data", "stubs/server/data"), path + ".json")), java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        assertTrue(key + " in " + path, m.find());
        return m.group(1);
    }

    static void assertSent(String path, String... fields) throws IOException {
        assertTrue(path + " " + String.join(",", fields) + " in " + TestServer.requests(), sent(path, fields));
    }
}
