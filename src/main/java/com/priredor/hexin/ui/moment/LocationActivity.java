/*
 * Gets one location fix, searches nearby points of interest around it and lists them, so the user
 * can pick one and hand the chosen LocationBean back to the caller. onCreate starts a one-shot
 * location client. The first successful fix in MyLocationListener stores the position, city code
 * and a start name, then calls initData. initData builds a paged PoiSearch.Query into the shared
 * query field and searches asynchronously, and poiListener fills resultList and sets the adapter's
 * load-more state. Typing restarts the search at page 1, while scrolling to the end appends the
 * next page of the same text through currentPage, isLoad and searchName.
 */
package com.priredor.hexin.ui.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.ProgressUtil;
import com.hyphenate.easeui.ui.ToastUtil;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.LocationBean;
import com.priredor.hexin.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {

    private LocationAdapter mAdapter;
    private RecyclerView mRecycler_view;
    private ProgressUtil progressUtil;//等待框
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public MyLocationListener myListener = new MyLocationListener();
    /**
     * Fallback search text used when the box is blank, set from the first fix's AOI name or,
     * failing that, its street.
     */
    private String startedName = "";
    /**
     * Last searched text, kept so load-more repeats the same query for the next page.
     */
    private String searchName = "";
    /**
     * City code from the first fix, passed to every query, which setCityLimit(true) then keeps
     * inside that city.
     */
    private String startCity = "";
    private List<LocationBean> resultList = new ArrayList<>();
    private AMapLocation amlocation;
    private EditText mEdt_Add;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch mPoiSearch = null;
    /**
     * One-based page number: reset to 1 on each text change and raised by one on each load-more
     * request.
     */
    private int currentPage = 1;// 当前页面
    /**
     * When true, the next results are appended to resultList instead of replacing it.
     */
    private boolean isLoad ;
    /**
     * Counts accepted fixes; only a fix arriving while it is 0 is used.
     */
    private int firstLocation;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        progressUtil = new ProgressUtil(context);
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数和定位回调监听
        mLocationClient.setLocationOption(getMapLocationOption());
        mLocationClient.setLocationListener(myListener);
        initView();

        // Dismissed in onLocationChanged on any callback, including failed fixes.
        progressUtil.showProgress(true,"定位中");
        //启动定位
        mLocationClient.startLocation();
    }

    private void initView() {
        // query is still null here; initData installs a real query with setQuery before every
        // search.
        mPoiSearch = new PoiSearch(this, query);
        mPoiSearch.setOnPoiSearchListener(poiListener);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new LocationAdapter(resultList);
        mRecycler_view.setAdapter(mAdapter);

        mTxt_empty_hint.setText("暂无位置信息，可搜索试一试");
        mAdapter.setEmptyView(mEmptyView);
        //添加加载更多监听
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for page currentPage + 1 of searchName, with results appended rather than
                // replacing the list.
                isLoad = true;
                currentPage++;
                initData(searchName);
            }
        }, mRecycler_view);

        mEdt_Add = (EditText) findViewById(R.id.query);
        mEdt_Add.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new search from page 1 that replaces the list; blank
                // or whitespace-only text falls back to startedName.
                isLoad = false;
                currentPage = 1;
                if (s.toString().trim().equals("")) {
                    initData(startedName);
                } else {
                    initData(s.toString().trim());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData(String search) {
        searchName = search;
        // A new Query object replaces the field on each call; onPoiSearched ignores results whose
        // query does not equal this field.
        query = new PoiSearch.Query(search, "", startCity);//第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示规划城市或者空字符。
        // Twenty per page pairs with onPoiSearched, which treats a page of fewer than 20 items as
        // the last one.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        // 定位尚未成功时不设置搜索中心点
        if (amlocation != null) {
            query.setLocation(new LatLonPoint(amlocation.getLatitude(), amlocation.getLongitude()));
        }
        query.setCityLimit(true);//限制在当前城市
        // Distance sorting uses the centre set above, so it has a reference point only after a
        // fix.
        query.setDistanceSort(true);
        mPoiSearch.setQuery(query);// 设置查询条件
        mPoiSearch.searchPOIAsyn();// 异步搜索
    }

    private class LocationAdapter extends BaseQuickAdapter<LocationBean, BaseViewHolder> {


        public LocationAdapter(@Nullable List<LocationBean> data) {
            super(R.layout.adapter_location_item, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, final LocationBean item) {
            helper.setText(R.id.tv_title, item.getName());
            helper.setText(R.id.tv_time, item.getAddress());
            helper.setOnClickListener(R.id.lay_rela_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The tapped bean goes back as the "location" extra with RESULT_OK and the
                    // activity closes.
                    intent.putExtra("location",item);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
    }


    /**
     * 实现定位回调监听
     */
    private class MyLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(final AMapLocation aMapLocation) {
            // Dismissed before the result is checked, so the dialog also closes on errors or a
            // null result.
            progressUtil.progressDismiss();
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //解析定位结果
                    if (firstLocation <= 0) {
                        amlocation = aMapLocation;
                        firstLocation++;
                        startCity = aMapLocation.getCityCode();
                        startedName = aMapLocation.getAoiName();
                        // A missing or empty AOI name falls back to the street name.
                        if (startedName==null||startedName.equals("")){
                            startedName = aMapLocation.getStreet();
                        }
                        LogUtils.e("ffffff", startCity + "------" + startedName);

                        initData(startedName);
                    }


                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    }


    PoiSearch.OnPoiSearchListener poiListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult result, int rcode) {
            // Any other rcode ends load-more via loadMoreEnd(true) and is shown by
            // ToastUtil.showerror.
            if (rcode == 1000) {
                if (result != null && result.getQuery() != null) {// 搜索poi的结果
                    if (result.getQuery().equals(query)) {// 是否是同一条
                        // A fresh search clears the list and puts a "不显示位置" row first, with zero
                        // coordinates and an empty address, so the user can choose no location.
                        if (!isLoad){
                            resultList.clear();
                            resultList.add(new LocationBean(0.00,0.00,"不显示位置",""));
                        }
                        List<PoiItem> poiItems = result.getPois();// 取得当前页的poiitem数据

                        if (poiItems != null && poiItems.size() > 0) {
                            for (int i = 0; i < poiItems.size(); i++) {
                                // Each row's address is the city name, district name and snippet
                                // joined without separators.
                                resultList.add(new LocationBean(poiItems.get(i).getLatLonPoint().getLatitude(),poiItems.get(i).getLatLonPoint().getLongitude(),poiItems.get(i).getTitle(),poiItems.get(i).getCityName()+poiItems.get(i).getAdName()+poiItems.get(i).getSnippet()));
                            }
                            // Example: a full page of 20 items calls loadMoreComplete and more can
                            // be requested; 7 items call loadMoreEnd and paging stops.
                            if (poiItems != null && poiItems.size() < 20) {
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page stops paging; on a fresh search the list still holds
                            // the placeholder row.
                            mAdapter.loadMoreEnd();
                            ToastUtil.show(context, "没有数据");
                        }

                        // Runs after both branches, so a cleared list with only the placeholder is
                        // also redrawn.
                        mAdapter.notifyDataSetChanged();
                    }
                }else {
                    // A null result or null query stops paging without touching the list.
                    mAdapter.loadMoreEnd();
                    ToastUtil.show(context, "没有数据");
                }
            } else {
                mAdapter.loadMoreEnd(true);
                ToastUtil.showerror(context, rcode);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mLocationClient) {
            // Releases the location client when the activity is destroyed.
            mLocationClient.onDestroy();
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getMapLocationOption() {
        // Options for a single high-accuracy fix: the latest result, address fields returned, mock
        // locations accepted, a 20000 ms (20 s) network timeout and no cache.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);//获取一次定位结果：
        //true表示单次定位；false表示连续定位
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setMockEnable(true);//设置是否允许模拟位置

        mLocationOption.setHttpTimeOut(20000);//设置网络请求超时时间
        mLocationOption.setLocationCacheEnable(false); //关闭缓存机制
        return mLocationOption;
    }



}
