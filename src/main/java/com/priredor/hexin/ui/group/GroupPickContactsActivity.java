/*
 * Builds the list of contacts that could be added to one group and lets the user tick any of them.
 * initData runs off the main thread and reads the group, taking the local copy first and the
 * server's if needed. It collects the owner, the members and the current user as the exclusion
 * set, then keeps each server contact not in that set. The main thread swaps the result into
 * contactList, which the adapter draws with its checks taken from selectedList. save returns the
 * ticks as an array.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.pelronia.huihui.utils.ProgressUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.ContactCheckAdapter;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts to add to a group (extra "groupId"). Lists the user's contacts that are not
 * already in the group (owner and members); "确定" returns RESULT_OK with the picked ids as the
 * String[] extra "newmembers".
 */
public class GroupPickContactsActivity extends BaseActivity {

    private String groupId;
    private Button mBtn_confirm;
    private TextView mTxt_empty;
    private ContactCheckAdapter adapter;
    private List<String> contactList = new ArrayList<>();
    /**
     * The ticked usernames in tap order, with no duplicates, since a tap either removes an id or
     * adds one.
     */
    private List<String> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pick_contacts);
        groupId = getIntent().getStringExtra("groupId");
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("添加群成员");
        mBtn_confirm = (Button) findViewById(R.id.btn_confirm);
        mTxt_empty = (TextView) findViewById(R.id.txt_empty);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new ContactCheckAdapter(context, contactList) {
            @Override
            protected boolean isCheckShown() {
                // This screen is always multiple choice, with no limit on the count.
                return true;
            }

            @Override
            protected boolean isChecked(String username) {
                return selectedList.contains(username);
            }

            @Override
            protected void onContactClick(String username) {
                if (selectedList.contains(username)) {
                    selectedList.remove(username);
                } else {
                    selectedList.add(username);
                }
                notifyDataSetChanged();
                updateButton();
            }
        };
        listView.setAdapter(adapter);
        mBtn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        updateButton();
    }

    private void updateButton() {
        mBtn_confirm.setText("确定(" + selectedList.size() + ")");
    }

    /**
     * Reads the group (the local copy, else the server's) and the contacts off the main thread.
     */
    private void initData() {
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true, "正在加载......");
        new Thread(new Runnable() {
            public void run() {
                final List<String> result = new ArrayList<>();
                // A one-element array lets the worker set the flag that the main-thread runnable
                // reads, since locals captured by anonymous classes must be final.
                final boolean[] failed = {false};
                try {
                    List<String> existMembers = new ArrayList<>();
                    // Without a groupId nothing is looked up, and only the current user is
                    // excluded.
                    EMGroup group = groupId == null ? null : EMClient.getInstance().groupManager().getGroup(groupId);
                    if (group == null && groupId != null) {
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    }
                    if (group != null) {
                        if (group.getMembers() != null) {
                            existMembers.addAll(group.getMembers());
                        }
                        if (group.getOwner() != null) {
                            existMembers.add(group.getOwner());
                        }
                    }
                    // The current user is excluded even when the group could not be found.
                    existMembers.add(EMClient.getInstance().getCurrentUser());
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    if (usernames != null) {
                        for (String username : usernames) {
                            // The result.contains check keeps a username listed by the server
                            // twice from showing up twice.
                            if (!existMembers.contains(username) && !result.contains(username)) {
                                result.add(username);
                            }
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // The contact fetch throws before the loop runs, so on failure the result is
                    // empty.
                    failed[0] = true;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressUtil.progressDismiss();
                        contactList.clear();
                        contactList.addAll(result);
                        adapter.notifyDataSetChanged();
                        // When loading fails, the toast is shown instead of the "no contacts"
                        // text, so a failure is not mistaken for an empty list.
                        mTxt_empty.setVisibility(contactList.size() == 0 && !failed[0] ? View.VISIBLE : View.GONE);
                        if (failed[0]) {
                            ToastUtil.showToast(context, "加载失败，请重试");
                        }
                    }
                });
            }
        }).start();
    }

    private void save() {
        // At least one pick is needed. Otherwise the screen stays open with a hint instead of
        // returning an empty array.
        if (selectedList.size() == 0) {
            ToastUtil.showToast(context, "请选择要添加的联系人");
            return;
        }
        Intent intent = new Intent();
        // The array keeps the ticking order of selectedList.
        intent.putExtra("newmembers", selectedList.toArray(new String[selectedList.size()]));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void back(View v) {
        // Closing without setResult returns the default cancelled result with no "newmembers".
        finish();
    }
}
