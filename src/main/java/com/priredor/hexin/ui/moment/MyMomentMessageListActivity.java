/*
 * Shows a paged list of comment messages for the user's album, loaded from the server 20 at a time
 * into resultList, which backs HelpeAdapter. Pulling down reloads page 0 and replaces the list,
 * while scrolling to the end requests the next page and appends to it. mRefreshHead and
 * currentPage are set before each initData call, and the response callback reads them to decide
 * between replacing and appending. A failed load-more rolls the page back. Rows can be dragged
 * open to reveal a delete action, and an action sheet clears every message.
 */
package com.priredor.hexin.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.MyCommentMessageListBean;
import com.priredor.hexin.utils.MyDecoration;
import com.priredor.hexin.widget.DragView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:我的相册 消息列表
 */

public class MyMomentMessageListActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HelpeAdapter mAdapter;
    /**
     * When true, the next successful response replaces resultList and stops the swipe spinner;
     * when false, it is appended. It starts true so the first load from onCreate fills an empty
     * list.
     */
    private boolean mRefreshHead = true;//是否刷新头部
    /**
     * Backing list handed to the adapter; each change to it is followed by notifyDataSetChanged so
     * the rows match.
     */
    private List<MyCommentMessageListBean.CommentMessageBean> resultList = new ArrayList<>();
    /**
     * Zero-based page index sent as "page"; the first request asks for page 0.
     */
    private int currentPage;//当前显示页数
    /**
     * Page count from the latest successful response, compared with currentPage + 1 to decide
     * whether more pages remain.
     */
    private int page_total;//总页数
    /**
     * Passed to AsyncTaskJsonUtil; it is false for the first load from onCreate and true after any
     * swipe or load-more.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentmessage_list);
        // initView must run first because the response callback in initData uses mSwipe_layout and
        // mAdapter.
        initView();
        initData();
    }


    private void initView() {
        mSwipe_layout = findViewById(R.id.swipe_layout);
        mRecycler_view = findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new MyDecoration(context, 0));
        mAdapter = new HelpeAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mAdapter.setEmptyView(mEmptyView);
        //下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshHead = true;
                isRefresh = true;
                // Restarting at page 0 together with mRefreshHead = true makes the response
                // replace the whole list.
                currentPage = 0;
                initData();
            }
        });
        //上拉加载
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRefreshHead = false;
                isRefresh = true;
                // The page is advanced before the request; onListLoadFailed steps it back, so a
                // failed page 2 leaves currentPage at 1 and the next load-more asks for page 2
                // again.
                currentPage = currentPage + 1;
                initData();
            }
        }, mRecycler_view);

    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("length", "20");
        // The page number is sent as its decimal string, for example "0".
        map.put("page", currentPage + "");

        Log.e("user_id", mUser_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 for a missing status, so anything other than an explicit 1
                    // takes the failure path.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        MyCommentMessageListBean listBean = gson.fromJson(result.toString(), MyCommentMessageListBean.class);

                        if (mRefreshHead) {
                            // The spinner is stopped only on a head refresh; during load-more the
                            // adapter footer is settled by loadMoreComplete or loadMoreEnd below.
                            mSwipe_layout.setRefreshing(false);
                            resultList.clear();
                            resultList.addAll(listBean.getList());
                        } else {
                            resultList.addAll(listBean.getList());
                        }
                        mAdapter.notifyDataSetChanged();
                        page_total = listBean.getPage_total();
                        //没有下一页隐藏加载更多
                        if (currentPage + 1 < page_total) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();

                        }

                    } else {
                        onListLoadFailed(jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onListLoadFailed("数据解析失败");
                }

            }
        });
        jsonUtil.execute(Constant.我的相册消息列表);
    }

    /**
     * Always shows the message and stops the spinner. Only a failed load-more undoes the page
     * increment and marks the footer as failed, so a failed head refresh leaves the current rows
     * untouched.
     */
    private void onListLoadFailed(String msg) {
        ToastUtil.showToast(context, msg);
        mSwipe_layout.setRefreshing(false);
        if (!mRefreshHead) {
            currentPage = currentPage - 1;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 清空
     */

    public void clearmessagelist(View v){
        // The sheet has one entry, so index 0 is the only clear action. The empty check uses the
        // local list and sends no request when it is empty.
        String[] sheetTitle = {"清空消息列表"};
        DialogUtils.showActionSheet(context, sheetTitle, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String item) {
                if (resultList.size()==0){
                    ToastUtil.showToast(context,"没有消息");
                }else {
                    if (index==0){
                        clearallmessage();
                    }
                }

            }
        });

    }
    /**
     * 删除所有消息
     */
    private void clearallmessage() {
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        // On success the local list is emptied, and the server's "result" text is shown as the
        // confirmation message.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        resultList.clear();
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, jsonObject.optString("result"));
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "数据解析失败");
                }
            }
        });
        jsonUtil.execute(Constant.删除所有我的相册消息);
    }

    /**
     * Binds each message row. dragView1 remembers the last opened row so that only one row stays
     * dragged open at a time.
     */
    private class HelpeAdapter extends BaseQuickAdapter<MyCommentMessageListBean.CommentMessageBean, BaseViewHolder> {

        private DragView dragView1;
        /**
         * Placeholder options shared by the media thumbnails; avatars build their own options with
         * a different placeholder.
         */
        private RequestOptions options = new RequestOptions();

        public HelpeAdapter(@Nullable List<MyCommentMessageListBean.CommentMessageBean> data) {
            super(R.layout.adapter_commentmessage_item, data);
            options.placeholder(R.mipmap.bga_pp_ic_holder_light);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyCommentMessageListBean.CommentMessageBean item) {
            helper.setText(R.id.tv_nick, item.getNick_name());
            helper.setText(R.id.tv_conten, item.getMessage_content());
            helper.setText(R.id.tv_time, item.getMessage_time());
            ImageView iv_avatar = helper.getView(R.id.iv_avatar);
            // An empty avatar string skips Glide and shows the bundled default image.
            if (item.getAvatar().equals("")) {
                iv_avatar.setImageResource(R.drawable.em_default_avatar);
            } else {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.em_default_avatar);
                Glide.with(context).load(item.getAvatar()).apply(options).into(iv_avatar);
            }
            //   图片或视频
            RelativeLayout mLay_rela_img_video = helper.getView(R.id.lay_rela_img_video);
            // A non-empty "news" value is treated as a video: the play icon is shown and the same
            // URL is loaded as the thumbnail. Otherwise the first entry of news_picture is shown,
            // and if neither exists the media box is hidden.
            if (!item.getNews().equals("")) {
                mLay_rela_img_video.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.img_play_video, true);
                Glide.with(mContext).load(item.getNews()).apply(options).into((ImageView) helper.getView(R.id.img_video));
            } else if (item.getNews_picture().size() != 0 && item.getNews_picture().size() > 0) {
                mLay_rela_img_video.setVisibility(View.VISIBLE);
                helper.setVisible(R.id.img_play_video, false);
                Glide.with(mContext).load(item.getNews_picture().get(0)).apply(options).into((ImageView) helper.getView(R.id.img_video));
            } else {
                mLay_rela_img_video.setVisibility(View.GONE);
            }

            // The click follows the same priority as the binding above: a video goes to
            // PictureSelector's external player, and pictures become LocalMedia entries previewed
            // from index 0.
            mLay_rela_img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //视频
                    if (!item.getNews().equals("")) {
                        PictureSelector.create((Activity)mContext).externalPictureVideo(item.getNews());
                    } else if (item.getNews_picture().size() != 0 && item.getNews_picture().size() > 0) {
                        List<LocalMedia> localMediaList = new ArrayList<>();
                        for (String imgPath : item.getNews_picture()) {
                            LocalMedia localMedia = new LocalMedia(imgPath, 0, PictureMimeType.ofImage(), null);
                            localMediaList.add(localMedia);
                        }
                        enterPicturePreview(0, "/DCIM", localMediaList);
                    }

                }
            });

            DragView dragView = helper.getView(R.id.view_drag);
            dragView.setOnDragStateListener(new DragView.DragStateListener() {
                @Override
                public void onOpened(DragView dragView) {
                    //当一个条目打开的时候，其他条目就关闭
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
                    // The circle id is passed as a string extra named "circle_id".
                    Intent intent = new Intent(context, HeXinQuanDetailActivity.class);
                    intent.putExtra("circle_id",item.getCircle_id() + "");
                        startActivity(intent);
                }

                @Override
                public void onBackgroundViewClick(DragView dragView, View v) {
                    // The background view is only reachable after dragging the row open, so a tap
                    // here deletes that message.
                    deleteMsg(item);
                }
            });
        }
    }

    //删除单条相册消息
    private void deleteMsg(MyCommentMessageListBean.CommentMessageBean item) {


        // Sends the message id; on success only the matching row is removed locally. A parse
        // failure is printed and shows nothing to the user.
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("message_id",item.getId()+"");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        // item is the bound object taken from resultList, so remove finds that
                        // exact entry.
                        resultList.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.删除单条我的相册消息);
    }

}
