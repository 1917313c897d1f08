/*
 * Shows one vote: a header with its status, name, description and start and end times, and a
 * two-column grid of candidates that pages in from the server. onCreate binds the views, reads the
 * vote id and status from the launching Intent into fields, builds the adapter, wires the
 * listeners, then requests the header and page 0 of the list. Searching, load-more, swipe refresh
 * and returning from a candidate's detail page all go through initListData, which uses the shared
 * currentPage counter and the searchTerm field. A button shown only before voting starts asks the
 * server whether the user may apply as a candidate before opening that form.
 */
package com.priredor.hexin.ui.apply.vote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HxVoteDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HxVoteInfoHeadEntity;
import com.priredor.hexin.bean.VoteDetailListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXVoteDetailActivity extends BaseActivity {

    private RecyclerView rv_vote_detall;
    private HxVoteDetailAdapter mHxVoteDetailAdapter;
    private ImageView iv_vote_info_1;
    private TextView tv_vote_info_1;
    private TextView tv_vote_info_2;
    private TextView tv_vote_info_3;
    private TextView tv_vote_info_4;
    private TextView tv_vote_info_5;
    private TextView tv_vote_info_6;
    private TextView btn_vote_info_1;
    private EditText et_vote_info_1;
    private SwipeRefreshLayout srl_vote_tail;
    private LinearLayout ll_vote_tall_head;

    /**
     * Read from the "VOTE_INFO_ID" extra in initAdapter and sent as "id" in the header and list
     * requests.
     */
    private String vote_info_id;
    /**
     * The list handed to the adapter. The item click handler reads it by position, so it must stay
     * in step with what the grid shows.
     */
    private List<VoteDetailListBean.VoteListBean> resultList = new ArrayList<>();
    /**
     * Passed as the third argument of each list request. Load-more and swipe refresh set it to
     * true; search and the reload in onResume set it to false.
     */
    private boolean isRefresh = false;
    private String voteStatus = "";
    /**
     * -1 means no page has been loaded yet. initListData increments it before building its
     * request, so a reset to -1 makes the next request ask for page 0.
     */
    private int currentPage = -1;
    /**
     * Set when a candidate is opened, so that onResume reloads the list and header once the user
     * comes back.
     */
    private boolean isRefreshData = false;
    /**
     * Lets the "voting ended" dialog appear only once per activity instance, even though refreshes
     * fetch the header again.
     */
    private boolean isIn = true;
    /**
     * The term behind the list now shown. Load-more reuses it so that later pages continue the
     * same search.
     */
    private String searchTerm = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_votedetail);
        isIn = true;
        // The order matters: initAdapter uses the RecyclerView bound by initView, initListener
        // needs the adapter, and initData needs vote_info_id, which initAdapter sets.
        initView();
        initAdapter();
        initListener();
        initData();
    }


    private void initListener() {
        tv_vote_info_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visible only while the status is "即将开始". The server decides eligibility before
                // the form opens.
                isSeniority(vote_info_id);
            }
        });


        mHxVoteDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                isRefreshData = true;
                Intent mIntent = new Intent();
                mIntent.setClass(context, HXCandidateDetailActivity.class);
                // The position indexes resultList directly, so clearing the list without notifying
                // the adapter would open the wrong candidate.
                mIntent.putExtra("VOTE_USER_ID", resultList.get(position).getMember_num());
                mIntent.putExtra("VOTE_VOTE_ID", vote_info_id);
                mIntent.putExtra("VOTE_STATUS", voteStatus);
                startActivity(mIntent);
            }
        });

        btn_vote_info_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchString = et_vote_info_1.getText().toString();
                if (TextUtils.isEmpty(searchString)) {
                    ToastUtil.showToast(context, "请输入候选人姓名进行搜索");
                } else {
                    // A search starts again from page 0 and clears the list before
                    // showing its results.
                    isRefresh = false;
                    currentPage = -1;
                    initListData(searchString, true);
                }

            }
        });


        mHxVoteDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isClearData is false, so the next page is appended and searchTerm is kept.
                isRefresh = true;
                initListData(searchTerm, false);
            }
        }, rv_vote_detall);


        srl_vote_tail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                currentPage = -1;
                // A refresh drops any search term, reloads page 0 and fetches the header again so
                // status changes show up.
                initListData("", true);
                initHeadData(vote_info_id);
            }
        });

    }


    private void initData() {
        // Without the extra, neither request is sent and the screen stays empty.
        if (TextUtils.isEmpty(vote_info_id)) {
            ToastUtil.showToast(context, "出现未知异常，请重试!");
        } else {
            initHeadData(vote_info_id);
            initListData("", true);
        }
    }

    /**
     * @param earch         搜索词
     * @param isClearData   是否清空已有数据
     */
    private void initListData(final String earch, final boolean isClearData) {
        // For example, currentPage is -1 after a reset, so this request asks for page 0.
        currentPage++;
        if (isClearData) {
            // Only a request that starts a new list records its term. Load-more calls pass the
            // stored term back in.
            searchTerm = earch;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("id", vote_info_id);
        map.put("vote_name", earch);
        map.put("page", currentPage + "");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Log.e("json初始化候选人列表数据==", json);
                // Stops the swipe spinner whichever way the response turns out.
                if (srl_vote_tail.isRefreshing()) {
                    srl_vote_tail.setRefreshing(false);
                }
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    if (mJSONObject.optInt("status") == 1) {
                        JSONObject result = mJSONObject.optJSONObject("result");
                        Gson gson = new Gson();
                        VoteDetailListBean listBean = gson.fromJson(result.toString(), VoteDetailListBean.class);
                        // The old rows are cleared only after a successful response, so a failed
                        // search leaves the previous list on screen.
                        if (isClearData) {
                            resultList.clear();
                        }
                        resultList.addAll(listBean.getList());
                        mHxVoteDetailAdapter.notifyDataSetChanged();

                        // currentPage is zero-based while page_total is a count. With page_total
                        // "3", pages 0 and 1 keep load-more open (1 and 2 are below 3), and page 2
                        // ends it because 3 is not below 3.
                        if (currentPage + 1 < Integer.parseInt(listBean.getPage_total())) {
                            mHxVoteDetailAdapter.loadMoreComplete();
                        } else {
                            mHxVoteDetailAdapter.loadMoreEnd();
                        }


                    } else {
                        // A non-success status also ends paging. An empty term gets a generic "no
                        // candidates" message; a search shows the server's err_msg.
                        mHxVoteDetailAdapter.loadMoreEnd();
                        if (TextUtils.isEmpty(earch)) {
                            ToastUtil.showToast(context, "暂无候选人");
                        } else {
                            ToastUtil.showToast(context, mJSONObject.optString("err_msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.候选人列表);
    }


    private void initHeadData(String vote_info_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("id", vote_info_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, true, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    HxVoteInfoHeadEntity mHxVoteInfoHeadEntity = new HxVoteInfoHeadEntity(new JSONObject(json));
                    if (mHxVoteInfoHeadEntity.getStatus() == 1) {


                        // This overwrites the status read from the Intent and is what gets passed
                        // to the candidate detail page. The adapter keeps the string it was
                        // constructed with.
                        voteStatus = mHxVoteInfoHeadEntity.getVoteStatus();
                        if (voteStatus.equals("正在选举")) {
                            iv_vote_info_1.setImageResource(R.drawable.election_being_icon);
                            tv_vote_info_1.setTextColor(Color.parseColor("#fa8c1a"));
                            tv_vote_info_6.setVisibility(View.INVISIBLE);
                        } else if (voteStatus.equals("即将开始")) {
                            iv_vote_info_1.setImageResource(R.drawable.election_soon_icon);
                            tv_vote_info_1.setTextColor(Color.parseColor("#fab31d"));
                            tv_vote_info_6.setVisibility(View.VISIBLE);

                        } else {
                            iv_vote_info_1.setImageResource(R.drawable.election_end_icon);
                            tv_vote_info_1.setTextColor(Color.parseColor("#cbcbcb"));
                            tv_vote_info_6.setVisibility(View.INVISIBLE);
                            // Only an ended vote reaches this branch, and isIn limits the dialog
                            // to the first such response.
                            if (isIn) {
                                isIn = false;
                                popWindowDemand();
                            }
                        }

                        // The separator is a full-width space, which keeps the status and the
                        // participant count apart.
                        tv_vote_info_1.setText(voteStatus + "　" + mHxVoteInfoHeadEntity.getNumber() + "人参与");           //选举状态
                        tv_vote_info_2.setText(mHxVoteInfoHeadEntity.getPl_name());//活动名称
                        tv_vote_info_3.setText(mHxVoteInfoHeadEntity.getPl_disc());//活动描述
                        tv_vote_info_4.setText("开始时间:\u2000" + mHxVoteInfoHeadEntity.getZws_time());//开始时间
                        tv_vote_info_5.setText("结束时间:\u2000" + mHxVoteInfoHeadEntity.getZwe_time());//结束时间

                    } else {
                        ToastUtil.showToast(context, mHxVoteInfoHeadEntity.getErr_msg());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.选举详情);

    }

    private void initAdapter() {
        rv_vote_detall.setNestedScrollingEnabled(false);
        Intent mIntent = getIntent();
        // The status extra can differ from the server's status until initHeadData replaces it.
        vote_info_id = mIntent.getStringExtra("VOTE_INFO_ID");
        voteStatus = mIntent.getStringExtra("VOTE_INFO_STATUS");
        // Two columns. Nested scrolling is turned off above so the grid scrolls together with the
        // header inside the refresh layout.
        rv_vote_detall.setLayoutManager(new GridLayoutManager(context, 2));
        mHxVoteDetailAdapter = new HxVoteDetailAdapter(resultList, voteStatus);
        rv_vote_detall.setAdapter(mHxVoteDetailAdapter);


    }

    private void initView() {
        rv_vote_detall = (RecyclerView) findViewById(R.id.rv_vote_detall);
        iv_vote_info_1 = (ImageView) findViewById(R.id.iv_vote_info_1);
        tv_vote_info_1 = (TextView) findViewById(R.id.tv_vote_info_1);
        tv_vote_info_2 = (TextView) findViewById(R.id.tv_vote_info_2);
        tv_vote_info_3 = (TextView) findViewById(R.id.tv_vote_info_3);
        tv_vote_info_4 = (TextView) findViewById(R.id.tv_vote_info_4);
        tv_vote_info_5 = (TextView) findViewById(R.id.tv_vote_info_5);
        tv_vote_info_6 = (TextView) findViewById(R.id.tv_vote_info_6);
        btn_vote_info_1 = (TextView) findViewById(R.id.btn_vote_info_1);
        et_vote_info_1 = (EditText) findViewById(R.id.et_vote_info_1);
        srl_vote_tail = (SwipeRefreshLayout) findViewById(R.id.srl_vote_tail);
        ll_vote_tall_head = (LinearLayout) findViewById(R.id.ll_vote_tall_head);
    }

    /**
     * On status 1 it opens HXDemandActivity with the activity's vote_info_id field rather than the
     * vote_id parameter. Otherwise it shows the server's err_msg.
     */
    private void isSeniority(String vote_id) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("vote_id", vote_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, false, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject mJSONObject = new JSONObject(json);
                    // A missing status defaults to 0 and is treated as refusal.
                    if (mJSONObject.optInt("status", 0) == 1) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(context, HXDemandActivity.class);
                        mIntent.putExtra("VOTE_ID", vote_info_id);
                        startActivity(mIntent);
                    } else {
                        ToastUtil.showToast(context, mJSONObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.申请成为候选人资格判断);
    }

    private void popWindowDemand() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_votedetail_dialog, null);
        final Dialog mDialog = new Dialog(context, R.style.VoteDialogStyle);
        // The dialog cannot be closed with Back or by touching outside it, so iv_cancle is its
        // only way out.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();


        view.findViewById(R.id.iv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on first start, but the flag is false then, so the initial load in
        // initData is not repeated.
        if (isRefreshData) {
            isRefreshData = false;
            // A reload starts from page 0 without a search term, so any search is dropped once the
            // user comes back from a candidate.
            isRefresh = false;
            currentPage = -1;
            initListData("", true);
            initHeadData(vote_info_id);
        }
    }
}
