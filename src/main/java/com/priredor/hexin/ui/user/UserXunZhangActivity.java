/*
 * Shows the user's avatar, nickname, number and one row per medal from a UserBean passed as the
 * "userbean" extra, then loads a medal description from the server into a text view. initView
 * fills the header and the medal rows only when the bean is present. initData sends its request
 * regardless, so the description loads even without a bean.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.imageview.XCRoundImageView;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.UserBean;

public class UserXunZhangActivity extends BaseActivity {
	private XCRoundImageView mImg_head;
	private TextView mTxt_nick_name;
	private TextView mTxt_phone;
	private LinearLayout mLay_linear_xunzhang;
	private UserBean userBean;
	private TextView mTxt_medal_content;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_xunzhang);
		userBean = (UserBean) getIntent().getSerializableExtra("userbean");
		initView();
		initData();
	}

	private void initView() {
		mTxt_nick_name = (TextView) findViewById(R.id.user_nike_name);
		mTxt_phone = (TextView) findViewById(R.id.user_phone);
		mImg_head = (XCRoundImageView) findViewById(R.id.img_user_head);
		mImg_head.setType(2);
		mImg_head.setRoundBorderRadius(20);
		mLay_linear_xunzhang = (LinearLayout) findViewById(R.id.lay_linear_xunzhang);
		mTxt_medal_content = (TextView) findViewById(R.id.txt_xunzhang_content);
		if (userBean != null) {
			setUserInfo(userBean);
		}
	}

	private void setUserInfo(UserBean userBean) {
		setUserHeadImg(mImg_head, userBean.getAvatar());
		mTxt_nick_name.setText(userBean.getNikeName());
		mTxt_phone.setText("核信号：" + userBean.getPhone());
		// Each medal inflates its own layout_medal_item and appends it to the container in list
		// order; Glide loads its picture asynchronously. An empty list leaves the container with
		// no rows.
		for (UserBean.MedalBean medalBean : userBean.getXuan()) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_medal_item, null);
			mLay_linear_xunzhang.addView(view);
			ImageView img = (ImageView) view.findViewById(R.id.img_xunzhang);
			TextView txtView = (TextView) view.findViewById(R.id.txt_xunzhang_dec);
			Glide.with(context).load(medalBean.getPicture()).into(img);
			txtView.setText(medalBean.getName());
		}
	}

	private void initData() {
		// No parameter map is passed; the user id and auth key go in the query string of the path
		// instead.
		String path = Constant.勋章简介 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				Gson gson = new Gson();
				AlertBean alertBean = gson.fromJson(json, AlertBean.class);
				// On success the result string is shown as returned; otherwise the server's error
				// message is shown as a toast and the description stays unchanged.
				if (success(alertBean)) {
					mTxt_medal_content.setText(alertBean.getResult());
				} else {
					ToastUtil.showToast(context, alertBean.getErr_msg());

				}
			}
		});
		jsonUtil.execute(path);
	}
}
