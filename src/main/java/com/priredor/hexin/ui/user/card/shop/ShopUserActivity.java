/*
 * Lists merchants fetched with the user's credentials in a paged RecyclerView with pull-to-refresh
 * and load-more, and has buttons that open the card application screens. onCreate finds the views,
 * builds the adapter on shopUsers, attaches the listeners and requests the first page. Refresh and
 * load-more set currentPage and isRefreshHead before calling initData, whose callback either
 * replaces or appends to shopUsers. Tapping a merchant saves its fields under the SHOP_USER
 * preferences group and opens ShopUserInfoActivity.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HxShopUserAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.SharedPreferencesUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXShopListBean;
import com.priredor.hexin.utils.PageMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * **************
 * 商户列表
 *
 *
 *
 * **************
 *
 */
public class ShopUserActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private Button mBtn_apply_card,mBtn_apply_card_list;
    private RecyclerView rv_shopuser;
    private HxShopUserAdapter mHxShopUserAdapter;



    /**
     * This is the backing list shared with mHxShopUserAdapter; item clicks index into it with the
     * adapter position.
     */
    private List<HXShopListBean.HXShopResultBean.HXShopBean> shopUsers = new ArrayList<>();

    /**
     * False only for the first request and set true by refresh and load-more; it is passed to
     * AsyncTaskJsonUtil as it is.
     */
    private boolean isRefresh;

    private int currentPage = 1; //页码

    private int pageItem = 20; //一页展示条数

    private boolean isRefreshHead = true; //判断是否为下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_user);

        // The order matters: initAdapter needs rv_shopuser from initView, initListener needs the
        // adapter, and initData runs last so that its reply has an adapter to notify.
        initView();
        initAdapter();
        initListener();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Map<String,String> map= new HashMap<>();
        map.put("user_id" , mUser_id);
        map.put("auth_key" , mAuth_key);
        // begin_page and end_page are both currentPage, so each request asks for a single page of
        // pageItem rows, such as page 2 with pagesize 20.
        map.put("begin_page", "" + currentPage);
        map.put("end_page", "" + currentPage);
        map.put("pagesize", pageItem + "");
        final String path = Constant.商户列表;
        //开线程进行联网请求
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                // The spinner is stopped on every reply, whether it succeeds or fails.
                mSwipe_layout.setRefreshing(false);

                Gson gson = new Gson();
                HXShopListBean listBean = gson.fromJson(json,HXShopListBean.class);

                if (success(listBean)) {

                    if(isRefreshHead) {
                        shopUsers.clear();
                    }
                    shopUsers.addAll(listBean.getList());
                    mHxShopUserAdapter.notifyDataSetChanged();

                    // The value PageMessage computes from getLast and pageItem serves as the last
                    // page: load-more stays on only while currentPage is below it.
                    int pageNum = PageMessage.pageMessage(listBean.getLast(),pageItem);

                    if (currentPage < pageNum) {
                        mHxShopUserAdapter.loadMoreComplete();
                    } else {
                        mHxShopUserAdapter.loadMoreEnd();
                    }

                } else {
                    // A failed load-more steps currentPage back so that the retry asks for the
                    // same page; a failed refresh leaves the list as it was.
                    if (!isRefreshHead) {
                        currentPage --;
                        mHxShopUserAdapter.loadMoreFail();
                    }
                    ToastUtil.showToast(context,listBean.getErr_msg()+"");
                }

            }
        });
        jsonUtil.execute(path);


    }

    /**
     * 设置监听事件
     */
    private void initListener() {
        mHxShopUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes shopUsers directly because the adapter shows this same list.
                HXShopListBean.HXShopResultBean.HXShopBean shopBean = shopUsers.get(position);
                SharedPreferencesUtil mSharedPreferencesUtil=new SharedPreferencesUtil(context);
                // Stores the chosen merchant's id, name, type and shop type under SHOP_USER before
                // the info screen opens.
                mSharedPreferencesUtil.putString("SHOP_USER","M_id",shopBean.getM_id());
                mSharedPreferencesUtil.putString("SHOP_USER","M_name",shopBean.getM_name());
                mSharedPreferencesUtil.putString("SHOP_USER","M_type",shopBean.getM_type());
                mSharedPreferencesUtil.putString("SHOP_USER","M_shop_type",shopBean.getM_shop_type());
                Intent mIntent = new Intent();
                mIntent.setClass(context, ShopUserInfoActivity.class);
                // Two different ids are sent: SHOP_ID carries m_id and store_id carries
                // merchant_id.
                mIntent.putExtra("SHOP_ID", shopBean.getM_id());
                mIntent.putExtra("store_id", shopBean.getMerchant_id());
                startActivity(mIntent);
            }
        });

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and marks the request as a head refresh, so the callback clears
                // shopUsers first.
                currentPage = 1;
                isRefreshHead = true;
                isRefresh = true;
                initData();
            }
        });


        mHxShopUserAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page and marks the request as an append; isRefresh becomes true
                // here as well.
                currentPage ++;
                isRefreshHead = false;
                isRefresh = true;
                initData();
            }
        },rv_shopuser);

        mBtn_apply_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(ShopApplyCardActivity.class);

            }
        });

        mBtn_apply_card_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(ShopApplyCardListActivity.class);

            }
        });

    }



    /**
     * 初始化adapter
     */
    private void initAdapter(){

        mHxShopUserAdapter=new HxShopUserAdapter(shopUsers);
        rv_shopuser.setAdapter(mHxShopUserAdapter);
        mHxShopUserAdapter.setEmptyView(mEmptyView);
    }

    /**
     * 初始化控件
     */
    private void initView(){
        mSwipe_layout= (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        rv_shopuser= (RecyclerView) findViewById(R.id.rv_shopuser);
        rv_shopuser.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));

        mBtn_apply_card = (Button) findViewById(R.id.btn_apply_card);  //申领卡片
        mBtn_apply_card_list = (Button) findViewById(R.id.btn_apply_card_list);  //申领列表

    }

}
