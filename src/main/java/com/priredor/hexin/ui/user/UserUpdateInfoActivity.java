/*
 * Lets the user edit one profile field, chosen by the integer "updatetype" extra: 1 for a typed
 * nickname, 2 for sex picked from a two-item action sheet, 3 for a region picked from a
 * three-level province/city/district picker. initView loads the region lists and shows the row for
 * the type. Tapping the value row opens the chooser for that type. The update button runs
 * getValueStr to validate and build the body, then updateUserInfo posts it. A status of 1 returns
 * RESULT_OK and closes the screen.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.XMLPullParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTxt_title_name, mTxt_value,tv_username2;
	private LinearLayout mLay_linear_name, mLay_linear_value;
	private EditText mEdt_nickname;
	/**
	 * Read once in onCreate and tested by every later branch; a value other than 1, 2 or 3 makes
	 * no row visible here and makes getValueStr return null, so the update button sends nothing.
	 */
	private int mUpdateType;
	private OptionsPickerView optionsPickerView;
	private ArrayList<String> provinceList;
	private ArrayList<ArrayList<String>> cityList;
	private ArrayList<ArrayList<ArrayList<String>>> districtList;
	private XMLPullParserUtils pullPaserUtils;
	/**
	 * Stays 0 until a sex is chosen, and getValueStr treats 0 as "not picked"; chosen values are 1
	 * or 2.
	 */
	private int mSex;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_user_update_info);
		mUpdateType = getIntent().getIntExtra("updatetype", 0);
		initView();
	}

	private void initView() {
//		获取数据
		pullPaserUtils = new XMLPullParserUtils();
		// The three lists must be parallel: cityList.get(i) holds the cities of
		// provinceList.get(i), and districtList.get(i).get(j) holds the districts of that city,
		// because the select listener indexes them that way.
		pullPaserUtils.parserXML(context, "province_data.xml");
		provinceList = pullPaserUtils.getProvinceList();
		cityList = pullPaserUtils.getCityList();
		districtList = pullPaserUtils.getDistrictList();

		optionsPickerView = new OptionsPickerView(context);
		optionsPickerView.setTextSize(20);
		//三级联动
		optionsPickerView.setPicker(provinceList, cityList, districtList, true);
		optionsPickerView.setCyclic(false, false, false);
		optionsPickerView.setSelectOptions(0, 0, 0);
		//设置监听
		optionsPickerView.setOnoptionsSelectListener(optionListener);

		mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
		mLay_linear_name = (LinearLayout) findViewById(R.id.lay_linear_name);
		mLay_linear_value = (LinearLayout) findViewById(R.id.lay_linear_value);
		mLay_linear_value.setOnClickListener(this);

		mEdt_nickname = (EditText) findViewById(R.id.nickname);
		tv_username2=(TextView) findViewById(R.id.tv_username2);
		mTxt_value = (TextView) findViewById(R.id.txt_value);
		findViewById(R.id.btn_update).setOnClickListener(this);

		if (mUpdateType == 1) {
			mLay_linear_name.setVisibility(View.VISIBLE);
			mTxt_title_name.setText("修改姓名");
		} else if (mUpdateType == 2) {
			mLay_linear_value.setVisibility(View.VISIBLE);
			mTxt_title_name.setText("修改性别");
			tv_username2.setText("性 别");
			mTxt_value.setHint("请选择性别");
		} else if (mUpdateType == 3) {
			mTxt_title_name.setText("修改地区");
			mLay_linear_value.setVisibility(View.VISIBLE);
			tv_username2.setText("地 区");
			mTxt_value.setHint("请选择地区");
		}
	}

	OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {
		@Override
		public void onOptionsSelect(int options1, int option2, int options3) {
			// The picker indices address the parallel lists; e.g. (2, 0, 1) gives provinceList[2],
			// cityList[2][0] and districtList[2][0][1], joined with single spaces. When the city
			// has no districts the district part stays empty and the text ends with the separator
			// space.
			String province = provinceList.get(options1);
			String city = cityList.get(options1).get(option2);
			String district = "";
			if (districtList.get(options1).get(option2).size() > 0) {
				district = districtList.get(options1).get(option2).get(options3);
			}
			String address = province + " " + city + " " + district;
			mTxt_value.setText(address);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_linear_value:
				if (mUpdateType == 2) {
					String[] items = {"男", "女"};
					DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
						@Override
						public void onIndexCall(int index, String item) {
							// Shifts the sheet's 0-based index, so item 0 is stored as 1 and item
							// 1 as 2, keeping 0 free as the unset value.
							mSex = index + 1;
							mTxt_value.setText(item);
						}
					});
				} else if (mUpdateType == 3) {
					hideSoftKeyboard();
					optionsPickerView.show();
				}
				break;
			case R.id.btn_update:
				Map<String, String> map = getValueStr();
				// A null map means validation already showed a toast, or the type is unknown, so
				// no request is made.
				if (map != null) {
					updateUserInfo(map);
				}
				break;
		}
	}

	private void updateUserInfo(Map<String, String> map) {
		map.put("user_id", mUser_id);
		map.put("auth_key", mAuth_key);
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					// optInt yields 0 when "status" is missing, which takes the error branch; a
					// body that is not JSON only logs the exception and the screen stays open.
					int status = jsonObject.optInt("status");
					if (status == 1) {
						ToastUtil.showToast(context, jsonObject.optString("result"));
						setResult(RESULT_OK);
						finish();
					} else {
						ToastUtil.showToast(context, jsonObject.optString("err_msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		jsonUtil.execute(Constant.修改资料);
	}

	/**
	 * Builds the body for the current type with exactly one key (nick_name, sex or addr), or
	 * returns null after a toast when that field is empty or unset. The region text is empty until
	 * the picker listener sets it.
	 */
	private Map<String, String> getValueStr() {
		Map<String, String> map = new HashMap<>();
		String name = mEdt_nickname.getText().toString().trim();
		String addr = mTxt_value.getText().toString().toString();
		if (mUpdateType == 1) {
			if (name.equals("")) {
				ToastUtil.showToast(context, "请输入姓名");
				map = null;
			} else {
				map.put("nick_name", name);
			}
		} else if (mUpdateType == 2) {
			if (mSex == 0) {
				ToastUtil.showToast(context, "请选择性别");
				map = null;
			} else {
				map.put("sex", String.valueOf(mSex));
			}
		} else if (mUpdateType == 3) {
			if (addr.equals("")) {
				ToastUtil.showToast(context, "请选择地区");
				map = null;
			} else {
				map.put("addr", addr);
			}
		} else {
			map = null;
		}
		return map;
	}
}
