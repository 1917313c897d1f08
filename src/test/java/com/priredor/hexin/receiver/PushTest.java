/*
 * Drives the app's push receiver with broadcasts that carry push messages. It checks which
 * notification appears, its title, text and channel, and which activity its content intent starts.
 * The custom content is a JSON object whose attr1 value picks the kind of notice, and the tests
 * expect the notification id to equal that number (1, 2, 3, 6, 7 or 10). Keys such as poem_id,
 * shop_id and package_id are expected to reach the opened screen as poetryid, shopid and
 * package_id. push delivers a message, and open waits for the notification, fires its pending
 * intent and returns the intent it started.
 */
package com.priredor.hexin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.priredor.hexin.TestApp;
import com.priredor.hexin.TestServer;
import com.priredor.hexin.ui.apply.SystemMessageListActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.moment.MyMomentMessageListActivity;
import com.priredor.hexin.ui.user.card.HXBillListActivity;
import com.priredor.hexin.ui.user.card.shop.OrderActivity;
import com.priredor.hexin.ui.user.redpacket.UserRedPacketActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Push notices (XG push stand-in) shown as notifications and opened from them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @BeforeClass
    public static void server() {
        // Runs once before all tests of the class, so every test shares one TestServer.
        TestServer.start();
    }

    /** The push service hands a message to the app's receiver. */
    private static void push(String text, String customContent) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so only its own receiver gets it. The first
        // argument of the text message is what the tests later compare with the notification
        // title.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushTextMessage("核信", text, customContent)));
    }

    /** Taps the notification and gives the screen it opens. */
    private static Intent open(int id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted after the broadcast has been handled, so the helper waits for
        // it by id before reading it.
        TestApp.waitFor(() -> shadowOf(manager).getNotification(id) != null);
        Notification notification = shadowOf(manager).getNotification(id);
        // Sending the content intent is what a tap on the notification does; Robolectric's shadow
        // application then records the activity it starts.
        notification.contentIntent.send();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda hand the started intent out, because lambdas can
        // only capture effectively final locals.
        TestApp.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent started = next[0];
        // The pending intent starts the activity from outside any activity, and that requires
        // FLAG_ACTIVITY_NEW_TASK, so its presence is asserted for every notice kind.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return started;
    }

    @Test
    public void aSystemMessageNoticeOpensTheSystemMessages() throws Exception {
        TestApp.loggedIn("10001");
        // An attr1 of 1 is expected to post notification id 1 on the channel named below and to
        // open the system message list.
        push("您的一卡通申请已通过审核", "{\"attr1\":\"1\"}");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestApp.waitFor(() -> shadowOf(manager).getNotification(1) != null);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("核信", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的一卡通申请已通过审核", shadowOf(notification).getContentText().toString());
        assertEquals("核信通知", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        assertEquals(SystemMessageListActivity.class.getName(), open(1).getComponent().getClassName());
    }

    @Test
    public void eachKindOfNoticeOpensItsScreen() throws Exception {
        TestApp.loggedIn("10001");
        push("有人评论了你的动态", "{\"attr1\":\"2\"}");
        assertEquals(MyMomentMessageListActivity.class.getName(), open(2).getComponent().getClassName());

        push("你关注的诗人发表了新作", "{\"attr1\":\"3\",\"poem_id\":\"501\"}");
        Intent poem = open(3);
        assertEquals(HXPoetPoetryDetailActivity.class.getName(), poem.getComponent().getClassName());
        // For attr1 3, the poem_id from the custom content must arrive under the extra name
        // poetryid.
        assertEquals("501", poem.getStringExtra("poetryid"));

        push("您有一笔新的消费", "{\"attr1\":\"6\"}");
        assertEquals(HXBillListActivity.class.getName(), open(6).getComponent().getClassName());

        push("您有新的订单", "{\"attr1\":\"7\",\"shop_id\":\"301\"}");
        Intent order = open(7);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // For attr1 7, shop_id arrives as the extra shopid on the order screen.
        assertEquals("301", order.getStringExtra("shopid"));

        push("恭喜您获得开卡红包", "{\"attr1\":\"10\",\"package_id\":\"9001\"}");
        Intent packet = open(10);
        assertEquals(UserRedPacketActivity.class.getName(), packet.getComponent().getClassName());
        // For attr1 10, the red packet screen gets the integer 10 as redtype; the default of 0
        // would show up if the extra were missing.
        assertEquals(10, packet.getIntExtra("redtype", 0));
        assertEquals("9001", packet.getStringExtra("package_id"));
    }

    @Test
    public void aNewerNoticeOfTheSameKindOpensItsOwnPoem() throws Exception {
        TestApp.loggedIn("10001");
        push("你关注的诗人发表了新作", "{\"attr1\":\"3\",\"poem_id\":\"501\"}");
        // Both notices use id 3, so the second replaces the first, and the test expects the tap to
        // carry the second poem id, 502, not 501.
        push("你关注的诗人又发表了新作", "{\"attr1\":\"3\",\"poem_id\":\"502\"}");
        assertEquals("502", open(3).getStringExtra("poetryid"));
    }

    @Test
    public void aNoticeWhoseCustomContentIsNoJsonShowsNothing() {
        push("坏消息", "not json");
        // There is no positive condition to wait for here, so settle is used instead of waitFor.
        // Custom content that is not JSON must leave the notification manager empty.
        TestApp.settle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aShownNoticeOfMsgtype1IsReadAloud() {
        Application app = RuntimeEnvironment.getApplication();
        // A shown-notification result whose custom content has msgtype 1 is expected to have its
        // msg text spoken aloud.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_SHOWED).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_MESSAGE, new XGPushShowedResult("核信", "收款通知",
                        "{\"msgtype\":1,\"msg\":\"核信到账100元\"}")));
        // Passes once any log line under the SpeechSynthesizer tag reads exactly "speak: "
        // followed by the msg value.
        TestApp.waitFor(() -> ShadowLog.getLogsForTag("SpeechSynthesizer").stream()
                .anyMatch(log -> log.msg.equals("speak: 核信到账100元")));
    }
}
