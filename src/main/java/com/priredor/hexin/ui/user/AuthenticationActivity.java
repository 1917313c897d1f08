/*
 * Collects photos of the front and back of an identity card and submits them in one of two flows,
 * chosen by which intent extra is present. Tapping either image opens the camera through
 * PictureSelector; the cropped, compressed result is shown in that image, and the upload list is
 * rebuilt from both stored paths. With a user extra, the photos go straight to an identity review
 * upload and the screen closes on success. With a card-entity extra, the user enters a password,
 * any certificate images are uploaded first, and then the card data and photos are submitted.
 * Payment parameters are then fetched, and one or two Alipay payments run in sequence before
 * HexinOneCardActivity opens.
 */
package com.priredor.hexin.ui.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.bean.HXOnlineCardEntity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.ui.user.card.HexinOneCardActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 身份认证
 */
public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each constant names the image slot being filled and is also passed as the PictureSelector
     * request code.
     */
    private final static int ID_FRONT = 1;
    private final static int ID_BEHIND = 2;
    /**
     * Slot chosen by the last tap; onActivityResult reads this field rather than requestCode to
     * decide which image receives the picture.
     */
    private int currentPhoto;

    private ImageView mImg_userid_1, mImg_userid_2;

    //身份证头像
    private String mImgFile_1, mImgFile_2;


    //图片文件
    private List<File> filePaths = new ArrayList<File>();

    //用户信息
    private UserBean userBean;

    //上传卡信息
    private HXOnlineCardEntity mCardEntity;

    /**
     * Payment entries returned by the status request; their count decides how many Alipay payments
     * payAuthentication chains.
     */
    private JSONArray payList;

    /**
     * Sent as the money field of the card submission, together with pay_type 3.
     */
    private String mNeedMoney = "310.00";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        // Which of these extras is non-null decides the flow in submitAction; the user extra wins
        // if both are present.
        userBean = (UserBean) getIntent().getSerializableExtra("user");
        mCardEntity = (HXOnlineCardEntity) getIntent().getSerializableExtra("cardentity");
        initView();
    }

    private void initView() {
        mImg_userid_1 = (ImageView) findViewById(R.id.img_userid_1);
        mImg_userid_2 = (ImageView) findViewById(R.id.img_userid_2);

        mImg_userid_1.setOnClickListener(this);
        mImg_userid_2.setOnClickListener(this);

        //检测权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together, with request code 0, whenever either one is
            // missing.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_userid_1:
                currentPhoto = ID_FRONT;
                break;
            case R.id.img_userid_2:
                currentPhoto = ID_BEHIND;
                break;
            default:
                break;
        }
        // An unknown view leaves currentPhoto unchanged, and the camera opens in every case
        // because index 0 selects the camera branch of doHandlerPhoto1.
        doHandlerPhoto1(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a compressed result is recorded; if the media is not compressed, the previous path
        // for that slot is kept, and a result other than RESULT_OK changes neither path.
        if (currentPhoto == ID_FRONT && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                if (media.isCompressed()) {
                    mImgFile_1 = media.getCompressPath();
                    Glide.with(context).load(mImgFile_1).into(mImg_userid_1);
                }
            }

        } else if (currentPhoto == ID_BEHIND && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(0);
                if (media.isCompressed()) {
                    mImgFile_2 = media.getCompressPath();
                    Glide.with(context).load(mImgFile_2).into(mImg_userid_2);
                }
            }
        }
        // Rebuilt from scratch after every result, so the list holds at most two files with the
        // front first. For example, with only the back photo taken it holds one file, and both
        // submit paths reject it as fewer than two.
        filePaths.clear();
        if (mImgFile_1 != null)
            filePaths.add(new File(mImgFile_1));

        if (mImgFile_2 != null)
            filePaths.add(new File(mImgFile_2));
    }


    /**
     * Called from the layout with the button view; does nothing when neither extra was supplied.
     */
    public void submitAction(View v) {
        if (userBean != null) {
            RegistAuthenticate();
        } else if (mCardEntity != null) {
            submitInfo();
        }

    }

    private void submitInfo() {
        if (filePaths.size() < 2) {
            ToastUtil.showToast(context, "请选择身份证照片");
            return;
        }
        // When getCurrentUserIsPwd returns true, the password dialog opens at once; otherwise
        // HXVerifyCardPwd runs first and opens the same dialog from its callback.
        if(getCurrentUserIsPwd()){
            ShowInputPwdDiialog();
        }else
        HXVerifyCardPwd(new OnVerifyPwdListener() {
            @Override
            public void onVerifyPwd() {
                ShowInputPwdDiialog();
            }
        });

    }

    private void ShowInputPwdDiialog() {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                // The one entered value fills both password fields, so pass and pass_again are
                // always equal.
                mCardEntity.setPassWord(pwd);
                mCardEntity.setPassWord_again(pwd);
                SubmitTaskAction();
            }
        });
    }

    private void SubmitTaskAction() {
        Map<String, String> map = new HashMap<>();
        // The user id is sent twice, also as member_id, alongside the card fields.
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("money", mNeedMoney);
        map.put("pay_type", "3");

        map.put("member_id", mUser_id);
        map.put("cadre", mCardEntity.getIsCadre() + "");
        map.put("id_num", mCardEntity.getIdCardNum());
        map.put("work_home", mCardEntity.getJobAddr());
        map.put("net_id", mCardEntity.getmPlato_id());
        map.put("addr", mCardEntity.getNativeplace());
        map.put("address", mCardEntity.getAddress());
        map.put("address_sm", mCardEntity.getAddrDetail());
        map.put("pass", mCardEntity.getPassWord());
        map.put("pass_again", mCardEntity.getPassWord_again());
        map.put("type", mCardEntity.getAttestationType() + "");
        // The four cadre fields are added only when getIsCadre is 1.
        if (mCardEntity.getIsCadre() == 1) {
            map.put("cadre_name", mCardEntity.getCadreName());
            map.put("stock_num", mCardEntity.getGupiaoNum() + "");
            map.put("stock_number", mCardEntity.getCadreGuquanNum());
            map.put("graduation_number", mCardEntity.getCadreJieyeNum());
        }
        // With certificate files present, submitImgAction uploads them first and feeds its image
        // results into this same map; otherwise the card is submitted straight away.
        if (mCardEntity.getFileBeanList().size() > 0) {
            submitImgAction(map);
        } else {
            submitInfoAction(map);
        }

    }

    private void submitImgAction(final Map<String, String> map) {
        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, mCardEntity.getFileBeanList(), false, "上传图片......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // On success, the returned graduation_image and stock_image values join the
                    // map before submitInfoAction sends it; a success without a result object
                    // stops here with no message.
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject mResultObj = jsonObject.optJSONObject("result");
                        if (mResultObj != null) {
                            map.put("graduation_image", mResultObj.optString("graduation_image"));
                            map.put("stock_image", mResultObj.optString("stock_image"));
                            submitInfoAction(map);
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "提交失败，请稍后重试");
                }
            }
        });
        uploadFile.execute(Constant.上传股权证结业证);
    }

    private void submitInfoAction(final Map<String, String> map) {

        // The map is sent as form fields, with both identity photos under the card_pic[] array
        // key.
        final AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, "card_pic[]", filePaths, false, "正在提交......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    LogUtils.e("ffffff", "JSONResult: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // Success starts the payment-status request, then clears the cache
                        // directory, then shows the server's result text.
                        getPayParames();
                        deleteCacheDirFile();
                        ToastUtil.showToast(context, jsonObject.optString("result"));
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "提交失败，请稍后重试");
                }
            }
        });

        uploadFile.execute(Constant.身份认证);
    }

    private void getPayParames() {
        // The user id and auth key are appended to the URL as query parameters rather than passed
        // as a map.
        String path = Constant.身份认证状态 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {
                            int state = jsonObject1.optInt("state");
                            // Payment proceeds only when state is 1 and the list has at least one
                            // entry; any other state ends the flow without a message.
                            if (state == 1) {
                                payList = jsonObject1.optJSONArray("list");
                                if (payList != null && payList.length() > 0) {
                                    payAuthenticationAction();
                                }
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);

    }

    private void payAuthenticationAction() {
        // Always starts with the first entry and count 1; payAuthentication decides whether a
        // second entry follows.
        AlipayResultBean resultBean = getAlipayResultBean(payList.optJSONObject(0));
        payAuthentication(resultBean, 1);
    }

    /**
     * Copies the seven string fields of one payment entry into a bean, or returns null for a null
     * entry.
     */
    private AlipayResultBean getAlipayResultBean(JSONObject jsonObjects) {
        AlipayResultBean resultBean = null;
        if (jsonObjects != null) {
            String app_id = jsonObjects.optString("app_id");
            String private_key = jsonObjects.optString("private_key");
            String shop_title = jsonObjects.optString("shop_title");
            String shop_content = jsonObjects.optString("shop_content");
            String order = jsonObjects.optString("order");
            String money = jsonObjects.optString("money");
            String url = jsonObjects.optString("url");
            resultBean = new AlipayResultBean();
            resultBean.setApp_id(app_id);
            resultBean.setMoney(money);
            resultBean.setOrder(order);
            resultBean.setPrivate_key(private_key);
            resultBean.setShop_content(shop_content);
            resultBean.setShop_title(shop_title);
            resultBean.setUrl(url);
        }
        return resultBean;
    }

    /**
     * count is 1 for the first payment and 2 for the second.
     */
    private void payAuthentication(AlipayResultBean resultBean, final int count) {
        AlipayUtil alipayUtil = new AlipayUtil(this, resultBean.getApp_id(), "", resultBean.getPrivate_key(), resultBean.getUrl());
        alipayUtil.pay(resultBean.getShop_title(), resultBean.getShop_content(), resultBean.getMoney(), resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
            @Override
            public void payResultCall(String resultStatus) {

                // The branch depends only on the list length and count, not on resultStatus. With
                // two entries, the first call (count 1) matches the second branch and pays entry 1
                // with count 2; that callback matches the third branch and opens
                // HexinOneCardActivity. With one entry, the first branch opens it right after the
                // single payment. With three or more entries and count 1, no branch matches.
                if (payList.length() == 1 && count == 1) {//支付宝支付
                    startActivity(HexinOneCardActivity.class);
                } else if (payList.length() == 2 && count == 1) {
                    AlipayResultBean resultBean = getAlipayResultBean(payList.optJSONObject(1));
                    payAuthentication(resultBean, 2);
                } else if (count == 2) {
                    startActivity(HexinOneCardActivity.class);
                }
            }
        });
    }

    /**
     * 注册身份认证
     */
    private void RegistAuthenticate() {
        // The review upload needs both photos, the same two-file rule as the card flow.
        if (filePaths.size() < 2) {
            ToastUtil.showToast(context, "请选择身份证照片");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", userBean.getUser_id());
        map.put("card_id", userBean.getUserCardid());
        map.put("nick_name", userBean.getNikeName());
        map.put("sex", userBean.getSex() + "");
        map.put("addr", userBean.getAddress());
        Log.e("ffffff", "submitAction: " + map.toString());

        // On success, the cache directory is cleared and RESULT_OK is returned to the caller
        // before closing; a JSON parse failure is only printed, with no message shown.
        final AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, "card_pic[]", filePaths, false, "正在提交审核......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    LogUtils.e("ffffff", "JSONResult: " + json);
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        deleteCacheDirFile();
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

        uploadFile.execute(Constant.身份审核);
    }

    private void doHandlerPhoto1(int index) {
        PictureSelectionModel selectionModel = null;
        // Index 1 opens the gallery; any other value, including the 0 passed from onClick, opens
        // the camera.
        if (index == 1) {
            selectionModel = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage());
        } else {
            selectionModel = PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage());
        }
        setPictureParames(selectionModel);
    }


    private void setPictureParames(PictureSelectionModel pictureSelectionModel) {
        // Compression is enabled so that onActivityResult can use getCompressPath. forResult
        // passes currentPhoto as the request code, which is 1 or 2 after a tap on either image.
        pictureSelectionModel.selectionMode(PictureConfig.SINGLE)// 多选：PictureConfig.MULTIPLE  单选：PictureConfig.SINGLE
                .previewImage(true)
                .isCamera(false)//是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
                .setOutputCameraPath("/DCIM/hexin")//自定义拍照保存路径
                .enableCrop(true)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(400, 400)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(8, 5)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音 true or false
                .forResult(currentPhoto);//结果回调onActivityResult code
    }
}
