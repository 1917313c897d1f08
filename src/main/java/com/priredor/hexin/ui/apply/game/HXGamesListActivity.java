/*
 * Lists games from the server and, when one is tapped, asks the server whether the user may enter
 * before opening HXGamePlayActivity. onCreate injects the layout and views, and initListener wires
 * the adapter, pull-to-refresh and a delayed first load. initData refills resultList when the
 * reply has status 1. The click handler passes the tapped game to getNeedHeMoney, which opens the
 * game only when the reply's state is 1 and otherwise shows the reply's msg in a dialog. context,
 * mUser_id, mAuth_key and mEmptyView are inherited from BaseActivity.
 */
package com.priredor.hexin.ui.apply.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXGameAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXGameBean;
import com.priredor.hexin.bean.HXGamesListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_hx_games_list)
public class HXGamesListActivity extends BaseActivity {

    @ViewInject(R.id.title_name)
    private TextView mTitleName;

    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;

    private HXGameAdapter mAdapter;

    /**
     * The adapter is built on this same list, so it is changed in place with clear and addAll and
     * then notified, never replaced.
     */
    private List<HXGameBean> resultList = new ArrayList<>();

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected view fields are null until this call, so it must come before anything that
        // uses them.
        x.view().inject(this);
        mTitleName.setText(getIntent().getStringExtra("titlename"));
        initListener();
    }

    //监听初始化
    private void initListener() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HXGameAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        // The empty view shows whenever resultList is empty, including before the first reply
        // arrives.
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnItemClickListener(itemClickListener);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // The first load waits 500 ms. setRefreshing(true) does not fire onRefresh when called
        // from code, so initData is called directly and the spinner is turned on by hand.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
                initData();
            }
        }, 500);
    }

    //获取数据
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, true, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner stops before parsing, so it also stops when the reply is unusable.
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                HXGamesListBean listBean = gson.fromJson(json, HXGamesListBean.class);
                // Gson returns null for a null or empty body, and the list is then left as it was.
                if (listBean == null) {
                    return;
                }
                // Status 1 replaces the whole list. Any other status keeps the old rows and shows
                // err_msg; the "" prefix turns a null message into "null".
                if (listBean.getStatus() == 1) {
                    resultList.clear();
                    resultList.addAll(listBean.getResult());
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.天天游戏列表);
    }

    //点击事件
    BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // The position indexes resultList directly, since that list is the adapter's data.
            HXGameBean gameBean = resultList.get(position);
            // An isacross of "0" gives across=true, which is landscape in the play screen. "1" or
            // any other value gives portrait.
            getNeedHeMoney(gameBean.getId(), gameBean.getIsacross().equals("0"), gameBean.getUrl());
        }
    };

    //需要消耗核币
    private void getNeedHeMoney(String gid, final boolean across, final String url) {
        Map<String, String> parames = new HashMap<>();
        parames.put("game_id", gid);
        // The game id and type "2" are sent along with the user's credentials.
        parames.put("type", "2");
        parames.put("user_id", mUser_id);
        parames.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    // A state of 1 opens the game. Any other state, including a missing one, which
                    // optInt reads as 0, shows msg. A reply that is not JSON is only logged.
                    JSONObject jsonObject = new JSONObject(json);
                    //state值为1代表可以进入游戏
                    if (jsonObject.optInt("state") == 1) {
                        Intent intent = new Intent(context, HXGamePlayActivity.class);
                        // The address is passed on bare; the play screen adds the user id and key
                        // itself.
                        intent.putExtra("url", url);
                        intent.putExtra("across", across);
                        startActivity(intent);
                    } else {
                        // Both dialog callbacks are empty, so the dialog only shows the message.
                        DialogUtils.alertDialog(context, jsonObject.optString("msg"), "好的", new DialogUtils.RefreshActivity() {
                            @Override
                            public void okActivity() {
                            }

                            @Override
                            public void cancleActivity() {
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.消耗核币);
    }
}
