/*
 * Shows two tag groups, the user's search history and hot searches, filled by one request with
 * user_id in the query string when the view is created. A tapped tag's text is passed to whoever
 * registered an OnItemClickListener. searchType, stored in both the field and the arguments, picks
 * between two sets of endpoint constants, and activityType picks the variant within each set. Both
 * tag groups use the same forwarding listener, so a history tag and a hot tag look the same to the
 * caller.
 */
package com.priredor.hexin.ui.apply.hxvideo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.SearchHistoryBean;

import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 核经济搜索
 */
public class SearchFragment extends BaseFragment {

	private TagGroup tg_search_default_histoy;
	private TagGroup tg_search_default_hot;
	private List<String> histoysSearch = new ArrayList<>();
	private List<String> hotSearch = new ArrayList<>();
	/**
	 * 1 selects the constants used by the search activity's screen; any other value selects the
	 * second set.
	 */
	private int searchType;

	public static SearchFragment getSearchFragmentt(int searchType) {
		SearchFragment mSearchFragment = new SearchFragment();
		mSearchFragment.searchType = searchType;
		Bundle args = new Bundle();
		args.putInt("searchType", searchType);
		mSearchFragment.setArguments(args);
		return mSearchFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_serach_def, container, false);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() != null) {
			// Rereading the arguments keeps searchType after the framework recreates the fragment,
			// when the field would be back at 0.
			searchType = getArguments().getInt("searchType", searchType);
		}
		initView(view);
		initData();
		initListener();
	}

	private void initListener() {
		tg_search_default_histoy.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				// The listener may still be null, because it is set from outside after the
				// fragment is created; a tap then does nothing.
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(tag);
				}
			}
		});
		tg_search_default_hot.setOnTagClickListener(new TagGroup.OnTagClickListener() {
			@Override
			public void onTagClick(String tag) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(tag);
				}
			}
		});
	}

	private void initData() {
		String path;
		if (searchType == 1) {//核经济搜索
			if (HexinApplication.getInstants().activityType==2) {
				path = Constant.核经济历史搜索2 + "?user_id=" + mUser_id;
			} else if (HexinApplication.getInstants().activityType==3) {
				path = Constant.核经济历史搜索3 + "?user_id=" + mUser_id;
			} else {
				path = Constant.核经济历史搜索 + "?user_id=" + mUser_id;
			}
		} else {
			// For a searchType other than 1, only activityType 1 has its own constant; 2, 3 and
			// every other value share the default one.
			if (HexinApplication.getInstants().activityType==1) {
				path = Constant.长征历史搜索1 + "?user_id=" + mUser_id;
			} else {
				path = Constant.长征历史搜索 + "?user_id=" + mUser_id;
			}
		}
		// No parameter map is passed, so user_id is sent only in the path built above.
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						JSONObject result = jsonObject.optJSONObject("result");
						Gson gson = new Gson();
						SearchHistoryBean mSearchHistoryBean = gson.fromJson(result.toString(), SearchHistoryBean.class);
						// Both lists are cleared before they are filled, so a repeated load
						// replaces the tags instead of duplicating them.
						histoysSearch.clear();
						hotSearch.clear();
						histoysSearch.addAll(mSearchHistoryBean.getUser_history());
						hotSearch.addAll(mSearchHistoryBean.getHot_history());
						tg_search_default_histoy.setTags(histoysSearch);
						tg_search_default_hot.setTags(hotSearch);
					} else {
						// When status is not 1, the tags keep what they showed before and the
						// server's err_msg is shown as a toast.
						ToastUtil.showToast(context, jsonObject.optString("err_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		jsonUtil.execute(path);
	}

	private void initView(View view) {
		tg_search_default_histoy = (TagGroup) view.findViewById(R.id.tg_search_default_histoy);
		tg_search_default_hot = (TagGroup) view.findViewById(R.id.tg_search_default_hot);
	}
	/**
	 * 定义回调接口
	 */
	public interface OnItemClickListener {
		//Item 监听接口方法
		void onItemClick(String content);
	}
	/**
	 * Set by the hosting activity through setOnItemClickListener, and null until then.
	 */
	private OnItemClickListener onItemClickListener;
	//暴露函数接口

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

		this.onItemClickListener = onItemClickListener;
	}

}
