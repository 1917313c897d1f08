/*
 * Shows the user's pending friend and group-join applications, fetched from the app server, and
 * lets the user accept, delete or inspect each one. onCreate starts a background fetch of contact
 * names from the Hyphenate server into userNames. It then resets the stored unread invite count,
 * builds the list and requests the applications. Accepting has two stages: the app server is told
 * first through Constant.接受申请, and only when it answers status 1 does the matching SDK call run on
 * a worker thread. The screen closes after that call succeeds. The adapter rows hold the click
 * handlers that start these flows, and applyList is the one list that the adapter and the fetch
 * and delete callbacks all share.
 */
package com.priredor.hexin.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.NewsFriendsListBean;
import com.priredor.hexin.db.InviteMessgeDao;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFriendActivity extends BaseActivity {
    private RecyclerView mRecycler_news_friend;

    /**
     * This is the same list instance handed to the adapter, so callbacks change it in place with
     * clear, addAll or remove and then notify, rather than assigning a new list.
     */
    private List<NewsFriendsListBean.NewsFriendsBean> applyList = new ArrayList<>();
    private NewsFriendsAdapter adapter;
    InviteMessgeDao messgeDao = null;
    /**
     * Filled by the worker thread started in onCreate; a row click reads it to tell the profile
     * screen whether the applicant is already a contact. Until that fetch returns, or if it
     * throws, it stays the initial empty list and contains yields false.
     */
    private List<String> userNames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_friend);
        //获取好友列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The SDK call to the server blocks, so it runs off the main thread; on
                    // HyphenateException the field keeps its previous value.
                    userNames = EMClient.getInstance().contactManager().getAllContactsFromServer();

                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        //清空数据库计数
        if (messgeDao == null) {
            messgeDao = new InviteMessgeDao(context);
        }
        // Opening this screen resets the stored unread invite count to 0.
        messgeDao.saveUnreadMessageCount(0);
        initView();
        initData();
    }

    private void initView() {


        mRecycler_news_friend = (RecyclerView) findViewById(R.id.recycler_news_friend);
        mRecycler_news_friend.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        adapter = new NewsFriendsAdapter(applyList);
        mRecycler_news_friend.setAdapter(adapter);
        // mEmptyView comes from BaseActivity; the adapter shows it whenever applyList has no rows.
        adapter.setEmptyView(mEmptyView);
    }

    private void initData() {

        //获取申请列表
        String path = Constant.申请列表 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        // The query carries the user_id and auth_key held by BaseActivity, and the reply is parsed
        // by Gson into NewsFriendsListBean.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null,"获取申请列表......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                NewsFriendsListBean listBean = gson.fromJson(json, NewsFriendsListBean.class);

                // On success the whole list is replaced by the server result; otherwise err_msg is
                // toasted and the current rows stay as they were.
                if (success(listBean)) {
                    applyList.clear();
                    applyList.addAll(listBean.getResult());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, listBean.getErr_msg());
                }

            }
        });
        jsonUtil.execute(path);
    }
    /**
     * 同意群组
     */
    private void receiveGroupApply(final NewsFriendsListBean.NewsFriendsBean item){
        // The same ProgressUtil is passed to the SDK stage, so the dialog stays up until the group
        // acceptance finishes or fails.
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true,"接受申请......");
        String path = Constant.接受申请 + "?id=" + item.getId() + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only status 1 goes on to the SDK step, with getMember_id() as the applicant and
                // getPlus_id() as the group id for acceptApplication.
                if(jsonObject.optInt("status") == 1){
                    receiveGroupApply(item.getMember_id(),item.getPlus_id(),progressUtil);
                }else{
                    ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    progressUtil.progressDismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressUtil.progressDismiss();
                ToastUtil.showToast(context, "接受申请失败");
                }
            }
        });
        jsonUtil.execute(path);

    }
    /**
     * 同意入群申请
     * @param username
     */
    private void receiveGroupApply(final String username ,final  String groupId, final ProgressUtil progressUtil) {

        // acceptApplication blocks, so it runs on a new thread, and dialog and toast work is
        // posted back through runOnUiThread on context cast to Activity.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //调用sdk同意入群申请
                    EMClient.getInstance().groupManager().acceptApplication(username,groupId);

                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            // After a successful acceptance the activity finishes instead of
                            // refreshing the list.
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, "接受申请失败");
                        }
                    });
                }

            }
        }).start();
    }
    /**
     * 同意申请
     */
    private void receiveApply(final NewsFriendsListBean.NewsFriendsBean item) {
        // Same two-stage pattern as the group flow, and the same endpoint, but the second stage
        // goes to the friend overload of receiveApply.
        final ProgressUtil progressUtil = new ProgressUtil(context);
        progressUtil.showProgress(true,"接受申请......");
        String path = Constant.接受申请 + "?id=" + item.getId() + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // Calls the receiveApply(String, ProgressUtil) overload with the
                        // applicant's member id as the Hyphenate username.
                        receiveApply(item.getMember_id(), progressUtil);
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        progressUtil.progressDismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressUtil.progressDismiss();
                    ToastUtil.showToast(context, "接受申请失败");
                }
            }
        });
        jsonUtil.execute(path);

    }


    /**
     * 本地操作接受申请
     */
    private void receiveApply(final String username, final ProgressUtil progressUtil) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    //调用sdk同意好友请求
                    EMClient.getInstance().contactManager().acceptInvitation(username);
                    // Creates the DAO if it is still null; onCreate normally has already created
                    // it.
                    if (messgeDao == null) {
                        messgeDao = new InviteMessgeDao(context);
                    }
                    // Stores status value 2 on the local invite record for this username once the
                    // SDK call has succeeded.
                    messgeDao.updateMessage(username, 2);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // On the UI thread, the greeting text message goes out first, then the
                            // dialog closes and the screen finishes.
                            sendMessage(username);
                            progressUtil.progressDismiss();
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            progressUtil.progressDismiss();
                            ToastUtil.showToast(context, "接受申请失败");
                        }
                    });
                }

            }
        }).start();
    }


    /**
     * Takes a View so it can be used as a click handler; it opens AddContactActivity through the
     * Class-based startActivity overload.
     */
    public void addNewsFriends(View v) {
        startActivity(AddContactActivity.class);
    }

    /**
     * Binds each application to an adapter_news_friend_msg row and wires the accept, profile and
     * delete actions for that row.
     */
    public class NewsFriendsAdapter extends BaseQuickAdapter<NewsFriendsListBean.NewsFriendsBean, BaseViewHolder> {

        public NewsFriendsAdapter(List<NewsFriendsListBean.NewsFriendsBean> data) {
            super(R.layout.adapter_news_friend_msg, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final NewsFriendsListBean.NewsFriendsBean item) {
            helper.setText(R.id.name, item.getNick_name());
            helper.setText(R.id.message, item.getContent());

            ImageView mImgView = helper.getView(R.id.avatar);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.em_default_avatar);
            Glide.with(context).load(item.getAvatar()).apply(options).into(mImgView);

            TextView txt_jieshou = helper.getView(R.id.txt_jieshou);
            RoundRelativeLayout layout = helper.getView(R.id.lay_rela_btn);

            // Stat "1" shows the accept button area and hides the txt_jieshou label; any other
            // stat does the reverse.
            if(item.getStat().equals("1")){  //待同意

                layout.setVisibility(View.VISIBLE);
                txt_jieshou.setVisibility(View.GONE);

            }else {
                layout.setVisibility(View.GONE);
                txt_jieshou.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled row always acts on its current
            // item. Type "2" goes to the group flow and every other type is treated as a friend
            // request.
            helper.getView(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.getType().equals("2")){//入群申请
                        receiveGroupApply(item);
                    }else{//好友申请
                        receiveApply(item);
                    }
                }
            });
            //单击条目查看资料
            helper.setOnClickListener(R.id.lay_rela_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, UserProfileActivity.class);
                    // isfriend depends on the background contact fetch, and newsfriend passes the
                    // raw stat value on to UserProfileActivity.
                    intent.putExtra("isfriend",userNames.contains(item.getMember_id()));//判断是否是好友
                    intent.putExtra("username",item.getMember_id());
                    intent.putExtra("newsfriend",item.getStat());
                    startActivity(intent);
                }
            });
            helper.setOnLongClickListener(R.id.lay_rela_item, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String[] items = new String[]{"删除申请"};
                    // The dialog offers a single option, so the index is ignored and any pick
                    // deletes the application.
                    DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                        @Override
                        public void onIndexCall(int index, String itemss) {
                            deleteApply(item);
                        }
                    });
                    return true;
                }
            });

        }
    }
    //删除申请
    private void deleteApply(final NewsFriendsListBean.NewsFriendsBean item){

        // On status 1 the item is removed from applyList and the list is redrawn. Otherwise
        // err_msg is toasted, and a JSON parse error is only logged.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "正在删除......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        applyList.remove(item);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The application id goes with the same user_id and auth_key as the other requests.
        jsonUtil.execute(Constant.删除申请 + "?id=" + item.getId() + "&user_id=" + mUser_id + "&auth_key=" + mAuth_key);

    }

    /**
     * 添加成功,向被添加人发送消息
     *
     * @param username
     */
    private void sendMessage(String username) {
        //实例化消息
        EMMessage message = EMMessage.createTxtSendMessage("我通过了你的朋友验证请求，现在我们可以开始聊天了", username);
        // The text message carries the attribute state = "friend_request" and is sent to the newly
        // accepted contact.
        message.setAttribute("state","friend_request");
        //发消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
