/*
 * Collects a name, ID card number, sex and a province/city/district address for the user id passed
 * in by LoginActivity. The address choices come from province_data.xml, parsed once into three
 * parallel nested lists that feed a three-column picker. When all fields pass validation, a
 * UserBean is built and AuthenticationActivity is started for a result. This screen closes itself
 * once that activity returns RESULT_OK.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.utils.XMLPullParserUtils;

import java.util.ArrayList;

/**
 * 完善信息
 */

public class PerfectionUserActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEdt_username, mEdt_user_id;
    private ImageButton mImg_btn_username_clear, mImg_btn_idcard_clear;
    private TextView mTxt_sex, mTxt_address;
    /**
     * Only changed by the sex action sheet, as index + 1. So a user who never opens the sheet
     * submits 1.
     */
    private int sex = 1;//1为男，2为女
    private String userId;
    private OptionsPickerView optionsPickerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfection_info);
        userId = getIntent().getStringExtra("userid");
        pullPaserUtils = new XMLPullParserUtils();
        // Parsing must finish before initView, which reads the three lists straight from the
        // parser.
        pullPaserUtils.parserXML(context,"province_data.xml");
        initView();
    }

    private XMLPullParserUtils pullPaserUtils;
    /**
     * Parallel structures: cityList.get(p) holds the cities of province p, and
     * districtList.get(p).get(c) holds the districts of that city. The picker indexes all three
     * with the same positions.
     */
    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList ;
    private void initView() {
        provinceList = pullPaserUtils.getProvinceList();
        cityList = pullPaserUtils.getCityList();
        districtList = pullPaserUtils.getDistrictList();
        optionsPickerView = new OptionsPickerView(context);
        optionsPickerView.setTextSize(20);
        optionsPickerView.setPicker(provinceList,cityList,districtList, true);
        // The columns do not wrap, and the picker opens on the first province, city and district.
        optionsPickerView.setCyclic(false,false,false);
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        mImg_btn_username_clear = (ImageButton) findViewById(R.id.ib_username_clear);
        mImg_btn_idcard_clear = (ImageButton) findViewById(R.id.id_card_clear);
        mImg_btn_username_clear.setOnClickListener(this);
        mImg_btn_idcard_clear.setOnClickListener(this);
        mEdt_username = (EditText) findViewById(R.id.username);
        mEdt_user_id = (EditText) findViewById(R.id.card_id);
        mEdt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_username = s.toString();
                if (str_username.length() > 0) {
                    mImg_btn_username_clear.setVisibility(View.VISIBLE);
                } else {
                    mImg_btn_username_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEdt_user_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_username = s.toString();
                if (str_username.length() > 0) {
                    mImg_btn_idcard_clear.setVisibility(View.VISIBLE);
                } else {
                    mImg_btn_idcard_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTxt_sex = (TextView) findViewById(R.id.sex);
        mTxt_address = (TextView) findViewById(R.id.address);
        mTxt_sex.setOnClickListener(this);
        mTxt_address.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_username_clear:
                mEdt_username.setText("");
                break;
            case R.id.id_card_clear:
                mEdt_user_id.setText("");
                break;
            case R.id.address:
                // The keyboard is hidden first so it does not cover the picker.
                hideSoftKeyboard();
                optionsPickerView.show();
            break;
            case R.id.sex:
                String[] items = {"男", "女"};
                DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        sex = index + 1;
                        mTxt_sex.setText(item);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Bound by the layout. Checks run in order: empty name, empty card number, card format via
     * Utils.checkIDCard, then empty address. Only the first failure is shown. Only the picker
     * listener in this class sets the address text.
     */
    public void nextAction(View v) {
        String username = mEdt_username.getText().toString().trim();
        String userCardId = mEdt_user_id.getText().toString().trim();
        int sex = this.sex;
        String address = mTxt_address.getText().toString();
        if (username.equals("")) {
            ToastUtil.showToast(context, "请输入姓名");
        } else if (userCardId.equals("")) {
            ToastUtil.showToast(context, "请输入身份证号");
        } else if (!Utils.checkIDCard(userCardId)) {
            ToastUtil.showToast(context, "身份证号有误");
        } else if (address.equals("")) {
            ToastUtil.showToast(context, "请选择地址");
        } else {
            UserBean userBean = new UserBean(userId, username, "", userCardId, sex, address);
            Intent intent = new Intent(context, AuthenticationActivity.class);
            intent.putExtra("user", userBean);
            // Request code 1 here is what onActivityResult matches on.
            startActivityForResult(intent, 1);
        }
    }
    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            String province = provinceList.get(options1);
            String city = cityList.get(options1).get(option2);
            String district = "";
            if(districtList.get(options1).get(option2).size()>0){
                district = districtList.get(options1).get(option2).get(options3);
            }
            String address = province+" "+city+" "+district;
            mTxt_address.setText(address);
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the request-1 launch closes this screen; a cancel or other result
        // leaves the form in place for editing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
