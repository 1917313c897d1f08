/*
 * Lists a chat group's members in a five-column grid that pages through the Hyphenate SDK by
 * cursor and marks muted members. The owner can view, remove, mute or unmute members, and with
 * activitytype 1 a tap offers an ownership transfer. onCreate resolves the group, seeds the list
 * with its owner, registers a mute-change receiver and loads the first page. Each page is fetched
 * on a worker thread and merged on the UI thread into the lists the adapter reads. Removal and
 * transfer call the app server first, while mute changes go to the SDK and come back as a
 * broadcast.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.listener.GroupMuteChangeListener;
import com.priredor.hexin.receiver.GroupMuteChangeBroad;
import com.priredor.hexin.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersActivity extends BaseActivity {
    private MembersAdapter mAdapter;
    private RecyclerView mRecycler_view;

    private TextView mTxt_title_name;
    private String groupId;
    /**
     * 1 turns avatar taps into ownership transfer; any other value, including the default 0, opens
     * the member menu.
     */
    private int activityType;
    /**
     * Backs the adapter directly: the same instance goes to MembersAdapter, so adding or removing
     * here and then notifying redraws the grid.
     */
    private List<String> memberList = new ArrayList<String>();
    private EMGroup group;
    /**
     * Usernames drawn with the mute icon; replaced on every page load and adjusted one at a time
     * by muteChangeListener.
     */
    private List<String> muteMumbers = new ArrayList<String>();
    private ProgressUtil progressUtil = new ProgressUtil(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_members);

        groupId = getIntent().getStringExtra("groupid");
        activityType = getIntent().getIntExtra("activitytype", 0);
        getUserContacts();
        // Read from the SDK's local cache; initView reads its member count, so a missing group
        // finishes the activity before any view or receiver is set up.
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        if (group == null) {
            finish();
            return;
        }
        //add current owner first
        memberList.add(group.getOwner());

        // Registered before the first load so that broadcasts sent by muteMember reach
        // muteChangeListener.
        memberMuteReceiver = new GroupMuteChangeBroad();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_group_member_mute_change");
        registerReceiver(memberMuteReceiver, intentFilter);
        memberMuteReceiver.setOnGroupMuteChangeListener(muteChangeListener);
        initView();
        // 0 starts the first page; result is still null here, so the fetch begins from an empty
        // cursor.
        initData(0);
    }

    private GroupMuteChangeBroad memberMuteReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate returned early for a missing group, because registration comes after
        // that return.
        if (memberMuteReceiver != null) {
            unregisterReceiver(memberMuteReceiver);
        }
    }

    private void initView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        // Uses the group's cached member count, not the size of the paged list.
        mTxt_title_name.setText("群组成员(" + group.getMemberCount() + ")");
        GridLayoutManager gridLayout = new GridLayoutManager(context, 5);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(gridLayout);
        mAdapter = new MembersAdapter(memberList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // initData ignores the number except that 1 returns at once; load-more requests
                // start at 2 and page by the stored cursor, not by i.
                initData(i);
                i++;
            }
        }, mRecycler_view);
    }


    private class MembersAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private RequestOptions options;

        public MembersAdapter(List<String> data) {
            // The placeholder only affects Glide loads; members without a cached profile get the
            // default avatar set directly.
            super(R.layout.em_grid_owner, data);
            options = new RequestOptions();
            options.placeholder(R.drawable.ease_default_avatar);
        }


        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // Mute state comes only from muteMumbers, which holds entries only when the current
            // user owns the group.
            if (muteMumbers.contains(item)) {//禁言成员
                helper.setVisible(R.id.img_mute, true);
            } else {
                helper.setVisible(R.id.img_mute, false);
            }

            // Profiles come from the shared EaseUser map; unknown members show their raw username
            // until getMemberInfo fills the map and notifies.
            EaseUser easeUser = EaseUI.getInstance().getEaseUserMap().get(item);
            if (easeUser != null) {
                helper.setText(R.id.tv_name, easeUser.getNick());
                Glide.with(context).load(easeUser.getAvatar()).apply(options).into((ImageView) helper.getView(R.id.iv_avatar));

            } else {
                helper.setText(R.id.tv_name, item);
                helper.setImageResource(R.id.iv_avatar, R.drawable.em_default_avatar);
            }

            helper.setOnClickListener(R.id.button_avatar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Transfer needs a confirmation; groupOnwerChange runs only when the user
                    // confirms.
                    if (activityType == 1) {
                        DialogUtils.alertDialog(context, null, "您确定将群主转让给该用户吗?", "确定", "取消",
                                new DialogUtils.ReshActivity() {
                                    @Override
                                    public void reshActivity() {
                                        groupOnwerChange(item);
                                    }
                                });
                    } else {
                        showMenu(item);
                    }
                }
            });
        }
    }

    /**
     * Returns false for a null or empty owner; otherwise compares the owner with the logged-in
     * user.
     */
    boolean isCurrentOwner(EMGroup group) {
        String owner = group.getOwner();
        if (owner == null || owner.isEmpty()) {
            return false;
        }
        if (owner.equals(EMClient.getInstance().getCurrentUser())) {
            return true;
        }
        return false;
    }

    private void showMenu(final String username) {
        // Tapping your own avatar does nothing.
        if (!username.equals(EMClient.getInstance().getCurrentUser())) {
            if (isCurrentOwner(group)) {
                final String[] str = new String[]{"查看资料", "移除成员", "禁言"};
                // The third item toggles, so its text later decides whether the confirmed action
                // mutes (type 1) or unmutes (type 2).
                if (muteMumbers.contains(username)) {
                    str[2] = "解除禁言";
                }

                DialogUtils.popDialog(context, "", str, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int pos, final String popItem) {
                        if (pos == 0) {
                            Intent intent = new Intent(context, UserProfileActivity.class);
                            intent.putExtra("username", username);
                            // isfriend tells the profile screen whether username is among
                            // contactsNames.
                            intent.putExtra("isfriend", contactsNames.contains(username));
                            startActivity(intent);
                        } else if (pos == 1) {
                            DialogUtils.alertDialog(context, "提示", "确定将该成员移出该群组吗？", "确定", "取消", true,
                                    new DialogUtils.ReshActivity() {
                                        @Override
                                        public void reshActivity() {
                                            deleteMember(username);
                                        }
                                    });
                        } else if (pos == 2) {
                            int typeMute = 1;
                            String msg = "确定将该成员禁言吗？";
                            if (str[2].equals("解除禁言")) {
                                typeMute = 2;
                                msg = "确定将该成员解除禁言吗？";
                            }

                            final int i = typeMute;
                            DialogUtils.alertDialog(context, "提示", msg, "确定", "取消", new DialogUtils.ReshActivity() {
                                @Override
                                public void reshActivity() {
                                    muteMember(username, i);
                                }
                            });
                        }
                    }
                });
            } else {
                // Non-owners get no menu and go straight to the profile.
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", username);
                intent.putExtra("isfriend", contactsNames.contains(username));
                startActivity(intent);
            }
        }
    }

    /**
     * Server-side removal comes first; only a reply with status 1 goes on to the SDK removal in
     * the two-argument overload, which then dismisses the progress dialog. Any other status shows
     * err_msg, and a reply that is not valid JSON only dismisses the dialog.
     */
    private void deleteMember(final String username) {
        progressUtil.showProgress(true, "删除群成员......");
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("member_id", username);
        map.put("group_id", groupId);
        AsyncTaskJsonUtil async = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {

            @Override
            public void ResponseResult(String result) {

                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status") == 1) {
                        deleteMember(username, progressUtil);
                    } else {
                        ToastUtil.showToast(context, object.optString("err_msg"));
                        progressUtil.progressDismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressUtil.progressDismiss();
                }

            }
        });
        async.execute(Constant.删除好友);
    }

    /**
     * The blocking SDK call runs off the UI thread; type 1 mutes with the duration passed here,
     * any other type unmutes. muteMumbers is not touched here: on success member and type are
     * broadcast under the action this activity's receiver listens for.
     */
    private void muteMember(final String muteMember, final int type) {
        progressUtil.showProgress(true, "");
        final List<String> usernames = new ArrayList<String>();
        usernames.add(muteMember);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (type == 1) {
                        EMClient.getInstance().groupManager().muteGroupMembers(groupId, usernames, 1039228928L);
                    } else {
                        EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, usernames);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            Intent intent = new Intent("action_group_member_mute_change");
                            intent.putExtra("member", muteMember);
                            intent.putExtra("type", type);
                            sendBroadcast(intent);
                        }
                    });

                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, "操作失败");
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Asks the app server to hand the group to username; on success it opens GroupDetailsActivity
     * for the same group, otherwise it shows the server's err_msg.
     */
    private void groupOnwerChange(final String username) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("group_id", groupId);
        map.put("uid", username);
        AsyncTaskJsonUtil async = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                AlertBean alertBean = new Gson().fromJson(result, AlertBean.class);
                if (GroupMembersActivity.this.success(alertBean)) {
                    ToastUtil.showToast(context, "转让成功");
                    startActivity(new Intent(context, GroupDetailsActivity.class).putExtra("groupid", groupId));
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        async.execute(Constant.转让群主);
    }

    /**
     * Reached only after the server accepted the removal; on SDK success the member leaves
     * memberList and the grid redraws, and on failure the list is left as it was.
     */
    private void deleteMember(final String username, final ProgressUtil progressUtil) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    EMClient.getInstance().groupManager().removeUserFromGroup(groupId, username);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressUtil.progressDismiss();
                            memberList.remove(username);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, "移除成员失败");
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Synchronized with the volatile loading flag so overlapping load-more requests start at most
     * one fetch; the flag is cleared only on the UI thread, after the page is merged or the fetch
     * fails.
     */
    private synchronized void initData(final int i) {
        if (i == 1 || loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            public void run() {
                try {
                    final List<String> fetchedMute = new ArrayList<String>();
                    // Non-owners fetch no mute list, so muteMumbers ends up empty for them; owners
                    // read the first 200 muted entries.
                    if (isCurrentOwner(group)) {
                        Set<String> keySet = EMClient.getInstance().groupManager().fetchGroupMuteList(groupId, 0, 200).keySet();
                        fetchedMute.addAll(keySet);
                    }
                    // Continues from the previous page's cursor, or from an empty cursor on the
                    // first call, pageSize members at a time.
                    result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId, result != null ? result.getCursor() : "", pageSize);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The mute set is replaced wholesale on each page, not merged.
                            muteMumbers.clear();
                            muteMumbers.addAll(fetchedMute);
                            memberList.addAll(result.getData());
                            refreshMembersAdapter();
                            // More pages are expected only with a non-empty cursor and a full
                            // page; for 45 members the pages hold 20, 20 and 5, so the third page
                            // ends loading.
                            if (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == pageSize) {
                                mAdapter.loadMoreComplete();
                            } else
                                mAdapter.loadMoreEnd();
                            loading = false;
                        }

                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The fetch threw before result was reassigned, so the cursor is
                            // unchanged and the next request repeats the same page.
                            mAdapter.loadMoreFail();
                            loading = false;
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Starts at 2 so no load-more request hits initData's early return for 1.
     */
    private int i = 2;
    private volatile boolean loading = false;
    /**
     * Holds the last page; its cursor drives the next fetch. Written on the worker thread and read
     * on the UI thread.
     */
    EMCursorResult<String> result = null;
    final int pageSize = 20;


    /**
     * Rescans the whole list and joins each username missing from the profile map with commas. For
     * example, members a, b and c with only b known give "a,c" once the trailing comma is dropped.
     * Those profiles are requested, and the grid is redrawn at once with whatever is cached.
     */
    private void refreshMembersAdapter() {
        Map<String, EaseUser> easeUserMap = EaseUI.getInstance().getEaseUserMap();
        StringBuffer buffer = new StringBuffer();
        for (String username : memberList) {
            if (!easeUserMap.containsKey(username)) {
                buffer.append(username + ",");
            }
        }
        if (buffer.length() > 0) {
            String ids = buffer.deleteCharAt(buffer.length() - 1).toString();
            getMemberInfo(ids, easeUserMap);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Asynchronous: on success the returned profiles are merged into the same map, which is stored
     * back in EaseUI before the grid redraws. Errors are ignored, leaving those members on their
     * fallback name and avatar.
     */
    private void getMemberInfo(final String ids, final Map<String, EaseUser> easeUserMap) {
        DemoHelper.getInstance().getUserProfileManager().asyncGetUsersInfo(ids, new EMValueCallBack<List<EaseUser>>() {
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
     * Set on the mute-change receiver in onCreate; each call adds or removes one username and
     * redraws, so the mute icon and the menu's third item follow.
     */
    GroupMuteChangeListener muteChangeListener = new GroupMuteChangeListener() {
        @Override
        public void onMemberAddMuteListener(String members) {
            muteMumbers.add(members);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMemberRemoveMuteListener(String members) {
            muteMumbers.remove(members);
            mAdapter.notifyDataSetChanged();
        }
    };
}
