/*
 * Shows the signed-in user's saved items in a pull-to-refresh list, fifteen per page, and lets the
 * user open or delete them. findView wires the RecyclerView, adapter, swipe layout and load-more
 * listener. Each listener sets the shared paging fields and then calls initData, whose callback
 * replaces or appends rows in resultList, the list the adapter was built with. Tapping a row
 * routes by item type to a detail screen. A long press leads through a dialog to deleteCollect,
 * which removes the row once the server reports success.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXCollectAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.BigImgBean;
import com.priredor.hexin.bean.HXUserCollectBean;
import com.priredor.hexin.bean.HXUserCollectListBean;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoDetailActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchWebActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.moment.HXMomentVideoPlayActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

// 用户收藏界面
public class UserCollectActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXCollectAdapter mAdapter;
    /**
     * True when the next response should replace the list (first load and swipe refresh) and false
     * when it should be appended (load more); it also decides whether a failed response rolls the
     * page back.
     */
    private boolean mHeadRefreshFlag = true;
    /**
     * Passed straight to AsyncTaskJsonUtil; it is false for the first load from onCreate, and both
     * listeners set it to true without ever resetting it.
     */
    private boolean mIsRefreshFlag;
    /**
     * Backing list shared with mAdapter; it is only changed in place and never reassigned, and
     * every change is followed by notifyDataSetChanged.
     */
    private List<HXUserCollectBean> resultList = new ArrayList<>();
    /**
     * Zero-based page index sent to the server; see the end-of-data check in initData.
     */
    private int currentPage;// 当前页
    private int page_total;// 总页数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
        // findView must run before initData because it creates mAdapter and mSwipe_layout, which
        // the response callback uses.
        findView();
        initData();
    }

    private void findView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));// 设置布局管理器
        mAdapter = new HXCollectAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        // The hint text and the empty view come from the base class; the adapter shows that view
        // while resultList has no rows.
        mTxt_empty_hint.setText("暂无收藏");
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnCollectItemClickListener(onCollectItemClickListener);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshFlag = true;
                mHeadRefreshFlag = true;
                // Resets to page 0 so the reload starts over; rows are cleared only when that
                // response succeeds, so a failed refresh keeps the old rows on screen.
                currentPage = 0;
                initData();
            }
        });

        //上拉加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIsRefreshFlag = true;
                mHeadRefreshFlag = false;
                // Advances the page before the request; initData's failure branch steps it back so
                // the next load-more retries the same page.
                currentPage = currentPage + 1;
                initData();
            }
        }, mRecycler_view);
    }

    HXCollectAdapter.OnCollectItemClickListener onCollectItemClickListener = new HXCollectAdapter.OnCollectItemClickListener() {

        @Override
        public void onCollectItemClick(HXUserCollectBean item, int itemType) {
            // Types 1, 2, 3, 5, 6 and 7 each open their own screen, and any other type is ignored.
            // Types 1 to 3 pass the item's file id, while 5 to 7 pass its raw content field.
            if (itemType == 1) {
                Intent intent = new Intent(context, HXPoetPoetryDetailActivity.class);
                intent.putExtra("poetryid", item.getFile_id());
                startActivity(intent);
            } else if (itemType == 2) {
                Intent intent = new Intent(context, HXLongMarchWebActivity.class);
                intent.putExtra("id", item.getFile_id());
                intent.putExtra("type", item.getFile_type());
                intent.putExtra("img", item.getFile_image());
                intent.putExtra("title", item.getFile_title());
                startActivity(intent);
            } else if (itemType == 3) {
                Intent intent = new Intent(context, HXVideoDetailActivity.class);
                intent.putExtra("videoid", item.getFile_id());
                startActivity(intent);
            } else if (itemType == 5) {// 朋友圈中视频收藏
                Intent intent = new Intent(context, HXMomentVideoPlayActivity.class);
                intent.putExtra("videourl", item.getContent());
                startActivity(intent);
            } else if (itemType == 7) {// 朋友圈中图片收藏
                // The image viewer takes a list, so the single content value is wrapped in a
                // one-element list with an empty first field; ArrayList is Serializable, which
                // makes the cast valid.
                BigImgBean imgBean = new BigImgBean("", item.getContent());
                List<BigImgBean> imgList = new ArrayList<>();
                imgList.add(imgBean);
                Intent intent = new Intent(context, EaseShowBigImageActivity1.class);
                intent.putExtra("imgpaths", (Serializable) imgList);
                startActivity(intent);
            } else if (itemType == 6) {// 朋友圈中文本收藏
                Intent intent = new Intent(context, ShowWenBenActivity.class);
                intent.putExtra("txtBody", item.getContent());
                startActivity(intent);
            }
        }

        @Override
        public void onCollectItemLongClick(final HXUserCollectBean item, int itemType) {
            // The dialog callback captures the long-pressed item, so deleteCollect receives that
            // exact bean.
            DialogUtils.alertDialog(context, "提示", "确定删除该收藏吗？", "确定", "取消", new DialogUtils.ReshActivity() {
                @Override
                public void reshActivity() {
                    deleteCollect(item);
                }
            });
        }
    };

    private void initData() {
        // Example: for the third page, currentPage is 2 and the query ends with page=2&length=15.
        String path = Constant.核经济收藏 + "?user_id=" + mUser_id + "&page=" + currentPage + "&length=15";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mIsRefreshFlag, true, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        // The spinner is stopped before parsing, so it ends on both success and
                        // failure.
                        mSwipe_layout.setRefreshing(false);
                        Gson gson = new Gson();
                        HXUserCollectListBean listBean = gson.fromJson(json, HXUserCollectListBean.class);
                        if (listBean.getStatus() == 1) {
                            page_total = listBean.getResult().getPage_total();
                            //刷新，清空集合
                            if (mHeadRefreshFlag) {
                                resultList.clear();
                            }
                            resultList.addAll(listBean.getResult().getList());
                            mAdapter.notifyDataSetChanged();

                            // Pages are zero-based, hence the +1. With page_total 3, pages 0 and 1
                            // keep load-more enabled, and page 2 gives 3 < 3 false and calls
                            // loadMoreEnd.
                            if (currentPage + 1 < page_total) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        } else {
                            // Only a failed load-more rolls currentPage back and marks the footer
                            // as failed; a failed refresh just shows the server message.
                            if (!mHeadRefreshFlag) {
                                currentPage = currentPage - 1;
                                mAdapter.loadMoreFail();
                            }
                            ToastUtil.showToast(context, "" + listBean.getErr_msg());
                        }
                    }
                });
        jsonUtil.execute(path);
    }

    /**
     * 删除收藏
     */
    private void deleteCollect(final HXUserCollectBean item) {
        // The delete request uses the item's id, not the file id that the detail screens receive.
        String path = Constant.核经济取消收藏 + "?user_id=" + mUser_id + "&id=" + item.getId();
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                        if (alertBean.getStatus() == 1) {
                            // The local row is removed only after status 1; List.remove finds the
                            // bean through equals.
                            resultList.remove(item);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                        }
                    }
                });
        jsonUtil.execute(path);
    }
}
