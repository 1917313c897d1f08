/*
 * Replaces the user's avatar. The current avatar is shown, and an action sheet opens the picture
 * selector on the camera or the gallery. The selector is set for a single 1:1 cropped, compressed
 * image and returns under request code 188. The compressed file is uploaded first; the path the
 * server returns is then saved to the profile by a second request. After that, the local profile
 * gets the BASE_HOST-prefixed path, and the screen returns RESULT_OK and closes. On creation it
 * empties the /DCIM/hexin folder, which is also the camera output path.
 */
package com.priredor.hexin.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.photo.PhotoView;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.UserBean;
import com.priredor.hexin.parse.UserProfileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHeadImgActivity extends BaseActivity {
    /**
     * Taken from the "userbean" extra. When it is null, nothing is loaded into the image view.
     */
    private UserBean mUserBean;
    private PhotoView mImg_head;
    private File pictureFileDir;
    /**
     * Holds at most one file, because it is cleared before each add in onActivityResult.
     */
    private List<File> filePaths = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_headimg);
        mUserBean = (UserBean) getIntent().getSerializableExtra("userbean");
        initView();
        clearCreatIDCardDir();
    }

    private void initView() {
        mImg_head = (PhotoView) findViewById(R.id.head_img);
        if (mUserBean!=null){
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.em_default_avatar);
            Glide.with(context)
                    .load(mUserBean.getAvatar())
                    .apply(options)
                    .into(mImg_head);
        }
    }

    /**
     * The chosen index goes straight to doHandlerPhoto1: index 1 opens the gallery and every other
     * index opens the camera.
     */
    public void sheetAction(View v){
        String[] sheetTitle = new String[]{"拍照","从手机相册选择"};
        DialogUtils.showActionSheet(context, sheetTitle, new DialogUtils.ItemCall() {
            @Override
            public void onIndexCall(int index, String item) {
               doHandlerPhoto1(index);
            }
        });

    }

    private void upImage(){
        Map<String,String> map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        // user_id and auth_key go as form fields and the image goes under the part name "avatar".
        // This response is read with "status" and "err_msg", unlike the balance screen's "state"
        // and "msg".
        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, "avatar", filePaths,
                false, "上传头像......", new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        // The "result" string is the uploaded path, which becomes the "avatar"
                        // value of the profile update.
                        String userImg = jsonObject.optString("result");
                        updateUserInfo(userImg);
                    }else{
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        uploadFile.execute(Constant.上传头像);
    }

    /**
     * Runs only after a successful upload, so the profile is never pointed at a file the server
     * did not accept.
     */
    private void updateUserInfo(String userHeadImg) {
        Map<String,String> map = new HashMap<>();
        map.put("avatar",userHeadImg);
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "修改头像......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){
                        ToastUtil.showToast(context,jsonObject.optString("result"));
                        UserProfileManager profileManager = DemoHelper.getInstance().getUserProfileManager();
                        // The server path is stored with BASE_HOST in front. For example, a result
                        // of "x.jpg" is saved locally as BASE_HOST+"x.jpg".
                        profileManager.updateCurrentUseravatar(Constant.BASE_HOST+userHeadImg);
                        // UserInfoActivity starts this screen with request code 1 and reloads its
                        // data when it gets RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }else{
                        ToastUtil.showToast(context,jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.修改资料);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the forResult(188) call in setPictureParames.
                case 188:
                    // 图片选择结果回调，只取压缩后的路径
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selection is used, and only if it was compressed; an
                    // uncompressed result is ignored without a message.
                    if (selectList.size()>0){
                        LocalMedia localMedia = selectList.get(0);
                        if (localMedia.isCompressed()) {
                            filePaths.clear();
                            filePaths.add(new File(localMedia.getCompressPath()));
                            upImage();
                        }
                    }
                    break;
            }
        }
    }

    private void doHandlerPhoto1(int type) {
        // The selector's cache is cleared before every new pick.
        PictureFileUtils.deleteCacheDirFile(UserHeadImgActivity.this);
        PictureSelectionModel pictureSelector;
        if (type == 1) {
            //从相册选择
            pictureSelector = PictureSelector.create(UserHeadImgActivity.this)
                    .openGallery(PictureMimeType.ofImage());
        } else {
            //拍照
            pictureSelector = PictureSelector.create(UserHeadImgActivity.this)
                    .openCamera(PictureMimeType.ofImage());
        }
        setPictureParames(pictureSelector);
    }


    private void setPictureParames(PictureSelectionModel pictureSelectionModel) {
        // selectionMode(1), together with the clear-then-add in onActivityResult, keeps the upload
        // to a single file. The 1:1 crop and compression here are why onActivityResult reads the
        // compressed path.
        pictureSelectionModel.selectionMode(1)// 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)//是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f) //压缩倍数
                .setOutputCameraPath("/DCIM/hexin")// 自定义拍照保存路径
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(400, 400)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)
                .forResult(188);//结果回调onActivityResult code
    }

    private void clearCreatIDCardDir() {
        // The folder is created if missing, then every entry directly inside it is deleted.
        // listFiles returns null when the path is not a readable directory, and the null check
        // skips that case.
        pictureFileDir = new File(Environment.getExternalStorageDirectory(), "/DCIM/hexin");
        if (!pictureFileDir.exists()) {
            pictureFileDir.mkdirs();
        }
        File[] files = pictureFileDir.listFiles();
        if (files != null&&files.length>0) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
