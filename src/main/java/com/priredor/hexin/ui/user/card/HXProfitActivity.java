/*
 * Shows the user's profit account: a total in mTxt_profit_sum and a paged, pull-to-refresh bill
 * list. onNewIntent, called from onCreate and for later intents delivered here, resets to page 1
 * and runs both initData for the list and initProfit for the total. Swipe refresh reloads only the
 * list from page 1, while load-more advances the page and reloads both. mRefreshHead controls
 * whether a page replaces or extends resultList and whether a failure rolls currentPage back.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXProfitBillAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXProfitAccountBean;
import com.priredor.hexin.bean.HXProfitAccountListBean;
import com.priredor.hexin.bean.HXProfitListBean;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * name:利润金账户
 */
@ContentView(R.layout.activity_hexin_profit)
public class HXProfitActivity extends BaseActivity {
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecycler_view;
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipe_layout;
    @ViewInject(R.id.txt_allocation_money)
    private TextView mTxt_allocation_money;
    @ViewInject(R.id.txt_profit_sum)
    private TextView mTxt_profit_sum;
    /**
     * Shared with HXProfitBillAdapter, so it is cleared and refilled in place.
     */
    private List<HXProfitListBean.HXProfitBeanResult.HXProfitBean> resultList = new ArrayList<>();
    private HXProfitBillAdapter mAdapter;
    private boolean mRefreshFlag;
    private int currentPage = 1;
    /**
     * Sent as pagesize and used to derive the page count in initData.
     */
    private int pageItem = 15;
    private boolean mRefreshHead = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        init();
        // Routing the launch intent through onNewIntent makes the first load use the same reset as
        // later intents.
        onNewIntent(getIntent());
    }

    private void init() {
        mTxt_allocation_money.setText("昨日收益：*");
        mTxt_allocation_money.setVisibility(View.GONE);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HXProfitBillAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh resets to page 1 in replace mode but does not call initProfit,
                // so the total only updates through onNewIntent and load-more.
                mRefreshFlag = true;
                mRefreshHead = true;
                currentPage = 1;
                initData();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mRefreshFlag = true;
                mRefreshHead = false;
                currentPage++;
                initData();
                //更新利润金
                initProfit();
            }
        }, mRecycler_view);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mRefreshFlag is not touched here, so the first load runs with its default false.
        mRefreshHead = true;
        currentPage = 1;
        initData();
        //更新利润金
        initProfit();
    }

    private void initProfit() {
        String path = Constant.利润金 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", json);
                // Parsed with Gson; the account list sits two levels deep under
                // getResult().getResult().
                HXProfitAccountListBean listBean = new Gson().fromJson(json, HXProfitAccountListBean.class);
                if (success(listBean)) {
                    List<HXProfitAccountBean> accountBeans = listBean.getResult().getResult();
                    // An empty account list leaves the total text unchanged; only the first
                    // account is shown.
                    if (accountBeans.size() > 0) {
                        HXProfitAccountBean mAccountBean = accountBeans.get(0);
                        // Divided by 100 before display; for example 12345 becomes 123.45f, which
                        // Utils.floatToStr then formats.
                        float money = mAccountBean.getFixed_money() / 100.0f;
                        mTxt_profit_sum.setText(Utils.floatToStr(money));
                    }
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initData() {
        Map<String, String> parame = new HashMap<>();
        parame.put("user_id", mUser_id);
        parame.put("auth_key", mAuth_key);
        // begin_page and end_page both carry currentPage; the map goes to the Constant bill
        // endpoint passed to execute.
        parame.put("begin_page", "" + currentPage);
        parame.put("end_page", "" + currentPage);
        parame.put("pagesize", "" + pageItem);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parame, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", "ResponseResult: " + json);
                if (mSwipe_layout.isRefreshing()) mSwipe_layout.setRefreshing(false);
                HXProfitListBean listBean = new Gson().fromJson(json, HXProfitListBean.class);
                if (success(listBean)) {
                    // A head refresh replaces the rows, a load-more appends them.
                    if (mRefreshHead) resultList.clear();
                    resultList.addAll(listBean.getList());
                    mAdapter.notifyDataSetChanged();
                    // Example: with pageItem 15 and a page_total of 2, page 1 ends with
                    // loadMoreComplete and page 2 with loadMoreEnd.
                    int page_total = PageMessage.pageMessage(listBean.getCount(), pageItem);
                    if (currentPage < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // Only a failed load-more steps currentPage back and marks the footer failed,
                    // so the next scroll asks for the same page again.
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.利润金账单);
    }

    /**
     * The ids are given as plain integers while the switch compares R.id constants; three cases
     * are handled and any other id does nothing.
     */
    @Event({2131166388, 2131166373, 2131165310, 2131165311})
    private void onClick(View v) {
        switch (v.getId()) {
            //转入
            case R.id.btn_shift_in:
                // startActivity taking a Class is an inherited helper, not the framework Intent
                // overload.
                startActivity(HXProfitShiftInActivity.class);
                break;
            //转出
            case R.id.btn_shift_out:
                startActivity(HXProfitShiftOutActivity.class);
                break;
            case R.id.txt_btn_see_invest:
                //查看投资列表
                startActivity(HXInvestListActivity.class);
                break;
            default:
                break;
        }
    }
}
