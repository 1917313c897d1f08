/*
 * Lists the user's system messages page by page; each row can be swiped open to delete it, or
 * tapped to act on it. Paging follows the refresh/load-more pattern: the triggers set currentPage
 * and mRefreshHead, and initData requests that page. Its callback unwraps the result object, then
 * replaces or appends to resultList, the list the adapter shows. A tap opens a detail page, starts
 * a payment, or opens a post, depending on the message's push value, and marks the row read
 * locally. Deleting one message, clearing all of them and paying each make their own request. Each
 * of these changes resultList or the item only after a response arrives.
 */
package com.priredor.hexin.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.SystemListBean;
import com.priredor.hexin.db.SystemMessageDao;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.ui.moment.HeXinQuanDetailActivity;
import com.priredor.hexin.utils.MyDecoration;
import com.priredor.hexin.widget.DragView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @介绍: 系统消息列表
 */
public class SystemMessageListActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; every change below is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<SystemListBean.SystemBean> resultList = new ArrayList<>();

    private HelpeAdapter mAdapter;
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private int currentPage;
    private int page_total;
    /**
     * True when the next response replaces the list, false when it is appended.
     */
    private boolean mRefreshHead = true;
    /**
     * Passed to AsyncTaskJsonUtil as its third argument; false only for the first request from
     * onCreate.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemmessage_list);
        SystemMessageDao.getInstance().clearSystemMsg();//进入系统消息列表清空提示
        initView();
        initData();


    }

    private void initView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new MyDecoration(context, 0));
        mAdapter = new HelpeAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView comes from BaseActivity; the adapter shows it whenever resultList is empty.
        mAdapter.setEmptyView(mEmptyView);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 0 and asks for the response to replace the list.
                mRefreshHead = true;
                isRefresh = true;
                currentPage = 0;
                initData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRefreshHead = false;
                // Load-more also sets isRefresh to true, so after the first load either trigger
                // sends true.
                isRefresh = true;
                currentPage++;
                initData();
            }
        }, mRecycler_view);


    }

    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("length", "20");
        map.put("page", "" + currentPage);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // Stopped unconditionally and before parsing, so the spinner ends on failure and
                // on bad JSON too.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // The paged data is nested under result, so only that object is given to
                        // Gson; the folder screen parses its whole response instead.
                        JSONObject result = jsonObject.optJSONObject("result");


                        Gson gson = new Gson();
                        SystemListBean listBean = gson.fromJson(result.toString(), SystemListBean.class);


                        // Cleared only on refresh; addAll below then appends in both cases.
                        if (mRefreshHead) {
                            resultList.clear();
                        }
                        resultList.addAll(listBean.getList());
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPage_total();
                        // Zero-based page against a count: with page_total 2, page 0 keeps
                        // load-more open and page 1 ends it.
                        if (currentPage + 1 < page_total) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        if (!mRefreshHead) {
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.系统消息列表);
    }

    /**
     * Takes a View argument, the signature Android uses for click handlers declared in layout XML.
     * The sheet has one entry, so index is 0; an empty list shows a toast and sends no request.
     */
    public void clearmessagelist(View v){
        String[] sheetTitle = {"清空消息列表"};
        DialogUtils.showActionSheet(context, sheetTitle, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String item) {
                if (resultList.size() == 0){
                    ToastUtil.showToast(context,"没有消息");
                }else {
                    if (index == 0) {
                        clearallmessage();
                    }
                }
            }
        });
    }

    /**
     * Clears every message on the server; the local list is emptied only after status 1, and the
     * server's result text is shown as the toast.
     */
    private void clearallmessage() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // This constructor form takes no refresh flags, and the map carries no page parameters.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,  "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        resultList.clear();
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(context,jsonObject.optString("result"));
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.删除所有系统消息);
    }

    /**
     * Deletes one message by its id; the row leaves the list only after status 1.
     */
    private void deleteMsg(SystemListBean.SystemBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("system_id", item.getId());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        // List.remove(Object) removes the first element equal to item, the bean
                        // the swiped row was bound to.
                        resultList.remove(item);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.删除单条系统消息);
    }

    private void getPayParames(final SystemListBean.SystemBean item) {


        // Credentials and the message id go in the query string here, so a null map is given to
        // AsyncTaskJsonUtil instead of form parameters.
        String path = Constant.获取系统消息支付参数+"?user_id="+mUser_id+"&auth_key="+mAuth_key+"&system_id="+item.getId();

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlipayBean alipayBean = gson.fromJson(json, AlipayBean.class);

                // success is not defined in this class, so it comes from BaseActivity or a
                // superclass; on a false result the server's err_msg is shown.
                if (success(alipayBean)) {
                    //支付宝支付
                    AlipayUtil alipayUtil = new AlipayUtil(SystemMessageListActivity.this,
                            alipayBean.getResult().getApp_id(),
                            null,
                            alipayBean.getResult().getPrivate_key(),
                            alipayBean.getResult().getUrl());
                    // Title, content, amount and order number all come from the server's response
                    // for this message.
                    alipayUtil.pay(alipayBean.getResult().getShop_title(),
                            alipayBean.getResult().getShop_content(),
                            alipayBean.getResult().getMoney(),
                            alipayBean.getResult().getOrder(),
                            new AlipayUtil.PayResultCallBack() {
                                @Override
                                public void payResultCall(String resultStatus) {
                                    // Whatever resultStatus holds, push becomes 0, so the next tap
                                    // on this row opens the detail page instead of paying.
                                    item.setPush(0);
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                } else {
                    ToastUtil.showToast(context, alipayBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);

    }


    //适配器
    private class HelpeAdapter extends BaseQuickAdapter<SystemListBean.SystemBean, BaseViewHolder> {
        /**
         * The row last swiped open; opening a different row closes this one, so at most one row
         * stays open at a time.
         */
        private DragView dragView1;

        public HelpeAdapter(List<SystemListBean.SystemBean> data) {
            super(R.layout.adapter_system_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SystemListBean.SystemBean item) {
            helper.setText(R.id.tv_title, "系统消息");
            helper.setText(R.id.tv_conten, item.getXi_title());
            helper.setText(R.id.tv_time, Utils.getEndDayStr1(item.getXi_time()));


            final ImageView img_read = helper.getView(R.id.img_read);

            // An xi_read value of "1" hides the unread dot; any other value shows it.
            if (item.getXi_read().equals("1")) {
                img_read.setVisibility(View.GONE);
            } else {
                img_read.setVisibility(View.VISIBLE);
            }


            DragView dragView = helper.getView(R.id.view_drag);
            dragView.setOnDragStateListener(new DragView.DragStateListener() {
                @Override
                public void onOpened(DragView dragView) {
                    // Skipped when the same row reopens, so a row never closes itself.
                    if (dragView1 != null && dragView1 != dragView) {
                        dragView1.closeAnim();
                    }
                    dragView1 = dragView;
                }

                @Override
                public void onClosed(DragView dragView) {

                }

                @Override
                public void onForegroundViewClick(DragView dragView, View v) {


                    // push chooses the action: 0 opens the message detail, -1 starts payment, and
                    // any other value is used as a post id.
                    if (item.getPush()==0) {
                        //跳转详情
                        Intent i = new Intent(context, SystemMessageDetailActivity.class);
                        // The detail URL carries the message id and the current user id as query
                        // parameters.
                        i.putExtra("url", Constant.系统消息详情+"?id="+item.getId()+"&uid="+mUser_id);
                        i.putExtra("title", item.getXi_title());
                        i.putExtra("content", item.getXi_content());
                        startActivity(i);
                    }else if (item.getPush()==-1){
                        //支付
                        getPayParames(item);
                    }else {
                        //跳转动态详情
                        Intent i = new Intent(context, HeXinQuanDetailActivity.class);
                        i.putExtra("circle_id", item.getPush() + "");
                        startActivity(i);
                    }
                    // Set after every branch, including the payment branch before payment
                    // finishes; this code sends no read request of its own.
                    item.setXi_read("1");//阅读
                    mAdapter.notifyDataSetChanged();

                }

                @Override
                public void onBackgroundViewClick(DragView dragView, View v) {
                    // Tapping the revealed background deletes the message through the server.
                    deleteMsg(item);
                }
            });
        }


    }
}
