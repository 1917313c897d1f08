/*
 * Lets the user pick sharing targets from the contacts fetched from the server, with groups
 * reached through GroupPickActivity. The userIds list holds every pick, contacts and "group_"
 * entries alike. The adapter reads it to draw check marks, taps change it, updateButton shows its
 * size, and the same list is sent to GroupPickActivity and replaced by the list that comes back.
 * Results go out with SINGLECHOICE or MULTIPLECHOICE and the final list under "userids".
 */
package com.priredor.hexin.ui.forward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.pelronia.huihui.utils.ProgressUtil;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.ContactCheckAdapter;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick contacts to share to, the counterpart of GroupPickActivity. Extras:
 * "choicetype" (true = multiple choice) and "userids" (the ids already picked; groups appear as
 * "group_" + id). Multiple choice toggles rows (at most 9 targets in all) and "确定" returns 20000;
 * single choice returns 20001 with just the tapped contact. The group entry opens
 * GroupPickActivity with the same list, and a single pick made there is passed straight back.
 */
public class ContactPickActivity extends BaseActivity {
    /**
     * Tells the group picker's result apart in onActivityResult.
     */
    private static final int REQUEST_GROUP_PICK = 2;

    private Button mBtn_multiple_choice;
    private TextView mTxt_empty;
    private ContactCheckAdapter adapter;
    /**
     * Starts as the caller's list, or empty when the extra is missing, so a multiple pick keeps
     * earlier targets.
     */
    private ArrayList<String> userIds;
    private boolean multipleChoice;
    private List<String> contactList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_pick);
        userIds = getIntent().getStringArrayListExtra("userids");
        if (userIds == null) {
            userIds = new ArrayList<>();
        }
        multipleChoice = getIntent().getBooleanExtra("choicetype", false);
        initView();
        initData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.txt_title_name)).setText("选择联系人");
        mBtn_multiple_choice = (Button) findViewById(R.id.btn_multiple_choice);
        mTxt_empty = (TextView) findViewById(R.id.txt_empty);
        ListView listView = (ListView) findViewById(R.id.list_view);
        // The adapter is built over contactList, which initData fills later in place, so the
        // adapter must keep that same list object.
        adapter = new ContactCheckAdapter(context, contactList) {
            @Override
            protected boolean isCheckShown() {
                return multipleChoice;
            }

            @Override
            protected boolean isChecked(String username) {
                return userIds.contains(username);
            }

            @Override
            protected void onContactClick(String username) {
                if (multipleChoice) {
                    // A second tap on a picked contact removes it. This always works, even at the
                    // limit.
                    if (userIds.contains(username)) {
                        userIds.remove(username);
                    } else if (checkUsersNum(userIds)) {
                        // checkUsersNum shows "最多可转发9人" once 9 targets are picked.
                        userIds.add(username);
                    }
                    notifyDataSetChanged();
                    updateButton();
                } else {
                    // A single pick drops any ids the caller passed in, so exactly one target is
                    // returned.
                    userIds.clear();
                    userIds.add(username);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("userids", userIds);
                    setResult(SINGLECHOICE, intent);
                    finish();
                }
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.txt_group_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GroupPickActivity.class);
                intent.putExtra("choicetype", multipleChoice);
                // GroupPickActivity receives the current picks, contacts included, so its limit
                // counts everything picked so far.
                intent.putStringArrayListExtra("userids", userIds);
                startActivityForResult(intent, REQUEST_GROUP_PICK);
            }
        });
        if (multipleChoice) {
            mBtn_multiple_choice.setVisibility(View.VISIBLE);
        } else {
            mBtn_multiple_choice.setVisibility(View.GONE);
        }
        // The button label is set once here for the initial picks, since taps only update it
        // afterwards.
        updateButton();
    }

    private void updateButton() {
        // The count includes the picks the caller passed in, groups too.
        mBtn_multiple_choice.setText("确定(" + userIds.size() + ")");
    }

    private void initData() {
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true, "正在加载......");
        new Thread(new Runnable() {
            public void run() {
                try {
                    // This is a network call, so it runs off the main thread, and the list is
                    // touched only inside runOnUiThread.
                    final List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            // A null answer leaves the list empty and shows the empty text.
                            if (usernames != null) {
                                contactList.clear();
                                contactList.addAll(usernames);
                                adapter.notifyDataSetChanged();
                            }
                            mTxt_empty.setVisibility(contactList.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On failure the list stays as it was (empty on first load), and only the
                    // spinner and the empty text are updated.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            mTxt_empty.setVisibility(contactList.size() == 0 ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the whole list, including ids passed in by the caller and groups picked in
     * GroupPickActivity.
     */
    public void multipleChoice(View v) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userids", userIds);
        setResult(MULTIPLECHOICE, intent);
        finish();
    }

    @Override
    public void back(View v) {
        // Finishing without setResult gives the caller the default cancelled result with no data.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing Intent means GroupPickActivity was left with back, and then the current picks
        // stay as they are.
        if (requestCode != REQUEST_GROUP_PICK || data == null) {
            return;
        }
        ArrayList<String> returned = data.getStringArrayListExtra("userids");
        // The returned list replaces ours, so removals made in the group picker count too. A
        // missing extra keeps our list.
        if (returned != null) {
            userIds = returned;
        }
        if (resultCode == SINGLECHOICE) {
            // A group was picked in single mode: send to it at once, like a contact tap here.
            Intent intent = new Intent();
            intent.putStringArrayListExtra("userids", userIds);
            setResult(SINGLECHOICE, intent);
            finish();
        } else if (resultCode == MULTIPLECHOICE) {
            // Group picks were confirmed: stay here to pick contacts too.
            adapter.notifyDataSetChanged();
            updateButton();
        }
    }
}
