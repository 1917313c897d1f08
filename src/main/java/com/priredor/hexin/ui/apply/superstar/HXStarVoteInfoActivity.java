/*
 * Collects a contestant's sign-up for a vote: name, sex, age, introduction, an avatar and,
 * depending on the works type passed in the launching intent, up to four pictures, one video, or
 * both. Media are chosen through PictureSelector and return in onActivityResult; a video over 6 MB
 * is compressed on a worker thread and handed to StartVideoActivity, and the compressed path comes
 * back through a broadcast receiver registered in onCreate. Submitting validates the form, runs
 * card-status and trade-password checks when payment is required, then uploads the avatar, then
 * the video, then the pictures. Each upload callback stores its returned URL in the shared parames
 * map and starts the next step, and the last step posts the whole map.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.GlideRoundTransform;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXUploadStarImgAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.ui.moment.StartVideoActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXStarVoteInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes handed to forResult and matched in onActivityResult; they only need to be
     * distinct from each other.
     */
    private static final int HEAD_IMG = 1001;
    private static final int IMG_INTRO = 1003;
    private static final int VIDEO_INTRO = 1002;
    private EditText mEdt_star_name;//姓名
    private EditText mEdt_star_age;//年龄
    private EditText mEdt_star_intro;//简介
    private ImageView mImg_star_head;//头像图片
    private ImageView mImg_video;//视频
    private ImageView mImg_video_play;//视频播放按钮
    private ImageButton mImg_btn_delete_video;//删除视频
    private TextView mTxt_btn_star_sex;//性别
    private RoundRelativeLayout mLay_rela_btn_pay;//付款核信
    private RoundRelativeLayout mLay_rela_btn_submit;//提交
    private TextView mTxt_pay;//付款核信按钮显示的金额
    private LinearLayout mLay_linear_upload_video;//上传小视频
    private LinearLayout mLay_linear_upload_img;//上传图片
    private RecyclerView mRecycler_view_img;
    private HXUploadStarImgAdapter mImgAdapter;
    private String updateVideo;//上传的小视频路径
    private String updateHead;//上传的头像路径
    /**
     * Serves as the adapter's limit and the picker's limit for pictures; setPictureParames also
     * compares its num argument against this value to decide whether to pass the current selection
     * back to the picker.
     */
    private int mMaxSelectImgNum = 4;//添加照片数量
    /**
     * Holds only compressed picture paths and is what gets uploaded as pictures; the adapter is
     * built over this list and refreshed with notifyDataSetChanged after every change.
     */
    private List<String> updateImgs = new ArrayList<>();//存放上传图片的集合
    /**
     * The picker's own result items, passed back to the picker so earlier picks stay ticked, and
     * used for full-size preview.
     */
    private List<LocalMedia> selectMedia = new ArrayList<>();//从媒体库中选择的图片
    /**
     * Built up across the whole submit chain: form fields first, then pass and is_pay when paying,
     * then avatar, video_url and image_url as each upload returns; publishInfoAction sends the map
     * as it stands. It is never cleared, so keys from an earlier attempt remain until they are
     * overwritten.
     */
    private Map<String, String> parames = new HashMap<>();//提交服务的参数集合

    private String mVoteid;//投票id
    private int mIs_pay;//是否需要付款 1是
    private int mWorks_type;//作品类型  1图文/2视频/3视频图文
    private String mPay_money;//投票报名需要支付的费用
    /**
     * Stays 0 until the action sheet sets it, and submitInfoAction treats 0 as not chosen.
     */
    private int mSex;//性别 1男生/2女生
    private ProgressUtil progressUtil;

    private VideoBroadcastReceiver brocastReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_vote_info);

        // Missing int extras default to 0, so an absent workstype hides both media sections and an
        // absent ispay means no payment.
        mVoteid = getIntent().getStringExtra("voteid");
        mIs_pay = getIntent().getIntExtra("ispay", 0);
        mPay_money = getIntent().getStringExtra("paymoney");
        mWorks_type = getIntent().getIntExtra("workstype", 0);

        IntentFilter intentFilter = new IntentFilter();
        // This action string must match the "intent_action" extra put in compressVideo, so the
        // result broadcast from StartVideoActivity reaches VideoBroadcastReceiver.
        intentFilter.addAction("action_send_small_video_STAR_result");

        //动态注册广播接收者
        brocastReceiver = new VideoBroadcastReceiver();
        // Registered for the activity's whole life and unregistered in onDestroy.
        registerReceiver(brocastReceiver, intentFilter);
        initView();
    }

    private void initView() {
        findViewById(R.id.lay_rela_btn_update_video).setOnClickListener(this);
        mLay_rela_btn_pay = (RoundRelativeLayout) findViewById(R.id.lay_rela_btn_pay);
        mLay_rela_btn_pay.setOnClickListener(this);
        mTxt_pay = (TextView) findViewById(R.id.txt_pay);

        mLay_rela_btn_submit = (RoundRelativeLayout) findViewById(R.id.lay_rela_btn_submit);
        mLay_rela_btn_submit.setOnClickListener(this);
        findViewById(R.id.txt_btn_update_head).setOnClickListener(this);
        mTxt_btn_star_sex = (TextView) findViewById(R.id.txt_btn_star_sex);
        mTxt_btn_star_sex.setOnClickListener(this);
        mEdt_star_name = (EditText) findViewById(R.id.edt_star_name);
        mEdt_star_age = (EditText) findViewById(R.id.edt_star_age);
        mEdt_star_intro = (EditText) findViewById(R.id.edt_star_introduce);
        mImg_star_head = (ImageView) findViewById(R.id.img_star_head);
        mImg_video = (ImageView) findViewById(R.id.img_video);
        mImg_video_play = (ImageView) findViewById(R.id.img_video_play);
        mImg_btn_delete_video = (ImageButton) findViewById(R.id.img_btn_delete_video);
        mImg_video.setOnClickListener(this);
        mImg_btn_delete_video.setOnClickListener(this);
        mLay_linear_upload_video = (LinearLayout) findViewById(R.id.lay_linear_upload_video);
        mLay_linear_upload_img = (LinearLayout) findViewById(R.id.lay_linear_upload_img);

        mRecycler_view_img = (RecyclerView) findViewById(R.id.recycler_view);
        // Pictures are shown as a horizontal strip.
        mRecycler_view_img.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mImgAdapter = new HXUploadStarImgAdapter(context, updateImgs);
        mImgAdapter.setMaxSelectNum(mMaxSelectImgNum);
        mRecycler_view_img.setAdapter(mImgAdapter);
        mImgAdapter.setOnItemClickListener(onItemClickListener);
        // The works type decides which upload sections are visible; the same values decide what
        // submitInfoAction requires and which uploads the chain performs.
        if (mWorks_type == 1) {//图文
            mLay_linear_upload_video.setVisibility(View.GONE);
            mLay_linear_upload_img.setVisibility(View.VISIBLE);
        } else if (mWorks_type == 2) {//视频
            mLay_linear_upload_video.setVisibility(View.VISIBLE);
            mLay_linear_upload_img.setVisibility(View.GONE);
        } else if (mWorks_type == 3) {//视频图文
            mLay_linear_upload_video.setVisibility(View.VISIBLE);
            mLay_linear_upload_img.setVisibility(View.VISIBLE);
        } else {
            mLay_linear_upload_video.setVisibility(View.GONE);
            mLay_linear_upload_img.setVisibility(View.GONE);
        }
        if (mIs_pay == 1) {//需要支付
            mLay_rela_btn_submit.setVisibility(View.GONE);
            mLay_rela_btn_pay.setVisibility(View.VISIBLE);
            // When ispay is 1, the paymoney extra must be numeric text, because Float.valueOf
            // throws on null or non-numeric input.
            mTxt_pay.setText("核信支付" + "(￥" + Utils.floatToStr(Float.valueOf(mPay_money)) + "元)");
            //获取一卡通状态
            if (DemoHelper.getInstance().getCurrentUserCardStatus() != 3) {
                getOneCardStatus();
            }
        } else {
            mLay_rela_btn_pay.setVisibility(View.GONE);
            mLay_rela_btn_submit.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click before dispatching.
        hideSoftKeyboard();
        switch (v.getId()) {
            case R.id.txt_btn_update_head://上传头像
                doHandlerPhoto1();
                break;
            case R.id.lay_rela_btn_update_video://上传视频
                doVideo(1);
                break;
            case R.id.img_video://播放视频

                // Playback needs a chosen path; deleting the video sets the path to null, so a
                // later tap does nothing.
                if (updateVideo != null && !updateVideo.equals("")) {
                    PictureSelector.create((Activity) context).externalPictureVideo(updateVideo);
                }
                break;
            case R.id.img_btn_delete_video://删除视频
                mImg_video.setVisibility(View.GONE);
                mImg_btn_delete_video.setVisibility(View.GONE);
                mImg_video_play.setVisibility(View.GONE);
                // With the path cleared, submitInfoAction rejects works types 2 and 3 until a new
                // video is chosen.
                updateVideo = null;
                break;
            case R.id.lay_rela_btn_pay://核信支付

                // The pay and submit buttons both call submitInfoAction; only one of them is
                // visible, and submitInfoAction checks mIs_pay again to decide whether payment
                // runs.
                submitInfoAction();
                break;
            case R.id.txt_btn_star_sex://选择性别
                final String[] items = new String[]{"男", "女"};
                DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        // The sheet index maps to the stored code: index 0 gives 1 and index 1
                        // gives 2.
                        mSex = (index + 1);
                        mTxt_btn_star_sex.setText(items[index]);
                    }
                });
                break;
            case R.id.lay_rela_btn_submit://提交
                submitInfoAction();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (brocastReceiver != null) {
            unregisterReceiver(brocastReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code, so the current selections stay as they
        // were.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> locamedias;
            switch (requestCode) {
                case HEAD_IMG:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only a compressed avatar is accepted; if the first item is not marked
                    // compressed, updateHead keeps its earlier value, and submit still asks for an
                    // avatar if none was set.
                    if (selectList.size() > 0) {
                        LocalMedia localMedia = selectList.get(0);
                        if (localMedia.isCompressed()) {
                            updateHead = localMedia.getCompressPath();
                            //圆角图片
                            Glide.with(context)
                                    .load(updateHead)
                                    .apply(new RequestOptions().transform(new GlideRoundTransform(0)))
                                    .into(mImg_star_head);
                        }
                    }
                    break;
                case VIDEO_INTRO:
                    locamedias = PictureSelector.obtainMultipleResult(data);
                    // Only the first item is read, since the video picker is limited to one item.
                    updateVideo = locamedias.get(0).getPath();
                    // getFileSize returns megabytes, so a 7.5 MB file goes to compression and is
                    // previewed later from the broadcast, while a 4 MB file is previewed now;
                    // until the broadcast arrives, updateVideo holds the uncompressed source path.
                    if (getFileSize(updateVideo) > 6) {//大于6M就要压缩
                        compressVideo(updateVideo);
                    } else {
                        mImg_video.setVisibility(View.VISIBLE);
                        mImg_video_play.setVisibility(View.VISIBLE);
                        mImg_btn_delete_video.setVisibility(View.VISIBLE);
                        Glide.with(context).load(updateVideo).into(mImg_video);
                    }
                    break;
                case IMG_INTRO:
                    // The picker was given the previous selection, so its result is the complete
                    // new selection and updateImgs is rebuilt from it, keeping only compressed
                    // entries; an empty result leaves updateImgs unchanged.
                    selectMedia = PictureSelector.obtainMultipleResult(data);
                    if (selectMedia.size() > 0) {
                        updateImgs.clear();
                        for (LocalMedia media : selectMedia) {
                            if (media.isCompressed()) {
                                updateImgs.add(media.getCompressPath());
                            }
                        }
                    }
                    mImgAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * A receiver registered without a handler runs onReceive on the main thread, so it can update
     * the views directly.
     */
    private class VideoBroadcastReceiver extends BroadcastReceiver {//压缩后小视频的结果广播

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_send_small_video_STAR_result")) {
                // The uncompressed source path is replaced by the compressed path before anything
                // is uploaded.
                updateVideo = intent.getStringExtra("video_url");
                mImg_video.setVisibility(View.VISIBLE);
                mImg_video_play.setVisibility(View.VISIBLE);
                mImg_btn_delete_video.setVisibility(View.VISIBLE);
                Glide.with(context).load(updateVideo).into(mImg_video);
            }
        }
    }

    //图片列表的查看、删除、添加
    HXUploadStarImgAdapter.OnItemViewClickListener onItemClickListener = new HXUploadStarImgAdapter.OnItemViewClickListener() {
        @Override
        public void onShowBigImgClick(int potition) {
            // The preview is indexed into selectMedia, while the strip itself displays updateImgs.
            enterPicturePreview(potition, "/DCIM", selectMedia);
        }

        @Override
        public void onDeleteImgClick(int potition, String img) {
            // The same position is removed from both lists, keeping the picker's selection in step
            // with the displayed paths.
            updateImgs.remove(potition);
            selectMedia.remove(potition);
            mImgAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddImgClick() {
            // Type 2 opens the multi-picture picker instead of the video picker.
            doVideo(2);
        }
    };


    /*
   * 上传头像、发布图片、发布视频
   * fileType 1头像 2图片 3视频
   * filePath 头像和视频的上传路径
   * */
    private void upLoadImgVideo(final int fileType, String filePath, List<String> imgPaths) {
        // fileType selects the progress message, the multipart field name and the files to send;
        // the endpoint is chosen after the task has been built.
        String fileKey = null;
        String message = null;
        List<File> filePaths = new ArrayList<>();
        if (fileType == 3) {
            message = "上传视频......";
            fileKey = "ping";
            filePaths.add(new File(filePath));
        } else if (fileType == 2) {
            message = "上传照片......";
            fileKey = "news_image[]";
            for (String imgPath : imgPaths) {
                filePaths.add(new File(imgPath));
            }
        } else if (fileType == 1) {
            message = "上传头像......";
            fileKey = "news_image";
            filePaths.add(new File(filePath));
        }
        // When status is 1, the returned URL is stored and the chain continues; any other status
        // shows err_msg and stops, leaving parames partly filled for a later retry.
        AsyncTaskUploadFile taskUploadFile = new AsyncTaskUploadFile(context, null, fileKey, filePaths, false, message, new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // The chain by works type: 1 is avatar, then pictures, then publish; 2 is
                        // avatar, then video, then publish; 3 is avatar, then video, then
                        // pictures, then publish; any other value goes from avatar straight to
                        // publish.
                        if (fileType == 1) {//上传完头像再上传作品
                            parames.put("avatar", jsonObject.optString("result"));
                            if (mWorks_type == 1) {//图文
                                upLoadImgVideo(2, null, updateImgs);
                            } else if (mWorks_type == 2 || mWorks_type == 3) {//视频/视频图文
                                upLoadImgVideo(3, updateVideo, null);
                            } else {//无
                                publishInfoAction();
                            }
                        } else if (fileType == 2) {
                            parames.put("image_url", jsonObject.optString("result"));
                            publishInfoAction();
                        } else if (fileType == 3) {
                            parames.put("video_url", jsonObject.optString("result"));
                            if (mWorks_type == 3) {//视频图文
                                upLoadImgVideo(2, null, updateImgs);
                            } else {//视频
                                publishInfoAction();
                            }
                        }
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "上传失败");
                }
            }
        });
        // Each fileType posts to its own endpoint constant; the avatar uses the general image
        // endpoint.
        if (fileType == 3) {
            taskUploadFile.execute(Constant.上传发布视频);
        } else if (fileType == 2) {
            taskUploadFile.execute(Constant.上传发布图片);
        } else if (fileType == 1) {
            taskUploadFile.execute(Constant.上传图片);
        }

    }

    /**
     * Checks run in a fixed order (name, sex, age, avatar, introduction, then media), and the
     * first failure shows a toast and stops.
     */
    private void submitInfoAction() {//提交投票报名信息
        String starName = mEdt_star_name.getText().toString().trim();//姓名
        String starAge = mEdt_star_age.getText().toString().trim();//年龄
        String starIntro = mEdt_star_intro.getText().toString().trim();//简介

        if (starName.equals("")) {
            ToastUtil.showToast(context, "请输入姓名");
        } else if (mSex == 0) {
            ToastUtil.showToast(context, "请选择性别");
        } else if (starAge.equals("")) {
            ToastUtil.showToast(context, "请输入年龄");
        } else if (updateHead == null || updateHead.equals("")) {
            ToastUtil.showToast(context, "请选择头像");
        } else if (starIntro.equals("")) {
            ToastUtil.showToast(context, "请输入简介");
        } else {
            // Required media follow the works type; any type other than 1, 2 or 3 needs none.
            if (mWorks_type == 1) {//图文
                if (updateImgs.size() <= 0) {
                    ToastUtil.showToast(context, "请选择图片");
                    return;
                }
            } else if (mWorks_type == 2) {//视频
                if (updateVideo == null || updateVideo.equals("")) {
                    ToastUtil.showToast(context, "请选择视频");
                    return;
                }
            } else if (mWorks_type == 3) {//视频图文
                if (updateImgs.size() <= 0) {
                    ToastUtil.showToast(context, "请选择图片");
                    return;
                }
                if (updateVideo == null || updateVideo.equals("")) {
                    ToastUtil.showToast(context, "请选择视频");
                    return;
                }
            }

            // The form fields go into parames before any payment or upload step, so the final
            // request carries them however the chain ends.
            parames.put("user_id", mUser_id);//用户id
            parames.put("auth_key", mAuth_key);//用户认证
            parames.put("id", mVoteid);//投票id
            parames.put("text_content", starIntro);//简介
            parames.put("age", starAge);//年龄
            parames.put("nick_name", starName);//姓名
            parames.put("sex", "" + mSex);//性别

            // Card status 1 (not opened) and 2 (under review) only show a status dialog and stop
            // here; every other status goes on to the password step.
            if (mIs_pay == 1) {
                int currentUserCardStatus = DemoHelper.getInstance().getCurrentUserCardStatus();
                if (currentUserCardStatus == 1) {
                    showCardStatusResult(3, "未开通一卡通");
                } else if (currentUserCardStatus == 2) {
                    showCardStatusResult(4, "审核中");
                } else {
                    // With a trade password already set, the prompt opens at once; otherwise
                    // HXVerifyCardPwd runs first and opens the prompt from its callback.
                    if (getCurrentUserIsPwd()) {//设置過交易密码
                        ShowInputPwdDialog();
                    } else {
                        HXVerifyCardPwd(new OnVerifyPwdListener() {
                            @Override
                            public void onVerifyPwd() {

                                ShowInputPwdDialog();
                            }
                        });
                    }
                }

            } else {//不需要支付，直接上传信息
                upLoadImgVideo(1, updateHead, null);
            }
        }
    }


    /**
     * The entered password and is_pay=1 are stored in parames, the password is checked against the
     * fee through HXVerifyPwd, and only its success callback starts the upload chain with the
     * avatar.
     */
    private void ShowInputPwdDialog() {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                parames.put("pass", pwd);//交易密码
                parames.put("is_pay", "1");//需要支付
                HXVerifyPwd(pwd, mPay_money, new OnVerifyPwdListener() {
                    @Override
                    public void onVerifyPwd() {
                        upLoadImgVideo(1, updateHead, null);//先上传头像
                    }
                });
            }
        });
    }

    /**
     * Reached only from the upload callbacks, once every upload required by the works type has
     * stored its URL.
     */
    private void publishInfoAction() {//所有信息都上传完毕，可以去报名了

        //日志中不输出密码和认证信息
        Map<String, String> logParames = new HashMap<>(parames);
        logParames.remove("pass");
        logParames.remove("auth_key");
        LogUtils.e("ffffff", "parames===" + logParames.toString());
        AsyncTaskJsonUtil taskJsonUtil = new AsyncTaskJsonUtil(context, parames, "提交信息......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", "json====" + json);
                Gson gson = new Gson();
                AlertBean data = gson.fromJson(json, AlertBean.class);
                // On success, confirming the dialog returns RESULT_OK to the caller and closes
                // this screen; on failure the screen stays open so the user can resubmit.
                if (success(data)) {
                    DialogUtil.showaudit(context, "提交成功，审核通过后，投票信息将展示在小记者列表里，请注意查看", new DialogUtil.RefreshActivity() {
                        @Override
                        public void refreshActivity() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } else {
                    // The message is concatenated with an empty string, so a missing err_msg shows
                    // as the text null.
                    ToastUtil.showToast(context, "" + data.err_msg);
                }
            }
        });
        taskJsonUtil.execute(Constant.投票报名);
    }


    //选择视频（1）或图片
    private void doVideo(int videotype) {
        // The picker's cache directory is cleared before each new pick.
        PictureFileUtils.deleteCacheDirFile(this);
        if (videotype == 1) {
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofVideo());
            // Video: no cropping and a single item.
            setPictureParames(pictureSelectionModel, false, VIDEO_INTRO, 1);

        } else {
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
            // Pictures: no cropping, up to mMaxSelectImgNum items, and because num equals that
            // limit, the previous selection is passed in.
            setPictureParames(pictureSelectionModel, false, IMG_INTRO, mMaxSelectImgNum);
        }

    }

    /**
     * 加载头像
     */
    private void doHandlerPhoto1() {
        PictureFileUtils.deleteCacheDirFile(this);
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this).openGallery(PictureMimeType.ofImage());
        // Avatar: cropping is on, at the 1:1 ratio set in setPictureParames, with a single item.
        setPictureParames(pictureSelectionModel, true, HEAD_IMG, 1);
    }

    /**
     * Compression is always enabled, which is why the avatar and picture branches of
     * onActivityResult read getCompressPath. Only a call whose num equals mMaxSelectImgNum (the
     * picture picker) passes selectMedia, while the avatar and video calls pass 1 and get null.
     */
    private void setPictureParames(PictureSelectionModel pictureSelectionModel, boolean isCrop, int requestCode, int num) {
        pictureSelectionModel.selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(num)// 最大图片选择数量
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                .setOutputCameraPath("/DCIM/hexin")//保存文件夹名字
                .enableCrop(isCrop)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(400, 400)//glide加载图片大小
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .isGif(true)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(num == mMaxSelectImgNum ? selectMedia : null)// 是否传入已选图片
                .forResult(requestCode);//结果回调onActivityResult code
    }


    //获取文件的大小（MB）
    private float getFileSize(String path) {
        // A missing file, or a failure to open or read it, leaves size at 0, so the file counts as
        // under 6 MB and is not compressed.
        File videoFile = new File(path);
        FileInputStream fis = null;
        long size = 0;
        if (videoFile.exists()) {
            try {
                fis = new FileInputStream(videoFile);
                size = fis.available();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Bytes become megabytes: 6,291,456 / 1024 / 1024 = 6.0, which does not pass the strict
        // greater-than-6 test in onActivityResult.
        return size / 1024f / 1024f;
    }

    /**
     * 压缩视频
     */

    private void compressVideo(final String sourcePath) {
        // The progress helper is created on first use and reused for later compressions.
        if (progressUtil == null) {
            progressUtil = new ProgressUtil(context);
        }
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        final LocalMediaConfig config = buidler
                .setVideoPath(sourcePath)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode(32))//硬编码压缩
                .setFramerate(13)
                .setScale(1.0f)
                .build();

        // Compression blocks, so it runs on a new thread, and every UI change is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtil.showProgress(false, "压缩中");
                    }
                });
                // This call blocks the worker thread until compression ends, and the dialog is
                // dismissed only after it returns.
                final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtil.progressDismiss();
                        Intent intent = new Intent(context, StartVideoActivity.class);
                        intent.putExtra("video_uri", onlyCompressOverBean.getVideoPath());//视频路径
                        intent.putExtra("video_screenshot", onlyCompressOverBean.getPicPath());//视频截图
                        // This tells StartVideoActivity which broadcast action to send; it matches
                        // the filter registered in onCreate.
                        intent.putExtra("intent_action", "action_send_small_video_STAR_result");
                        startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /*
    * 获取一卡通的状态
    * */
    private void getOneCardStatus() {
        // The fetched status is cached in DemoHelper, where submitInfoAction reads it later;
        // statuses 1, 2 and 4 map to dialog codes 3, 4 and 5, and any other status maps to -1.
        getCurrentOneCardStatus(new OnOneCardStatusListener() {
            @Override
            public void oneCardStatus(int status, String error_msg) {
                DemoHelper.getInstance().setCurrentUserCardStatus(status);
                if (status == 1) {//一卡通未开通
                    showCardStatusResult(3, "未开通一卡通");
                } else if (status == 2) {//一卡通待审核
                    showCardStatusResult(4, "审核中");
                } else if (status == 4) {//审核未通过
                    showCardStatusResult(5, error_msg);
                } else {//其他状态
                    showCardStatusResult(-1, error_msg);
                }
            }
        });
    }


}
