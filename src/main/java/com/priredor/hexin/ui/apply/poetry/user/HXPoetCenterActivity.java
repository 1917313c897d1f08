/*
 * Shows one poet's profile header and a pull-to-refresh, paged list of their poems, and lets the
 * user follow or unfollow that poet. onCreate takes the poet either from the custom JSON of a
 * push-notification click or from the "poetentity" intent extra. findView then binds the header
 * and list, and initData loads the first page. The swipe and load-more callbacks set the shared
 * paging fields before calling initData, and its response handler reads those fields to decide
 * whether to replace or append and whether more pages remain. The follow button and its label both
 * go through mPoetEntity's attention value.
 */
package com.priredor.hexin.ui.apply.poetry.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXPoetryAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoemBean;
import com.priredor.hexin.bean.HXPoemListBean;
import com.priredor.hexin.bean.PoetEntity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.utils.LogUtils;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HXPoetCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg_user_head;
    private TextView mTxt_user_nikname;
    private TextView mTxt_btn_attention;
    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXPoetryAdapter mAdapter;

    /**
     * True means the next successful response replaces resultList; false means it is appended. It
     * starts true so the first load fills an empty list.
     */
    private boolean mIsHeadRefresh = true;
    /**
     * Zero-based page index sent to the server; it starts at 0 from the int default.
     */
    private int currentPage;
    /**
     * Page count from the last successful response, compared against currentPage + 1 to decide
     * whether load-more should end.
     */
    private int page_total;

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<HXPoemBean> resultList = new ArrayList<>();
    private String mPoetId;
    /**
     * Passed to AsyncTaskJsonUtil; it is false for the initial load and set to true by every later
     * refresh or load-more.
     */
    private boolean mRefreshFlag;

    /**
     * Poet shown by this screen; its attention value drives the follow button label and which
     * status attentionAction sends.
     */
    private PoetEntity mPoetEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_poet_center);

                getUserContacts();
        // A non-null result is treated as the activity having been opened by tapping a push
        // notification, whose custom content carries the poet as JSON.
        XGPushClickedResult xgPushClickedResult = XGPushManager.onActivityStarted(HXPoetCenterActivity.this);

        if (xgPushClickedResult != null) {//推送跳来的
            String customContent = xgPushClickedResult.getCustomContent();
            LogUtils.e("ffffff", "==========onNewIntent" + customContent);

            try {
                JSONObject jsonObject = new JSONObject(customContent);
                // Missing author keys become empty strings through optString, so the entity is
                // still built from a partial payload.
                mPoetEntity = new PoetEntity(jsonObject.optString("author_id"), jsonObject.optString("author_avatar"), jsonObject.optString("author_name"), 1);
                mPoetId = mPoetEntity.getPoetId();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {


            // Normal launch path: the caller must put a serializable PoetEntity under
            // "poetentity".
            mPoetEntity = (PoetEntity) getIntent().getSerializableExtra("poetentity");
            mPoetId = mPoetEntity.getPoetId();
        }
        // findView must run before initData because the response handler uses mSwipe_layout and
        // mAdapter.
        findView();
        initData();
    }


    private void findView() {
        mImg_user_head = (ImageView) findViewById(R.id.img_user_head);
        mImg_user_head.setOnClickListener(HXPoetCenterActivity.this);
        mTxt_user_nikname = (TextView) findViewById(R.id.txt_user_nikname);

        mTxt_btn_attention = (TextView) findViewById(R.id.txt_btn_attention);
        mTxt_btn_attention.setOnClickListener(this);

        Glide.with(context).load(mPoetEntity.getPoetAvatar()).apply(new RequestOptions().transform(new GlideRoundTransform(0)).placeholder(R.drawable.icon_poem_header)).into(mImg_user_head);
        mTxt_user_nikname.setText(mPoetEntity.getPoetName());

        // Sets the button label from the attention value the entity arrived with.
        setAttentionStatus();

        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        mAdapter = new HXPoetryAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        mAdapter.setOnPoetryItemClickListener(onPoetryItemClickListener);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                headRefreshing();
            }
        });

        // Load-more asks for the next page and appends it. Example: after page 0 this requests
        // page 1, and if that request fails the response handler undoes the increment.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRefreshFlag = true;
                mIsHeadRefresh = false;
                currentPage += 1;
                initData();
            }
        }, mRecycler_view);

    }

    /**
     * Pull-to-refresh restarts from page 0; the list is only cleared once the response arrives, so
     * old items stay visible until then.
     */
    private void headRefreshing() {
        mRefreshFlag = true;
        mIsHeadRefresh = true;
        currentPage = 0;
        initData();
    }

    private void initData() {
        // Each request asks for 10 poems from page currentPage for this poet, with the current
        // user's id.
        String url = Constant.作者诗词列表 + "?user_id=" + mUser_id + "&author_id=" + mPoetId + "&page=" + currentPage + "&length=10";

        AsyncTaskJsonUtil asyncTaskEamPageObjectUtil = new AsyncTaskJsonUtil(context, null, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                // The refresh spinner is stopped for every response, success or not.
                mSwipe_layout.setRefreshing(false);

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.optInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");

                        // A status of 1 without a result object changes nothing, including the
                        // load-more state.
                        if (jsonObject1 != null) {
                            Gson g = new Gson();
                            HXPoemListBean poemListBean = g.fromJson(jsonObject1.toString(), HXPoemListBean.class);
                            page_total = poemListBean.getPage_total();
                            if (mIsHeadRefresh) {
                                resultList.clear();
                            }

                            resultList.addAll(poemListBean.getList());
                            mAdapter.notifyDataSetChanged();

                            // Pages are zero-based, so with page_total 3, pages 0 and 1 keep
                            // load-more open and page 2 ends it because 2 + 1 is not below 3.
                            if (currentPage + 1 < page_total) {
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        // Only a failed load-more rolls the page back, so the next attempt retries
                        // the same page; a failed refresh stays on page 0.
                        if (!mIsHeadRefresh) {
                            currentPage -= 1;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });

        asyncTaskEamPageObjectUtil.execute(url);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_user_head:
                Intent intent = new Intent(context, UserProfileActivity.class);
                // Whether the poet id is in contactsNames decides the isfriend extra passed to the
                // profile screen.
                boolean isfriend = contactsNames.contains(mPoetId);
                intent.putExtra("isfriend", isfriend);
                intent.putExtra("fromtype", 7);
                intent.putExtra("username", mPoetId);
                startActivity(intent);
                break;
            case R.id.txt_btn_attention:
                // Toggle: when already followed it sends status 2, otherwise status 1.
                if (mPoetEntity.getAttention() == 1) {
                    attentionAction(2);
                } else {
                    attentionAction(1);
                }

                break;
        }
    }

    /**
     * Sends the follow change and updates the entity and label only after the server answers with
     * status 1; any other answer leaves the button unchanged and shows the server's error message.
     */
    private void attentionAction(final int status) {
        String url = Constant.诗词作者关注 + "?author_id=" + mPoetId + "&status=" + status + "&user_id=" + mUser_id;

        AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(result, AlertBean.class);
                if (alertBean.status == 1) {
                    // Status 1 maps to attention 1; the only other status sent here, 2, maps to
                    // attention 0.
                    if (status == 1) {
                        mPoetEntity.setAttention(1);
                    } else {
                        mPoetEntity.setAttention(0);
                    }
                    setAttentionStatus();
                } else {
                    ToastUtil.showToast(context, alertBean.err_msg + "");
                }

            }
        });
        asyncTaskJsonUtil.execute(url);
    }

    private void setAttentionStatus() {
        if (mPoetEntity.getAttention() == 1) {
            mTxt_btn_attention.setText("已关注");
        } else {
            mTxt_btn_attention.setText("+ 关注");
        }
    }

    /**
     * Opens the detail screen for a tapped poem, passing its id as "poetryid".
     */
    HXPoetryAdapter.OnPoetryItemClickListener onPoetryItemClickListener = new HXPoetryAdapter.OnPoetryItemClickListener() {
        @Override
        public void onPoetryItemClick(HXPoemBean item) {
            Intent intent = new Intent(context, HXPoetPoetryDetailActivity.class);
            intent.putExtra("poetryid", item.getId());
            startActivity(intent);
        }
    };


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only logs; the poet is not reloaded from the new intent.
        LogUtils.e("ffffff", "======onNewIntent====");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queried again on each resume only for logging; the result does not change the poet or
        // the list.
        XGPushClickedResult clickedResult = XGPushManager.onActivityStarted(HXPoetCenterActivity.this);
        // 获取自定义key-value

        if (clickedResult != null) {//推送的
            LogUtils.e("ffffff", "==========" + clickedResult.getCustomContent());
        } else {
            LogUtils.e("ffffff", "======点击result为空====");

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counterpart to the onActivityStarted calls made in onCreate and onResume.
        XGPushManager.onActivityStoped(this);
    }
}
