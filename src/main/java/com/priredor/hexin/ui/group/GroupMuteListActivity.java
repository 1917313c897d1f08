/*
 * Shows the members muted in one group, lets the user open a member's profile, and lifts a
 * member's mute. The group id comes from the "groupid" extra. initData fetches the mute list on a
 * worker thread and hands the usernames to the UI thread, which replaces memberList, the same list
 * the adapter displays. refreshMembersAdapter redraws the rows at once and asks the profile
 * manager for any usernames not yet in the EaseUI user cache, redrawing again when they arrive.
 * Tapping a row opens a two-item menu, and unmuting runs on a worker thread, removes the name
 * locally and broadcasts the change.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupMuteListActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_refresh;
    private RecyclerView mRecyclerView;

    private String groupId;
    /**
     * Usernames of the muted members. The adapter is built on this same list, so it is changed
     * only on the UI thread and each change is followed by a notify call.
     */
    private List<String> memberList = new ArrayList<>();
    private MembersAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_group_mute_list);
        // Read before any load runs, and a missing extra leaves groupId null for every later SDK
        // call on this screen.
        groupId = getIntent().getStringExtra("groupid");
        getUserContacts();
        initView();
    }

    private void initView() {
        mSwipe_refresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter keeps memberList itself as its data, so later clear and addAll calls on that
        // list change what it shows once it is notified.
        mAdapter = new MembersAdapter(memberList);
        mRecyclerView.setAdapter(mAdapter);

        mSwipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // The first load is posted 500 ms later and turns the spinner on by hand, because
        // setRefreshing does not fire the refresh listener. That is why initData is also called
        // directly here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipe_refresh.setRefreshing(true);
                initData();
            }
        }, 500);
    }

    /**
     * The SDK call blocks, so it runs off the main thread. Both the success path and the failure
     * path stop the spinner, so a later pull can start a new load.
     */
    private void initData() {
        //环信后台网络请求，需要开启新的线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Requests page 0 with up to 200 entries. Only the map's keys, the usernames,
                    // are used, and the values are ignored.
                    Map<String, Long> map = EMClient.getInstance().groupManager().fetchGroupMuteList(groupId, 0, 200);
                    final Set<String> muteMumbers = map.keySet();
                    // 更新界面需要在主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing before adding makes each load replace the rows rather than
                            // append to them. The names come from a key set, so none repeat.
                            memberList.clear();
                            memberList.addAll(muteMumbers);
                            refreshMembersAdapter();
                            if (mSwipe_refresh.isRefreshing()) {
                                mSwipe_refresh.setRefreshing(false);
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "加载失败");
                            if (mSwipe_refresh.isRefreshing()) {
                                mSwipe_refresh.setRefreshing(false);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * Collects the usernames missing from the cache into one comma-separated string and requests
     * only those. For example, memberList [a, b, c] with only b cached gives "a,c". The rows
     * redraw straight away and show raw usernames until the profiles come back.
     */
    private void refreshMembersAdapter() {
        Map<String, EaseUser> easeUserMap = EaseUI.getInstance().getEaseUserMap();

        StringBuffer buffer = new StringBuffer();
        for (String username : memberList) {
            if (!easeUserMap.containsKey(username)) {
                buffer.append(username+",");
            }
        }
        // An empty buffer means every member is already cached, so no request is made. Otherwise
        // the trailing comma is dropped before sending.
        if (buffer.length() > 0) {
            String ids = buffer.deleteCharAt(buffer.length()-1).toString();
            getMemberInfo(ids, easeUserMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the returned profiles to the given cache map, stores the map back in EaseUI and
     * redraws. On error nothing changes, and those rows keep showing the plain username.
     */
    private void getMemberInfo(String usernames, final Map<String, EaseUser> easeUserMap) {
        DemoHelper.getInstance().getUserProfileManager().asyncGetUsersInfo(usernames, new EMValueCallBack<List<EaseUser>>() {

            @Override
            public void onSuccess(List<EaseUser> value) {
                for (EaseUser easeUser : value) {
                    easeUserMap.put(easeUser.getUsername(), easeUser);
                }
                EaseUI.getInstance().setEaseListMap(easeUserMap);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    /**
     * Binds one username per row and looks it up in the EaseUI cache at bind time, so profiles
     * fetched later appear after the next notify.
     */
    private class MembersAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private RequestOptions options;

        public MembersAdapter(List<String> data) {
            super(R.layout.adapter_hx_group_mute_item, data);
            options = new RequestOptions();
            options.placeholder(R.drawable.ease_default_avatar);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {

            EaseUser easeUser = EaseUI.getInstance().getEaseUserMap().get(item);
            // A cached user shows its nickname and its avatar loaded by Glide with the
            // placeholder. An uncached one shows the username and a local default avatar.
            if (easeUser !=null) {
                helper.setText(R.id.tv_name, easeUser.getNick());

                Glide.with(context)
                        .load(easeUser.getAvatar())
                        .apply(options)
                        .into((ImageView) helper.getView(R.id.iv_avatar));
            } else {
                helper.setText(R.id.tv_name, item);
                helper.setImageResource(R.id.iv_avatar, R.drawable.em_default_avatar);
            }

            helper.setOnClickListener(R.id.lay_linear_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMenu(item);
                }
            });
        }

    }


    /**
     * Index 0 opens the profile and passes, as isfriend, whether the username is in the inherited
     * contactsNames list. Any other index asks for confirmation before unmuting.
     */
    private void showMenu(final String username) {
        String[] items = new String[]{"查看资料", "解除禁言"};
        DialogUtils.popDialog(context, "", items, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String item) {
                if (index == 0) {
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra("username", username);
                    intent.putExtra("isfriend", contactsNames.contains(username));
                    startActivity(intent);
                } else {
                    DialogUtils.alertDialog(context, "提示", "确定将该成员解除禁言吗？", "确定", "取消", true,
                            new DialogUtils.ReshActivity() {
                        @Override
                        public void reshActivity() {
                            deleteMuteMember(username);
                        }
                    });
                }
            }
        });
    }


    /**
     * Unmutes one member through a single-element list on a worker thread, while a progress dialog
     * is shown.
     */
    private void deleteMuteMember(final String member) {
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress("");
        final List<String> members = new ArrayList<>();
        members.add(member);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, members);
                    // 更新界面需要在主线程
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            // On success the name is removed locally instead of reloading the
                            // whole list. The action_group_member_mute_change broadcast carries
                            // the member and type 2.
                            memberList.remove(member);
                            refreshMembersAdapter();
                            Intent intent = new Intent("action_group_member_mute_change");
                            intent.putExtra("member", member);
                            intent.putExtra("type", 2);
                            sendBroadcast(intent);
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    // On failure the member stays in the list, and only a toast and the dialog
                    // dismissal happen.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "解除禁言失败");
                            progressUtil.progressDismiss();
                        }
                    });
                }
            }
        }).start();
    }

}
