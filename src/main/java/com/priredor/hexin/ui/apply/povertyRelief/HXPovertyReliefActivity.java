/*
 * Shows and edits one user's relief-application record: on start it fetches the record from
 * Constant.精准扶贫 using the user id and auth key, fills the form, and lets the user change fields
 * through pickers before posting everything to Constant.增加扶贫. Coded choices (sex, politics,
 * education, reasons) are kept twice: the TextView shows the name while mSexId, mPoliticsId,
 * mEducationId and mPovertysIds hold the ids that are submitted. The fixed lookup lists map
 * between names and ids in both directions. The province XML must be parsed before the picker is
 * built, and submitting does nothing until a successful load has set mPovertyId.
 */
package com.priredor.hexin.ui.apply.povertyRelief;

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
import com.priredor.hexin.bean.HXPovertyBean;
import com.priredor.hexin.bean.HXPovertySelectEntity;
import com.priredor.hexin.utils.XMLPullParserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mUser_id, mAuth_key, context and success() are not declared here, so they come from BaseActivity
 * or its supertypes.
 */
public class HXPovertyReliefActivity extends BaseActivity {
    private String  mTitleName;
    private TextView mTxt_name;
    private EditText mEdt_name;
    private TextView mTxt_sex;
    private TextView mTxt_id;
    private EditText mEdt_id;
    private TextView mTxt_addr;
    private TextView mTxt_hx_num,mTxt_hx_card_num,mTxt_hx_card_type;
    private LinearLayout mLay_linear_card_num,mLay_linear_card_type;
    private EditText mEdt_now_address;
    private EditText mEdt_age;
    private EditText mEdt_nation;
    private EditText mEdt_phone;
    private EditText mEdt_dec;
    /**
     * Comma-separated reason ids such as "1,3", or a single id; this is the exact string posted as
     * "reason".
     */
    private String mPovertysIds;
    private TextView mTxt_poverty;
    private TextView mTxt_education;
    private TextView mTxt_politics;
    /**
     * Lookup lists are built lazily by their getters; read them through the getters, not these
     * fields, or they may still be null.
     */
    private List<HXPovertySelectEntity> mPolitics;
    private List<HXPovertySelectEntity> mPovertyReason;
    /**
     * Names already chosen, passed to the reason dialog so it opens with them selected; only
     * filled while loading the record.
     */
    private List<String> selectPovertyName=new ArrayList<>();
    private List<HXPovertySelectEntity> mEducations;
    private String mEducationId;
    private EditText mEdt_eyewitness1,mEdt_eyewitness2;
    private EditText mEdt_hx_num1,mEdt_hx_num2;
    /**
     * Id of the loaded record; stays null until the load succeeds, and SubmitPovertyActiion uses
     * it as the gate for submitting.
     */
    private String mPovertyId;
    private XMLPullParserUtils pullPaserUtils;
    /**
     * Three parallel nested lists: cityList.get(p) holds the cities of provinceList.get(p), and
     * districtList.get(p).get(c) holds that city's districts.
     */
    private ArrayList<String> provinceList;
    private ArrayList<ArrayList<String>> cityList;
    private ArrayList<ArrayList<ArrayList<String>>> districtList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poverty_relief);
        // Parsing comes first because findView reads the province, city and district lists from
        // this parser to build the picker.
        pullPaserUtils =new XMLPullParserUtils();
        pullPaserUtils.parserXML(context, "province_data.xml");
        findView();
        initData();
    }

    private void findView() {
        mTitleName=getIntent().getStringExtra("titlename");
        ((TextView)findViewById(R.id.txt_title_name)).setText(mTitleName);

        provinceList = pullPaserUtils.getProvinceList();
        cityList = pullPaserUtils.getCityList();
        districtList = pullPaserUtils.getDistrictList();
        optionsPickerView = new OptionsPickerView<>(context);
        optionsPickerView.setTextSize(20);
        // The three lists have to stay aligned by index, or the listener's nested get calls go out
        // of range.
        optionsPickerView.setPicker(provinceList, cityList, districtList, true);
        optionsPickerView.setCyclic(false, false, false);
        // Opens on the first province, its first city and that city's first district.
        optionsPickerView.setSelectOptions(0, 0, 0);
        optionsPickerView.setOnoptionsSelectListener(optionListener);

        findViewById(R.id.btn_submit).setOnClickListener(onClickListener);
        mLay_linear_card_type = (LinearLayout) findViewById(R.id.lay_linear_card_type);
        mLay_linear_card_num = (LinearLayout) findViewById(R.id.lay_linear_card_num);
        mTxt_name = (TextView) findViewById(R.id.txt_name);
        mEdt_name = (EditText) findViewById(R.id.edt_name);
        mTxt_sex = (TextView) findViewById(R.id.txt_sex);
        mEdt_id = (EditText) findViewById(R.id.edt_id);
        mTxt_addr = (TextView) findViewById(R.id.txt_addr);
        mTxt_addr.setOnClickListener(onClickListener);
        mTxt_hx_num = (TextView) findViewById(R.id.txt_hx_num);
        mTxt_hx_card_num= (TextView) findViewById(R.id.txt_hx_card_num);
        mTxt_hx_card_type= (TextView) findViewById(R.id.txt_hx_card_type);
        mTxt_sex.setOnClickListener(onClickListener);
        mTxt_education = (TextView) findViewById(R.id.txt_education);
        mTxt_politics = (TextView) findViewById(R.id.txt_politics);
        mTxt_poverty = (TextView) findViewById(R.id.txt_poverty);
        mTxt_education.setOnClickListener(onClickListener);
        mTxt_politics.setOnClickListener(onClickListener);
        findViewById(R.id.lay_linear_poverty).setOnClickListener(onClickListener);
        mEdt_now_address = (EditText) findViewById(R.id.edt_now_address);
        mEdt_age = (EditText) findViewById(R.id.edt_age);
        mEdt_nation = (EditText) findViewById(R.id.edt_nation);
        mEdt_phone = (EditText) findViewById(R.id.edt_phone);
        mEdt_dec = (EditText) findViewById(R.id.edt_dec);
        mEdt_eyewitness1= (EditText) findViewById(R.id.edt_eyewitness1);
        mEdt_eyewitness2= (EditText) findViewById(R.id.edt_eyewitness2);
        mEdt_hx_num1= (EditText) findViewById(R.id.edt_hx_num1);
        mEdt_hx_num2= (EditText) findViewById(R.id.edt_hx_num2);
    }

    private void initData() {
        // Query values are joined in as they are, with no encoding.
        String povertyUrl=Constant.精准扶贫+"?user_id="+mUser_id+"&auth_key="+mAuth_key;
        AsyncTaskJsonUtil jsonUtil=new AsyncTaskJsonUtil(context,null,"", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // A status of 1 means success; any other value shows the server's err_msg in a
                // toast and leaves the form empty.
                HXPovertyBean povertyBean=new Gson().fromJson(json,HXPovertyBean.class);
                if (povertyBean.status==1){
                    HXPovertyBean.HXPovertyResultBean resultBean=povertyBean.getResult();
                    setPovertyResult(resultBean);
                }else{
                    ToastUtil.showToast(context, "" + povertyBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(povertyUrl);
    }

    private void setPovertyResult(HXPovertyBean.HXPovertyResultBean resultBean) {
        // Keeping this id is what later turns on submitting.
        mPovertyId=resultBean.getId();

        mEdt_name.setText(resultBean.getUname());
        mSexId=resultBean.getSex();
        // Only "1" shows the first sex label; "2", any other value and null all show the second,
        // which matches the index+1 ids set by the sex sheet.
        mTxt_sex.setText("1".equals(mSexId)?"男":"女");
        mEdt_id.setText(resultBean.getIdcard());
        mTxt_addr.setText(resultBean.getNatives());
        mTxt_hx_num.setText(resultBean.getHxnum());
        // With no pass number, both card rows are hidden, but submit still reads their TextViews
        // and sends what they hold.
        if (resultBean.getIpassnum()==null || resultBean.getIpassnum().equals("")){
            mLay_linear_card_num.setVisibility(View.GONE);
            mLay_linear_card_type.setVisibility(View.GONE);
        }else{
            mLay_linear_card_num.setVisibility(View.VISIBLE);
            mLay_linear_card_type.setVisibility(View.VISIBLE);
            mTxt_hx_card_num.setText(resultBean.getIpassnum());
            mTxt_hx_card_type.setText(resultBean.getCardtype());
        }

        mPoliticsId=resultBean.getPolitics();
        // Linear search for the name of the stored id; if nothing matches, the TextView keeps its
        // current text. A null id matches nothing because the entity ids are non-null.
        for (HXPovertySelectEntity selectEntity:getPolitics()){
            if (selectEntity.getItemId().equals(mPoliticsId)){mTxt_politics.setText(selectEntity.getItemName());break;}
        }
        mEducationId=resultBean.getEducation();
        for (HXPovertySelectEntity selectEntity:getEducations()){
            if (selectEntity.getItemId().equals(mEducationId)){mTxt_education.setText(selectEntity.getItemName());break;}
        }
        mPovertysIds=resultBean.getReason();
        StringBuffer povertysBuffer = new StringBuffer();
        // Single-id case (null or no comma). For "3" this finds the third reason and shows its
        // name. For null, nothing matches, so no name is shown or preselected.
        if (mPovertysIds==null || !mPovertysIds.contains(",")){
            for (HXPovertySelectEntity selectEntity:getPovertyReason()){
                if (selectEntity.getItemId().equals(mPovertysIds)){
                    mTxt_poverty.setText(selectEntity.getItemName());
                    selectPovertyName.add(selectEntity.getItemName());
                    break;
                }
            }
        }else{
            String[] povertyss=mPovertysIds.split(",");
            for (String id:povertyss){
                selectPovertyName.add(getPovertyReasonMap().get(id));
                povertysBuffer.append(getPovertyReasonMap().get(id)+",");
            }
            mTxt_poverty.setText(povertysBuffer.substring(0,povertysBuffer.length()-1));
        }
        mEdt_now_address.setText(resultBean.getNow_address());
        mEdt_dec.setText(resultBean.getRemarks()); mEdt_age.setText(resultBean.getAge());
        mEdt_nation.setText(resultBean.getNation());mEdt_phone.setText(resultBean.getPhone());
        mEdt_eyewitness1.setText(resultBean.getEyewitness1());mEdt_eyewitness2.setText(resultBean.getEyewitness2());
        mEdt_hx_num1.setText(resultBean.getSignature1());mEdt_hx_num2.setText(resultBean.getSignature2());
    }

    private OptionsPickerView optionsPickerView;
    /**
     * Runs when the address picker is confirmed; the three ints are indexes into the nested lists.
     */
    OptionsPickerView.OnOptionsSelectListener optionListener = new OptionsPickerView.OnOptionsSelectListener() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3) {
            //返回的分别是三个级别的选中位置
            String province=provinceList.get(options1);
            String city=cityList.get(options1).get(option2);
            String district="";
            // Some cities have no districts, so options3 is used only when the list is non-empty;
            // otherwise district stays "".
            if (districtList.get(options1).get(option2).size() > 0){
                district=districtList.get(options1).get(option2).get(options3);
            }
            // Joined with spaces, e.g. province, city and district give "P C D"; a city with no
            // districts leaves a trailing space, which submit trims.
            String province_city_district=province+" "+city+" "+district;
            mTxt_addr.setText(province_city_district);
        }
    };
    /**
     * "1" or "2" once the sex sheet is used; otherwise whatever the server sent, which can be
     * null.
     */
    private String mSexId;
    private String mPoliticsId;
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_submit: SubmitPovertyActiion();break;
                case R.id.lay_linear_poverty:{
                    // Names are copied in list order, so a dialog index matches the same index in
                    // getPovertyReason().
                    String[] itemp=new String[getPovertyReason().size()];
                    for (int i=0;i<getPovertyReason().size();i++){
                        itemp[i]=getPovertyReason().get(i).getItemName();
                    }
                    // This overload takes a preselection list and a flag; its callback gets the
                    // chosen names joined by commas, which the code below splits.
                    DialogUtils.popDialog(context, itemp, "特困原因", getResources().getColor(R.color.white), getResources().getColor(R.color.top_color), true, selectPovertyName, new DialogUtils.ItemCall() {
                        @Override
                        public void onIndexCall(int index, String item) {
                            mTxt_poverty.setText(item);
                            // An empty result clears the ids, so an empty "reason" is sent.
                            if(item.equals("")){mPovertysIds="";}else{
                                if (item.contains(",")){
                                    StringBuffer buffer = new StringBuffer();
                                    // Each chosen name is mapped back to its id, e.g.
                                    // "nameA,nameC" gives buffer "1,3,". Unknown names are
                                    // skipped, and if none match, mPovertysIds keeps its old
                                    // value.
                                    String[] values = item.split(",");
                                    for (String value : values) {
                                        for (HXPovertySelectEntity entity : getPovertyReason()) {
                                            if (entity.getItemName().equals(value)) {
                                                buffer.append(entity.getItemId() + ",");
                                            }
                                        }
                                    }
                                    if (buffer.length() > 0) {
                                        mPovertysIds = buffer.substring(0, buffer.length() - 1);
                                    }
                                }else{
                                    // Single name: there is no break, so the last match wins;
                                    // names in the list are distinct, so at most one matches.
                                    for (HXPovertySelectEntity entity:getPovertyReason()){
                                        if (entity.getItemName().equals(item)){
                                            mPovertysIds=entity.getItemId();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    }break;
                // Hides the soft keyboard first so it does not cover the picker.
                case R.id.txt_addr:hideSoftKeyboard();optionsPickerView.show();break;
                case R.id.txt_sex:{
                                      String[] itemsSex={"男","女"};
                                      DialogUtils.showActionSheet(context, itemsSex, new DialogUtils.ItemCall() {
                                          @Override
                                          public void onIndexCall(int index, String item) {
                                              mTxt_sex.setText(item);
                                              // Index 0 becomes "1" and index 1 becomes "2", the
                                              // same codes that setPovertyResult reads back.
                                              mSexId=String.valueOf(index+1);
                                          }
                                      });
                                  }break;
                case R.id.txt_education:{
                                  String[] items=new String[getEducations().size()];
                                  for (int i=0;i<getEducations().size();i++){
                                      items[i]=getEducations().get(i).getItemName();
                                  }
                                  DialogUtils.popDialog(context, items, "学历", getResources().getColor(R.color.white), getResources().getColor(R.color.top_color), new DialogUtils.ItemCall() {
                                      @Override
                                      public void onIndexCall(int index, String item) {
                                          // Index lookup depends on items having been built from
                                          // the same list in the same order.
                                          HXPovertySelectEntity selectEntity=getEducations().get(index);
                                          mTxt_education.setText(selectEntity.getItemName());
                                          mEducationId=selectEntity.getItemId();
                                      }
                                  });
                              }break;
                case R.id.txt_politics:{
                                  String[] itemss=new String[getPolitics().size()];
                                  for (int i=0;i<getPolitics().size();i++){
                                      itemss[i]=getPolitics().get(i).getItemName();
                                  }
                                  DialogUtils.popDialog(context, itemss, "政治面貌", getResources().getColor(R.color.white), getResources().getColor(R.color.top_color), new DialogUtils.ItemCall() {
                                      @Override
                                      public void onIndexCall(int index, String item) {
                                          HXPovertySelectEntity selectEntity=getPolitics().get(index);
                                          mTxt_politics.setText(selectEntity.getItemName());
                                          mPoliticsId=selectEntity.getItemId();
                                      }
                                  });
                              }break;
            }
        }
    };

    private void SubmitPovertyActiion() {
        // Before the record loads (or after a failed load), tapping submit does nothing and shows
        // nothing.
        if (mPovertyId!=null) {
            String uname = mEdt_name.getText().toString().trim();
            // The address chosen in the picker is sent twice, as both "native" and "card_address".
            String natives=mTxt_addr.getText().toString().trim();
            String idcard=mEdt_id.getText().toString().trim();
            String age = mEdt_age.getText().toString().trim();
            String now_address = mEdt_now_address.getText().toString().trim();
            String nation = mEdt_nation.getText().toString().trim();
            String phone = mEdt_phone.getText().toString().trim();
            String remarks = mEdt_dec.getText().toString().trim();
            // The number and card fields come from read-only TextViews, so they resend the values
            // loaded from the server.
            String hxnum = mTxt_hx_num.getText().toString().trim();
            String cardtype = mTxt_hx_card_type.getText().toString().trim();
            String ipassnum = mTxt_hx_card_num.getText().toString().trim();
            String eyewitness1 = mEdt_eyewitness1.getText().toString().trim();
            String eyewitness2 = mEdt_eyewitness2.getText().toString().trim();
            String signature1 = mEdt_hx_num1.getText().toString().trim();
            String signature2 = mEdt_hx_num2.getText().toString().trim();

            // Null ids (never picked and not sent by the server) go in as null values, which a
            // HashMap accepts.
            Map<String, String> paris = new HashMap<>();
            // The same user id is sent under both "uid" and "user_id".
            paris.put("uid", mUser_id);paris.put("user_id", mUser_id);paris.put("auth_key", mAuth_key);
            paris.put("Id", mPovertyId);paris.put("uname", uname);paris.put("native", natives);paris.put("sex", mSexId);
            paris.put("idcard", idcard);
            paris.put("age", age);
            paris.put("card_address", natives);
            paris.put("now_address", now_address);
            paris.put("nation", nation);
            paris.put("phone", phone);
            paris.put("politics", mPoliticsId);
            paris.put("reason", mPovertysIds);
            paris.put("remarks", remarks);
            paris.put("hxnum", hxnum);
            paris.put("cardtype", cardtype);
            paris.put("ipassnum", ipassnum);
            paris.put("education", mEducationId);
            paris.put("eyewitness1", eyewitness1);
            paris.put("eyewitness2", eyewitness2);
            paris.put("signature1", signature1);
            paris.put("signature2", signature2);
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, paris, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String json) {
                    AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                    // On success the server's result text is shown, and confirming the dialog
                    // closes this screen through finish().
                    if (success(alertBean)) {
                        DialogUtils.alertDialog(context, null, "" + alertBean.getResult(), "确定", null, new DialogUtils.ReshActivity() {
                            @Override
                            public void reshActivity() {finish();}
                        });
                    } else {
                        ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                    }
                }
            });
            jsonUtil.execute(Constant.增加扶贫);
        }
    }

    /**
     * Ids "1" to "11" are the server codes. Dialog indexes follow this order, so reordering
     * changes nothing as long as the ids stay with their names.
     */
    private List<HXPovertySelectEntity> getEducations(){
        if (mEducations==null){
            mEducations=new ArrayList<>();
            mEducations.add(new HXPovertySelectEntity("小学","1"));
            mEducations.add(new HXPovertySelectEntity("初中","2"));
            mEducations.add(new HXPovertySelectEntity("高中","3"));
            mEducations.add(new HXPovertySelectEntity("中专","4"));
            mEducations.add(new HXPovertySelectEntity("大专","5"));
            mEducations.add(new HXPovertySelectEntity("本科","6"));
            mEducations.add(new HXPovertySelectEntity("研究生","7"));
            mEducations.add(new HXPovertySelectEntity("硕士","8"));
            mEducations.add(new HXPovertySelectEntity("博士","9"));
            mEducations.add(new HXPovertySelectEntity("博士后","10"));
            mEducations.add(new HXPovertySelectEntity("其它","11"));
        }
        return mEducations;
    }

    /**
     * Built once; the ids are the codes the server stores in "politics".
     */
    private List<HXPovertySelectEntity> getPolitics(){
        if (mPolitics==null){
            mPolitics=new ArrayList<>();
            mPolitics.add(new HXPovertySelectEntity("团员","1"));
            mPolitics.add(new HXPovertySelectEntity("党员","2"));
            mPolitics.add(new HXPovertySelectEntity("其它","3"));
        }
        return mPolitics;
    }

    /**
     * Reason ids "1" to "7". Names must stay distinct because the reason dialog maps the chosen
     * names back to ids by exact match.
     */
    private List<HXPovertySelectEntity> getPovertyReason(){
        if (mPovertyReason==null){
            mPovertyReason=new ArrayList<>();
            mPovertyReason.add(new HXPovertySelectEntity("残疾人","1"));
            mPovertyReason.add(new HXPovertySelectEntity("五保户","2"));
            mPovertyReason.add(new HXPovertySelectEntity("低保","3"));
            mPovertyReason.add(new HXPovertySelectEntity("孤寡老人","4"));
            mPovertyReason.add(new HXPovertySelectEntity("劳改释放人员","5"));
            mPovertyReason.add(new HXPovertySelectEntity("刑法释放人员","6"));
            mPovertyReason.add(new HXPovertySelectEntity("其它","7"));
        }
        return mPovertyReason;
    }
    /**
     * Builds a fresh id-to-name map on every call; an id not in the list gives null from get().
     */
    private Map<String,String> getPovertyReasonMap(){
        Map<String,String> maps=new HashMap<>();
        for (HXPovertySelectEntity selectEntity:getPovertyReason()){
            // Appending "" turns the id into a String key even if getItemId returned another type.
            maps.put(selectEntity.getItemId()+"",selectEntity.getItemName());
        }
        return maps;
    }
}
