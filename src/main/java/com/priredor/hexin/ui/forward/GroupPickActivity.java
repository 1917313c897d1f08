/*
 * Shows the groups the signed-in account has joined and lets the user pick them for the caller's
 * recipient list. The groups are fetched from the Hyphenate server on a worker thread. The list of
 * ids arrives in the "userids" extra and is edited in place, with each group stored as "group_"
 * plus its id so it can sit beside plain user ids. In multiple-choice mode a row tap toggles that
 * group, and the confirm button returns the list with result 20000. Otherwise a tap replaces the
 * list with that one group and returns it with result 20001.
 */
package com.priredor.hexin.ui.forward;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.ProgressUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupPickActivity extends BaseActivity {
    /**
     * Visible only in multiple-choice mode, where its label always carries the current selection
     * size.
     */
    public Button mBtn_multiple_choice;
    private GroupPickAdapter adapter;
    /**
     * Caller's selection, taken from the intent; row clicks add and remove entries in it, and the
     * same list object is put back into the result intent.
     */
    private List<String> userIds;
    private boolean multipleChoice;
    /**
     * Filled only on the UI thread after the server call returns; the adapter reads it for count
     * and rows.
     */
    private List<EMGroup> listResult = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pick);
        // Both extras are read before initView, because initView hides or shows the button by the
        // mode and writes userIds.size() into its label.
        userIds = getIntent().getStringArrayListExtra("userids");
        multipleChoice = getIntent().getBooleanExtra("choicetype", false);

        initView();
        initData();
    }

    private void initView() {
        mBtn_multiple_choice = (Button) findViewById(R.id.btn_multiple_choice);
        ListView listView = (ListView) findViewById(R.id.list_view);
        adapter = new GroupPickAdapter();
        listView.setAdapter(adapter);

        if (multipleChoice) {
            mBtn_multiple_choice.setVisibility(View.VISIBLE);
            // For example, if the caller passed two ids, the label reads 确定(2) before any group is
            // tapped.
            mBtn_multiple_choice.setText("确定(" + userIds.size() + ")");
        } else {
            mBtn_multiple_choice.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The dialog is shown before the thread starts, and both the success and the failure path
        // dismiss it on the UI thread.
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true, "正在加载......");
        new Thread(new Runnable() {
            public void run() {
                // getJoinedGroupsFromServer blocks on the network, so it runs off the main thread;
                // every view and list change is posted back through runOnUiThread.
                try {
                    //从服务器获取自己加入的和创建的群组列表
                    final List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            // A null result leaves the list and the screen as they were.
                            if (grouplist != null) {
                                listResult.clear();
                                listResult.addAll(grouplist);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    // On failure only the dialog closes, so the list stays as it was, which on
                    // first load is empty.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns the selection as edited by row taps, with result code 20000, and closes the screen.
     */
    public void multipleChoice(View v) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("userids", (ArrayList<String>) userIds);
        setResult(20000, intent);
        finish();
    }

    @Override
    public void back(View v) {
        finish();
    }

    private class GroupPickAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows listResult, so the list is empty until the server call
            // succeeds.
            return listResult.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflated rows keep their child views in a ViewHolder tag, so a recycled row skips
            // the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_conversation_pick, null);
                holder.mTxt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.mImg_head = (ImageView) convertView.findViewById(R.id.img_head);
                holder.mBtn_check = (ImageView) convertView.findViewById(R.id.img_btn_check);
                holder.mLay_rela_item = (RelativeLayout) convertView.findViewById(R.id.lay_rela_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EMGroup group = listResult.get(position);
            if (multipleChoice) {
                holder.mBtn_check.setVisibility(View.VISIBLE);
            } else {
                holder.mBtn_check.setVisibility(View.GONE);
            }
            // The checkbox image is set in both modes, so it is already correct when the mode
            // shows it. A group counts as picked when its prefixed id is in userIds.
            if (userIds.contains("group_" + group.getGroupId())) {
                holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_on);
            } else {
                holder.mBtn_check.setImageResource(R.drawable.em_dx_checkbox_off);
            }
            holder.mImg_head.setImageResource(R.drawable.ease_group_icon);
            holder.mTxt_name.setText(group.getGroupName());
            // A new listener is set on each bind so it holds the group of the position now shown,
            // not of the row's earlier use.
            holder.mLay_rela_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (multipleChoice) {
                        if (userIds.contains("group_" + group.getGroupId())) {
                            userIds.remove("group_" + group.getGroupId());
                        } else {
                            // A group is added only when checkUsersNum accepts the current list;
                            // removing a group is never checked.
                            if (checkUsersNum(userIds)) {
                                userIds.add("group_" + group.getGroupId());
                            }
                        }
                        // Redraws every checkbox and refreshes the count in the label, e.g. 确定(3)
                        // after a third group is added.
                        notifyDataSetChanged();
                        mBtn_multiple_choice.setText("确定(" + userIds.size() + ")");
                    } else {
                        // Single mode discards any earlier picks, so the caller gets exactly this
                        // group.
                        userIds.clear();
                        userIds.add("group_" + group.getGroupId());
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("userids", (ArrayList<String>) userIds);
                        setResult(20001, intent);
                        finish();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            ImageView mImg_head;
            TextView mTxt_name;
            ImageView mBtn_check;
            RelativeLayout mLay_rela_item;
        }
    }
}
