/*
 * A card application form. The user enters a phone number, picks province, city and county from
 * one shared picker, then picks a branch for that area, which sets the branch id the submit needs.
 * A user who marks themselves as cadre can fill in extra fields and attach up to two certificate
 * images through the picture selector. On submit, promptly validates the form and builds one
 * parameter map. If images were chosen it uploads them first and adds the returned image fields to
 * that map; otherwise it posts the map directly. The field `type` ties the picker clicks, the area
 * fetch callbacks and the selection listener together, so all of them read and write it.
 */
package com.priredor.hexin.ui.user.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.TaskFileBean;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.BranchAreaBean;
import com.priredor.hexin.bean.BranchAreaDetailBean;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;
import com.priredor.hexin.utils.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity handles every click, and the same OptionsPickerView instance shows the province,
 * city, county or branch list depending on `type`.
 */
public class ApplyCardActivity2 extends BaseActivity implements View.OnClickListener {
    /**
     * Paths of the certificate images to upload. promptly fills it only for cadre submissions, and
     * a non-empty list sends the submit through submitImgAction first.
     */
    private List<String> updateImgs=new ArrayList<>();
    private ImageButton mImg_btn_username_clear;
    /**
     * Area caches filled by getCard_branch. Provinces are a flat list, city lists are keyed by
     * province name, county lists by city name, and a present key skips the network call.
     */
    private List<String> branchProvince=new ArrayList<>();
    private Map<String,List<String>> branchCityList=new HashMap<>();
    private Map<String,List<String>> branchCountyList=new HashMap<>();
    /**
     * Branches from the last detail fetch, in the same order as the address list shown in the
     * picker, so a type 3 selection index maps straight to a bean.
     */
    private List<BranchAreaDetailBean.BranchResultBean> branchDetialList=new ArrayList<>();
    /**
     * A single picker reused for all four lists; setPicker swaps its content before each show.
     */
    private OptionsPickerView optionsPickerView;
    private TextView mTxt_btn_province;
    private TextView mTxt_btn_city;
    private TextView mTxt_btn_county;
    private TextView mBranch_name;
    private TextView mAddress_branch;
    private EditText mEdt_username;
    /**
     * Picker mode: 0 province, 1 city, 2 county, 3 branch. Click handlers set it before a fetch,
     * getCard_branchDetail sets it to 3 when its response arrives, and both the fetch callbacks
     * and optionListener branch on it.
     */
    private int type;

    private TextView mTxt_iscadre;//是否是干部
    private int isCadre;//0:不是　1是干部
    private View mInclud_lay_cadre;//干部信息布局
    private EditText mEdt_cadre_name;//姓名
    private EditText mEdt_cadre_gupiao_num;//持股数量
    private EditText mEdt_cadre_guquan_num;//股权证书编号
    private EditText mEdt_cadre_jieye_num;//结业证书编号
    private ImageButton mImg_btn_delete_guquan;
    private ImageButton mImg_btn_delete_jieye;
    private ImageView mImg_guquan;
    private ImageView mImg_jieye;
    /**
     * Null means no image is chosen. onActivityResult sets the compressed path and the delete
     * buttons reset it to null; promptly's pairing checks depend on that null.
     */
    private String mImgGuquanPath;//股权证书图片地址
    private String mImgJieyePath;//结业证书图片地址

    /**
     * An empty string means no choice yet. The city and county clicks refuse to open until the
     * level above is set.
     */
    private String province="";
    private String city="";
    private String area="";
    /**
     * Branch id sent as net_id. It is set only by a branch (type 3) selection and cleared by every
     * area selection, so an empty value blocks the submit.
     */
    private String mPlato_id="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_card2);
        initView();
    }

    private void initView() {
        // The picker starts with the empty province list; the province click fills it on first
        // use.
        optionsPickerView=new OptionsPickerView(context);
        optionsPickerView.setTextSize(20);
        optionsPickerView.setPicker((ArrayList<String>) branchProvince);
        optionsPickerView.setCyclic(false);
        optionsPickerView.setSelectOptions(0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        //清空按钮
        mImg_btn_username_clear= (ImageButton) findViewById(R.id.ib_username_clear);
        mImg_btn_username_clear.setOnClickListener(this);

        mTxt_btn_province= (TextView) findViewById(R.id.txt_btn_province);
        mTxt_btn_city= (TextView) findViewById(R.id.txt_btn_city);
        mTxt_btn_county= (TextView) findViewById(R.id.txt_btn_area);
        mTxt_btn_province.setOnClickListener(this);
        mTxt_btn_city.setOnClickListener(this);
        mTxt_btn_county.setOnClickListener(this);
        findViewById(R.id.lay_linear_detail_branch).setOnClickListener(this);
        mAddress_branch= (TextView) findViewById(R.id.address_branch);
        mBranch_name= (TextView) findViewById(R.id.branch_name);

        findCadreView();


        mEdt_username= (EditText) findViewById(R.id.username);
        // Shows the clear button only while the phone field has text, and hides it again when the
        // text is emptied by typing or by the clear button.
        mEdt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String username=charSequence.toString();
                if(username.length()>0){
                    mImg_btn_username_clear.setVisibility(View.VISIBLE);
                }else {
                    mImg_btn_username_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
    }

    private void findCadreView() {
        // Clears the picture selector's cache directory before this screen picks any new images.
        PictureFileUtils.deleteCacheDirFile(this);

        findViewById(R.id.lay_rela_iscadre).setOnClickListener(this);
        mTxt_iscadre= (TextView) findViewById(R.id.txt_iscadre);
        mInclud_lay_cadre=findViewById(R.id.includ_layout_cadre);
        mEdt_cadre_name= (EditText) findViewById(R.id.edt_cadre_name);
        mEdt_cadre_gupiao_num= (EditText) findViewById(R.id.edt_gupiao_num);
        mEdt_cadre_guquan_num= (EditText) findViewById(R.id.edt_guquan_num);
        mEdt_cadre_jieye_num= (EditText) findViewById(R.id.edt_jieye_num);
        mImg_btn_delete_guquan= (ImageButton) findViewById(R.id.img_btn_delete_guquan);
        mImg_btn_delete_jieye= (ImageButton) findViewById(R.id.img_btn_delete_jieye);
        mImg_guquan= (ImageView) findViewById(R.id.img_guquan);
        mImg_jieye= (ImageView) findViewById(R.id.img_jieye);

        mImg_btn_delete_guquan.setOnClickListener(this);
        mImg_btn_delete_jieye.setOnClickListener(this);
        mImg_guquan.setOnClickListener(this);
        mImg_jieye.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure with a toast: phone present, phone valid,
     * branch chosen, then the cadre fields when isCadre is 1.
     */
    public void promptly(View view) {
        String phone=mEdt_username.getText().toString().trim();
        if(phone.equals("")){
            ToastUtil.showToast(this,"请输入手机号");
            return;
        }
        if(!Utils.checkMobilePhone(phone)){
            ToastUtil.showToast(this,"手机号不正确");
            return;
        }
        if(mPlato_id.equals("")){
            ToastUtil.showToast(context,"请选择就近网点");
            return;
        }

        Map<String,String> map=new HashMap<>();
        if(getIsCadre()){//是干部,验证干部信息
            // Rebuilt on every cadre attempt so a retry does not send duplicate paths.
            updateImgs.clear();
            String cadreName=mEdt_cadre_name.getText().toString().trim();
            String cadreGupiaoNum=mEdt_cadre_gupiao_num.getText().toString().trim();
            String cadreGuquanNum=mEdt_cadre_guquan_num.getText().toString().trim();
            String cadreJieyeNum=mEdt_cadre_jieye_num.getText().toString().trim();
            if(cadreName.equals("")){
                ToastUtil.showToast(context,"请输入干部名称");
                return;
            }
            if(cadreGupiaoNum.equals("")){
                ToastUtil.showToast(context,"请输入持股数量");
                return;
            }
            // A certificate number and its image must both be given or both be absent. For
            // example, an image chosen with a blank number asks for the number, and a typed number
            // with no image asks for the image.
            if(cadreGuquanNum.equals("")&&mImgGuquanPath!=null){
                ToastUtil.showToast(context,"请输入股权证书号");
                return;
            }
            if(!cadreGuquanNum.equals("")&&mImgGuquanPath==null){
                ToastUtil.showToast(context,"请选择股权证书图片");
                return;
            }
            if(cadreJieyeNum.equals("")&&mImgJieyePath!=null){
                ToastUtil.showToast(context,"请输入结业证书号");
                return;
            }
            if(!cadreJieyeNum.equals("")&&mImgJieyePath==null){
                ToastUtil.showToast(context,"请选择结业证书图片");
                return;
            }
            // Only reached when isCadre is 1, so this value is always "1".
            map.put("cadre",""+isCadre);
            map.put("cadre_name",cadreName);
            map.put("stock_num",cadreGupiaoNum);
            // A number is sent only with its image. Given the pairing checks above, a blank number
            // without an image is simply left out of the map.
            if(mImgGuquanPath!=null){
                map.put("stock_number",cadreGuquanNum);
                updateImgs.add(mImgGuquanPath);
            }
            if(mImgJieyePath!=null){
                map.put("graduation_number",cadreJieyeNum);
                updateImgs.add(mImgJieyePath);
            }
        }
        // The user id and auth key are inherited from the base activity and sent with both the
        // image upload and the form post.
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("he_phone",phone);
        map.put("net_id",mPlato_id);
        map.put("he_detailed","");

        // Non-empty only for a cadre with at least one image chosen. A non-cadre submit goes
        // straight to the form post.
        if (updateImgs.size() > 0) {
            submitImgAction(map);
        } else {
            submitInfoAction(map);
        }
    }

    /**
     * 先上传干部信息图片,成功后上传信息
     */
    private void submitImgAction(final Map<String, String> map) {
        // Both file entries are added whichever image was chosen, so one of the paths can be null
        // when only one certificate was picked.
        List<TaskFileBean> imgPathsMap = new ArrayList<>();
        imgPathsMap.add(new TaskFileBean("stock_image",mImgGuquanPath));
        imgPathsMap.add(new TaskFileBean("graduation_image",mImgJieyePath));

        // The form map is posted together with the files. The callback then reuses the same map,
        // so the later form post carries both the original fields and the returned image values.
        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, imgPathsMap, false, "上传图片......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    // Status 1 means the upload succeeded. Any other status shows the server's
                    // err_msg and stops without posting the form.
                    if (jsonObject.optInt("status")==1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A success status with no result object shows a toast and stops without
                        // a form submit.
                        if (result!=null) {
                            // optString returns an empty string for a missing key, so an image
                            // that was not uploaded is sent as an empty value.
                            map.put("graduation_image",result.optString("graduation_image"));
                            map.put("stock_image",result.optString("stock_image"));
                            submitInfoAction(map);
                        } else {
                            ToastUtil.showToast(context, "上传图片失败");
                        }
                    }else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "上传图片失败");
                }
            }
        });
        uploadFile.execute(Constant.上传股权证结业证);
    }

    private void submitInfoAction(Map<String, String> map) {

        // No progress message is passed here, unlike the image upload call.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, false, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int status = jsonObject.optInt("status");
                    // On success a dialog is shown. RESULT_OK and finish happen only when the
                    // dialog invokes its callback, so the caller sees the result after the user
                    // dismisses it.
                    if (status == 1) {
                        DialogUtil.showaudit(context, new DialogUtil.RefreshActivity() {
                            @Override
                            public void refreshActivity() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    } else {
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "提交失败");
                }
            }
        });

        jsonUtil.execute(Constant.申请一卡通);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ib_username_clear:
                mEdt_username.setText("");
                break;
            case R.id.txt_btn_province://选择省
                // The mode is set before any fetch so the asynchronous callback knows which list
                // it received.
                type=0;
                // The province list is fetched only while the cache is empty; after that the
                // cached list is shown again.
                if(branchProvince.size()==0){
                    getCard_branch();
                }else {
                    optionsPickerView.setPicker((ArrayList<String>) branchProvince);
                    optionsPickerView.show();
                }
                break;
            case R.id.txt_btn_city://选择市
                type=1;
                // A city list needs a chosen province, and it is fetched only when no list is
                // cached under that province name.
                if(province.equals("")){
                    ToastUtil.showToast(context,"请先选择省");
                }else{
                    if(branchCityList.get(province)==null){
                        getCard_branch();
                    }else {
                        optionsPickerView.setPicker((ArrayList<String>) branchCityList.get(province));
                        optionsPickerView.show();
                    }
                }
                break;
            case R.id.txt_btn_area://选择区县
                type=2;
                // The same pattern one level down: a county list needs a city and is cached under
                // the city name.
                if(city.equals("")){
                    ToastUtil.showToast(context,"请先选择市");
                }else {
                    if(branchCountyList.get(city)==null){
                        getCard_branch();
                    }else {
                        optionsPickerView.setPicker((ArrayList<String>) branchCountyList.get(city));
                        optionsPickerView.show();
                    }
                }
                break;
            case R.id.lay_linear_detail_branch:
                // Branches are fetched on every tap without a cache, using whatever province, city
                // and county are currently set, including empty ones.
                getCard_branchDetail();
                break;
            case R.id.lay_rela_iscadre://是否是干部/股东

                // Index 0 sets isCadre to 1 and shows the cadre layout; index 1 sets it to 0 and
                // hides the layout. The typed cadre fields are kept either way.
                final String[] items={"是","否"};
                DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        mTxt_iscadre.setText(item);
                        if(index==0){//是
                            isCadre=1;
                            mInclud_lay_cadre.setVisibility(View.VISIBLE);
                        }else if(index==1){//否
                            isCadre=0;
                            mInclud_lay_cadre.setVisibility(View.GONE);
                        }
                    }
                });
                break;
            case R.id.img_btn_delete_guquan://删除股权证书图片
                // Only the image is cleared; the typed certificate number stays, so the next
                // submit asks for the image again or for the number to be emptied.
                mImgGuquanPath=null;
                mImg_btn_delete_guquan.setVisibility(View.GONE);
                mImg_guquan.setImageResource(R.drawable.icon_add_pic);
                break;
            case R.id.img_btn_delete_jieye://删除结业证书图片
                mImgJieyePath=null;
                mImg_btn_delete_jieye.setVisibility(View.GONE);
                mImg_jieye.setImageResource(R.drawable.icon_add_pic);
                break;
            case R.id.img_guquan://点击选择或查看　股权证图片
                // One tap target either starts picking when no image is set or opens the full-size
                // viewer for the current path.
                if(mImgGuquanPath==null){
                    // Request codes 1000 and 1001 are the ones onActivityResult matches to the
                    // stock and graduation images.
                    setPictureParames(1000);
                }else{
                    Intent intent=new Intent(context,EaseShowBigImageActivity1.class);
                    intent.putExtra("imgpath",mImgGuquanPath);
                    startActivity(intent);
                }
                break;
            case R.id.img_jieye://点击选择或查看  结业证图片
                if(mImgJieyePath==null){
                    setPictureParames(1001);
                }else{
                    Intent intent=new Intent(context,EaseShowBigImageActivity1.class);
                    intent.putExtra("imgpath",mImgJieyePath);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item is used, and only when it reports a compressed file.
        // Otherwise the path and preview stay as they were.
        if (requestCode == 1000 && resultCode == RESULT_OK) {//股权证图片
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList.size()>0){
                LocalMedia localMedia=selectList.get(0);
                if (localMedia.isCompressed()) {
                    mImgGuquanPath = localMedia.getCompressPath();
                    mImg_btn_delete_guquan.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(mImgGuquanPath)
                            .into(mImg_guquan);
                }
            }
        }else if(requestCode == 1001 && resultCode == RESULT_OK){//结业证图片
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if(selectList.size()>0){
                LocalMedia localMedia=selectList.get(0);
                if (localMedia.isCompressed()) {
                    mImgJieyePath = localMedia.getCompressPath();
                    mImg_btn_delete_jieye.setVisibility(View.VISIBLE);
                    Glide.with(context)
                            .load(mImgJieyePath)
                            .into(mImg_jieye);
                }
            }
        }
    }

    private boolean getIsCadre() {
        return isCadre==1;
    }


    /**
     * options1 is an index into whichever list was last passed to setPicker, so it is read against
     * the list that matches `type`.
     */
    OptionsPickerView.OnOptionsSelectListener optionListener=new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            if(type==0){
                // Picking the same province again returns early and keeps the city, county and
                // branch. A new province clears the city and county.
                if (branchProvince.get(options1).equals(province))return;
                province=branchProvince.get(options1);
                city="";
                area="";
            }else if(type==1){
                // The same early return applies to the city; a new city clears only the county.
                if (branchCityList.get(province).get(options1).equals(city))return;
                city=branchCityList.get(province).get(options1);
                area="";
            }else if(type==2){
                // There is no early return for the county, so picking the same county again still
                // falls through and clears the branch below.
                area=branchCountyList.get(city).get(options1);
            }

            // All three labels are refreshed so cleared lower levels show as blank.
            mTxt_btn_province.setText(province);
            mTxt_btn_city.setText(city);
            mTxt_btn_county.setText(area);

            // Any area change clears the branch and its id. For example, with a branch chosen,
            // picking a new city sets mPlato_id to "" and promptly then asks for a branch again.
            if(type==3){
                BranchAreaDetailBean.BranchResultBean bean=branchDetialList.get(options1);
                mAddress_branch.setText(bean.getAddress());
                mBranch_name.setText(bean.getName());
                mPlato_id = bean.getPlato_id();
            }else{
                mAddress_branch.setText("");
                mBranch_name.setText("");
                mPlato_id = "";
            }
        }
    };

    /**
     * 获取某省或某市下面包含的市或者区域
     */

    private void getCard_branch() {
        // Sends the current province and city. The callback reads the sheng, shi or qu list from
        // the result according to `type` at the time the response arrives.
        Map<String,String> parames=new HashMap<>();
        parames.put("sheng",province);
        parames.put("shi",city);

        String path = Constant.核经济开卡地址;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames,
                "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                BranchAreaBean branchAreaBean = gson.fromJson(json, BranchAreaBean.class);
                if (branchAreaBean.getStatus() == 1) {//请求成功
                    if(type==0){
                        branchProvince.clear();
                        branchProvince.addAll(branchAreaBean.getResult().getSheng());
                        optionsPickerView.setPicker((ArrayList<String>) branchProvince);
                        optionsPickerView.show();
                    } else if(type==1){
                        // The city list is cached under the province that is current when the
                        // response arrives.
                        branchCityList.put(province,branchAreaBean.getResult().getShi());
                        optionsPickerView.setPicker((ArrayList<String>) branchAreaBean.getResult().getShi());
                        optionsPickerView.show();
                    }else{
                        // Any mode other than 0 or 1 lands here and caches a county list under the
                        // current city.
                        branchCountyList.put(city,branchAreaBean.getResult().getQu());
                        optionsPickerView.setPicker((ArrayList<String>) branchAreaBean.getResult().getQu());
                        optionsPickerView.show();
                    }
                } else{
                    ToastUtil.showToast(context, "" + branchAreaBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }


    /**
     * 获取某市某区域下的网点信息
     */

    private void getCard_branchDetail() {
        Map<String,String> parames=new HashMap<>();
        parames.put("sheng",province);
        parames.put("shi",city);
        parames.put("qu",area);

        String path = Constant.核经济开卡网点;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames,
                "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                BranchAreaDetailBean detailBean = gson.fromJson(json, BranchAreaDetailBean.class);
                if (detailBean.getStatus() == 1) {//请求成功
                    // The picker shows addresses only. branchDetialList keeps the full beans in
                    // the same order so optionListener can read the name and id.
                    List<BranchAreaDetailBean.BranchResultBean> branchResultBean = detailBean.getResult();
                    branchDetialList.clear();
                    branchDetialList.addAll(branchResultBean);
                    List<String> listDetail=new ArrayList<>();
                    for (BranchAreaDetailBean.BranchResultBean bean:branchResultBean) {
                        listDetail.add(bean.getAddress());
                    }
                    // The mode switches to branch only once data has arrived, so a failed fetch
                    // leaves the previous mode in place.
                    type=3;
                    optionsPickerView.setPicker((ArrayList<String>) listDetail);
                    optionsPickerView.show();
                } else {
                    ToastUtil.showToast(context, "" + detailBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Opens the gallery for a single image with camera, free-style crop and compression enabled.
     * The chosen result comes back through onActivityResult under the given request code, and
     * onActivityResult requires the compressed path that compress(true) produces.
     */
    private void setPictureParames(int requestCode) {
        PictureSelectionModel pictureSelectionModel = PictureSelector
                .create(ApplyCardActivity2.this)
                .openGallery(PictureMimeType.ofImage());

        pictureSelectionModel.selectionMode(1)// 单选
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/DCIM/hexin")
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(400, 400)// 长宽
                .hideBottomControls(true)
                .isGif(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .forResult(requestCode);
    }
}
