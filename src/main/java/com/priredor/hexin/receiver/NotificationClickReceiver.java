/*
 * Opens the screen for a tapped push notification, chosen by the int extra attr that
 * XGMessageReceiver.getPushIntent sets from attr1. Each activity starts with
 * FLAG_ACTIVITY_NEW_TASK because a receiver's context is not an activity.
 */
package com.priredor.hexin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.db.SystemMessageDao;
import com.priredor.hexin.ui.apply.SystemMessageListActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.moment.MyMomentMessageListActivity;
import com.priredor.hexin.ui.user.card.HXBillListActivity;
import com.priredor.hexin.ui.user.card.shop.OrderActivity;
import com.priredor.hexin.ui.user.redpacket.UserRedPacketActivity;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (matchAttr(intent, 1)) {
            // For attr 1 and 2, the unread rows that XGMessageReceiver.saveNotice stored are
            // cleared before their list opens.
            SystemMessageDao.getInstance().clearSystemMsg();
            Intent newIntent = new Intent(context, SystemMessageListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } else if (matchAttr(intent, 2)) {
            MomentMessageDao.getInstance().clearMomentMsg();
            Intent newIntent = new Intent(context, MyMomentMessageListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } else if (matchAttr(intent, 3)) {
            Intent newIntent = new Intent(context, HXPoetPoetryDetailActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra keys here must match those getPushIntent writes: poetryid, shopid and
            // package_id.
            newIntent.putExtra("poetryid", intent.getStringExtra("poetryid"));
            context.startActivity(newIntent);
        } else if (matchAttr(intent, 6)) {
            Intent newIntent = new Intent(context, HXBillListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newIntent);
        } else if (matchAttr(intent, 7)) {
            Intent newIntent = new Intent(context, OrderActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            newIntent.putExtra("shopid", intent.getStringExtra("shopid"));
            context.startActivity(newIntent);
        } else if (matchAttr(intent, 10) || matchAttr(intent, 11) || matchAttr(intent, 12) || matchAttr(intent, 13)) {
            Intent newIntent = new Intent(context, UserRedPacketActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // redtype carries the attr itself; for example, a push with attr1 12 opens the red
            // packet screen with redtype 12.
            newIntent.putExtra("redtype", intent.getIntExtra("attr", 0));
            newIntent.putExtra("package_id", intent.getStringExtra("package_id"));
            context.startActivity(newIntent);
        }

    }

    /**
     * A missing attr reads as 0, which matches no branch, so such a tap starts nothing. Values 4,
     * 5, 8 and 9 also fall through.
     */
    private boolean matchAttr(Intent intent, int attr) {
        int getAttr = intent.getIntExtra("attr", 0);
        return getAttr == attr;
    }
}
