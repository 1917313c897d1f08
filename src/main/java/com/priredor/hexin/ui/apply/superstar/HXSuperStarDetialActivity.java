/*
 * Shows one contestant's details and lets the user vote for them or share them. onCreate reads the
 * entry id and list position, findView hides the image and video sections, and the reply from
 * initData fills the text views. Each section is revealed only when it has data. Every click is
 * ignored until a reply has set mInfoBean. A successful vote shows a dialog whose callback returns
 * the position with RESULT_OK and closes the screen. The share listener sends two in-app share
 * targets to other screens, using the vote id and the avatar.
 */
package com.priredor.hexin.ui.apply.superstar;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.BigImgBean;
import com.priredor.hexin.bean.HXStarInfoDetailBean;
import com.priredor.hexin.bean.ShareEntity;
import com.priredor.hexin.ui.EaseShowBigImageActivity1;
import com.priredor.hexin.ui.apply.vote.ZQImageViewRoundOval;
import com.priredor.hexin.ui.forward.PickAtUserCommentActivity;
import com.priredor.hexin.ui.moment.HXMomentVideoPlayActivity;
import com.priredor.hexin.ui.moment.PublishImgVideoActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.DoubleUtils;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.ShareActionUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选手信息详情
 */

public class HXSuperStarDetialActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImg_btn_vote;
    private TextView tv_candidatedetail_name;
    private TextView tv_candidatedetail_num;
    private TextView tv_candidatedetail_sex;
    private TextView tv_candidatedetail_age;
    private TextView tv_candidatedetail_piao_num;
    private TextView tv_candidatedetail_manifesto;
    private ZQImageViewRoundOval iv_vote_candidate_m;
    private ZQImageViewRoundOval iv_vote_candidate_video;
    
    /**
     * Comes from the "infoid" extra. It is sent as vote_work_id when loading and as vote_apply_id
     * when voting.
     */
    private String mInfoId;
    private List<String> mImgUrls;
    private String mVideoUrl;
    private LinearLayout mLay_linear_imgs;
    private RelativeLayout mLay_rela_videos;
    /**
     * Null until the first successful reply. onClick checks it to block every button, sharing
     * included, before data exists.
     */
    private HXStarInfoDetailBean.HXStarInfoBean mInfoBean;
    /**
     * Set from the reply. The vote request and both in-app share targets need it.
     */
    private String mVoteId;
    /**
     * Position from the caller, 0 if absent. It is handed back unchanged in the result after a
     * vote.
     */
    private int mPosition;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_star_info_detail);
        mInfoId = getIntent().getStringExtra("infoid");
        mPosition = getIntent().getIntExtra("position", 0);
        findView();
        initData();
    }

    private void findView() {
        findViewById(R.id.ib_toshare).setOnClickListener(this);
        mImg_btn_vote = (ImageView) findViewById(R.id.iv_vote_candidate);
        mImg_btn_vote.setOnClickListener(this);
        
        tv_candidatedetail_name = (TextView) findViewById(R.id.tv_candidatedetail_name);
        tv_candidatedetail_num = (TextView) findViewById(R.id.tv_candidatedetail_num);
        tv_candidatedetail_sex = (TextView) findViewById(R.id.tv_candidatedetail_sex);
        tv_candidatedetail_age = (TextView) findViewById(R.id.tv_candidatedetail_age);
        tv_candidatedetail_piao_num = (TextView) findViewById(R.id.tv_candidatedetail_piao_num);
        tv_candidatedetail_manifesto = (TextView) findViewById(R.id.tv_candidatedetail_manifesto);
        mLay_linear_imgs = (LinearLayout) findViewById(R.id.lay_linear_imgs);
        iv_vote_candidate_m = (ZQImageViewRoundOval) findViewById(R.id.iv_vote_candidate_m);
        iv_vote_candidate_m.setType(1);
        iv_vote_candidate_m.setOnClickListener(this);
        mLay_rela_videos = (RelativeLayout) findViewById(R.id.lay_rela_videos);
        iv_vote_candidate_video = (ZQImageViewRoundOval) findViewById(R.id.iv_vote_candidate_video);
        iv_vote_candidate_video.setType(1);
        iv_vote_candidate_video.setOnClickListener(this);
        
        // Both sections start hidden. setResultBean shows each one only when its data exists.
        mLay_rela_videos.setVisibility(View.GONE);
        mLay_linear_imgs.setVisibility(View.GONE);
    }

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("vote_work_id", mInfoId);
        String path = Constant.投票详情;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                HXStarInfoDetailBean detailBean = gson.fromJson(json, HXStarInfoDetailBean.class);
                // success comes from BaseActivity. On failure, err_msg is shown as a toast.
                if (success(detailBean)) {
                    setResultBean(detailBean.getResult());
                } else {
                    ToastUtil.showToast(context, "" + detailBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void setResultBean(HXStarInfoDetailBean.HXStarInfoBean infoBean) {
        // Stored first so that later clicks and share callbacks can read it.
        mInfoBean = infoBean;
        mVoteId = infoBean.getVote_id();
        mVideoUrl = infoBean.getVideo_url();
        mImgUrls = infoBean.getImage_url();
        tv_candidatedetail_name.setText(infoBean.getNick_name());
        tv_candidatedetail_num.setText(infoBean.getVote_no());
        // A sex value of "1" shows 男 and any other value shows 女. equals is called on getSex(), so
        // that value must not be null.
        tv_candidatedetail_sex.setText(infoBean.getSex().equals("1") ? "男" : "女");
        tv_candidatedetail_age.setText(infoBean.getAge());
        tv_candidatedetail_piao_num.setText(infoBean.getCount_num());
        tv_candidatedetail_manifesto.setText(infoBean.getText_content());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_small);
        // The video section is shown only for a non-null, non-empty URL. The video URL itself is
        // given to Glide as the preview source, with the default_small placeholder.
        if (mVideoUrl != null && !mVideoUrl.equals("")) {
            mLay_rela_videos.setVisibility(View.VISIBLE);
            Glide.with(context).load(mVideoUrl).apply(requestOptions).into(iv_vote_candidate_video);
        }
        // Only the first image is previewed. Every URL is added to mImgBeans, and the viewer opens
        // at index 0.
        if (mImgUrls != null && mImgUrls.size() > 0) {
            mLay_linear_imgs.setVisibility(View.VISIBLE);
            Glide.with(context).load(mImgUrls.get(0)).apply(requestOptions).into(iv_vote_candidate_m);
            // Appends, so the list holds one entry per URL after a single load.
            for (String mImgUrl : mImgUrls) {
                mImgBeans.add(new BigImgBean(null, mImgUrl));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mInfoBean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_toshare:
                // The title is built from the vote number and the nickname and is used as both the
                // title and the text. The link below carries mUser_id, the current user's id, not
                // the entry id.
                String shareTitle = "我是" + mInfoBean.getVote_no() + "号选手" + mInfoBean.getNick_name() + ",我正在参加投票活动，快来帮我助威吧！";
                new ShareActionUtil().shareHXAction(context, shareTitle, shareTitle, Constant.HOST + "/share/enroll.html?username=" + mUser_id, mInfoBean.getAvatar(), 0, shareListener);
                break;
            // Opens the viewer with all of the entry's images, starting at the first one.
            case R.id.iv_vote_candidate_m:                             //大图
                Intent intent1 = new Intent(context, EaseShowBigImageActivity1.class);
                intent1.putExtra("imgpaths", (Serializable) mImgBeans);
                intent1.putExtra("position", 0);
                startActivity(intent1);
                break;
            case R.id.iv_vote_candidate_video:                         //播放视频
                Intent intent = new Intent(context, HXMomentVideoPlayActivity.class);
                intent.putExtra("videourl", mVideoUrl);
                startActivity(intent);
                break;
            case R.id.iv_vote_candidate:                               //投票
                // isFastDoubleClick drops a rapid repeat tap so that only one vote request is
                // sent.
                if (!DoubleUtils.isFastDoubleClick())
                    VoteAction();
                break;
        }
    }

    private void VoteAction() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // The event id comes from the loaded reply. The entry id comes from the launching intent.
        map.put("vote_id", mVoteId);
        map.put("vote_apply_id", mInfoId);
        // Logs the ids, and below that the raw reply, under the tag "ffffff".
        LogUtils.e("ffffff", "vote_id=" + mVoteId + ", vote_apply_id=" + mInfoId);
        String path = Constant.投票;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                LogUtils.e("ffffff", "json===" + json);
                AlertBean alertBean = new Gson().fromJson(json, AlertBean.class);
                if (success(alertBean)) {
                    // On success, a dialog thanks the user. Its refreshActivity callback sets
                    // RESULT_OK with "position" and finishes, so the caller learns which list row
                    // was voted on.
                    DialogUtil.popVoteDialog(context, null, "感谢您对本次活动的支持", new DialogUtil.RefreshActivity() {
                        @Override
                        public void refreshActivity() {
                            Intent intent = new Intent();
                            intent.putExtra("position", mPosition);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * The four platform stages only show toasts. onShareHX and onShareHX_CIRCLE open in-app
     * screens instead, and both read mInfoBean, which onClick guarantees is set.
     */
    private ShareActionUtil.UMListener shareListener = new ShareActionUtil.UMListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(context, "正在分享", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(context, "取消分享", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onShareHX(UMWeb web) {
            Intent intent = new Intent(context, PickAtUserCommentActivity.class);
            intent.putExtra("id", mVoteId);//活动ID
            intent.putExtra("img", mInfoBean.getAvatar());//图像URL
            intent.putExtra("title", web.getTitle());//分享的标题
            intent.putExtra("sharetype", 5);//5:投票\超级明星
            startActivity(intent);
        }

        @Override
        public void onShareHX_CIRCLE(UMWeb web) {
            // The web title is used as both the content and the title. The content id is the vote
            // id.
            ShareEntity shareEntity = new ShareEntity();
            shareEntity.setShareContent(web.getTitle());
            shareEntity.setShareImgUrl(mInfoBean.getAvatar());
            shareEntity.setShareTitle(web.getTitle());
            shareEntity.setContentId(mVoteId);
            Intent intent = new Intent(context, PublishImgVideoActivity.class);
            intent.putExtra("activitytype", 5);
            intent.putExtra("shareentity", shareEntity);
            startActivity(intent);
        }

    };
    
    /**
     * Filled by setResultBean and passed to the image viewer. It has package access and is
     * declared after the methods that use it.
     */
    List<BigImgBean> mImgBeans = new ArrayList<>();

}
