package com.priredor.hexin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.apply.ApplyFragment;
import com.priredor.hexin.ui.moment.MomentFragment;
import com.priredor.hexin.ui.user.UserFragment;

/**
 * 主界面：底部五个标签（消息、通讯录、核信圈、应用、我的），各对应一个 Fragment。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private static final int[] TAB_IDS = {R.id.btn_conversation, R.id.btn_address_list, R.id.btn_moment,
            R.id.btn_apply, R.id.btn_user};

    private ConversationListFragment conversationListFragment;
    private ContactListFragment contactListFragment;
    private MomentFragment momentFragment;
    private ApplyFragment applyFragment;
    private UserFragment userFragment;
    private Fragment[] fragments;
    private TextView[] tabs;
    private TextView mTxt_unread_msg_number;
    private int currentTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_main);
        mTxt_unread_msg_number = (TextView) findViewById(R.id.unread_msg_number);
        conversationListFragment = new ConversationListFragment();
        contactListFragment = new ContactListFragment();
        momentFragment = new MomentFragment();
        applyFragment = new ApplyFragment();
        userFragment = new UserFragment();
        fragments = new Fragment[]{conversationListFragment, contactListFragment, momentFragment, applyFragment,
                userFragment};
        tabs = new TextView[TAB_IDS.length];
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
            // After re-creation the tab's fragment restored by the FragmentManager is reused.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            } else {
                transaction.add(R.id.fragment_container, fragments[i], "tab" + i).hide(fragments[i]);
            }
        }
        transaction.commitNow();
        momentFragment = (MomentFragment) fragments[2];
        applyFragment = (ApplyFragment) fragments[3];
        selectTab(0);
        IntentFilter noticeFilter = new IntentFilter(Constant.ACTION_MOMENT_NEWS_MESSAGE);
        noticeFilter.addAction(Constant.ACTION_SYSTEM_NEWS_MESSAGE);
        registerReceiver(noticeReceiver, noticeFilter);
    }

    /** New notices (saved by XGMessageReceiver) update the moments header and the apps badges. */
    private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            momentFragment.setMomentNewsNum();
            applyFragment.updateApplyUnreadNum();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(noticeReceiver);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
            }
        }
    }

    private void selectTab(int index) {
        if (index == currentTabIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTabIndex >= 0) {
            transaction.hide(fragments[currentTabIndex]);
            tabs[currentTabIndex].setSelected(false);
        }
        transaction.show(fragments[index]).commitNow();
        tabs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadLabel();
        momentFragment.setMomentNewsNum();
        applyFragment.updateApplyUnreadNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * 刷新“消息”标签上的未读消息数
     */
    public void updateUnreadLabel() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (count > 0) {
            mTxt_unread_msg_number.setText(count > 99 ? "99+" : String.valueOf(count));
            mTxt_unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            mTxt_unread_msg_number.setVisibility(View.INVISIBLE);
        }
    }
}
