/*
 * Lets the user compose a moment post: text with up to nine images or one video, or an external
 * item shared with a comment. onCreate reads the isvideo and activitytype extras, registers a
 * receiver for recorded-video results, builds the views, clears leftover media caches and fetches
 * the coin cost of posting. Media enters selectList from the picker result, from onNewIntent or
 * from the broadcast receiver, and GridImageAdapter draws that list plus an add tile. Publishing
 * uploads the files first and then posts the text with the returned file reference. Sharing posts
 * the share fields directly, and both paths finish the screen on success.
 */
package com.priredor.hexin.ui.moment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.mabeijianxi.smallvideorecord2.FileUtils;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.AsyncTaskUploadFile;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.LocationBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.utils.ShareHelper;
import com.priredor.hexin.widget.FullyGridLayoutManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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

/**
 * 发布图片视频界面
 */
public class PublishImgVideoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Single source of the chosen media. The grid adapter, the upload step and the picker's
     * preselection all read it, and each new picker result or recorded video replaces its
     * contents.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private GridImageAdapter adapter;
    private boolean isVideo;  //是否是视频
    /**
     * Caps the picker's maxSelectNum and decides when the grid stops showing the add tile.
     */
    private int maxImg = 9; //最大选择图片数量
    /**
     * Read from the activitytype extra (default 0). ShareHelper.isShareType decides from it
     * whether the screen shares or publishes, and values 1 to 6 become the share request's type
     * field.
     */
    private int activityType; //界面类型
    private VideoBroadcastReceiver brocastReceiver;
    private EditText mEdt_faceback;//发布的内容
    private LocationBean locationBean;//位置
    /**
     * Stays empty when no location is chosen or the chosen entry is cleared, and is sent as
     * circle_addr by both publish and share.
     */
    private String locationName = ""; //位置名字
    private LinearLayout mLay_linear_share; //分享布局
    private TextView mTxt_share_title;
    private ImageView mImg_share_logo;
    private ShareEntity mShareEntity;
    private TextView mTxt_title_name;
    private TextView mTxt_location;
    private ProgressUtil progressUtil;//压缩进度
    /**
     * Filled in onCreate. When the ABI is armeabi or armeabi-v7a the recorder is built with
     * fullScreen false, and with true for any other ABI.
     */
    private String CPU_ABI = "";
    /**
     * Given in seconds. The recorder gets it as 30 * 1000 = 30000 ms, and the picker gets it
     * unchanged for its video length limits.
     */
    private int defaultVideoTime = 30;
    private ImageView mImg_play_icon;
    private String mCateType;
    private TextView mTxt_publish_need_hemoney;
    /**
     * Keeps "0" until the cost request answers. It stays "0" when that request fails or is skipped
     * in share mode, and it is always sent as he_money.
     */
    private String mPublistNeedHeMoney = "0";//发布需要的核币

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_img_video);
        // Both extras must be read before initView, initNeedHeMoney and the adapter, because all
        // of them branch on these fields.
        isVideo = getIntent().getBooleanExtra("isvideo", false);
        activityType = getIntent().getIntExtra("activitytype", 0);
        CPU_ABI = Build.CPU_ABI;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_send_small_video_result");
        brocastReceiver = new VideoBroadcastReceiver();
        // Registered before any video can arrive and unregistered in onDestroy. This way a
        // recording finished while the screen is alive reaches setVideoAdapter.
        registerReceiver(brocastReceiver, intentFilter);
        initView();
        // Asks for storage permission and wipes earlier recorder and picker cache files before any
        // new media is chosen.
        clearFile();
        initNeedHeMoney();//发布需要的核币
    }

    /**
     * 发布需要的核币
     */
    private void initNeedHeMoney() {
        // Only the publish mode costs coins, so share mode makes no request and leaves the cost at
        // its default.
        if (!ShareHelper.isShareType(activityType)) {
            String url = Constant.消耗核币 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&type=1";
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This response uses a state field, not the status field read by the other
                        // requests. State 1 carries the cost inside datas, while state -1 carries
                        // it at the top level together with an insufficient-balance hint.
                        if (jsonObject.optInt("state") == 1) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("datas");
                            if (jsonObject1 != null) {
                                // If datas exists but has no he_money, optString returns an empty
                                // string, and that empty string is what later gets sent.
                                mPublistNeedHeMoney = jsonObject1.optString("he_money");
                                mTxt_publish_need_hemoney.setText("*  每次发送核信圈需要消耗" + mPublistNeedHeMoney + "核币");
                            }

                        } else if (jsonObject.optInt("state") == -1) {
                            mPublistNeedHeMoney = jsonObject.optString("he_money");
                            mTxt_publish_need_hemoney.setText("* 发送核信圈需要消耗" + mPublistNeedHeMoney + "核币（您的核币不足，商城购买可以赚取核币哦）");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("ffffff", e.getMessage());
                    }
                }
            });
            jsonUtil.execute(url);
        }
    }

    private boolean isShareType() {
        return ShareHelper.isShareType(activityType);
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        mTxt_publish_need_hemoney = (TextView) findViewById(R.id.txt_need_hemoney_hint);
        mTxt_location = (TextView) findViewById(R.id.txt_location);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Four columns of thumbnails, matching the picker's imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter();
        recyclerView.setAdapter(adapter);
        mEdt_faceback = (EditText) findViewById(R.id.edt_faceback);
        findViewById(R.id.lay_rela_dingwei).setOnClickListener(this);//定位
        findViewById(R.id.tv_send_tuwen).setOnClickListener(this);//发送图文
        mLay_linear_share = (LinearLayout) findViewById(R.id.lay_linear_share);
        mImg_share_logo = (ImageView) findViewById(R.id.img_share_logo);
        mImg_play_icon = (ImageView) findViewById(R.id.img_play_icon);
        mTxt_share_title = (TextView) findViewById(R.id.txt_share_title);
        if (isShareType()) {
            mLay_linear_share.setVisibility(View.VISIBLE);
            mTxt_title_name.setText("分享到核信圈");
            // Share mode needs the shareentity extra. Its title, image and URL fill the preview
            // card and the share request.
            mShareEntity = (ShareEntity) getIntent().getSerializableExtra("shareentity");
            mCateType = getIntent().getStringExtra("catetype");
            // The literal poetry_img marks a share with no remote image, so the bundled poem
            // header is shown instead of loading through Glide.
            if (mShareEntity.getShareImgUrl().equals("poetry_img")) {
                mImg_share_logo.setImageResource(R.drawable.icon_poem_header);
            } else {
                Glide.with(context).load(mShareEntity.getShareImgUrl()).into(mImg_share_logo);
            }
            mTxt_share_title.setText(mShareEntity.getShareTitle());
            mImg_play_icon.setVisibility(View.GONE);
            // Type 2 shows a play icon on the share card. Every other share type hides it.
            if (activityType == 2) {
                mImg_play_icon.setVisibility(View.VISIBLE);
            }
        } else {
            // The media grid appears only in publish mode; in share mode only the share card is
            // used.
            recyclerView.setVisibility(View.VISIBLE);
            mTxt_title_name.setText("发布");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and location screens return another result code and leave the current
        // state as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> locamedias = PictureSelector.obtainMultipleResult(data);
                    // An image result replaces the whole list. This is safe because the picker was
                    // preloaded with the current selection through selectionMedia.
                    if (!isVideo) {
                        selectList.clear();
                        selectList.addAll(locamedias);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Video picking is single-mode, so only the first entry is read.
                        String localPath = locamedias.get(0).getPath();
                        float videoSize = getFileSize(localPath);
                        // getFileSize truncates to whole megabytes. A 6.9 MB file gives 6 and is
                        // added as-is, while a 7 MB file gives 7 and goes to compression.
                        if (videoSize > 6) {
                            //压缩
                            compressVideo(localPath);
                        } else {
                            selectList.clear();
                            selectList.addAll(locamedias);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                // Request code 1 is the one onClick passes when opening LocationActivity.
                case 1:
                    locationBean = (LocationBean) data.getSerializableExtra("location");
                    // An empty name or the 不显示位置 entry resets both the label and locationName, so
                    // no address is sent.
                    if (locationBean.getName() != null && !locationBean.getName().equals("") && !locationBean.getName().equals("不显示位置")) {
                        mTxt_location.setText(locationBean.getName());
                        locationName = locationBean.getName();
                    } else {
                        locationName = "";
                        mTxt_location.setText("所在位置");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_dingwei:
                //定位
                Intent intent = new Intent(this, LocationActivity.class);
                // The result comes back through onActivityResult under request code 1.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_send_tuwen:
                //发送图文
                if (isShareType()) {
                    shareAction();
                } else {
                    publishAction();
                }
                break;
        }
    }

    /**
     * 选择相册或拍摄
     */
    private void selectImgOrVideo() {
        if (isVideo) {
            String[] els = new String[]{"拍摄", "从本地选择"};
            DialogUtils.showActionSheet(context, els, new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String str) {
                    // Index 0 opens the recorder and index 1 opens the gallery filtered to videos
                    // in single-selection mode.
                    if (index == 0) {
                        //视频录制
                        /**
                         * builder
                         * fullScreen:true 全屏 false 否则 16:9
                         * smallVideoWidth/smallVideoWidth:高质量录制相关：文件大小需要视具体分辨率
                         * recordTimeMax：录制最大时间
                         * recordTimeMin：最短录制时间
                         * maxFrameRate/videoBitrate:录制帧率及比特率
                         * captureThumbnailsTime：获取视频截图的位置，毫秒单位
                         */
                        MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                .fullScreen(!CPU_ABI.equals("armeabi") && !CPU_ABI.equals("armeabi-v7a"))
                                .smallVideoWidth(360)
                                .smallVideoHeight(480)
                                .recordTimeMax(defaultVideoTime * 1000)
                                .recordTimeMin(1500)
                                .maxFrameRate(20)
                                .videoBitrate(580000)
                                .captureThumbnailsTime(1)
                                .goHome(true)
                                .build();
                        // Passes this class's name to the recorder. onNewIntent reads a video_uri
                        // extra from intents delivered to this screen.
                        MediaRecorderActivity.goSmallVideoRecorder((Activity) context, PublishImgVideoActivity.class.getName(), config);
                    } else {
                        //相册选择视频
                        PictureSelectionModel selectionModel = PictureSelector.create((Activity) context)
                                .openGallery(PictureMimeType.ofVideo());
                        selectionModel.selectionMode(PictureConfig.SINGLE);
                        getPictrueSelector(selectionModel);
                    }
                }
            });
        } else {
            String[] els = new String[]{"拍照", "从本地选择"};
            DialogUtils.showActionSheet(context, els, new DialogUtils.ItemCall() {
                @Override
                public void onIndexCall(int index, String str) {
                    PictureSelectionModel selectionModel;
                    if (index == 0) {
                        selectionModel = PictureSelector.create((Activity) context)
                                .openCamera(PictureMimeType.ofImage());
                    } else {
                        selectionModel = PictureSelector.create((Activity) context)
                                .openGallery(PictureMimeType.ofImage());
                    }
                    // Both the camera and the gallery use multiple mode capped at maxImg, so the
                    // user can select at most nine images at once.
                    selectionModel.selectionMode(PictureConfig.MULTIPLE);
                    selectionModel.maxSelectNum(maxImg);
                    getPictrueSelector(selectionModel);
                }
            });
        }
    }

    /**
     * 录制视频接收返回的视频位置
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without video_uri leave the current selection alone.
        String videoUrl = intent.getStringExtra("video_uri");
        if (videoUrl != null) {
            setVideoAdapter(videoUrl);
        }
    }

    /**
     * 分享内容
     */
    private void shareAction() {
        String content = mEdt_faceback.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // Only types 1 to 6 produce a type field, each sent as its own number. Any other
        // activityType posts without one.
        if (activityType == 1) {
            map.put("type", "1");
        } else if (activityType == 2) {
            map.put("type", "2");
        } else if (activityType == 3) {
            map.put("type", "3");
        } else if (activityType == 4) {
            map.put("type", "4");
        } else if (activityType == 5) {
            map.put("type", "5");
        } else if (activityType == 6) {
            map.put("type", "6");
        }
        map.put("attribution", mShareEntity.getAttribution());
        map.put("circle_content", content);
        map.put("share_id", mShareEntity.getContentId());
        map.put("share_content_type", mCateType == null ? "" : mCateType);
        map.put("share_url", mShareEntity.getShareUrl());
        map.put("share_image", mShareEntity.getShareImgUrl());
        map.put("share_title", mShareEntity.getShareTitle());
        map.put("circle_addr", locationName);
        // Without a chosen location, lng and lat are sent as "0". Otherwise the bean's numbers are
        // turned into strings.
        map.put("lng", locationBean == null ? "0" : "" + locationBean.getLng());
        map.put("lat", locationBean == null ? "0" : "" + locationBean.getLat());
        // The application-wide activityType, not this screen's field, supplies red_army_type.
        map.put("red_army_type", "" + HexinApplication.getInstants().activityType);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A status of 1 means success and closes the screen. Any other value shows
                    // err_msg from the server.
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtil.showToast(context, "分享成功");
                        finish();
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.分享核信圈);
    }

    /**
     * 发布图文信息
     */
    private void publishAction() {
        // When media is present the text may be empty, because the upload itself is content. Only
        // a post with no media and blank text is refused.
        if (selectList.size() > 0) {
            //上传图片
            upLoadImgVideo();
        } else {
            //没图片
            String content = mEdt_faceback.getText().toString().trim();
            if (content.equals("")) {
                ToastUtil.showToast(context, "不能发布空内容");
            } else {
                // A text-only post sends empty picture and video references.
                upLoadInfo("", "");
            }
        }
    }

    /**
     * 选取图片或视频参数设置
     */
    private void getPictrueSelector(PictureSelectionModel selectionModel) {
        // Runs the picker with compression on. Images under 100 KB are not compressed, and the
        // result returns to onActivityResult as CHOOSE_REQUEST.
        selectionModel.imageSpanCount(4)// 每行显示个数 int
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .setOutputCameraPath("/DCIM/hexin")// 自定义拍照保存路径,可不填
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，默认是160×160像素
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .videoMaxSecond(defaultVideoTime)
                .recordVideoSecond(defaultVideoTime)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 上传图片和视频
     */
    private void upLoadImgVideo() {
        String message;
        String uploadKey;
        List<File> files = new ArrayList<>();
        // A video is uploaded from its original path under the ping key. Images are uploaded from
        // their compressed paths under news_image[], which relies on the picker having set
        // compressPath.
        if (isVideo) {
            message = "上传视频......";
            uploadKey = "ping";
            files.add(new File(selectList.get(0).getPath()));
        } else {
            message = "上传图片......";
            uploadKey = "news_image[]";
            for (LocalMedia localMedia : selectList) {
                files.add(new File(localMedia.getCompressPath()));
            }
        }
        AsyncTaskUploadFile uploadFile = new AsyncTaskUploadFile(context, null, uploadKey, files, false, message, new AsyncTaskUploadFile.ResultCallBack() {
            @Override
            public void JSONResult(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // On success the local caches are cleared first. The server's result string
                    // then goes into the picture slot or the video slot of upLoadInfo, depending
                    // on the media type.
                    if (object.optInt("status") == 1) {
                        clearFile();
                        //发布核信圈
                        if (isVideo) {
                            upLoadInfo("", object.optString("result"));
                        } else {
                            upLoadInfo(object.optString("result"), "");
                        }
                    } else {
                        ToastUtil.showToast(context, object.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Videos and images go to different upload endpoints.
        if (isVideo) {
            uploadFile.execute(Constant.上传发布视频);
        } else {
            uploadFile.execute(Constant.上传发布图片);
        }
    }

    /**
     * 上传信息
     */
    private void upLoadInfo(String cicle_image, String cicle_video) {
        Map<String, String> parames = new HashMap<>();
        parames.put("user_id", mUser_id);
        parames.put("auth_key", mAuth_key);
        // The text is read again here, so edits made during the upload are included.
        parames.put("circle_content", mEdt_faceback.getText().toString().trim());
        parames.put("circle_picture", cicle_image);
        parames.put("circle_video", cicle_video);
        parames.put("circle_addr", locationName);
        // Sends the cost fetched by initNeedHeMoney, or "0" if it never arrived.
        parames.put("he_money", mPublistNeedHeMoney);
        parames.put("lng", locationBean == null ? "0" : "" + locationBean.getLng());
        parames.put("lat", locationBean == null ? "0" : "" + locationBean.getLat());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "发布信息......", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        ToastUtil.showToast(context, "发布成功");
                        // Broadcasts action_moment_publish_success before finishing, so receivers
                        // registered for that action can react.
                        sendBroadcast(new Intent("action_moment_publish_success"));
                        finish();
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.发布信息);
    }

    /**
     * 清除上次视频和图片拍摄数据
     */
    private void clearFile() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // Files are deleted only when storage permission is granted. A refusal shows a toast and
        // deletes nothing.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean value) {
                if (value) {
                    // Removes the recorder's folder under the public DCIM directory, then the
                    // picker's cache files.
                    String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/mabeijianxi";
                    FileUtils.deleteDir(path);
                    //裁剪缓存文件
                    PictureFileUtils.deleteCacheDirFile(PublishImgVideoActivity.this);
                } else {
                    Toast.makeText(PublishImgVideoActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        if (brocastReceiver != null) {
            unregisterReceiver(brocastReceiver);
        }
    }

    /**
     * Draws selectList as a grid. When room is left it adds one extra tile at the index equal to
     * the list size, and that tile opens the media chooser.
     */
    private class GridImageAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_publish_img_video_item, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The index one past the last item is the add tile. It hides the delete and play
            // overlays and shows the add image.
            if (position == selectList.size()) {
                //添加
                holder.ll_del.setVisibility(View.GONE);
                holder.img_play.setVisibility(View.GONE);
                holder.img_video.setImageResource(R.drawable.addimg_1x);
            } else {
                LocalMedia localMedia = selectList.get(position);
                holder.ll_del.setVisibility(View.VISIBLE);
                // Image entries load their compressed path, and video entries load the original
                // path with the play overlay shown.
                if (localMedia.getMimeType() == PictureMimeType.ofImage()) {
                    holder.img_play.setVisibility(View.GONE);
                    Glide.with(context).load(localMedia.getCompressPath()).into(holder.img_video);
                } else {
                    //视频
                    holder.img_play.setVisibility(View.VISIBLE);
                    Glide.with(context).load(localMedia.getPath()).into(holder.img_video);
                }
            }

            holder.lay_rela_img_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add tile opens the chooser. Tapping an image opens the preview
                    // at that index, and tapping a video plays it through PictureSelector.
                    if (position == selectList.size()) {
                        selectImgOrVideo();
                    } else {
                        LocalMedia media = selectList.get(position);
                        if (media.getMimeType() == PictureMimeType.ofImage()) {
                            enterPicturePreview(position, "/DCIM", selectList);
                        } else {
                            // 预览视频
                            PictureSelector.create((Activity) context).externalPictureVideo(selectList.get(position).getPath());
                        }
                    }
                }
            });

            holder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry and redraws the whole grid, so the add tile comes back
                    // when the list drops below the limit.
                    selectList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            /**
             * 判断是否是视频
             */
            if (isVideo) {
                return 1;
            }
            // With 3 images this gives 4 cells, the last being the add tile. With 9 it gives 9,
            // and no add tile is shown.
            return selectList.size() < maxImg ? selectList.size() + 1 : selectList.size();
        }
    }

    /**
     * Holds the tile container that takes taps, the thumbnail, the delete area and the play
     * overlay for one grid cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout lay_rela_img_video;
        ImageView img_video;
        LinearLayout ll_del;
        ImageView img_play;

        public ViewHolder(View itemView) {
            super(itemView);
            lay_rela_img_video = (RelativeLayout) itemView.findViewById(R.id.lay_rela_img_video);
            ll_del = (LinearLayout) itemView.findViewById(R.id.ll_del);
            img_play = (ImageView) itemView.findViewById(R.id.img_play);
            img_video = (ImageView) itemView.findViewById(R.id.img_video);
        }
    }

    /**
     * 添加视频后设置Adapter
     *
     * @param videoUrl
     */
    private void setVideoAdapter(String videoUrl) {
        // A video always replaces the whole selection, because video mode holds one item.
        selectList.clear();
        // Wraps the path as a video LocalMedia with duration 0, so the adapter shows it with the
        // play overlay.
        selectList.add(new LocalMedia(videoUrl, 0L, PictureMimeType.ofVideo(), "video/*"));
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取视频文件的大小
     *
     * @param path 路径
     * @return 文件大小
     */
    private float getFileSize(String path) {
        File file = new File(path);
        FileInputStream fis = null;
        long size = 0;
        // A missing file keeps size at 0, which makes onActivityResult skip compression.
        if (file.exists()) {
            try {
                fis = new FileInputStream(file);
                // Uses the byte count reported by available() on a fresh stream as the file size.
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
        // Long division truncates at each step. For example, 7,500,000 bytes gives 7324 KB and
        // then 7 MB, and anything under 1,048,576 bytes gives 0.
        size = size / 1024 / 1024;
        return size;
    }

    /**
     * 压缩视频
     *
     * @param path 视频路径
     */
    private void compressVideo(String path) {
        // Created once and reused for later compressions.
        if (progressUtil == null) {
            progressUtil = new ProgressUtil(context);
        }
        /** 本地视频压缩 */
        LocalMediaConfig.Buidler buidler = new LocalMediaConfig.Buidler();
        // Re-encodes with AutoVBRMode(32) at 13 fps and scale 1.0, and takes the thumbnail at 1
        // ms.
        final LocalMediaConfig config = buidler
                .setVideoPath(path)
                .captureThumbnailsTime(1)
                .doH264Compress(new AutoVBRMode(32))
                .setFramerate(13)
                .setScale(1.0f)
                .build();
        // startCompress blocks, so it runs on a worker thread. The progress dialog is shown before
        // it and dismissed after it, both on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtil.showProgress(false, "压缩中");
                    }
                });
                final OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressUtil.progressDismiss();
                        // Hands the compressed video and thumbnail to StartVideoActivity, along
                        // with the same action string this screen's receiver listens for.
                        Intent intent = new Intent(PublishImgVideoActivity.this, StartVideoActivity.class);
                        intent.putExtra("video_uri", onlyCompressOverBean.getVideoPath())
                                .putExtra("video_screenshot", onlyCompressOverBean.getPicPath())
                                .putExtra("intent_action", "action_send_small_video_result");

                        PublishImgVideoActivity.this.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * 视频录制回调广播
     */
    private class VideoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks the action string again even though the filter only registers that one
            // action. It then reads the video_url extra, which is a different name from
            // onNewIntent's video_uri.
            if (intent.getAction().equals("action_send_small_video_result")) {
                String videoUrl = intent.getStringExtra("video_url");
                setVideoAdapter(videoUrl);
            }
        }
    }
}
