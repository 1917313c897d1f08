/*
 * Hosts a search screen whose container fl_search_hx_video switches between a SearchFragment of
 * history and hot tags and an HXVideoResultFragment for the typed keyword. initSearchBtnStatus
 * drives both states: it toggles which of the two buttons is visible and replaces the container's
 * fragment. Tapping a tag only copies its text into the EditText. The search button then checks
 * the trimmed text and shows results, and cancel clears the text and returns to the tag view.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.apply.hxvideo.fragment.HXVideoResultFragment;
import com.priredor.hexin.ui.apply.hxvideo.fragment.SearchFragment;

/**
 * @desc 核经济搜索页面
 */
public class HXVideoSearchActivity extends BaseActivity {

	private EditText et_search_hx_video;
	private ImageButton btn_result_hx_video;
	private TextView btn_cancel_hx_video;
	/**
	 * Codes passed to initSearchBtnStatus; any other int matches no case and changes nothing.
	 */
	private final int STATUS_DEFAULT = 100;
	private final int STATUS_RESULT = 101;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_hx_video);
		// initView must run before initSet, because the default state immediately uses the button
		// fields and the EditText.
		initView();
		initSet();
		initListener();
	}

	private void initListener() {
		//点击搜索
		btn_result_hx_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initSearchBtnStatus(STATUS_RESULT);
			}
		});
		//点击取消
		btn_cancel_hx_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et_search_hx_video.setText("");
				initSearchBtnStatus(STATUS_DEFAULT);
			}
		});
	}

	private void initSet() {
		initSearchBtnStatus(STATUS_DEFAULT);
	}

	private void initView() {
		et_search_hx_video = (EditText) findViewById(R.id.et_search_hx_video);
		btn_result_hx_video = (ImageButton) findViewById(R.id.btn_result_hx_video);
		btn_cancel_hx_video = (TextView) findViewById(R.id.btn_cancel_hx_video);
	}

	private void initSearchBtnStatus(int status) {
		switch (status) {
			case STATUS_DEFAULT:
				btn_result_hx_video.setVisibility(View.VISIBLE);
				btn_cancel_hx_video.setVisibility(View.INVISIBLE);
				FragmentManager mSupportFragmentManagerDef = getSupportFragmentManager();
				FragmentTransaction mFragmentTransactionDef = mSupportFragmentManagerDef.beginTransaction();
				// A new SearchFragment with searchType 1 is built on every return to the default
				// state, so the tags are fetched again each time.
				SearchFragment mSearchFragmentt = SearchFragment.getSearchFragmentt(1);
				mFragmentTransactionDef.replace(R.id.fl_search_hx_video, mSearchFragmentt);
				mFragmentTransactionDef.commitAllowingStateLoss();
				// The listener is attached after commit; because commit only schedules the
				// transaction, the listener is already set before the fragment's tag listeners
				// exist.
				mSearchFragmentt.setOnItemClickListener(new SearchFragment.OnItemClickListener() {
					@Override
					public void onItemClick(String content) {
						et_search_hx_video.setText(content);
					}
				});
				break;
			case STATUS_RESULT:
				// Input made only of spaces trims to empty, so it just shows the toast and leaves
				// the buttons and fragment unchanged.
				String keyWord = et_search_hx_video.getText().toString().trim();
				if (TextUtils.isEmpty(keyWord)) {
					ToastUtil.showToast(context, "请输入关键字搜索");
				} else {
					hideSoftKeyboard();
					btn_result_hx_video.setVisibility(View.INVISIBLE);
					btn_cancel_hx_video.setVisibility(View.VISIBLE);
					FragmentManager mSupportFragmentManagerRes = getSupportFragmentManager();
					FragmentTransaction mFragmentTransactionRes = mSupportFragmentManagerRes.beginTransaction();
					mFragmentTransactionRes.replace(R.id.fl_search_hx_video, HXVideoResultFragment.getSearchResultFragment(keyWord));
					mFragmentTransactionRes.commitAllowingStateLoss();
				}
				break;
		}
	}
}
