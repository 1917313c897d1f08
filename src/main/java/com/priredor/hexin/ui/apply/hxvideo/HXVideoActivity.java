/*
 * Loads the video categories and shows each one as a tab with its own HXVideoContentFragment page
 * in a ViewPager tied to a SlidingTabLayout. The category path is picked from the application-wide
 * activityType, and the response callback fills the parallel mTitles and mFragments lists before
 * the adapter is attached. The search button opens HXVideoSearchActivity. The more button sends
 * the titles to HXLongMarchCateActivity and, through onActivityResult, selects the tab index it
 * returns. Both buttons are disabled on tap and enabled again in onResume.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXVideoCateListBean;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchCateActivity;

import java.util.ArrayList;
import java.util.List;

//核经济
public class HXVideoActivity extends BaseActivity {
	
	/**
	 * Screen title taken from the launching Intent under "titlename" and shown by initData.
	 */
	private String mTitleName;
	private SlidingTabLayout tl_hx_video_title;
	private ViewPager vp_hx_video_content;
	private ImageButton btn_hx_video_more, btn_hx_video_search;
	
	/**
	 * Parallel lists: index i of mTitles names the tab whose page is index i of mFragments. Both
	 * are filled only in the category callback and read by the adapter.
	 */
	private List<String> mTitles = new ArrayList<>();
	
	private List<Fragment> mFragments = new ArrayList<>();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_video);
		mTitleName = getIntent().getStringExtra("titlename");
		initView();
		initListener();
		initData();
	}
	
	private void initListener() {
		btn_hx_video_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until onResume, so repeated taps cannot start several search
				// screens before this one is covered.
				btn_hx_video_search.setEnabled(false);
				Intent mIntent = new Intent(context, HXVideoSearchActivity.class);
				startActivity(mIntent);
			}
		});
		btn_hx_video_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_hx_video_more.setEnabled(false);
				Intent mIntent = new Intent(context, HXLongMarchCateActivity.class);
				// Sends the current category names, which is an empty list if the category request
				// has not returned yet. The cast holds because mTitles is created as an ArrayList.
				mIntent.putStringArrayListExtra("titles", (ArrayList<String>) mTitles);
				// Request code 1 is the one onActivityResult checks before reading the returned
				// tab index.
				startActivityForResult(mIntent, 1);
			}
		});
	}
	
	private void initData() {
		((TextView) findViewById(R.id.txt_title_name)).setText(mTitleName);
		String path;
		// activityType picks one of three Constant category paths. Any value other than 2 or 3
		// falls through to the default path.
		if (HexinApplication.getInstants().activityType == 2) {
			path = Constant.核经济视频分类2;
		} else if (HexinApplication.getInstants().activityType == 3) {
			path = Constant.核经济视频分类3;
		} else {
			path = Constant.核经济视频分类;
		}
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				Gson gson = new Gson();
				HXVideoCateListBean listBean = gson.fromJson(json, HXVideoCateListBean.class);
				// Only status 1 builds the tabs. Any other status leaves the pager without an
				// adapter and shows err_msg.
				if (listBean.getStatus() == 1) {
					// 每个分类对应一个标签页
					for (HXVideoCateListBean.HXVideoCateBean cateBean : listBean.getResult()) {
						mTitles.add(cateBean.getName());
						mFragments.add(HXVideoContentFragment.getInstance(cateBean.getId()));
					}
					// The adapter is set only after both lists are filled, and before
					// setViewPager, because the tab layout reads its titles and page count from
					// the pager's adapter.
					vp_hx_video_content.setAdapter(new HXVideoAdaptere(getSupportFragmentManager()));
					tl_hx_video_title.setViewPager(vp_hx_video_content);
				} else {
					ToastUtil.showToast(context, "" + listBean.getErr_msg());
				}
			}
		});
		jsonUtil.execute(path);
	}
	
	private void initView() {
		tl_hx_video_title = (SlidingTabLayout) findViewById(R.id.tl_hx_video_title);
		vp_hx_video_content = (ViewPager) findViewById(R.id.vp_hx_video_content);
		btn_hx_video_more = (ImageButton) findViewById(R.id.btn_hx_video_more);
		btn_hx_video_search = (ImageButton) findViewById(R.id.btn_hx_video_search);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Enables both buttons again once the user comes back, since their click handlers disabled
		// them.
		if (btn_hx_video_more != null && btn_hx_video_search != null) {
			btn_hx_video_more.setEnabled(true);
			btn_hx_video_search.setEnabled(true);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// Jumps to the tab index the category screen returned, or to the first tab when no
			// index is given.
			tl_hx_video_title.setCurrentTab(data.getIntExtra("tabindex", 0), true);
		}
	}
	
	/**
	 * Serves pages from mFragments and titles from mTitles by position, so tabs and pages match
	 * only while both lists grow together.
	 */
	private class HXVideoAdaptere extends FragmentPagerAdapter {
		
		public HXVideoAdaptere(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position);
		}
		
		/**
		 * Left empty so the base adapter does not detach fragments that scroll out of range. Each
		 * category page stays attached once it is created.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
	
}
