/*
 * Loads one existing shop card application by the "id" extra, fills the edit form with it, lets
 * the user change it, and sends it back to the server. The form has a province, city, county and
 * branch cascade on one shared picker, an industry chosen in another activity, a logo and business
 * image from the gallery, a card type from a dialog, and up to four extra shop photos in a grid.
 * On submit, locally picked images are uploaded one after another and their returned values are
 * added to the shared parames map before the edit request goes out. If the loaded record's pay
 * state allows payment, the response starts a payment through AlipayUtil; otherwise the screen
 * finishes with RESULT_OK. The type field records which picker level is open, and both the
 * branch-fetch callback and the picker listener read it.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.imageview.XCRoundImageView;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayBean;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.bean.BranchAreaBean;
import com.priredor.hexin.bean.BranchAreaDetailBean;
import com.priredor.hexin.bean.HXShopApplyCardBean;
import com.priredor.hexin.bean.HXShopCardListBean;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.widget.FullyGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for one application; most state lives in fields so that async callbacks,
 * onActivityResult and the picker listener can all share it.
 */
public class ShopApplyCardUpdateActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxt_btn_province, mTxt_btn_city, mTxt_btn_county;
    private TextView mTxt_btn_industry;
    private TextView mTxt_btn_card_type, mTxt_need_money_hint, mBranch_name, mAddress_branch;
    private ImageView mImg_business_img;
    private EditText mEdt_shop_name, mEdt_pay_dec, mEdt_business_license, mEdt_business_addr;
    private XCRoundImageView mImg_shop_logo;

    /**
     * Province names, filled on the first province tap and reused after that.
     */
    private List<String> branchProvince = new ArrayList<>();
    /**
     * City lists keyed by province name. A missing key means that province's cities have not been
     * fetched yet.
     */
    private Map<String, List<String>> branchCityList = new HashMap<>();
    /**
     * County lists keyed by city name, fetched lazily in the same way as the city lists.
     */
    private Map<String, List<String>> branchCountyList = new HashMap<>();
    /**
     * Branch records in the same order as the address rows in the picker, so the picker's options1
     * index finds the matching record.
     */
    private List<BranchAreaDetailBean.BranchResultBean> branchDetialList = new ArrayList<>();
    /**
     * One picker serves all four levels; setPicker swaps in the right list before every show.
     */
    private OptionsPickerView optionsPickerView;
    /**
     * Request codes that onActivityResult uses to tell the industry screen apart from the two
     * single-image picks.
     */
    private static final int CHOOSE_Industry = 1000, CHOOSE_LOGO = 1001, CHOOSE_Business = 1002;
    /**
     * Open picker level: 0 province, 1 city, 2 county, 3 branch. It is written before a fetch and
     * read when the response or selection arrives.
     */
    private int type;
    /**
     * An empty string means that level is not chosen yet. These values are sent as request
     * parameters and also used as cache keys. mPlato_id is sent as net_id, and null means no
     * branch is chosen.
     */
    private String province = "", city = "", area = "", mPlato_id = "";

    //图片选择
    private GridImageAdapter adapter;
    /**
     * Request code for the multi-select shop photo picker; setPictureParames switches to MULTIPLE
     * mode only for this code.
     */
    private static final int CHOOSE_Shop_imgs = 188;
    /**
     * Shop photos picked on this screen. It backs the grid adapter, is preselected in the picker,
     * and is uploaded as merchant_chart.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private List<HXShopCardListBean.HXShopCardBean> shopCards = new ArrayList<>();
    private String mIndustryId, mImgShopLogoPath, mImgBusinessPath, mCardId, mIndustryName, mCardMoney, mCardName;
    private String mApplyId;

    /**
     * Reused file list for single uploads; it is cleared before each one so only one file goes per
     * request.
     */
    private List<File> uploadFiles = new ArrayList<>();
    /**
     * Record loaded from the server. It stays null until the detail request succeeds, and
     * popCardSelect and ApplyCardAction do nothing while it is null.
     */
    private HXShopApplyCardBean.HXShopApplyResultBean mCardResultBean;
    /**
     * Request body built by ApplyCardAction. The upload callbacks add image results to it before
     * submitParames sends it.
     */
    private Map<String, String> parames;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_apply_card_update);
        // The record id is sent as the id query parameter of the detail request.
        mApplyId = getIntent().getStringExtra("id");
        findView();
        // Views must be bound first because the data callbacks write straight into them.
        initData();
    }

    private void findView() {
        // Clears the picture selector's cache directory each time the screen is created.
        PictureFileUtils.deleteCacheDirFile(this);
        findViewById(R.id.lay_rela_btn_apply_card).setOnClickListener(this);
        findViewById(R.id.lay_rela_logo_img).setOnClickListener(this);
        findViewById(R.id.lay_rela_btn_business).setOnClickListener(this);

        optionsPickerView = new OptionsPickerView<>(context);
        optionsPickerView.setTextSize(20);
        // The province list is still empty here; it is filled and shown on the first province tap.
        optionsPickerView.setPicker((ArrayList) branchProvince);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setSelectOptions(0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        mEdt_shop_name = (EditText) findViewById(R.id.edt_shop_name);
        mEdt_pay_dec = (EditText) findViewById(R.id.edt_pay_dec);
        mEdt_business_license = (EditText) findViewById(R.id.edt_business_license);
        mEdt_business_addr = (EditText) findViewById(R.id.edt_business_addr);
        mTxt_btn_industry = (TextView) findViewById(R.id.txt_btn_industry);
        mTxt_btn_industry.setOnClickListener(this);
        mImg_shop_logo = (XCRoundImageView) findViewById(R.id.img_shop_logo);
        mImg_business_img = (ImageView) findViewById(R.id.img_business_img);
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

        mAddress_branch = (TextView) findViewById(R.id.address_branch);
        mBranch_name = (TextView) findViewById(R.id.branch_name);

        //图片选择
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, matching the four-photo limit in getItemCount and maxSelectNum.
        recyclerView.setLayoutManager(new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        adapter = new GridImageAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Passing false preloads the card types without opening the dialog, so a later tap can
        // show it at once.
        initCardType(false);

        initCardDetailInfo();
    }

    private void initCardDetailInfo() {
        // The detail request passes user_id, auth_key and id in the query string, unlike the other
        // calls, which send a parameter map.
        final String path = Constant.获取线下商户卡详情 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&id=" + mApplyId;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                HXShopApplyCardBean cardBean = new Gson().fromJson(json, HXShopApplyCardBean.class);
                // On success the record is kept and copied into the form; otherwise the server's
                // err_msg is shown.
                if (success(cardBean)) {
                    mCardResultBean = cardBean.getResult();
                    setCardResultBean(mCardResultBean);
                } else {
                    ToastUtil.showToast(context, "" + cardBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Copies the record into both views and fields. An unchanged form therefore resubmits the
     * stored industry, card, branch (net_id) and image URLs.
     */
    private void setCardResultBean(HXShopApplyCardBean.HXShopApplyResultBean mCardResultBean) {
        mEdt_shop_name.setText(mCardResultBean.getMerchant_name());
        mEdt_business_license.setText(mCardResultBean.getBusiness_number());
        mEdt_business_addr.setText(mCardResultBean.getAddr());
        mEdt_pay_dec.setText(mCardResultBean.getAccount_receipts());
        mIndustryName = mCardResultBean.getIndustry();
        mIndustryId = mCardResultBean.getIndustry_number();
        mTxt_btn_industry.setText(mIndustryName);
        mImgShopLogoPath = mCardResultBean.getMerchant_logo();
        Glide.with(context).load(mImgShopLogoPath).apply(new RequestOptions().placeholder(R.drawable.default_small)).into(mImg_shop_logo);
        mPlato_id = mCardResultBean.getNet_id();
        mImgBusinessPath = mCardResultBean.getMerchant_image();
        Glide.with(context).load(mImgBusinessPath).apply(new RequestOptions().placeholder(R.drawable.default_small)).into(mImg_business_img);
        mCardId = mCardResultBean.getCard_type();
        mCardName = mCardResultBean.getCard_name();
        mTxt_btn_card_type.setText(mCardName);
        String money = mCardResultBean.getMoney();
        // A null or empty money is treated as "0" so Float.valueOf gets a number string.
        if (money == null || money.equals("")) {
            money = "0";
        }
        mCardMoney = Utils.floatToStr(Float.valueOf(money));
        // When getCanPay is false (pay_state is not "1" or "3"), the hint says the card is already
        // paid; otherwise it shows the amount to pay.
        if (!getCanPay()) {
            mTxt_need_money_hint.setText("该卡片您已支付：￥" + mCardMoney + "元");
        } else {
            mTxt_need_money_hint.setText("申请该卡片需支付：￥" + mCardMoney + "元");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three region cases set the type field before calling SelectBranchName, because
            // the fetch callback and picker listener read the field, not the argument.
            case R.id.txt_btn_province: {
                type = 0;
                SelectBranchName(type);
                break;
            }
            case R.id.txt_btn_city: {
                type = 1;
                SelectBranchName(type);
                break;
            }
            case R.id.txt_btn_area: {
                type = 2;
                SelectBranchName(type);
                break;
            }
            case R.id.lay_linear_detail_branch: {
                // -1 loads the branches for the current province, city and county. The type field
                // stays as it was until the response sets it to 3.
                SelectBranchName(-1);
                break;
            }
            case R.id.txt_btn_industry: {
                startActivityForResult(new Intent(context, ShopIndustryActivity.class), CHOOSE_Industry);
                break;
            }
            case R.id.lay_rela_logo_img: {
                // Logo picks are cropped with a fixed 1:1 ratio.
                setPictureParames(CHOOSE_LOGO, true, true);
                break;
            }
            case R.id.lay_rela_btn_business: {
                // Business image picks are cropped, and the crop frame can be dragged freely.
                setPictureParames(CHOOSE_Business, true, false);
                break;
            }
            case R.id.lay_rela_btn_apply_card: {
                ApplyCardAction();
                break;
            }
            case R.id.txt_btn_card_type: {
                popCardSelect();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so data is only read when it is present.
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_Industry) {
                mIndustryId = data.getStringExtra("id");
                mIndustryName = data.getStringExtra("name");
                mTxt_btn_industry.setText(mIndustryName);
            } else {
                // Every request code other than CHOOSE_Industry is treated as a picture selector
                // result.
                List<LocalMedia> selectLists = PictureSelector.obtainMultipleResult(data);
                if (selectLists != null && selectLists.size() > 0) {
                    if (requestCode == CHOOSE_LOGO) {
                        LocalMedia localMedia = selectLists.get(0);
                        // Only compressed results replace the path; otherwise the earlier image
                        // and path stay as they were.
                        if (localMedia.isCompressed()) {
                            mImgShopLogoPath = localMedia.getCompressPath();
                            Glide.with(context).load(mImgShopLogoPath).into(mImg_shop_logo);
                        }
                    } else if (requestCode == CHOOSE_Business) {
                        LocalMedia localMedia = selectLists.get(0);
                        if (localMedia.isCompressed()) {
                            mImgBusinessPath = localMedia.getCompressPath();
                            Glide.with(context).load(mImgBusinessPath).into(mImg_business_img);
                        }
                    } else if (requestCode == CHOOSE_Shop_imgs) {
                        // Replaces the whole list, because the picker opened with selectList
                        // preselected and returns the full new selection.
                        selectList.clear();
                        selectList.addAll(selectLists);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void initIndustrys() {

    }

    /**
     * isPop is true when popCardSelect found the cache empty, so the dialog opens as soon as the
     * list arrives.
     */
    private void initCardType(final boolean isPop) {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                HXShopCardListBean listBean = new Gson().fromJson(json, HXShopCardListBean.class);
                // Status 1 refills the cache. An empty result shows a toast and opens no dialog,
                // so popCardSelect is not re-entered.
                if (listBean.getStatus() == 1) {
                    shopCards.clear();
                    shopCards.addAll(listBean.getResult());
                    if (shopCards.size() > 0) {
                        if (isPop) {
                            popCardSelect();
                        }
                    } else {
                        ToastUtil.showToast(context, "暂无卡片数据");
                    }
                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(Constant.商户卡类型);
    }

    /**
     * Does nothing before the record loads. Once the card is paid (getCanPay false), the card type
     * is locked.
     */
    private void popCardSelect() {
        if (mCardResultBean != null) {
            if (!getCanPay()) {
                ToastUtil.showToast(context, "您已经支付过该卡片，不能修改");
            } else {
                if (shopCards.size() == 0) {
                    // Fetches the list, then comes back here through initCardType's isPop branch.
                    initCardType(true);
                } else {
                    String[] items = new String[shopCards.size()];
                    for (int i = 0; i < shopCards.size(); i++) {
                        items[i] = shopCards.get(i).getKa_name();
                    }
                    DialogUtils.popDialog(context, items, "选择卡片", Color.parseColor("#ffffff"), Color.parseColor("#ff401b"), new DialogUtils.ItemCall() {
                        @Override
                        public void onIndexCall(int index, String item) {
                            // The dialog index maps into shopCards because items were built in the
                            // same order.
                            mCardId = shopCards.get(index).getId();
                            mCardName = shopCards.get(index).getKa_name();
                            String money = shopCards.get(index).getCos();
                            // A null or empty cos is treated as "0" before conversion, as with the
                            // loaded money.
                            mCardMoney = Utils.floatToStr(Float.valueOf(money == null || money.equals("") ? "0" : money));
                            // The button shows the card name in dark text followed by the price in
                            // red.
                            mTxt_btn_card_type.setText(Html.fromHtml("<font color='#252525'>" + mCardName + "</font>&nbsp;<font color='#ff4444'>￥" + mCardMoney + "元</font>"));
                            mTxt_need_money_hint.setText("申请该卡片需支付：￥" + mCardMoney + "元");
                        }
                    });
                }
            }
        }
    }

    /**
     * The parameter shadows the type field. For levels 0 to 2, onClick has already set the field
     * to the same value.
     */
    private void SelectBranchName(int type) {
        if (type == 0) {
            // On a cache miss the fetch callback shows the picker itself, so this branch does not
            // call show.
            if (branchProvince.size() == 0) {
                getCard_branch();
            } else {
                optionsPickerView.setPicker((ArrayList) branchProvince);
                optionsPickerView.show();
            }
        } else if (type == 1) {
            if (province.equals("")) {
                ToastUtil.showToast(context, "请先选择省");
            } else {
                // Cities are cached by province name, so switching back to an earlier province
                // reuses its list.
                if (branchCityList.get(province) == null) {
                    getCard_branch();
                } else {
                    optionsPickerView.setPicker((ArrayList) branchCityList.get(province));
                    optionsPickerView.show();
                }
            }
        } else if (type == 2) {
            if (city.equals("")) {
                ToastUtil.showToast(context, "请先选择市");
            } else {
                // Counties are cached by city name. A city name shared by two provinces would hit
                // the same entry.
                if (branchCountyList.get(city) == null) {
                    getCard_branch();
                } else {
                    optionsPickerView.setPicker((ArrayList) branchCountyList.get(city));
                    optionsPickerView.show();
                }
            }
        } else if (type == -1) {
            getCard_branchDetail();
        }
    }

    /**
     * Sends the current province and city. The response carries sheng, shi and qu lists, and the
     * type field decides which one is stored and shown.
     */
    private void getCard_branch() {
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        final String path = Constant.核经济开卡地址;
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

                        // Stores the list under the province that was current when the response
                        // arrived.
                        branchCityList.put(province, branchAreaBean.getResult().getShi());
                        optionsPickerView.setPicker((ArrayList) branchAreaBean.getResult().getShi());
                        optionsPickerView.show();
                    } else {
                        branchCountyList.put(city, branchAreaBean.getResult().getQu());
                        optionsPickerView.setPicker((ArrayList) branchAreaBean.getResult().getQu());
                        optionsPickerView.show();
                    }
                } else {
                    ToastUtil.showToast(context, "" + branchAreaBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Requests branches for the full province, city and county; any level not chosen is sent as an
     * empty string.
     */
    private void getCard_branchDetail() {
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        parames.put("qu", area);
        final String path = Constant.核经济开卡网点;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                BranchAreaDetailBean detailBean = gson.fromJson(json, BranchAreaDetailBean.class);
                if (detailBean.getStatus() == 1) {
                    List<BranchAreaDetailBean.BranchResultBean> branchResultBean = detailBean.getResult();
                    branchDetialList.clear();
                    branchDetialList.addAll(branchResultBean);
                    List<String> listDetail = new ArrayList<>();
                    // Picker rows are branch addresses, built in the same order as
                    // branchDetialList.
                    for (BranchAreaDetailBean.BranchResultBean resultBean : branchResultBean) {
                        listDetail.add(resultBean.getAddress());
                    }
                    // The type field switches to 3 only after a successful response, so the
                    // listener treats the next selection as a branch.
                    type = 3;
                    optionsPickerView.setPicker((ArrayList) listDetail);
                    optionsPickerView.show();
                } else {
                    ToastUtil.showToast(context, "" + detailBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Applies a picker selection to the level in the type field, then refreshes the three region
     * labels.
     */
    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            // 返回的分别是三个级别的选中位置
            if (type == 0) {
                // Picking the same province again returns early, keeping city, county and branch.
                // A new province clears city and county.
                if (branchProvince.get(options1).equals(province)) {
                    return;
                }
                province = branchProvince.get(options1);
                city = "";
                area = "";
            } else if (type == 1) {
                // Same early return for an unchanged city; a new city clears only the county.
                if (branchCityList.get(province).get(options1).equals(city)) {
                    return;
                }
                city = branchCityList.get(province).get(options1);
                area = "";
            } else if (type == 2) {
                // The county is always reassigned, even when it is unchanged.
                area = branchCountyList.get(city).get(options1);
            }
            mTxt_btn_province.setText(province);
            mTxt_btn_city.setText(city);
            mTxt_btn_county.setText(area);
            // Any region selection (levels 0 to 2) clears the chosen branch. mPlato_id becomes
            // null, so ApplyCardAction asks for a branch again.
            if (type != 3) {
                mPlato_id = null;
                mAddress_branch.setText("");
                mBranch_name.setText("");
            }
            if (type == 3) {
                // options1 indexes branchDetialList, which was filled in picker-row order by
                // getCard_branchDetail.
                BranchAreaDetailBean.BranchResultBean resultBean = branchDetialList.get(options1);
                mAddress_branch.setText(resultBean.getAddress());
                mBranch_name.setText(resultBean.getName());
                mPlato_id = resultBean.getPlato_id();
            }
        }
    };

    //选图适配器
    private class GridImageAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_publish_img_video_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Position equal to selectList.size() is the add tile: no delete button, no play icon,
            // and the add image.
            if (position == selectList.size()) {
                holder.ll_del.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.GONE);
                holder.img_video.setImageResource(R.drawable.addimg_1x);
            } else {
                final LocalMedia localMedia = selectList.get(position);
                holder.ll_del.setVisibility(View.VISIBLE);
                // Images show their compressed path. Other mime types show the original path with
                // a play icon.
                if (localMedia.getMimeType() == PictureMimeType.ofImage()) {
                    holder.img_play.setVisibility(View.GONE);
                    Glide.with(context).load(localMedia.getCompressPath()).into(holder.img_video);
                } else {
                    holder.img_play.setVisibility(View.VISIBLE);
                    Glide.with(context).load(localMedia.getPath()).into(holder.img_video);
                }
            }
            holder.lay_rela_img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击弹出界面
                    if (position == selectList.size()) {
                        // Opens the multi-select picker; its result replaces selectList in
                        // onActivityResult.
                        setPictureParames(CHOOSE_Shop_imgs, false, false);
                    } else {
                        if (selectList.get(position).getMimeType() == PictureMimeType.ofImage()) {
                            // Images open the preview at this position; other media are played
                            // through PictureSelector.
                            enterPicturePreview(position, "/DCIM", selectList);
                        } else {
                            PictureSelector.create((Activity) context).externalPictureVideo(selectList.get(position).getPath());
                        }
                    }
                }
            });
            //删除图片或视频
            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by bound position. notifyDataSetChanged then rebinds every tile so
                    // the captured positions match the list again.
                    selectList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // For example, 2 photos gives 3 items (the last is the add tile), and 4 photos gives 4
            // items with no add tile.
            return selectList.size() < 4 ? selectList.size() + 1 : selectList.size();
        }
    }

    /**
     * Holds one tile's views; the delete layout and play icon are toggled per item in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lay_rela_img_video;
        LinearLayout ll_del;
        ImageView img_play;
        ImageView img_video;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_rela_img_video = (RelativeLayout) itemView.findViewById(R.id.lay_rela_img_video);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
        }
    }

    /**
     * Uploads one file under the field name "cover". index selects the stage: 1 stores the result
     * as merchant_logo and moves on to the business image, and 2 stores merchant_image and
     * submits.
     */
    private void uploadOneImg(List<File> filePaths, final int index) {
        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, null, "cover", filePaths, false, "", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        String result = jsonObject.optString("result");
                        LogUtils.e("ffffff", result);
                        if (index == 1) {
                            //logo上传成功
                            parames.put("merchant_logo", result);
                            uploadFiles.clear();
                            // A business image that is already a remote URL is not uploaded; the
                            // chain goes straight to submit without adding merchant_image.
                            if (mImgBusinessPath.contains("http://") || mImgBusinessPath.contains("https://")) {
                                submitParames();
                            } else {
                                uploadFiles.add(new File(mImgBusinessPath));
                                uploadOneImg(uploadFiles, 2);
                            }
                        } else if (index == 2) {
                            //营业执照上传成功
                            parames.put("merchant_image", result);
                            uploadFiles.clear();
                            submitParames();
                        }
                    } else {
                        // A failed upload shows err_msg and ends the chain, so nothing is
                        // submitted.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        uploadFile.execute(Constant.单图上传);
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first one that is missing.
     * Nothing happens before the record has loaded.
     */
    private void ApplyCardAction() {
        if (mCardResultBean != null) {
            String shopName = mEdt_shop_name.getText().toString().trim();
            String payDec = mEdt_pay_dec.getText().toString().trim();
            String businessNum = mEdt_business_license.getText().toString().trim();
            String businessAddr = mEdt_business_addr.getText().toString().trim();
            if (shopName.equals("")) {
                ToastUtil.showToast(context, "请输入商户名称");
            } else if (mIndustryId == null) {
                ToastUtil.showToast(context, "请选择行业");
            } else if (mImgShopLogoPath == null || mImgShopLogoPath.equals("")) {
                ToastUtil.showToast(context, "请选择商户图标");
            } else if (mCardId == null) {
                ToastUtil.showToast(context, "请选择卡片类型");
            } else if (mPlato_id == null) {
                ToastUtil.showToast(context, "请选择领卡网点");
            } else if (businessNum.equals("")) {
                ToastUtil.showToast(context, "请输入营业执照号");
            } else if (businessAddr.equals("")) {
                ToastUtil.showToast(context, "请输入注册地址");
            } else if (mImgBusinessPath == null || mImgBusinessPath.equals("")) {
                ToastUtil.showToast(context, "请选择营业执照");
            } else {
                // A new map for each attempt, so a retry after a failure uploads the pictures
                // again and re-adds merchant_chart.
                parames = new HashMap<>();
                parames.put("user_id", mUser_id);
                parames.put("auth_key", mAuth_key);
                parames.put("id", mCardResultBean.getId());
                parames.put("merchant_name", shopName);
                parames.put("net_id", mPlato_id);
                parames.put("industry", mIndustryName);
                parames.put("industry_number", mIndustryId);
                parames.put("account_receipts", payDec);
                parames.put("business_number", businessNum);
                parames.put("addr", businessAddr);
                parames.put("card_type", mCardId);
                parames.put("money", mCardMoney);
                uploadFiles.clear();
                // Logo and business image both remote: submit at once. Logo remote only: upload
                // the business image (stage 2). Logo local: stage 1, which then uploads the
                // business image if it is local.
                if (mImgShopLogoPath.contains("http://") || mImgShopLogoPath.contains("https://")) {
                    if (mImgBusinessPath.contains("http://") || mImgBusinessPath.contains("https://")) {
                        submitParames();
                    } else {
                        uploadFiles.add(new File(mImgBusinessPath));
                        uploadOneImg(uploadFiles, 2);
                    }
                } else {
                    uploadFiles.add(new File(mImgShopLogoPath));
                    uploadOneImg(uploadFiles, 1);
                }
            }
        }
    }

    /**
     * Runs twice when shop photos exist. The first pass uploads them, and the callback stores
     * merchant_chart and calls back in. The containsKey check then lets the edit request through.
     */
    private void submitParames() {
        // Shop photos chosen on this screen are uploaded first and sent as merchant_chart.
        if (!parames.containsKey("merchant_chart") && !selectList.isEmpty()) {
            List<File> photos = new ArrayList<>();
            for (LocalMedia localMedia : selectList) {
                // Only compressed items are uploaded.
                if (localMedia.isCompressed()) {
                    photos.add(new File(localMedia.getCompressPath()));
                }
            }
            // All photos go in one multi-file request under "news_image[]", and its result string
            // becomes merchant_chart.
            new AsyncTaskUploadFile(context, null, "news_image[]", photos, false, "", new AsyncTaskUploadFile.ResultCallBack() {
                @Override
                public void JSONResult(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("status") == 1) {
                            parames.put("merchant_chart", jsonObject.optString("result"));
                            submitParames();
                        } else {
                            ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).execute(Constant.多图上传);
            return;
        }
        // The map now holds every field plus any uploaded image values, and a progress message is
        // shown while it is sent.
        final AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "正在修改......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {

                        // Payable records are handled as payment orders: the response result is
                        // parsed into app id, private key, url and order details for AlipayUtil.
                        if (getCanPay()) {
                            AlipayBean alipayBean = new Gson().fromJson(json, AlipayBean.class);
                            AlipayResultBean resultBean = alipayBean.getResult();
                            AlipayUtil alpayUtil = new AlipayUtil(ShopApplyCardUpdateActivity.this, resultBean.getApp_id(), "", resultBean.getPrivate_key(), resultBean.getUrl());
                            alpayUtil.pay(resultBean.getShop_title(), resultBean.getShop_content(), resultBean.getMoney(), resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
                                @Override
                                public void payResultCall(String resultStatus) {
                                    // Any returned pay status finishes the screen with RESULT_OK.
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            // For already-paid records, a successful edit just shows a toast and
                            // finishes.
                            ToastUtil.showToast(context, "修改成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.修改线下商户卡);
    }

    /**
     * requestCode picks MULTIPLE mode only for shop photos. isCrop turns on cropping, and isLogo
     * fixes a 1:1 ratio and stops the crop frame from being dragged.
     */
    private void setPictureParames(int requestCode, boolean isCrop, boolean isLogo) {
        PictureSelectionModel pictureSelector = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
        pictureSelector.selectionMode(requestCode == CHOOSE_Shop_imgs ? PictureConfig.MULTIPLE : PictureConfig.SINGLE)
                .previewImage(true)//是否可预览图片 true or false
                .maxSelectNum(4)// 最大图片选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .isCamera(true)// 是否显示拍照按钮 ture or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/DCIM/hexin")// 自定义拍照保存路径
                .enableCrop(isCrop)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(400, 400)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(!isLogo)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList);
        // Only logos get the fixed square ratio; business images keep free-style cropping.
        if (isLogo) {
            pictureSelector.withAspectRatio(1, 1);// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
        }
        // The result comes back to onActivityResult under this same requestCode.
        pictureSelector.forResult(requestCode);
    }

    /**
     * True only when the record has loaded and its pay_state is "1" or "3". It controls the money
     * hint, card type changes and whether submit starts a payment.
     */
    private boolean getCanPay() {
        return mCardResultBean != null && (mCardResultBean.getPay_state().equals("1") || mCardResultBean.getPay_state().equals("3"));
    }
}
