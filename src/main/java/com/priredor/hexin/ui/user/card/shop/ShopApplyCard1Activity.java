/*
 * Runs the application for an online merchant card: the user picks a card type loaded from the
 * server, then a province, city and district, then a branch for that area, and the form is
 * submitted to start a payment. One options picker serves all four levels; the `type` field tells
 * its listener and the network callbacks which level is being chosen. City and district lists are
 * fetched when first needed and cached under the parent name. Levels must be chosen in order, and
 * changing the area clears the chosen branch, so a branch from an old area cannot be sent.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.bean.BranchAreaBean;
import com.priredor.hexin.bean.BranchAreaDetailBean;
import com.priredor.hexin.bean.HXShopCardListBean;
import com.priredor.hexin.pay.AlipayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线上商户卡开通
 * 1、必须先选择卡片
 * 2、必须选择领卡网点
 *
 */

public class ShopApplyCard1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Single picker shared by every level; its rows are replaced through setPicker before each
     * show, so which list it holds depends on the last level opened.
     */
    private OptionsPickerView optionsPickerView;

    private TextView mTxt_btn_card_type;
    private EditText mEdt_tuijian_phone;
    private TextView mAddress_branch;//网点地址
    private TextView mBranch_name;//网点名称
    private TextView mTxt_need_money_hint;
    /**
     * Read from the intent extras; getStringExtra gives null for a missing extra, and the merchant
     * id and shop name go into the submit map as they are.
     */
    private String mShopId, mShopName, mMerchantId;

    private TextView mTxt_btn_province, mTxt_btn_city, mTxt_btn_county;
    //核经济网点（省市区）
    private List<String> branchProvince = new ArrayList<>();//省
    /**
     * City names keyed by the province name they were fetched for, so reopening the city picker
     * for the same province shows the cached list without a request.
     */
    private Map<String, List<String>> branchCityList = new HashMap<>();//市
    /**
     * District names keyed by the city name alone, filled the same lazy way as the city map.
     */
    private Map<String, List<String>> branchCountyList = new HashMap<>();//区
    /**
     * Branches from the latest detail query, in the same order as the picker rows built from them,
     * so a picker index maps directly to an entry here.
     */
    private List<BranchAreaDetailBean.BranchResultBean> branchDetialList = new ArrayList<>();//网点
    private List<HXShopCardListBean.HXShopCardBean> shopCards = new ArrayList<>();

    /**
     * 0 province, 1 city, 2 district, 3 branch. onClick sets 0 to 2, and the branch-detail
     * callback sets 3; the listener and the area callback read it.
     */
    private int type; //省、市、区、网点

    /**
     * An empty string means not chosen yet, which keeps the equals checks free of null; an empty
     * mPlato_id means no branch is picked.
     */
    private String province = "", city = "", area = "", mPlato_id = "";

    /**
     * Set only when a card is picked from the dialog; mCardId stays null until then, and that
     * blocks submission.
     */
    private String mCardId, mCardName, mCardMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_apply_card1);
        mShopId = getIntent().getStringExtra("shopid");
        mShopName = getIntent().getStringExtra("shopname");
        mMerchantId = getIntent().getStringExtra("merchantid");
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.lay_rela_btn_apply_card).setOnClickListener(this);

        optionsPickerView = new OptionsPickerView(context);
        optionsPickerView.setTextSize(20);
        // The picker starts bound to the still-empty province list; real rows are set before any
        // show.
        optionsPickerView.setPicker((ArrayList) branchProvince);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setSelectOptions(0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        mEdt_tuijian_phone = (EditText) findViewById(R.id.edt_tuijian_phone);
        mTxt_btn_card_type = (TextView) findViewById(R.id.txt_btn_card_type);
        mTxt_btn_card_type.setOnClickListener(this);
        mTxt_need_money_hint = (TextView) findViewById(R.id.txt_need_money_hint);
        mTxt_btn_province = (TextView) findViewById(R.id.txt_btn_province);
        mTxt_btn_city = (TextView) findViewById(R.id.txt_btn_city);
        mTxt_btn_county = (TextView) findViewById(R.id.txt_btn_area);
        mTxt_btn_province.setOnClickListener(this);
        mTxt_btn_city.setOnClickListener(this);
        mTxt_btn_county.setOnClickListener(this);

        findViewById(R.id.lay_linear_detail_branch).setOnClickListener(this);
        mAddress_branch = (TextView) findViewById(R.id.address_branch);//网点地址
        mBranch_name = (TextView) findViewById(R.id.branch_name);//网点名称
    }

    private void initData() {
        // Loads the cards with isPop false, so the list fills silently and a later tap on the card
        // button can show the dialog at once.
        initCardType(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_linear_detail_branch:
                // -1 always refetches branches for the current area; type keeps its old value
                // until the detail response sets it to 3.
                SelectBranchName(-1);
                break;
            case R.id.lay_rela_btn_apply_card:
                ApplyCardAction();
                break;
            case R.id.txt_btn_area:
                type = 2;
                SelectBranchName(type);
                break;
            case R.id.txt_btn_card_type://选择卡片
                popCardSelect();
                break;
            case R.id.txt_btn_city:
                type = 1;
                SelectBranchName(type);
                break;
            case R.id.txt_btn_province:
                type = 0;
                SelectBranchName(type);
                break;
        }
    }


    /**
     * Fetches the card types. isPop true means show the dialog after loading; popCardSelect uses
     * it when tapped before any data arrived.
     */
    private void initCardType(final boolean isPop) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                HXShopCardListBean listBean = new Gson().fromJson(json, HXShopCardListBean.class);
                if (listBean.getStatus() == 1) {
                    shopCards.clear();
                    shopCards.addAll(listBean.getResult());
                    // A successful but empty result only shows a toast, so a caller with isPop
                    // true gets no dialog.
                    if (shopCards.size() > 0) {
                        if (isPop)
                            popCardSelect();
                    } else ToastUtil.showToast(context, "暂无卡片数据");
                } else ToastUtil.showToast(context, "" + listBean.getErr_msg());
            }
        });
        jsonUtil.execute(Constant.商户卡类型);
    }

    /**
     * pop弹出框 选择卡片
     */
    private void popCardSelect() {
        // With no cards loaded, this loads them with isPop true; the callback calls back here
        // once, and if the server returns none a toast ends the chain.
        if (shopCards.size() == 0) initCardType(true);
        else {
            String[] items = new String[shopCards.size()];
            for (int i = 0; i < shopCards.size(); i++)
                items[i] = shopCards.get(i).getKa_name();
            DialogUtils.popDialog(context, items, "选择卡片", Color.parseColor("#ffffff"), Color.parseColor("#ff401b"), new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String item) {
                    mCardId = shopCards.get(index).getId();
                    mCardName = shopCards.get(index).getKa_name();


                    String money = shopCards.get(index).getCos();
                    // A null or empty cost counts as 0; otherwise the string is parsed as a float,
                    // e.g. "98.5" becomes 98.5, and Utils.floatToStr formats it for display and
                    // for the money parameter.
                    mCardMoney = Utils.floatToStr((money == null || money.equals("")) ? 0 : Float.valueOf(money));
                    // Card name in dark text and price in red through HTML font tags, with a
                    // non-breaking space between them.
                    mTxt_btn_card_type.setText(Html.fromHtml("<font color='#252525'>" + mCardName + "</font>&nbsp;<font color='#ff4444'>￥" + mCardMoney+ "元</font>"));
                    mTxt_need_money_hint.setText("申请该卡片需支付：￥" + mCardMoney  + "元");
                }
            });
        }
    }

    /**
     * 选择网点
     *
     * @param type ：-1网点
     */
    private void SelectBranchName(int type) {
        // Each level shows its cached list when it has one; otherwise getCard_branch fetches it,
        // and its callback stores and shows the list for the same type.
        if (type == 0) {//省
            if (branchProvince.size() == 0)
                getCard_branch();
            else {
                optionsPickerView.setPicker((ArrayList) branchProvince);
                optionsPickerView.show();
            }
        } else if (type == 1) {//市
            // The city level needs a chosen province, and the district level needs a chosen city.
            if (province.equals("")) ToastUtil.showToast(context, "请先选择省");
            else if (branchCityList.get(province) == null)
                getCard_branch();
            else {
                optionsPickerView.setPicker((ArrayList) branchCityList.get(province));
                optionsPickerView.show();
            }
        } else if (type == 2) {//区
            if (city.equals("")) ToastUtil.showToast(context, "请先选择市");
            else if (branchCountyList.get(city) == null)
                getCard_branch();
            else {
                optionsPickerView.setPicker((ArrayList) branchCountyList.get(city));
                optionsPickerView.show();
            }
        } else if (type == -1) {
            // The branch list is never cached; each tap queries with the current province, city
            // and area, any of which may still be empty.
            getCard_branchDetail();
        }
    }


    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // Picking the same province again returns early and keeps the city, district and
            // branch; a new province clears city and area, e.g. switching from one province to
            // another resets both to "".
            if (type == 0) {
                if (branchProvince.get(options1).equals(province)) return;
                province = branchProvince.get(options1);
                city = "";
                area = "";
            } else if (type == 1) {
                // Same rule for cities: the same city returns early, and a new one clears only the
                // area.
                if (branchCityList.get(province).get(options1).equals(city)) return;
                city = branchCityList.get(province).get(options1);
                area = "";
            } else if (type == 2) {
                // District has no early return, so picking the same district again still clears
                // the chosen branch below.
                area = branchCountyList.get(city).get(options1);
            }
            mTxt_btn_province.setText(province);
            mTxt_btn_city.setText(city);
            mTxt_btn_county.setText(area);
            // For levels 0 to 2 the branch id and labels are cleared, so an area change forces a
            // new branch choice before submit.
            if (type != 3) {//区域变化后重新选择网点
                mPlato_id = "";
                mAddress_branch.setText("");
                mBranch_name.setText("");
            }
            if (type == 3) {//网点
                // options1 indexes branchDetialList directly, because the picker rows were built
                // from that list in order.
                BranchAreaDetailBean.BranchResultBean resultBean = branchDetialList.get(options1);
                mAddress_branch.setText(resultBean.getAddress());
                mBranch_name.setText(resultBean.getName());
                mPlato_id = resultBean.getPlato_id();
            }
        }
    };

    //获取省、市、区 网点
    private void getCard_branch() {
        // Sends the current province and city. The callback picks the province, city or district
        // part of the result by the value of type when the response arrives.
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        String path = Constant.核经济开卡地址;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                BranchAreaBean branchAreaBean = gson.fromJson(json, BranchAreaBean.class);
                if (branchAreaBean.getStatus() == 1) {
                    if (type == 0) {
                        branchProvince.clear();
                        branchProvince.addAll(branchAreaBean.getResult().getSheng());
                        optionsPickerView.setPicker((ArrayList) branchProvince);
                        optionsPickerView.show();
                    } else if (type == 1) {
                        // The city list is cached under the province chosen at response time, then
                        // shown at once.
                        branchCityList.put(province, branchAreaBean.getResult().getShi());
                        optionsPickerView.setPicker((ArrayList) branchAreaBean.getResult().getShi());
                        optionsPickerView.show();
                    } else {
                        branchCountyList.put(city, branchAreaBean.getResult().getQu());
                        optionsPickerView.setPicker((ArrayList) branchAreaBean.getResult().getQu());
                        optionsPickerView.show();
                    }
                } else ToastUtil.showToast(context, "" + branchAreaBean.getErr_msg());
            }
        });
        jsonUtil.execute(path);
    }

    //获取明细网点
    private void getCard_branchDetail() {
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        parames.put("qu", area);
        String path = Constant.核经济开卡网点;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                BranchAreaDetailBean detailBean = gson.fromJson(json, BranchAreaDetailBean.class);
                if (detailBean.getStatus() == 1) {
                    List<BranchAreaDetailBean.BranchResultBean> branchResultBean = detailBean.getResult();
                    branchDetialList.clear();
                    branchDetialList.addAll(branchResultBean);
                    // The picker rows show branch addresses; type becomes 3 so the listener treats
                    // the next selection as a branch.
                    List<String> listDetail = new ArrayList<>();
                    for (BranchAreaDetailBean.BranchResultBean resultBean : branchResultBean)
                        listDetail.add(resultBean.getAddress());
                    type = 3;
                    optionsPickerView.setPicker((ArrayList) listDetail);
                    optionsPickerView.show();
                } else ToastUtil.showToast(context, "" + detailBean.getErr_msg());
            }
        });
        jsonUtil.execute(path);
    }


    //查看是否有未支付的卡
    private void CheckOtherState() {
        // Credentials are sent as URL query parameters with no body map, and no context is passed
        // to the task.
        String path = Constant.查看未支付的卡 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Status 1 needs no action; any other status shows err_msg, except err_code 6,
                    // which offers to open the unpaid card list or closes this screen.
                    if (jsonObject.optInt("status") != 1) {
                        String msg = jsonObject.optString("err_msg");
                        if (jsonObject.optInt("err_code") == 6) {//未支付list
                            DialogUtils.alertDialog(context, msg, "前往支付", "稍后支付", new DialogUtils.RefreshActivity() {
                                @Override
                                public void okActivity() {
                                    startActivity(ShopApplyCardListActivity.class);
                                }

                                @Override
                                public void cancleActivity() {
                                    finish();
                                }
                            });
                        } else
                            ToastUtil.showToast(context, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    //提交信息
    private void ApplyCardAction() {
        // Checks run in order (card, recommender, branch), and only the first failing one shows a
        // toast.
        String tuijianPhone = mEdt_tuijian_phone.getText().toString().trim();
        if (mCardId == null) ToastUtil.showToast(context, "请选择卡片类型");
        else if (tuijianPhone.equals("")) ToastUtil.showToast(context, "请输入推荐人核信号");
        else if (mPlato_id == null || mPlato_id.equals("")) ToastUtil.showToast(context, "请选择领卡网点");
        else {
            Map<String, String> parames = new HashMap<>();
            parames.put("user_id", mUser_id);
            parames.put("auth_key", mAuth_key);
            parames.put("net_id", mPlato_id);//领卡网点
            parames.put("card_type", mCardId);
            parames.put("money", mCardMoney);
            parames.put("m_id", mMerchantId);
            parames.put("m_name", mShopName);
            // The recommender entry from the text field is sent as mem_id.
            parames.put("mem_id", tuijianPhone);
            submitParames(parames);
        }
    }

    /**
     * On status 1 the response carries the payment app id, private key, notify URL, title,
     * content, amount and order number, and these start the payment.
     */
    private void submitParames(Map<String, String> parames) {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                AlipayBean alipayBean = new Gson().fromJson(json, AlipayBean.class);
                if (alipayBean.getStatus() == 1) {
                    AlipayResultBean resultBean = alipayBean.getResult();
                    AlipayUtil alpayUtil = new AlipayUtil(ShopApplyCard1Activity.this, resultBean.getApp_id(), "", resultBean.getPrivate_key(), resultBean.getUrl());
                    alpayUtil.pay(resultBean.getShop_title(), resultBean.getShop_content(), resultBean.getMoney(), resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
                        @Override
                        public void payResultCall(String resultStatus) {
                                // The screen closes for any payment result; resultStatus is not
                                // checked.
                                finish();
                        }
                    });
                } else ToastUtil.showToast(context, "" + alipayBean.getErr_msg());
            }
        });
        jsonUtil.execute(Constant.开通线上商户卡);
    }
}
