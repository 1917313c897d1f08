/*
 * Applies for a replacement card. The user picks a province, city and district from a picker built
 * from province_data.xml, then types a detailed address and a reason, which repairCardAction
 * checks before building the request. The fee comes from the cardmoney intent extra. When the fee
 * is above zero, a fee row is shown and the request is sent only after a payment password is
 * entered, with a password setup step first if the user has none; with no fee the request goes out
 * at once. On success a dialog shows the server's result, and confirming it opens
 * HexinOneCardActivity.
 */
package com.priredor.hexin.ui.user.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.FloatUtil;
import com.priredor.hexin.utils.XMLPullParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 *  补卡
 */

public class HXReissueCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Three aligned lists: cityList.get(p) holds the cities of province p, and
     * districtList.get(p).get(c) holds the districts of city c in that province.
     */
    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;
    private OptionsPickerView optionsPickerView;

    private LinearLayout mLay_linear_pay; /**<费用收取布局*/
    private TextView mTxt_pay_money; /**<费用金额*/

    private TextView mTxt_card_addr; /**<收取地址选择框*/
    private EditText mEdt_card_addr_detail; /**< 收卡详细地址*/
    private EditText mEdt_card_addr_dec;    /**< 补卡说明*/

    /**
     * The parsed fee, shown with "元" and sent multiplied by 100.
     */
    private float mCardmoney;   //费用金额

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_reissue);
        findView();
    }

    private void findView(){
        /**本地解析省市区数据*/
        initOptionView();
        mTxt_card_addr = (TextView) findViewById(R.id.txt_addr);
        mEdt_card_addr_detail = (EditText) findViewById(R.id.edt_addr_detail);
        mEdt_card_addr_dec = (EditText) findViewById(R.id.edt_repair_card_dec);
        mTxt_card_addr.setOnClickListener(this);

        mLay_linear_pay = (LinearLayout) findViewById(R.id.lay_linear_pay);
        mTxt_pay_money = (TextView) findViewById(R.id.txt_pay_money);
        findViewById(R.id.lay_btn_apply_card).setOnClickListener(this);
        // An empty extra is mapped to "0", so the parse gives 0 and the fee row stays hidden; "15"
        // gives 15.0, and the row shows the formatted value plus "元".
        String cardMoney = getIntent().getStringExtra("cardmoney");
        if (cardMoney.equals("")){
            cardMoney = "0";
        }
        mCardmoney = Float.valueOf(cardMoney);
        if (mCardmoney>0){
            //费用收取
            mLay_linear_pay.setVisibility(View.VISIBLE);
            mTxt_pay_money.setText(FloatUtil.floatFramat(mCardmoney) + "元");
        }

    }

    //初始化城市选择器
    private void initOptionView(){
        XMLPullParserUtils pullPaserUtils = new XMLPullParserUtils();
        pullPaserUtils.parserXML(context,"province_data.xml");
        provinceList = pullPaserUtils.getProvinceList();
        cityList = pullPaserUtils.getCityList();
        districtList = pullPaserUtils.getDistrictList();
        optionsPickerView = new OptionsPickerView(context);
        optionsPickerView.setTextSize(18);
        // Passes the three aligned lists to the picker.
        optionsPickerView.setPicker(provinceList, cityList, districtList, true);
        optionsPickerView.setCyclic(false,false,false);
        // The wheels start at the first province, city and district.
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden before either action so it does not cover the picker or the
        // dialogs.
        hideSoftKeyboard();
        switch (v.getId()){
            case R.id.txt_addr:   //选择收卡地址
                optionsPickerView.show();
                break;
            case R.id.lay_btn_apply_card:   //申请补卡
                repairCardAction();
                break;
        }
    }

    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // The picker's indexes are applied to the aligned lists.
            String province = provinceList.get(options1);
            String city = cityList.get(options1).get(option2);
            String district = "";
            // When a city has no districts, district stays empty and the text ends with a trailing
            // space, for example "A B ", which trim removes in repairCardAction.
            if (districtList.get(options1).get(option2).size()>0){
                district = districtList.get(options1).get(option2).get(options3);
            }
            // Joined with spaces, so province "A", city "B" and district "C" give "A B C".
            String address = province+" "+city+" "+district;
            mTxt_card_addr.setText(address);
        }
    };

    private void repairCardAction(){
        String addr = mTxt_card_addr.getText().toString().trim();
        String addr_detail = mEdt_card_addr_detail.getText().toString().trim();
        String reason = mEdt_card_addr_dec.getText().toString().trim();
        // Checks run in order (region, detailed address, reason), and the first empty one gets its
        // toast.
        if (addr.equals("")){
            ToastUtil.showToast(context,"请选择收卡地址");
        }else if (addr_detail.equals("")){
            ToastUtil.showToast(context,"请输入收卡详细地址");
        }else if (reason.equals("")){
            ToastUtil.showToast(context,"请输入补卡说明");
        }else {
            final Map<String,String> map = new HashMap<>();
            map.put("user_id",mUser_id);
            map.put("auth_key",mAuth_key);
            // Region and detailed address are combined into the single addr field with a space
            // between them.
            map.put("addr",addr+" "+addr_detail);
            map.put("reason",reason);
            // The fee is multiplied by 100 as a float and turned into text, so a fee of 15 is sent
            // as "1500.0".
            map.put("money",""+mCardmoney*100);

            if (mCardmoney>0){   //需要费用
                /**弹出支付密码输入框*/
                if (getCurrentUserIsPwd()){
                    ShowInputPwdDialog(map);
                }else {  //设置支付密码流程
                    // HXVerifyCardPwd runs the password setup and calls onVerifyPwd when it is
                    // done, which then asks for the password.
                    HXVerifyCardPwd(new OnVerifyPwdListener() {
                        @Override
                        public void onVerifyPwd() {
                            ShowInputPwdDialog(map);
                        }
                    });
                }
            }else {    //不需要费用
                repairCardAction(map);
            }
        }
    }

    /**
     * The password is added to the same map, so a paid request carries it while a free one has no
     * password key.
     */
    private void ShowInputPwdDialog(final Map<String,String> map){
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String password) {
                map.put("password",password);
                repairCardAction(map);
            }
        });
    }

    /**
     * Overload that sends the finished map to Constant.补卡; both the free path and the password
     * dialog end here.
     */
    private void repairCardAction(Map<String,String> map){
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context,map,"",new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                AlertBean alertBean = new Gson().fromJson(result,AlertBean.class);
                if (success(alertBean)){
                    // On success the server's result text is shown in a dialog, and confirming it
                    // opens HexinOneCardActivity.
                    DialogUtils.alertDialog(context, null, ""+alertBean.getResult(), "确定", null, new DialogUtils.ReshActivity() {
                        @Override
                        public void reshActivity() {
                            startActivity(HexinOneCardActivity.class);
                        }
                    });
                }else {
                    // On failure the error code and message are passed to showCardStatusResult
                    // from BaseActivity.
                    showCardStatusResult(alertBean.err_code,""+alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.补卡);
    }

}
