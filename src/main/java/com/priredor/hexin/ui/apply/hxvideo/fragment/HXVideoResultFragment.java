/*
 * Shows paged search results for one keyword in a RecyclerView, with pull-to-refresh and load-more
 * at the bottom. Both gestures set mRefreshHead, isRefresh and currentPage and then call initData.
 * initData sends the keyword, user id, page and a page size of 10 to an endpoint chosen by the
 * application's activityType. The shared callback either replaces the list (first load or refresh)
 * or appends to it (load-more), then tells the adapter whether more pages remain. Views must be
 * bound before initData, because the callback uses the adapter and the swipe layout.
 */
package com.priredor.hexin.ui.apply.hxvideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXVideoContentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.HXVideoContentBean;
import com.priredor.hexin.bean.HXVideoContentListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 核经济搜索结果页面
 */
public class HXVideoResultFragment extends BaseFragment {

	private RecyclerView rv_fragment_search_result;
	private List<HXVideoContentBean> resultList = new ArrayList<>();
	private HXVideoContentAdapter mHXVideoContentAdapter;
	/**
	 * True for the first load and for pull-to-refresh, false for load-more. It decides whether the
	 * callback clears resultList and whether a failure rolls back currentPage.
	 */
	private boolean mRefreshHead = true;
	private int currentPage = 1;
	private String keyWord = "";
	private int page_total;
	private boolean isRefresh;
	private SwipeRefreshLayout mSwipe_layout;

	public static HXVideoResultFragment getSearchResultFragment(String keyWord) {
		HXVideoResultFragment mSearchResultFragment = new HXVideoResultFragment();
		// The keyword is kept both in the field and in the arguments. onViewCreated rereads the
		// arguments, so a fragment recreated by the framework still searches the same keyword.
		mSearchResultFragment.keyWord = keyWord;
		Bundle args = new Bundle();
		args.putString("keyWord", keyWord);
		mSearchResultFragment.setArguments(args);
		return mSearchResultFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_serach_result, container, false);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			keyWord = getArguments().getString("keyWord", keyWord);
		}
		initView(view);
		initData();
	}

	private void initData() {
		Map<String, String> map = new HashMap<>();
		map.put("search_name", keyWord);
		map.put("user_id", mUser_id);
		map.put("page", "" + currentPage);
		map.put("pageCount", "10");
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map,isRefresh,true,"", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				// The spinner is stopped before parsing, so it ends on success, on a server error
				// and on a parse failure alike.
				mSwipe_layout.setRefreshing(false);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						JSONObject result = jsonObject.optJSONObject("result");
						Gson gson = new Gson();
						HXVideoContentListBean mHXVideoContentListBean = gson.fromJson(result.toString(), HXVideoContentListBean.class);
						if(mRefreshHead){
							//如果是刷新
							resultList.clear();
						}
						resultList.addAll(mHXVideoContentListBean.getData());
						mHXVideoContentAdapter.notifyDataSetChanged();
						page_total = mHXVideoContentListBean.getPageNum();
						// Example: when getPageNum is 3, pages 1 and 2 call loadMoreComplete so
						// scrolling can ask for more, while page 3 calls loadMoreEnd and stops
						// further load-more requests.
						if (currentPage < page_total) {
							mHXVideoContentAdapter.loadMoreComplete();
						} else {
							mHXVideoContentAdapter.loadMoreEnd();
						}
					} else {
						ToastUtil.showToast(context, jsonObject.optString("err_msg"));
						// Only a failed load-more undoes its increment, so the next scroll retries
						// the same page; a failed refresh leaves currentPage at 1.
						if (!mRefreshHead) {
							currentPage--;
							mHXVideoContentAdapter.loadMoreFail();
						}
					}
				} catch (JSONException e) {
					// Malformed JSON is logged, and the list is left unchanged.
					e.printStackTrace();
					if (!mRefreshHead) {
						currentPage--;
						mHXVideoContentAdapter.loadMoreFail();
					}
				}
			}
		});
		//搜索 核经济
		if (HexinApplication.getInstants().activityType==2) {
			jsonUtil.execute(Constant.核经济内容搜索2);
		} else if (HexinApplication.getInstants().activityType==3) {
			jsonUtil.execute(Constant.核经济内容搜索3);
		} else {
			jsonUtil.execute(Constant.核经济内容搜索);
		}
	}

	private void initView(View view) {
		rv_fragment_search_result = (RecyclerView) view.findViewById(R.id.rv_fragment_search_result);
		LinearLayoutManager layoutManager =  new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		rv_fragment_search_result.setLayoutManager(layoutManager);
		mSwipe_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		mHXVideoContentAdapter = new HXVideoContentAdapter(resultList);
		rv_fragment_search_result.setAdapter(mHXVideoContentAdapter);
		mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshHead = true;
				isRefresh=true;
				currentPage = 1;
				initData();
			}
		});
		mHXVideoContentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				mRefreshHead = false;
				isRefresh=true;
				// Incremented before the request is sent; the callback decrements it again if that
				// page fails.
				currentPage +=1;
				initData();
			}
		}, rv_fragment_search_result);
	}
}
