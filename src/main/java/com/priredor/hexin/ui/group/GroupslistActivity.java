/*
 * Lists the groups the user has joined, filters them by the search box, opens a group chat on tap
 * and starts group creation. initData loads the joined groups from the server on a worker thread,
 * copies them into the adapter's snapshot, then re-applies the current query to listResult, the
 * list the adapter displays. A pull to refresh, a call to refresh() and a successful return from
 * NewGroupActivity all reload the list. The static instance field points at the live activity
 * between onCreate and onDestroy.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.ProgressUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.utils.MyDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * all groups
 *
 */
public class GroupslistActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever this screen is gone, and
     * any caller of refresh through it must check for null.
     */
    public static GroupslistActivity instance;
    private GroupsAdapter adapter;
    protected EditText query;
    protected ImageButton clearSearch;
    /**
     * Shared with the adapter as its data and rewritten by filter, so it holds only the rows on
     * screen and its positions match adapter positions.
     */
    private List<EMGroup> listResult = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView groupListView;
    private boolean isRefreshing;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups_list);
        instance = this;
        initView();
        initData();
    }

    private void initView() {
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Every keystroke re-filters the list, and the clear button is visible only while
                // there is text.
                adapter.filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty sequence, which restores the
                // full list.
                query.getText().clear();
                hideSoftKeyboard();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        groupListView = (RecyclerView) findViewById(R.id.list);

        groupListView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        groupListView.addItemDecoration(new MyDecoration(context, 0));
        adapter = new GroupsAdapter(listResult);
        groupListView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from listResult, which holds the filtered rows, so the position maps to
                // the group that was tapped. The group id and chatType 2 are passed to
                // ChatActivity.
                EMGroup groupsBean = listResult.get(position);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", groupsBean.getGroupId());
                intent.putExtra("chatType", 2);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                initData();
            }
        });
    }

    /**
     * Shows a progress dialog and fetches the joined groups on a worker thread because the SDK
     * call blocks. Both success and failure stop the spinner and dismiss the dialog.
     */
    private void initData() {
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true, "正在加载......");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<EMGroup> grouplist = EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            progressUtil.progressDismiss();
                            // A null result leaves the current list untouched. setFilterData must
                            // run before filter, because filter clears listResult and rebuilds it
                            // from the copy. Re-applying the query makes a reload keep the current
                            // search.
                            if (grouplist != null) {
                                listResult.clear();
                                listResult.addAll(grouplist);
                                adapter.setFilterData(listResult);
                                adapter.filter(query.getText());
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                            progressUtil.progressDismiss();
                        }
                    });
                }
            }
        }).start();
    }

    public void refresh() {
        isRefreshing = true;
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one createGroupAction uses, and NewGroupActivity sets RESULT_OK
        // only when the server reports status 1.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            refresh();
        }
    }

    private class GroupsAdapter extends BaseQuickAdapter<EMGroup, BaseViewHolder> {

        /**
         * Full unfiltered snapshot, kept apart from listResult so that clearing listResult during
         * filtering loses nothing.
         */
        private List<EMGroup> copyGroupsList = new ArrayList<>();

        public GroupsAdapter(List<EMGroup> data) {
            super(R.layout.em_row_group, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EMGroup item) {
            helper.setText(R.id.name, item.getGroupName());
        }

        public void setFilterData(List<EMGroup> data) {
            copyGroupsList.clear();
            copyGroupsList.addAll(data);
        }

        /**
         * A null or empty prefix restores every group. Otherwise it keeps the names that contain
         * the text anywhere, case-sensitively. For example, "ph" keeps "Alpha" but drops "Beta"
         * and "PHOTO".
         */
        public void filter(CharSequence prefix) {
            listResult.clear();
            if (prefix == null || prefix.length() == 0) {
                listResult.addAll(copyGroupsList);
            } else {
                String prefixString = prefix.toString();
                ArrayList<EMGroup> newValues = new ArrayList<EMGroup>();
                for (EMGroup group : copyGroupsList) {
                    String username = group.getGroupName();
                    if (username.contains(prefixString)) {
                        newValues.add(group);
                    }
                }
                listResult.addAll(newValues);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Starts NewGroupActivity with request code 1, which onActivityResult checks before reloading.
     */
    public void createGroupAction(View v){
        startActivityForResult(new Intent(context, NewGroupActivity.class), 1);
    }

}
