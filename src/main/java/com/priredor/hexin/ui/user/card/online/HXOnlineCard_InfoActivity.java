/*
 * Collects an applicant's details and passes them on as an HXOnlineCardEntity, for an online card
 * opening or, when the launching intent's activitytype extra is 1, for authentication. A local
 * province/city/district picker fills native place and mailing address. A second, single-column
 * picker steps through the branch location one level at a time from server replies, caching city
 * and district lists, and ends with a list of outlets, one of which must be chosen. The shared int
 * field type records which list that picker shows: it is set before a picker opens and read by
 * both listeners when a choice returns. Cadre applicants also enter holding details and may attach
 * two certificate images through PictureSelector, and nextAction checks everything before starting
 * the next screen.
 */
package com.priredor.hexin.ui.user.card.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.pelronia.huihui.wheel.view.OptionsPickerView;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.TaskFileBean;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.BranchAreaBean;
import com.priredor.hexin.bean.BranchAreaDetailBean;
import com.priredor.hexin.bean.HXOnlineCardEntity;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;
import com.priredor.hexin.ui.user.AuthenticationActivity;
import com.priredor.hexin.utils.XMLPullParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 核经宝开卡 信息
 * */
public class HXOnlineCard_InfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTxt_title_name;

    /**
     * Lists parsed from province_data.xml. optionListener indexes them together: cityList.get(i)
     * holds the cities of provinceList.get(i), and districtList.get(i).get(j) holds that city's
     * districts, which may be empty.
     */
    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;
    /**
     * Three-level picker over the local lists. Native place (type 4) and mailing address (type 5)
     * share it, so type decides which label receives the result.
     */
    private OptionsPickerView optionsPickerView;

    private TextView mTxt_btn_province;               // 省
    private TextView mTxt_btn_city;                   // 市
    private TextView mTxt_btn_area;                   // 区

    private TextView mTxt_card_name;                  // 网点名称
    private TextView mTxt_nativeplace;                // 籍贯

    private TextView mTxt_addr;                       // 地址
    private EditText mEdt_addr_detail;                // 详细地址

    private TextView mTxt_iscadre;                    // 是否是干部
    private View mInclud_lay_cadre;                   // 干部页面

    private EditText mEdt_user_idnum;                 // 身份证号
    private EditText mEdt_job_addr;                   // 工作岗位


    private EditText mEdt_cadre_name;                 // 干部名称
    private EditText mEdt_cadre_gupiao_num;           // 干部持股数量
    private EditText mEdt_cadre_guquan_num;           // 干部股权证书号
    private EditText mEdt_cadre_jieye_num;            // 干部结业证书号
    private ImageButton mImg_btn_delete_guquan;       // 干部股权证书图片删除按钮
    private ImageButton mImg_btn_delete_jieye;        // 干部结业证书图片删除按钮
    private ImageView mImg_guquan;                    // 干部股权证书图片
    private ImageView mImg_jieye;                     // 干部结业证书图片

    /**
     * Null means no image is attached. onClick uses this to decide whether a tap on the thumbnail
     * opens the gallery or the full-size view.
     */
    private String mImgGuquanPath;                    // 干部股权证书图片
    private String mImgJieyePath;                     // 干部结业证书图片

    /**
     * Drives optionListener1 and the reply handling in getCard_branch: 0 is branch province, 1
     * city, 2 district and 3 outlet, while 4 and 5 route optionListener. It starts at 0.
     */
    private int type;
    /**
     * Empty until the first province reply arrives. onClick treats an empty list as not loaded and
     * requests it.
     */
    private List<String> branchProvince = new ArrayList<>();
    /**
     * Cities keyed by province name and districts keyed by city name. A cached entry is shown
     * directly, and a missing entry triggers a request.
     */
    private Map<String, List<String>> branchCityList = new HashMap<>();
    private Map<String, List<String>> branchCountyList = new HashMap<>();
    /**
     * Single-column picker reused for every branch level. It is first bound to the still-empty
     * branchProvince and rebound before each show.
     */
    private OptionsPickerView optionsPickerView1;
    /**
     * Outlets from the latest detail reply, in the same order as the names shown in the picker, so
     * a selected position maps back to its plato_id.
     */
    private List<BranchAreaDetailBean.BranchResultBean> branchDetialList = new ArrayList<>();
    /**
     * Current branch selection. An empty string means not chosen, and nextAction requires a
     * non-empty mPlato_id.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String mPlato_id = "";

    /**
     * Set to 1 when the action sheet choice is index 0 and to 0 when it is index 1. It stays 0 if
     * the user never chooses.
     */
    private int isCadre;                // 是否是干部
    private int mActivityType;          // 页面类型 1认证页面，其他为开卡界面
    /**
     * Forwarded as the attestation type only in authentication mode.
     */
    private int mCard_type;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_online_card_info);
        // Both extras default to 0 when absent, so a missing activitytype gives the card-opening
        // title and target.
        mActivityType = getIntent().getIntExtra("activitytype", 0);
        mCard_type = getIntent().getIntExtra("cardtype", 0);
        findView();
    }

    private void findView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        if (mActivityType == 1) {
            mTxt_title_name.setText("申请认证");
        } else {
            mTxt_title_name.setText("申请开卡");
        }

        // Parse the assets file to a List object through XMLPullParser
        XMLPullParserUtils pullPaserUtils = new XMLPullParserUtils();
        // The lists must be filled before initOptionView, because the three-level picker is built
        // from them.
        pullPaserUtils.parserXML(context, "province_data.xml");
        provinceList = pullPaserUtils.getProvinceList();
        cityList = pullPaserUtils.getCityList();
        districtList = pullPaserUtils.getDistrictList();

        initOptionView();

        findCadreView();
        mEdt_user_idnum = (EditText) findViewById(R.id.edt_user_idnum);
        mEdt_job_addr = (EditText) findViewById(R.id.edt_job_addr);

        mTxt_btn_province = (TextView) findViewById(R.id.txt_btn_province);
        mTxt_btn_city = (TextView) findViewById(R.id.txt_btn_city);
        mTxt_btn_area = (TextView) findViewById(R.id.txt_btn_area);

        mTxt_btn_province.setOnClickListener(this);
        mTxt_btn_city.setOnClickListener(this);
        mTxt_btn_area.setOnClickListener(this);

        findViewById(R.id.lay_rela_card_name).setOnClickListener(this);
        mTxt_card_name = (TextView) findViewById(R.id.txt_card_name);
        findViewById(R.id.lay_rela_nativeplace).setOnClickListener(this);
        mTxt_nativeplace = (TextView) findViewById(R.id.txt_nativeplace);
        findViewById(R.id.lay_rela_addr).setOnClickListener(this);
        mTxt_addr = (TextView) findViewById(R.id.txt_addr);
        mEdt_addr_detail = (EditText) findViewById(R.id.edt_addr_detail);
    }

    private void findCadreView() {
        // Clears the picture library's cache directory when the screen is set up, before any
        // certificate is picked here.
        PictureFileUtils.deleteCacheDirFile(this);
        findViewById(R.id.lay_rela_iscadre).setOnClickListener(this);
        mTxt_iscadre = (TextView) findViewById(R.id.txt_iscadre);
        mInclud_lay_cadre = findViewById(R.id.includ_layout_cadre);
        mEdt_cadre_name = (EditText) findViewById(R.id.edt_cadre_name);
        mEdt_cadre_gupiao_num = (EditText) findViewById(R.id.edt_gupiao_num);
        mEdt_cadre_guquan_num = (EditText) findViewById(R.id.edt_guquan_num);
        mEdt_cadre_jieye_num = (EditText) findViewById(R.id.edt_jieye_num);
        mImg_btn_delete_guquan = (ImageButton) findViewById(R.id.img_btn_delete_guquan);
        mImg_btn_delete_jieye = (ImageButton) findViewById(R.id.img_btn_delete_jieye);
        mImg_guquan = (ImageView) findViewById(R.id.img_guquan);
        mImg_jieye = (ImageView) findViewById(R.id.img_jieye);

        mImg_btn_delete_guquan.setOnClickListener(this);
        mImg_btn_delete_jieye.setOnClickListener(this);
        mImg_guquan.setOnClickListener(this);
        mImg_jieye.setOnClickListener(this);
    }

    private void initOptionView() {
        //Add the picker data to the picker
        optionsPickerView = new OptionsPickerView(context);
        optionsPickerView.setTextSize(18);
        optionsPickerView.setPicker(provinceList, cityList, districtList, true);
        optionsPickerView.setCyclic(false, false, false);
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        optionsPickerView1 = new OptionsPickerView(context);
        optionsPickerView1.setTextSize(20);
        // The ArrayList cast holds because branchProvince is created as an ArrayList. Later casts
        // of reply lists hold because Gson builds List fields as ArrayList.
        optionsPickerView1.setPicker((ArrayList) branchProvince);
        optionsPickerView1.setCyclic(false);
        optionsPickerView1.setSelectOptions(0);
        optionsPickerView1.setOnoptionsSelectListener(optionListener1);
    }

    /**
     * 开卡网点所在地区（省、市、区）
     */
    private void getCard_branch() {
        // Sends the current sheng and shi. How the reply is used depends on type when it arrives:
        // 0 replaces the province list, 1 caches cities under province, and any other value caches
        // districts under city. Each case then shows the picker.
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        String path = Constant.核经济开卡地址;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        BranchAreaBean branchAreaBean = gson.fromJson(json, BranchAreaBean.class);
                        // A status of 1 means success. Any other status shows the reply's err_msg
                        // and leaves pickers and caches unchanged.
                        if (branchAreaBean.getStatus() == 1) {
                            if (type == 0) {
                                branchProvince.clear();
                                // Replaced rather than appended, so a repeated reply cannot
                                // duplicate provinces.
                                branchProvince.addAll(branchAreaBean.getResult().getSheng());
                                optionsPickerView1.setPicker((ArrayList) branchProvince);
                                optionsPickerView1.show();
                            } else if (type == 1) {
                                // Caching under the province name lets later taps on the city
                                // button skip the request.
                                branchCityList.put(province, branchAreaBean.getResult().getShi());
                                optionsPickerView1.setPicker((ArrayList) branchAreaBean.getResult().getShi());
                                optionsPickerView1.show();
                            } else {
                                branchCountyList.put(city, branchAreaBean.getResult().getQu());
                                optionsPickerView1.setPicker((ArrayList) branchAreaBean.getResult().getQu());
                                optionsPickerView1.show();
                            }

                        } else {
                            ToastUtil.showToast(context, "" + branchAreaBean.getErr_msg());
                        }
                    }
                });
        jsonUtil.execute(path);
    }

    private void getCard_branchDetail() {
        // Sends sheng, shi and qu as currently selected. Any of them may still be empty, because
        // the outlet row does not check the area first.
        Map<String, String> parames = new HashMap<>();
        parames.put("sheng", province);
        parames.put("shi", city);
        parames.put("qu", area);
        String path = Constant.核经济开卡网点;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        Gson gson = new Gson();
                        BranchAreaDetailBean detailBean = gson.fromJson(json, BranchAreaDetailBean.class);
                        if (detailBean.getStatus() == 1) {
                            List<BranchAreaDetailBean.BranchResultBean> branchResultBean = detailBean.getResult();
                            // Clearing before adding keeps branchDetialList aligned with
                            // listDetail. If an old list were left in place, a selected index
                            // could point at an outlet from an earlier reply.
                            branchDetialList.clear();
                            branchDetialList.addAll(branchResultBean);

                            List<String> listDetail = new ArrayList<>();
                            for (BranchAreaDetailBean.BranchResultBean resultBean : branchResultBean) {
                                listDetail.add(resultBean.getName());
                            }

                            // Set only on success and just before showing, so optionListener1
                            // treats this pick as an outlet and reads branchDetialList.
                            type = 3;
                            optionsPickerView1.setPicker((ArrayList) listDetail);
                            optionsPickerView1.show();

                        } else {
                            ToastUtil.showToast(context, "" + detailBean.getErr_msg());
                        }
                    }
                });
        jsonUtil.execute(path);
    }


    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            //返回的分别是三个级别的选中位置
            String province = provinceList.get(options1);
            String city = cityList.get(options1).get(option2);
            String district = "";
            // Skips the district lookup when the city has none, because get(options3) on an empty
            // list would throw.
            if (districtList.get(options1).get(option2).size() > 0) {
                district = districtList.get(options1).get(option2).get(options3);
            }
            String address = province + " " + city + " " + district;
            // Any type other than 4 or 5 discards the selection.
            if (type == 4) {
                mTxt_nativeplace.setText(address);
            } else if (type == 5) {
                mTxt_addr.setText(address);
            }
        }
    };

    OptionsPickerView.OnOptionsSelectListener optionListener1 = new OptionsPickerView.OnOptionsSelectListener() {

        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            //返回的分别是三个级别的选中位置
            if (type == 0) {
                // Picking the current province again returns early, so the chosen city, district
                // and outlet are kept.
                if (branchProvince.get(options1).equals(province)) {
                    return;
                }
                province = branchProvince.get(options1);
                // A new province clears the lower levels so a stale city or district is not sent
                // with the next request.
                city = "";
                area = "";
            } else if (type == 1) {
                // This lookup relies on the city list having been cached under province, which
                // happens before any type 1 list is shown.
                if (branchCityList.get(province).get(options1).equals(city)) {
                    return;
                }
                city = branchCityList.get(province).get(options1);
                area = "";

            } else if (type == 2) {

                // There is no equality check here, so even re-picking the same district falls
                // through and clears the chosen outlet.
                area = branchCountyList.get(city).get(options1);

            }
            // The labels are rewritten from the fields for every type, including 3, where they
            // stay unchanged.
            mTxt_btn_province.setText(province);
            mTxt_btn_city.setText(city);
            mTxt_btn_area.setText(area);

            // The outlet is cleared on every branch pick. For example, changing the province from
            // A to B blanks the city, district and card name and leaves mPlato_id as "", so
            // nextAction asks for a new outlet.
            mTxt_card_name.setText("");
            mPlato_id = "";


            if (type == 3) {
                // options1 indexes branchDetialList, which matches the order of the names shown.
                BranchAreaDetailBean.BranchResultBean resultBean = branchDetialList.get(options1);
                mTxt_card_name.setText(resultBean.getName());
                mPlato_id = resultBean.getPlato_id();
            }


        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 and 1001 are the request codes passed to setPictureParames for the two
        // certificates. Cancelled results are ignored.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used, since the gallery opens in single mode.
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                // Only the compressed path is taken. An uncompressed result leaves the previous
                // path and thumbnail as they were.
                if (localMedia.isCompressed()) {
                    mImgGuquanPath = localMedia.getCompressPath();
                    mImg_btn_delete_guquan.setVisibility(View.VISIBLE);
                    Glide.with(context).load(mImgGuquanPath).into(mImg_guquan);
                }
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia localMedia = selectList.get(0);
                if (localMedia.isCompressed()) {
                    mImgJieyePath = localMedia.getCompressPath();
                    mImg_btn_delete_jieye.setVisibility(View.VISIBLE);
                    Glide.with(context).load(mImgJieyePath).into(mImg_jieye);
                }
            }
        }
    }

    private boolean getIsCadre() {
        return isCadre == 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_province:
                type = 0;
                // Provinces are requested once and then reused from branchProvince.
                if (branchProvince.size() == 0) {
                    getCard_branch();
                } else {
                    optionsPickerView1.setPicker((ArrayList) branchProvince);
                    optionsPickerView1.show();
                }
                break;
            case R.id.txt_btn_city:
                type = 1;
                // The city level needs a province first. type is still set to 1 here, so a later
                // reply is routed as cities.
                if (province.equals("")) {
                    ToastUtil.showToast(context, "请先选择省");
                } else {
                    // On a cache miss type is already 1, so the reply is stored under this
                    // province.
                    if (null == branchCityList.get(province)) {
                        getCard_branch();
                    } else {
                        optionsPickerView1.setPicker((ArrayList) branchCityList.get(province));
                        optionsPickerView1.show();
                    }
                }
                break;
            case R.id.txt_btn_area:
                type = 2;
                if (city.equals("")) {
                    ToastUtil.showToast(context, "请先选择市");
                } else {
                    if (null == branchCountyList.get(city)) {
                        // The request carries the current province and city, and the reply is
                        // cached under city because type is 2.
                        getCard_branch();
                    } else {
                        optionsPickerView1.setPicker((ArrayList) branchCountyList.get(city));
                        optionsPickerView1.show();
                    }
                }
                break;
            case R.id.lay_rela_nativeplace:
                type = 4;
                optionsPickerView.show();
                break;
            case R.id.lay_rela_addr:
                type = 5;
                optionsPickerView.show();
                break;
            case R.id.lay_rela_iscadre:
                // Index 0 sets isCadre to 1 and shows the cadre section, and index 1 hides it.
                // Hidden fields keep their text, but nextAction reads them only when isCadre is 1.
                final String[] items = {"是", "否"};
                DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        mTxt_iscadre.setText(items[index]);
                        if (index == 0) {
                            isCadre = 1;
                            mInclud_lay_cadre.setVisibility(View.VISIBLE);
                        } else if (index == 1) {
                            isCadre = 0;
                            mInclud_lay_cadre.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.lay_rela_card_name:
                // Always refetches the outlets for the current sheng, shi and qu, with no cache.
                getCard_branchDetail();
                break;
            case R.id.img_guquan:
                // With no image, this opens the gallery with code 1000. Otherwise it shows the
                // chosen file full-size.
                if (mImgGuquanPath == null) {
                    setPictureParames(1000);
                } else {
                    Intent intent = new Intent(context, EaseShowBigImageActivity1.class);
                    intent.putExtra("imgpath", mImgGuquanPath);
                    startActivity(intent);
                }
                break;
            case R.id.img_jieye:
                if (mImgJieyePath == null) {
                    setPictureParames(1001);
                } else {
                    Intent intent = new Intent(context, EaseShowBigImageActivity1.class);
                    intent.putExtra("imgpath", mImgJieyePath);
                    startActivity(intent);
                }
                break;
            case R.id.img_btn_delete_guquan:
                // Nulling the path returns the thumbnail to its add state, so the next tap opens
                // the gallery again.
                mImgGuquanPath = null;
                mImg_btn_delete_guquan.setVisibility(View.GONE);
                mImg_guquan.setImageResource(R.drawable.icon_add_pic);
                break;
            case R.id.img_btn_delete_jieye:
                mImgJieyePath = null;
                mImg_btn_delete_jieye.setVisibility(View.GONE);
                mImg_jieye.setImageResource(R.drawable.icon_add_pic);
                break;
            default:
                break;
        }
    }

    /**
     * Validates in two stages and stops at the first failure with a toast. Cadre fields are
     * checked first (only when isCadre is 1), then identity, outlet and address.
     */
    public void nextAction(View v) {
        String userCardId = mEdt_user_idnum.getText().toString().trim();
        String jobAddr = mEdt_job_addr.getText().toString().trim();
        String nativeplace = mTxt_nativeplace.getText().toString().trim();
        String addr = mTxt_addr.getText().toString().trim();
        String addrDetail = mEdt_addr_detail.getText().toString().trim();

        String cadreName = mEdt_cadre_name.getText().toString().trim();
        String cadreGupiaoNum = mEdt_cadre_gupiao_num.getText().toString().trim();
        String cadreGuquanNum = mEdt_cadre_guquan_num.getText().toString().trim();
        String cadreJieyeNum = mEdt_cadre_jieye_num.getText().toString().trim();

        List<TaskFileBean> fileBeanList = new ArrayList<>();

        // Stays 0 for non-cadres, and that 0 is passed to the entity.
        int gupiaoNum = 0;
        if (getIsCadre()) {
            if (cadreName.equals("")) {
                ToastUtil.showToast(context, "请输入干部名称");
                return;
            }
            if (cadreGupiaoNum.equals("")) {
                ToastUtil.showToast(context, "请输入持股数量");
                return;
            } else {
                // The holding count is parsed from the trimmed text as an int.
                gupiaoNum = Integer.valueOf(cadreGupiaoNum);
            }

            // A certificate number and its image must be given together or not at all. For
            // example, an equity certificate number with no image stops here with the image toast.
            if (cadreGuquanNum.equals("") && mImgGuquanPath != null) {
                ToastUtil.showToast(context, "请输入股权证书号");
                return;
            }
            if (!cadreGuquanNum.equals("") && mImgGuquanPath == null) {
                ToastUtil.showToast(context, "请选择股权证书图片");
                return;
            }

            if (cadreJieyeNum.equals("") && mImgJieyePath != null) {
                ToastUtil.showToast(context, "请输入结业证书号");
                return;
            }

            if (!cadreJieyeNum.equals("") && mImgJieyePath == null) {
                ToastUtil.showToast(context, "请选择结业证书图片");
                return;
            }

            // Only attached images are added, under the keys stock_image and graduation_image, so
            // the list may be empty.
            if (mImgGuquanPath != null) {
                fileBeanList.add(new TaskFileBean("stock_image", mImgGuquanPath));
            }
            if (mImgJieyePath != null) {
                fileBeanList.add(new TaskFileBean("graduation_image", mImgJieyePath));
            }

        }

        if (userCardId.equals("")) {
            ToastUtil.showToast(context, "请输入身份证号");
        } else if (!Utils.checkIDCard(userCardId)) {
            ToastUtil.showToast(context, "请输入正确的身份证号");
        } else if (mPlato_id.equals("")) {
            ToastUtil.showToast(context, "请选择开卡网点");
        } else if (nativeplace.equals("")) {
            ToastUtil.showToast(context, "请选择籍贯");
        } else if (addr.equals("")) {
            ToastUtil.showToast(context, "请选择通讯地址");
        } else if (addrDetail.equals("")) {
            ToastUtil.showToast(context, "请输入详细地址");
        } else {
            HXOnlineCardEntity cardEntity = new HXOnlineCardEntity(isCadre, cadreName, gupiaoNum,
                    cadreGuquanNum, cadreJieyeNum, fileBeanList, userCardId, mPlato_id, jobAddr, nativeplace,
                    addr, addrDetail);
            Intent intent;
            // Authentication mode goes to AuthenticationActivity with the card type set as
            // attestation type. Any other mode goes to the password screen.
            if (mActivityType == 1) {
                intent = new Intent(context, AuthenticationActivity.class);
                cardEntity.setAttestationType(mCard_type);
            } else {
                intent = new Intent(context, HXOnlineCard_PwdActivity.class);
            }
            // The entity is passed under the extra key cardentity.
            intent.putExtra("cardentity", cardEntity);
            startActivity(intent);
        }
    }

    private void setPictureParames(int requestCode) {
        // Opens the image gallery for a single picture with the camera allowed, cropping and
        // compression on. requestCode comes back to onActivityResult and selects which certificate
        // the result fills.
        PictureSelectionModel pictureSelector = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage());
        pictureSelector.selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/DCIM/hexin")// 自定义拍照保存路径
                .enableCrop(true) // 是否裁剪
                .compress(true) // 是否压缩
                .glideOverride(400, 400)// 长，宽 越小图片列表越模糊
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .forResult(requestCode);//结果回调onActivityResult code
    }
}
