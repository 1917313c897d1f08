/*
 * Collects a candidate application: a slogan typed into a text field and one cover photo that
 * PictureSelector picks, crops and compresses. The photo and slogan are uploaded together with the
 * vote id read from the launching intent. onCreate binds the views, shows the add-photo prompt
 * instead of the preview, reads the vote id, then wires the two click listeners. The photo prompt
 * starts the picker with request code 188, and onActivityResult stores the compressed path and
 * swaps the prompt for a rounded preview. The submit button checks slogan, photo path and vote id
 * in that order, sends a multipart request, and closes the screen once the server reports status
 * 1.
 */
package com.priredor.hexin.ui.apply.vote;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//添加申请信息
public class HXDemandActivity extends BaseActivity {

    private EditText et_hx_demand;
    private ImageView iv_hx_demand;
    private TextView tv_hx_demand, btn_hx_demand;
    private RequestOptions requestOptions;
    /**
     * mCompressPath stays null until a compressed image comes back from the picker, and submit
     * refuses to upload while it is empty; voteId comes from the "VOTE_ID" extra and is null if
     * the caller did not supply it.
     */
    private String mCompressPath, voteId;//压缩后的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hxdemand);
        // initView must run first because initSet and initListener dereference the view fields it
        // assigns.
        initView();
        initSet();
        initData();
        initListener();
    }

    private void initData() {
        voteId = getIntent().getStringExtra("VOTE_ID");
    }

    private void initSet() {
        tv_hx_demand.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the preview's space in the layout, so the screen does
        // not shift when onActivityResult swaps the prompt and the preview.
        iv_hx_demand.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        //发布
        btn_hx_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String demand = et_hx_demand.getText().toString();
                // The checks run in order and only the first failing one shows a toast, so an
                // empty slogan is reported even when the photo is also missing.
                if (TextUtils.isEmpty(demand)){
                    ToastUtil.showToast(context,"请填写申请宣言");
                }
                else if (TextUtils.isEmpty(mCompressPath)){
                    ToastUtil.showToast(context,"请添加封面照");
                }
                else if (TextUtils.isEmpty(voteId)){
                    ToastUtil.showToast(context,"出现未知错误");
                }
                else {
                    //完事一切之后，发送网络请求
                    Map<String,String>map = new HashMap<>();
                    map.put("vote_id",voteId);
                    map.put("ca_slogan",demand);
                    // mUser_id and mAuth_key are inherited from BaseActivity and travel as
                    // ordinary form fields next to the application data.
                    map.put("user_id",mUser_id);
                    map.put("auth_key",mAuth_key);
                    List<File>filePaths = new ArrayList<>();
                    // The list holds exactly one file, sent under the multipart part name
                    // "vote_pic[]".
                    filePaths.add(new File(mCompressPath));
                    //发送网络请求
                    AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, map, "vote_pic[]", filePaths,
                            false, "上传图片...", new AsyncTaskUploadFile.ResultCallBack() {
                        @Override
                        public void JSONResult(String mResult) {
                            try {
                                JSONObject mJSONObject = new JSONObject(mResult);
                                // Success needs status exactly 1; a missing status defaults to 0
                                // and falls to the err_msg toast, which leaves the activity open
                                // so the user can try again.
                                if (mJSONObject.optInt("status",0)==1){
                                    ToastUtil.showToast(context,mJSONObject.optString("result"));
                                    finish();
                                }
                                else{
                                    //失败
                                    ToastUtil.showToast(context,mJSONObject.optString("err_msg"));
                                }
                            } catch (JSONException e) {
                                // An unparseable response is only logged: no toast appears and the
                                // screen stays open.
                                e.printStackTrace();
                            }
                        }
                    });
                    uploadFile.execute(Constant.申请成为候选人信息填写);
                }
            }
        });
        //封面
        tv_hx_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is limited to one still image (GIFs hidden), with a camera option, a
                // square crop to 720x720 and compression; compression is what gives
                // onActivityResult the path it reads.
                PictureSelector.create(HXDemandActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择数量
                        .imageSpanCount(3)// 每行显示个数
                        .selectionMode(1)// 单选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(true)// 是否裁剪
                        .compress(true)// 是否压缩
                        .withAspectRatio(1,1)
                        .isGif(false)// 是否显示gif图片
                        .freeStyleCropEnabled(true)// 是否可拖动裁剪框(固定)
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .cropWH(720,720)
                        .rotateEnabled(false) // 裁剪是否可旋转图片
                        .scaleEnabled(true)// 裁剪是否可放大缩小图片
                        .forResult(188);//结果回调onActivityResult code
            }
        });
    }

    private void initView() {
        et_hx_demand = (EditText) findViewById(R.id.et_hx_demand);
        iv_hx_demand = (ImageView) findViewById(R.id.iv_hx_demand);
        tv_hx_demand = (TextView) findViewById(R.id.tv_hx_demand);
        btn_hx_demand = (TextView) findViewById(R.id.btn_hx_demand);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled pick, leaves the earlier preview
        // and mCompressPath unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 188 matches the code passed to forResult by the cover-photo listener.
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // The preview gets rounded corners with radius 3 through the Glide transform.
                    requestOptions = new RequestOptions().transform(new GlideRoundTransform(3));
                    for (LocalMedia mLocalMedia : selectList) {
                        // Only compressed entries are taken; an uncompressed one leaves the prompt
                        // visible and mCompressPath unchanged, and if several came back the last
                        // compressed one would win.
                        if (mLocalMedia.isCompressed()){
                            tv_hx_demand.setVisibility(View.INVISIBLE);
                            iv_hx_demand.setVisibility(View.VISIBLE);
                            mCompressPath = mLocalMedia.getCompressPath();
                            Glide.with(context).load(mCompressPath).apply(requestOptions).into(iv_hx_demand);
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Shows a dialog that back presses and outside taps cannot close; its close icon is the only
     * way out, and tapping it ends the activity as well.
     */
    private void popWindowDemand (){
        View view = LayoutInflater.from(context).inflate(R.layout.item_denand_pop,null);
        final Dialog mDialog = new Dialog(context,R.style.VoteDialogStyle);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        view.findViewById(R.id.iv_item_pop_demand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                    finish();
                }
                finish();
            }
        });
    }
}
