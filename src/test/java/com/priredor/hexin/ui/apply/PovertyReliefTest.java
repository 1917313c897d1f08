/*
 * Robolectric tests of the poverty relief form, run against a stub HTTP server that is started
 * once for the class. One test reaches the form from the apply tab and checks the fields filled
 * from the loaded record. It then changes sex, education, native place and the reasons through
 * their dialogs, submits, and matches the parameters of the recorded POST. The other test swaps in
 * error replies for the getInfo and add endpoints. Each swap is undone in a finally block by
 * reloading the stub JSON file, so later tests get the default reply again.
 */
package com.priredor.hexin.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.apply.povertyRelief.HXPovertyReliefActivity;
import com.priredor.hexin.ui.moment.Dialogs;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PovertyReliefTest {

    /**
     * Runs once before any test in the class; both tests read TestServer.requests() and depend on
     * the replies it serves.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView, and
        // NullPointerException if the id is absent from the layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text. */
    private static View withText(View root, String text) {
        // Pre-order depth-first search: the root is tested before its children, and children in
        // index order, so the first match in that order wins; null when nothing matches.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerForPovertyRelief() throws Exception {
        // Opening through the apply tab means the intent under test is the one the tab builds, not
        // a hand-made one.
        MainActivity main = ApplyTabTest.appsTab();
        HXPovertyReliefActivity form = TestApp.start(HXPovertyReliefActivity.class, ApplyTabTest.open(main, "永久脱贫"));
        assertEquals("永久脱贫", text(form, R.id.txt_title_name));
        // The record arrives from the stub server after start, so the test waits on the name
        // before asserting the other fields that come from the same record.
        TestApp.waitFor(() -> "张三".equals(text(form, R.id.edt_name)));
        assertEquals("男", text(form, R.id.txt_sex));
        assertEquals("党员", text(form, R.id.txt_politics));
        assertEquals("高中", text(form, R.id.txt_education));
        assertEquals("残疾人,低保", text(form, R.id.txt_poverty));
        assertEquals(View.GONE, form.findViewById(R.id.lay_linear_card_num).getVisibility());
        // sex sheet, education list, native place picker, reasons (multi-select)
        TestApp.click(form, R.id.txt_sex);
        // Choosing this option must later show up as sex=2 in the POST.
        Dialogs.sheet("女");
        assertEquals("女", text(form, R.id.txt_sex));
        TestApp.click(form, R.id.txt_education);
        // Index 5 in the education list is expected to reach the server as education=6, one above
        // the picked index.
        Dialogs.pick(5);
        assertEquals("本科", text(form, R.id.txt_education));
        TestApp.click(form, R.id.txt_addr);
        // The main looper is drained before and after the confirm click, so the picker is on
        // screen when its button is searched for and the chosen place has reached the address
        // field afterwards.
        ShadowLooper.idleMainLooper();
        withText(form.findViewById(android.R.id.content), "确定").performClick();
        ShadowLooper.idleMainLooper();
        String nativePlace = text(form, R.id.txt_addr);
        // The exact place depends on the picker's default selection, so only its shape is checked
        // (at least two space-separated parts); the same text must then appear verbatim as native=
        // in the POST.
        assertTrue(nativePlace, nativePlace.split(" ").length >= 2);
        TestApp.click(form, R.id.lay_linear_poverty);
        // The multi-select dialog adds a third reason to the two preset ones but applies it only
        // when its OK button is clicked; the POST then carries three reason ids.
        Dialogs.pick(3);
        Dialogs.latest().findViewById(R.id.txt_btn_multi_ok).performClick();
        assertEquals("残疾人,低保,孤寡老人", text(form, R.id.txt_poverty));
        TestApp.type(form, R.id.edt_phone, "13900000000");
        TestApp.click(form, R.id.btn_submit);
        TestApp.waitFor(() -> "提交成功，请等待审核".equals(Dialogs.message()));
        // Requests are matched as raw text, and all fragments must appear in the same recorded
        // request, not spread over several.
        assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/Poverty/add") && r.contains("Id=61")
                && r.contains("sex=2") && r.contains("education=6") && r.contains("reason=1,3,4")
                && r.contains("phone=13900000000") && r.contains("native=" + nativePlace)));
        Dialogs.ok();
        // Dismissing the success dialog is what closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void nothingIsSentBeforeTheRecordLoadsAndServerErrorsAreShown() throws Exception {
        // A status 0 reply to getInfo stands for a user with no record; its err_msg is expected as
        // a toast.
        TestServer.answer("api/Poverty/getInfo", "{\"status\":0,\"err_msg\":\"暂无记录\"}");
        try {
            // Logs in directly and starts the form with a bare intent carrying only the title,
            // skipping the apply tab.
            TestApp.loggedIn("10001");
            HXPovertyReliefActivity form = TestApp.start(HXPovertyReliefActivity.class, new Intent().putExtra("titlename", "永久脱贫"));
            TestApp.waitForToast("暂无记录");
            // Comparing the request count before and after the click shows that submit sent
            // nothing; settle lets queued work run first so that a late request would still be
            // counted.
            int sent = TestServer.requests().size();
            TestApp.click(form, R.id.btn_submit);
            TestApp.settle();
            assertEquals(sent, TestServer.requests().size());
        } finally {
            TestServer.answer("api/Poverty/getInfo", new String(Files.readAllBytes(Paths.get("stubs/server/data/api/Poverty/getInfo.json")), "UTF-8"));
        }
        // Second case: the record loads normally but add answers status 0, and its err_msg must
        // surface as a toast.
        TestServer.answer("api/Poverty/add", "{\"status\":0,\"err_msg\":\"身份证号有误\"}");
        try {
            HXPovertyReliefActivity form = TestApp.start(HXPovertyReliefActivity.class, new Intent().putExtra("titlename", "永久脱贫"));
            TestApp.waitFor(() -> "张三".equals(text(form, R.id.edt_name)));
            TestApp.click(form, R.id.btn_submit);
            TestApp.waitForToast("身份证号有误");
        } finally {
            TestServer.answer("api/Poverty/add", new String(Files.readAllBytes(Paths.get("stubs/server/data/api/Poverty/add.json")), "UTF-8"));
        }
    }
}
