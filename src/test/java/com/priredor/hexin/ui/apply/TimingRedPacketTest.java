/*
 * Robolectric tests of the timed red packet screen, driven by a stubbed query_package_by_timing
 * reply. The first test builds a reply for today with two slots: one at midnight and one that
 * began a minute ago. It selects each slot in the gallery. The ended slot's button must send
 * nothing, while the running slot posts a receive request and shows an amount in a dialog. The
 * second test stubs a status 0 reply and checks the no-packet dialog and that its back row
 * finishes the screen. Both restore the stub file's reply in finally.
 */
package com.priredor.hexin.ui.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.MainActivity;
import com.priredor.hexin.ui.apply.timingRedPacket.TimingRedPacketActivity;
import com.priredor.hexin.ui.moment.Dialogs;
import com.priredor.hexin.widget.GalleryView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TimingRedPacketTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * After setSelection the gallery gets an explicit 480 by 160 measure and layout and the main
     * looper is drained, so layout-driven selection handling runs before the time label is read.
     */
    private static void select(TimingRedPacketActivity screen, int index) {
        GalleryView gallery = (GalleryView) screen.findViewById(R.id.gallery_view);
        gallery.setSelection(index);
        gallery.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 480, 160);
        ShadowLooper.idleMainLooper();
    }

    private static String time(TimingRedPacketActivity screen) {
        return ((TextView) screen.findViewById(R.id.txt_redpacket_time)).getText().toString();
    }

    @Test
    public void grabATimedRedPacket() throws Exception {
        // today: a slot that began a minute ago (running for ten minutes) and one at midnight (over)
        Date started = new Date(System.currentTimeMillis() - 60_000L);
        // Both strings come from the same instant and use the default locale and time zone; the
        // seconds are forced to :00, so at 14:38:52 the started instant is 14:37:52 and the slot
        // his is 14:37:00, one minute fifty-two seconds old, still inside the ten minutes.
        String ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(started);
        String his = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(started) + ":00";
        // Id 91 and the second slot's id 911 are the values the receive request must echo as
        // ymd_id and his_id.
        TestServer.answer("api/RedPackage/query_package_by_timing", "{\"status\":1,\"result\":{\"id\":\"91\",\"ymd\":\"" + ymd
                + "\",\"name\":\"红包雨\",\"status\":\"1\",\"content\":\"每个时段开抢10分钟\",\"add_time\":\"0\",\"server_his\":\"00:00:00\","
                + "\"info\":[{\"id\":\"900\",\"his\":\"00:00:00\",\"money\":50},{\"id\":\"911\",\"his\":\"" + his + "\",\"money\":100}]}}");
        try {
            MainActivity main = ApplyTabTest.appsTab();
            TimingRedPacketActivity screen = TestApp.start(TimingRedPacketActivity.class, ApplyTabTest.open(main, "红包领不停"));
            // The title is replaced by the reply's name field once the query returns, which marks
            // the data as loaded.
            TestApp.waitFor(() -> "红包雨".equals(((TextView) screen.findViewById(R.id.txt_title_name)).getText().toString()));
            // the slot that is over: a tap sends nothing
            select(screen, 0);
            TestApp.waitFor(() -> "已结束".equals(time(screen)));
            // An equal request count after the click proves that the ended slot's button sent
            // nothing.
            int sent = TestServer.requests().size();
            TestApp.click(screen, R.id.btn_get_redpacket);
            TestApp.settle();
            assertEquals(sent, TestServer.requests().size());
            // the running slot
            select(screen, 1);
            TestApp.waitFor(() -> "进行中".equals(time(screen)));
            TestApp.click(screen, R.id.btn_get_redpacket);
            // The newest dialog may not exist yet or may lack the amount view, hence the null
            // check inside the wait; 8.88 is in neither slot of the query reply, so it comes from
            // the receive endpoint's reply.
            TestApp.waitFor(() -> {
                TextView money = (TextView) Dialogs.latest().findViewById(R.id.txt_get_money);
                return money != null && "8.88".equals(money.getText().toString());
            });
            assertTrue(TestServer.requests().stream().anyMatch(r -> r.contains("POST /api/RedPackage/receive_package_by_timing")
                    && r.contains("ymd_id=91") && r.contains("his_id=911")));
        } finally {
            TestServer.answer("api/RedPackage/query_package_by_timing", new String(Files.readAllBytes(
                    Paths.get("stubs/server/data/api/RedPackage/query_package_by_timing.json")), "UTF-8"));
        }
    }

    @Test
    public void noPacketsTodayShowsTheNoticeAndClosesOnBack() throws Exception {
        // Status 0 stands for a day without an activity; the screen shows its own notice text, not
        // this err_msg.
        TestServer.answer("api/RedPackage/query_package_by_timing", "{\"status\":0,\"err_msg\":\"今日无活动\"}");
        try {
            TestApp.loggedIn("10001");
            TimingRedPacketActivity screen = TestApp.start(TimingRedPacketActivity.class, new Intent().putExtra("titlename", "红包领不停"));
            // The notice is read from the newest dialog, which may not yet hold the text view,
            // hence the null check.
            TestApp.waitFor(() -> {
                TextView dec = (TextView) Dialogs.latest().findViewById(R.id.txt_activity_redpacket_dec);
                return dec != null && "今日暂无红包哦，改天在来吧".equals(dec.getText().toString());
            });
            // The dialog's back row must finish the underlying screen, not just close the dialog.
            Dialogs.latest().findViewById(R.id.lay_rela_back).performClick();
            assertTrue(screen.isFinishing());
        } finally {
            TestServer.answer("api/RedPackage/query_package_by_timing", new String(Files.readAllBytes(
                    Paths.get("stubs/server/data/api/RedPackage/query_package_by_timing.json")), "UTF-8"));
        }
    }
}
