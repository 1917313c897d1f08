/*
 * Shows the entries of one vote in a two-column grid with search by number or name,
 * pull-to-refresh, load-more, and links to the ranking screen, the entry detail screen and the
 * apply form. Every load goes through initData, which reads the search box on each call, so
 * refresh and load-more stay filtered by whatever text is entered. Each successful response also
 * updates the vote state fields mVoteStatus, mIs_pay, mPay_money and mWorks_type, which the apply
 * button and applySuperStar read later. Results from the apply form and the detail screen come
 * back through onActivityResult under request codes 1 and 2.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXStarVoteDetailAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXStarVoteDetialListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HXStarVoteDetailActivity extends BaseActivity implements View.OnClickListener {

    private HXStarVoteDetailAdapter mHxVoteDetailAdapter;
    private RecyclerView rv_vote_detall;
    private TextView tv_vote_info_6, btn_vote_info_1;
    private EditText et_vote_info_1;
    private SwipeRefreshLayout srl_vote_tail;
    private List<HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean> resultList = new ArrayList<>();
    /**
     * Passed to AsyncTaskJsonUtil with each request; the search button sets it false, while
     * refresh and load-more set it true.
     */
    private boolean isRefresh;
    /**
     * Read by the callback at response time: true replaces resultList, and false appends and lets
     * a failure roll currentPage back.
     */
    private boolean isHeadRefresh = true;
    private int currentPage = 0;
    private String mKeyword = "";
    private String mVoteId;
    private String mTitleName;
    private int mWorks_type;
    // 最近一次点击的列表位置
    private int mClickPosition;
    /**
     * Kept with mClickPosition so onActivityResult can tell whether that position still holds the
     * same object after a refresh.
     */
    private HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean mClickBean;


    /**
     * Vote state from the last successful response; only 1 lets tv_vote_info_6 open the apply
     * form, and before any response it is 0, so taps do nothing.
     */
    private int mVoteStatus;
    private int mIs_pay;
    private String mPay_money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_vote_detail);
        mVoteId = getIntent().getStringExtra("voteid");
        mTitleName = getIntent().getStringExtra("titlename");
        findView();
        initData();
        initListener();
    }


    private void findView() {
        // The title view keeps its layout text when no title name was passed.
        if (mTitleName != null) {
            TextView text = (TextView) findViewById(R.id.txt_title_name);
            text.setText(mTitleName);
        }

        rv_vote_detall = (RecyclerView) findViewById(R.id.rv_vote_detall);
        rv_vote_detall.setLayoutManager(new GridLayoutManager(context, 2));
        tv_vote_info_6 = (TextView) findViewById(R.id.tv_vote_info_6);
        btn_vote_info_1 = (TextView) findViewById(R.id.btn_vote_info_1);
        et_vote_info_1 = (EditText) findViewById(R.id.et_vote_info_1);
        srl_vote_tail = (SwipeRefreshLayout) findViewById(R.id.srl_vote_tail);

        mHxVoteDetailAdapter = new HXStarVoteDetailAdapter(resultList);
        rv_vote_detall.setAdapter(mHxVoteDetailAdapter);
        mHxVoteDetailAdapter.setEmptyView(mEmptyView);
    }

    private void setBtnStatus() {

    }

    private void initData() {

        mKeyword = et_vote_info_1.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("vote_id", mVoteId);
        map.put("page", "" + currentPage);
        map.put("length", "20");
        // vote_no carries the current search text, empty when the box is empty, and the same value
        // goes with the first load, refresh and load-more.
        map.put("vote_no", mKeyword);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                if (srl_vote_tail.isRefreshing()) {
                    srl_vote_tail.setRefreshing(false);
                }
                Gson gson = new Gson();

                HXStarVoteDetialListBean listBean = gson.fromJson(json, HXStarVoteDetialListBean.class);
                if (listBean.getStatus() == 1) {

                    mVoteStatus = listBean.getCurrent_status();
                    mIs_pay = listBean.getResult().getIs_pay();
                    mPay_money = listBean.getResult().getPay_money();
                    mWorks_type = listBean.getResult().getWorks_type();
                    setBtnStatus();
                    if (isHeadRefresh) {
                        resultList.clear();
                    }
                    resultList.addAll(listBean.getList());

                    mHxVoteDetailAdapter.setVoteStatus(mVoteStatus);

                    // 0-based page check: with page_total 2, page 0 gives 1 < 2 and more can load,
                    // while page 1 gives 2 < 2, false, and loading ends.
                    if (currentPage + 1 < listBean.getPage_total()) {
                        mHxVoteDetailAdapter.loadMoreComplete();
                    } else {
                        mHxVoteDetailAdapter.loadMoreEnd();
                    }

                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                    // Only a failed load-more rolls the page back so the next scroll retries it; a
                    // failed search or refresh keeps the current rows.
                    if (!isHeadRefresh) {
                        currentPage--;
                        mHxVoteDetailAdapter.loadMoreFail();
                    }
                }

            }
        });

        jsonUtil.execute(Constant.投票记者列表);
    }


    private void initListener() {
        findViewById(R.id.ib_toshare).setOnClickListener(this);
        findViewById(R.id.img_btn_ranking_list).setOnClickListener(this);
        tv_vote_info_6.setOnClickListener(this);

        mHxVoteDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mClickPosition = position;
                mClickBean = resultList.get(position);
                Intent mIntent = new Intent(context, HXSuperStarDetialActivity.class);
                mIntent.putExtra("position",position);
                mIntent.putExtra("infoid",resultList.get(position).getId());
                // Request code 2 marks the detail screen, whose RESULT_OK is taken in
                // onActivityResult as one more vote for this entry.
                startActivityForResult(mIntent,2);
            }
        });

        btn_vote_info_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mKeyword = et_vote_info_1.getText().toString();
                // An empty search is rejected; clearing the box and pulling to refresh is what
                // sends an empty vote_no again.
                if (TextUtils.isEmpty(mKeyword)) {
                    ToastUtil.showToast(context, "请输入编号或姓名");
                } else {
                    isRefresh = false;
                    isHeadRefresh = true;
                    // A new search restarts at page 0 and replaces the rows, so results of an
                    // earlier search are not mixed in.
                    currentPage = 0;
                    initData();
                }
            }
        });

        mHxVoteDetailAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isRefresh = true;
                isHeadRefresh = false;
                // Advanced before the request; the callback undoes it if the server reports
                // failure.
                currentPage++;
                initData();
            }
        }, rv_vote_detall);

        srl_vote_tail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                isHeadRefresh = true;
                currentPage = 0;
                initData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_btn_ranking_list:
                Intent intent = new Intent(context, HXStarRankingActivity.class);
                intent.putExtra("voteid", mVoteId);
                startActivity(intent);
                break;
            case R.id.tv_vote_info_6:
                if (mVoteStatus == 1) {
                    applySuperStar();
                }
                break;
            default:
                break;
        }
    }

    private void applySuperStar() {

        Intent intent = new Intent(context, HXStarVoteInfoActivity.class);
        intent.putExtra("voteid", mVoteId);
        intent.putExtra("ispay", mIs_pay);
        intent.putExtra("paymoney", mPay_money);
        intent.putExtra("workstype", mWorks_type);
        // Request code 1 marks the apply form; its RESULT_OK moves mVoteStatus to 4 in
        // onActivityResult, which stops later taps from opening the form.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mVoteStatus = 4;
            setBtnStatus();
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            int position = mClickPosition;
            // The list may have been refreshed since the click, so the stored position is checked
            // against its size and the entry against the one that was clicked.
            if(resultList.size()>position){
                HXStarVoteDetialListBean.HXStarVoteDetialResultBean.HXStarVoteDetialBean detialBean = resultList.get(position);
                if(detialBean!=null && detialBean == mClickBean){
                    // count_num is a string: "12" parses to 12 and is stored back as "13"; a value
                    // that is not a decimal integer makes Integer.valueOf throw
                    // NumberFormatException.
                    int num = Integer.valueOf(detialBean.getCount_num())+1;
                    detialBean.setCount_num(""+num);
                    // The row is changed in place, so a full notify is needed for the grid to show
                    // the new count.
                    mHxVoteDetailAdapter.notifyDataSetChanged();
                }
            }


        }
    }
}
