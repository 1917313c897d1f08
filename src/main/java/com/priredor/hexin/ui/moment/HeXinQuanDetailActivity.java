/*
 * Shows one moment post with a header (author, text, pictures or video, a shared-content card,
 * address, like avatars) above a paged comment list, and lets the user like it, throw an egg at
 * it, comment, reply, delete it and open linked screens. onCreate reads the "circle_id" extra,
 * builds every view and adapter in initView, then requests the post through initData and the first
 * comment page through initRefreshHead. The response callbacks fill shared fields (quanBean,
 * zanListResult, commentListResult) that the click handlers read later. Each action that changes
 * the post sends a broadcast carrying the "position" extra this screen was started with, so the
 * moment list can update that row. Like and egg exclude each other, and the check is made against
 * quanBean before any request is sent.
 */
package com.priredor.hexin.ui.moment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.QuanCommentAdapter;
import com.priredor.hexin.adapter.QuanZanAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HexinQuanCommentListBean;
import com.priredor.hexin.bean.HexinQuanDetailBean;
import com.priredor.hexin.bean.ZanPictureBean;
import com.priredor.hexin.listener.ShareUrlClickListener;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.apply.game.HXGamePlayActivity;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoDetailActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchWebActivity;
import com.priredor.hexin.ui.apply.poetry.user.HXPoetPoetryDetailActivity;
import com.priredor.hexin.ui.apply.shop.HXShopsActivity;
import com.priredor.hexin.ui.apply.superstar.HXStarVoteDetailActivity;
import com.priredor.hexin.ui.user.HelpDetailActivity;
import com.priredor.hexin.utils.ShareHelper;
import com.priredor.hexin.widget.BGANinePhotoLayout;
import com.priredor.hexin.widget.RecyclerGridManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核信圈详情
 * 包括 评论 点赞 扔鸡蛋详情
 */

public class HeXinQuanDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Zero-based page index sent as the "page" query value. A refresh resets it to 0, load-more
     * raises it by one before requesting, and a failed load-more lowers it again so the same page
     * is retried.
     */
    private int currentPage;
    private int page_total;
    /**
     * Tells the comment callback what kind of request is pending. True means a load-more page that
     * is appended to the list. False means a refresh, which first clears the list and stops the
     * swipe spinner.
     */
    private boolean isLoad;
    private RecyclerView mRecycler_comment;
    private QuanCommentAdapter mCommentAdapter;
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * Id of the post shown here, read once in onCreate and put into every request this screen
     * makes.
     */
    private String circle_id;
    private boolean mRefreshHead = true;
    //头部信息
    private TextView user_nike_name;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView img_user_head;
    private BGANinePhotoLayout ninePhotoLayout;
    private RecyclerView mRecycler_zan;
    private QuanZanAdapter mZanAdapter;
    //分享信息
    private LinearLayout mLay_linear_share;
    private ImageView mImg_share_logo;
    private ImageView mImg_play_icon;//播放视频的图标
    private TextView mTxt_share_title;
    /**
     * Post details from the last successful initData response, and null until then; the handlers
     * that check for null ignore taps made before it arrives. The like and egg callbacks change
     * its flags locally, so the next tap toggles in the right direction without a reload.
     */
    private HexinQuanDetailBean quanBean;
    /**
     * Backs QuanZanAdapter. It is filled in initData, appended to in dianzan and shrunk in
     * cancleZan, and each change is followed by notifyDataSetChanged.
     */
    private List<ZanPictureBean> zanListResult = new ArrayList<>();
    private List<HexinQuanCommentListBean.HexinQuanCommentBean> commentListResult = new ArrayList<>();
    private EditText mEdt_input;
    private ImageView mImg_btn_zan;
    private ImageView mImg_btn_unzan;
    private boolean isRefresh;
    private TextView mTxt_btn_delete_publish;
    /**
     * The current user's entry in the like avatars. initData finds it by id, or dianzan creates
     * it, and cancleZan removes it by reference, so the object added to the list must be this same
     * one.
     */
    private ZanPictureBean mZanPictureBean;
    private LinearLayout mLay_linear_zan;
    /**
     * Comment being replied to. When null, the next submit posts a new comment. When set, it sends
     * a reply with this comment's id as "pid".
     */
    private HexinQuanCommentListBean.HexinQuanCommentBean selectCommentBean;
    private TextView txt_address;
    private RelativeLayout lay_rela_img_video;

    private ImageView mImage_anim;//扔鸡蛋带动画的图片
    private AnimationDrawable mAnimationDrawable;//扔鸡蛋的动画
    private ImageView mImage_anim1;//点赞带动画的图片
    private AnimationDrawable mAnimationDrawable1;//点赞的动画
    /**
     * Backdrop shown behind the egg animation and the like animation while either one plays.
     */
    private View mBg_anmiation_view;


    /**
     * Views and adapters are created before any request starts, because both response callbacks
     * write straight into them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexinquan_detail);

        getUserContacts();//获取联系人

        // If the extra is missing this stays null and is concatenated into the request URLs as
        // text.
        circle_id = getIntent().getStringExtra("circle_id");

        initView();
        initData();
        initRefreshHead();
    }

    private void initView() {

        mImage_anim = findViewById(R.id.img_anmiation);
        mImage_anim.setVisibility(View.GONE);
        // The casts require both animation ImageViews to have an AnimationDrawable background in
        // the layout; start and stop are later called on these objects.
        mAnimationDrawable = (AnimationDrawable)mImage_anim.getBackground();

        mImage_anim1 = findViewById(R.id.img_anmiation1);
        mImage_anim1.setVisibility(View.GONE);
        mAnimationDrawable1 = (AnimationDrawable)mImage_anim1.getBackground();

        mBg_anmiation_view = findViewById(R.id.bg_anmiation_view);
        mBg_anmiation_view.setVisibility(View.GONE);

        // Inflated without a parent and added further down as the comment adapter's header, so the
        // post details scroll together with the comments as the first row of the list.
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_moment_detail_head, null);
        img_user_head = headView.findViewById(R.id.img_user_head);
        img_user_head.setOnClickListener(this);
        tv_content = headView.findViewById(R.id.tv_content);
        tv_time = headView.findViewById(R.id.tv_time);
        user_nike_name = headView.findViewById(R.id.user_nike_name);
        mLay_linear_share = headView.findViewById(R.id.lay_linear_share);
        mLay_linear_share.setOnClickListener(this);
        mImg_share_logo = headView.findViewById(R.id.img_share_logo);
        mImg_play_icon = headView.findViewById(R.id.img_play_icon);
        mTxt_share_title = headView.findViewById(R.id.txt_share_title);
        ninePhotoLayout = headView.findViewById(R.id.npl_item_moment_photos);
        mImg_btn_zan = headView.findViewById(R.id.img_btn_zan);
        mImg_btn_zan.setOnClickListener(this);
        mImg_btn_unzan = headView.findViewById(R.id.img_btn_nuzan);
        mImg_btn_unzan.setOnClickListener(this);
        headView.findViewById(R.id.img_btn_comment).setOnClickListener(this);
        mTxt_btn_delete_publish = headView.findViewById(R.id.txt_btn_delete_publish);
        mTxt_btn_delete_publish.setOnClickListener(this);
        txt_address = headView.findViewById(R.id.txt_address);
        txt_address.setOnClickListener(this);

        mEdt_input = findViewById(R.id.edt_input);


        //点赞view
        mLay_linear_zan = headView.findViewById(R.id.lay_linear_zan);
        // Number of avatar columns: the screen width minus a 44dp margin, divided by a 35dp cell,
        // using integer division. For example, with mWidth 1080px at 3px per dp: (1080 − 132) /
        // 105 = 948 / 105 = 9 columns.
        int mItemNum = (mWidth - Utils.dipTopx(context, 44)) / Utils.dipTopx(context, 35);

        RecyclerGridManager gridManager = new RecyclerGridManager(context, mItemNum, GridLayoutManager.VERTICAL, false);
        // Scrolling of the avatar grid is switched off, which leaves scrolling to the outer
        // comment list that holds this header.
        gridManager.setScrollEnabled(false);

        mRecycler_zan = headView.findViewById(R.id.recycler_zan);
        // The spacing decoration uses the same column count as the layout manager, with a 5dp gap
        // that also applies at the outer edges.
        mRecycler_zan.addItemDecoration(new GridSpacingItemDecoration(mItemNum, Utils.dipTopx(context, 5), true));
        mRecycler_zan.setLayoutManager(gridManager);
        mZanAdapter = new QuanZanAdapter(zanListResult);
        mRecycler_zan.setAdapter(mZanAdapter);
        mZanAdapter.setOnQuanZanImgClickListener(onZanImgClickListener);


        lay_rela_img_video = headView.findViewById(R.id.lay_rela_img_video);
        // Tapping the video frame opens the player with the post's video URL, but only once
        // quanBean has loaded.
        lay_rela_img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (quanBean!= null){
                    Intent intent = new Intent(context, HXMomentVideoPlayActivity.class);
                    intent.putExtra("videourl", quanBean.getCircle_video());
                    startActivity(intent);
                }

            }
        });


        mSwipe_layout = findViewById(R.id.swipe_refresh);//刷新布局
        LinearLayoutManager linearManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        mRecycler_comment = findViewById(R.id.recycler_comment);
        mRecycler_comment.setLayoutManager(linearManager);
        mCommentAdapter = new QuanCommentAdapter(commentListResult);
        mRecycler_comment.setAdapter(mCommentAdapter);
        // Registered as a header, the post view always sits above the comment rows, whatever
        // commentListResult holds.
        mCommentAdapter.addHeaderView(headView);
        mCommentAdapter.setOnItemClickListener(onItemClickListener);

        // Hides the keyboard when the comment list is touched. Returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        mRecycler_comment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideSoftKeyboard();
                return false;

            }
        });
        //刷新监听
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        //上拉加载listener
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // isLoad is set before the page number is raised, so the callback appends this
                // page instead of replacing the list.
                isLoad = true;
                currentPage = currentPage + 1;
                initComment();
            }
        }, mRecycler_comment);

        // Installs onShareClickListener as the target of the share card's click dispatch in
        // onClick; until this runs, that dispatch has no listener.
        setOnShareClickListener(onShareClickListener);

    }

    /**
     * Resets paging to page 0 in refresh mode, then requests comments. The callback will clear the
     * list and stop the spinner.
     */
    private void initRefreshHead() {
        isLoad = false;
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initComment();
    }

    /**
     * Requests the post with circle_id, user id and auth key in the query string. Only a response
     * with status 1 and a "result" object changes anything. Otherwise quanBean stays as it was,
     * which is null on first load.
     */
    private void initData() {

        String path = Constant.核信圈详情 +"?circle_id=" + circle_id + "&user_id=" + mUser_id +"&auth_key="+mAuth_key;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){

                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result!= null){

                            Gson gson = new Gson();
                            HexinQuanDetailBean detailBean = gson.fromJson(result.toString(), HexinQuanDetailBean.class);
                            quanBean = detailBean;
                            setHexinQuanBean(detailBean);
                            // The like panel is shown only when the post's image list is
                            // non-empty, and it is then filled from the picture list. If the image
                            // list is empty, the panel keeps the visibility set in the layout.
                            if (detailBean.getImage().size()>0){
                                mLay_linear_zan.setVisibility(View.VISIBLE);
                                zanListResult.clear();
                                zanListResult.addAll(detailBean.getPicture());
                                mZanAdapter.notifyDataSetChanged();

                                // Looks for the current user among the likers, so that a later
                                // cancel removes that exact object from the list.
                                for (ZanPictureBean zanBean : zanListResult) {
                                    if (zanBean.getId().equals(mUser_id)){
                                        mZanPictureBean = zanBean;
                                        break;
                                    }

                                }
                            }

                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(path);


    }

    /**
     * 设置头部信息
     */
    private void setHexinQuanBean(HexinQuanDetailBean quanBean) {


        setUserHeadImg(img_user_head, quanBean.getAvatar());
        user_nike_name.setText(quanBean.getNick_name());

        // Text is hidden when it is null or empty, so an empty TextView does not take up space.
        if (quanBean.getCircle_content()!= null && !quanBean.getCircle_content().equals("")){
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(quanBean.getCircle_content());
        }else {
            tv_content.setVisibility(View.GONE);
        }

//        设置分享内容信息
        if (isShareType(quanBean.getType())){

            mImg_play_icon.setVisibility(View.GONE);
            if (quanBean.getType()==2){//type ==2 视频 设置视频播放的图标
                mImg_play_icon.setVisibility(View.VISIBLE);
            }
            mLay_linear_share.setVisibility(View.VISIBLE);
            mTxt_share_title.setText(quanBean.getShare_title());
            // The literal marker "poetry_img" selects a bundled drawable. Any other value is
            // loaded by Glide as an image URL, with a placeholder shown until it arrives.
            if (quanBean.getShare_image().equals("poetry_img")) {
                mImg_share_logo.setImageResource(R.drawable.icon_poem_header);
            }else {
                RequestOptions options = new RequestOptions();
                options.placeholder(R.drawable.default_small);
                Glide.with(context).load(quanBean.getShare_image()).apply(options).into(mImg_share_logo);
            }

        }else{
            mLay_linear_share.setVisibility(View.GONE);
        }


        tv_time.setText(Utils.getEndDayStr1(quanBean.getCircle_time()));
        // A flag value of 1 means the current user has liked or thrown. Any other value shows the
        // normal icon, which includes the 2 that the cancel callbacks set.
        if (quanBean.getLike()==1){
            mImg_btn_zan.setImageResource(R.drawable.icon_hxq_zan_select);
        }else{
            mImg_btn_zan.setImageResource(R.drawable.icon_hxq_zan_normal);
        }

        if (quanBean.getThrowing()==1){
            mImg_btn_unzan.setImageResource(R.drawable.icon_hxq_egg_select);
        }else{
            mImg_btn_unzan.setImageResource(R.drawable.icon_hxq_egg_normal);
        }
        //判断是否是我发布的 我发布的可删除
        if ((quanBean.getMember_id() + "").equals(DemoHelper.getInstance().getCurrentUserID())) {
            mTxt_btn_delete_publish.setVisibility(View.VISIBLE);
        } else {
            mTxt_btn_delete_publish.setVisibility(View.GONE);
        }

        // 设置视频
        if (!quanBean.getCircle_video().equals("")) {
            lay_rela_img_video.setVisibility(View.VISIBLE);
            //设置视频封面图
            ImageView imgVideo = findViewById(R.id.img_video);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.bga_pp_ic_holder_light);
            Glide.with(context).load(quanBean.getCircle_video()).apply(options).into(imgVideo);
        }else{
            lay_rela_img_video.setVisibility(View.GONE);
        }

        //图片布局
        if (quanBean.getCircle_picture().size() > 0) {
            ninePhotoLayout.setVisibility(View.VISIBLE);
            // The cast requires the picture list to actually be an ArrayList at runtime.
            ninePhotoLayout.setData((ArrayList<String>) quanBean.getCircle_picture());
            ninePhotoLayout.setDelegate(new BGANinePhotoLayout.Delegate() {
                @Override
                public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
                    // Each tapped image URL becomes an image-type LocalMedia so the picture
                    // preview can open the whole set at the tapped position.
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    for (String imgPath : models) {
                        LocalMedia localMedia = new LocalMedia(imgPath, 0, PictureMimeType.ofImage(), null);
                        localMediaList.add(localMedia);
                    }
                    enterPicturePreview(position, "/DCIM", localMediaList);
                }
            });
        } else {
            ninePhotoLayout.setVisibility(View.GONE);
        }

        //地址
        if (!quanBean.getCircle_addr().equals("")){
            txt_address.setText(quanBean.getCircle_addr());
            txt_address.setVisibility(View.VISIBLE);
        }else {
           txt_address.setVisibility(View.GONE);
        }
    }

    /**
     * 获取评论信息
     */
    private void initComment() {

        String path = Constant.详情留言列表 +"?circle_id=" + circle_id + "&user_id=" + mUser_id +
                "&auth_key="+mAuth_key+ "&page=" + currentPage;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {


                // Set only once a page has been parsed and applied. Every other outcome, including
                // a non-1 status, a missing result or a JSON error, falls through to the recovery
                // branch below.
                boolean loaded = false;
                try {

                    JSONObject jsonObject1 = new JSONObject(json);
                    if (jsonObject1.optInt("status") == 1) {

                        JSONObject result = jsonObject1.optJSONObject("result");
                        if (result != null) {

                            Gson gson = new Gson();
                            HexinQuanCommentListBean listBean = gson.fromJson(result.toString(), HexinQuanCommentListBean.class);

                            if (!isLoad) {
                                mSwipe_layout.setRefreshing(false);
                                commentListResult.clear();
                            }
                            commentListResult.addAll(listBean.getList());
                            mCommentAdapter.notifyDataSetChanged();

                            // Pages are zero-based, so page n is the last one when n + 1 reaches
                            // page_total. For example, with a total of 3: page 0 gives 1 < 3 and
                            // more can load; page 2 gives 3 < 3, which is false, so loadMoreEnd
                            // stops further requests.
                            if ((currentPage+1)< listBean.getPage_total()){
                                mCommentAdapter.loadMoreComplete();
                            }else{
                                mCommentAdapter.loadMoreEnd(true);
                            }
                            loaded = true;


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // On failure the spinner is stopped. For a load-more, the page number is stepped
                // back and the adapter is told the load failed, so the next attempt asks for the
                // same page again.
                if (!loaded) {
                    mSwipe_layout.setRefreshing(false);
                    if (isLoad) {
                        currentPage = currentPage - 1;
                        mCommentAdapter.loadMoreFail();
                    }
                }
            }
        });

        jsonUtil.execute(path);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_linear_share:
                // Routes the card tap by post type to the matching share handler. Types outside 1
                // to 6 do nothing.
                if (quanBean.getType() == 1) {//文章
                    shareUrlClickListener.onShareArticleClickListener(quanBean);

                } else if (quanBean.getType() == 2) {//视频
                    shareUrlClickListener.onShareVideoClickListener(quanBean);

                } else if (quanBean.getType() == 3) {//古诗词
                    shareUrlClickListener.onSharePoetryClickListener(quanBean);

                } else if (quanBean.getType() == 4) {//购物
                    shareUrlClickListener.onShareShopClickListener(quanBean);

                } else if (quanBean.getType() == 5) {//明星投票
                    shareUrlClickListener.onShareStarVoteClickListener(quanBean);

                } else if (quanBean.getType() == 6) {//小游戏
                    shareUrlClickListener.onShareGamesClickListener(quanBean);
                }
                break;

            case R.id.img_btn_comment:
                // Clearing the reply target turns the next submit into a new top-level comment.
                selectCommentBean = null;
                mEdt_input.setHint("评论：");
                mEdt_input.setText("");
                showSoftKeyBoard();
                break;
            case R.id.img_btn_zan:
                // Like toggles only while no egg has been thrown; with an egg thrown the tap is
                // ignored. The current like flag decides whether to cancel or to like.
                if (quanBean != null && quanBean.getThrowing() != 1) {//已扔鸡蛋 不能点赞
                    if (quanBean.getLike() == 1) {
                        cancleZan();
                    } else {
                        dianzan();
                    }
                }

                break;
            case R.id.img_btn_nuzan:
                // The mirror rule for eggs: allowed only while the post is not liked, and the
                // throwing flag chooses between throwing and cancelling.
                if (quanBean != null && quanBean.getLike() != 1) {//已赞 不能扔鸡蛋
                    if (quanBean.getThrowing() == 1) {
                        cancleThrowing();
                    } else {
                        throwing();
                    }
                }

                break;

            case R.id.txt_address:

                // The map opens only when both coordinates are present and are neither empty nor
                // "0". The strings are parsed to doubles for the map screen.
                if (quanBean != null && quanBean.getLat() != null && !quanBean.getLat().equals("") && !quanBean.getLat().equals("0") &&
                        quanBean.getLng() != null && !quanBean.getLng().equals("") && !quanBean.getLng().equals("0")) {
                    Intent intent1 = new Intent(context, EaseBaiduMapActivity.class);
                    intent1.putExtra("latitude", Double.valueOf(quanBean.getLat()));
                    intent1.putExtra("longitude", Double.valueOf(quanBean.getLng()));
                    intent1.putExtra("address", quanBean.getCircle_addr());
                    startActivity(intent1);
                }
                break;

            case R.id.img_user_head:
                // Tapping the author opens a profile only for other users. fromtype is 0 for
                // contacts and 4 for everyone else.
                if (quanBean!= null){
                    if (!quanBean.getMember_id().equals(DemoHelper.getInstance().getCurrentUserID())) {
                        boolean isFriend = contactsNames.contains(quanBean.getMember_id());
                        Intent intents = new Intent(context, UserProfileActivity.class);
                        intents.putExtra("username", quanBean.getMember_id());
                        intents.putExtra("isfriend", isFriend);
                        intents.putExtra("fromtype", isFriend ? 0 : 4);
                        startActivity(intents);
                    }
                }
                break;
            case R.id.txt_btn_delete_publish:

                // Deleting needs confirmation; deletePublish runs only from the dialog's confirm
                // callback.
                DialogUtils.alertDialog(context, "提示", "确定删除吗？", "确定", "取消", true, new DialogUtils.ReshActivity() {
                    @Override
                    public void reshActivity() {

                        deletePublish();//删除
                    }
                });

                break;

        }
    }


    /**
     * 扔鸡蛋
     */
    private void throwing() {

        // Sends user_id, auth_key and circle_id to the egg endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("circle_id", circle_id + "");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        //扔鸡蛋成功 弹出扔鸡蛋 动画
                        quanBean.setThrowing(1);
                        mImg_btn_unzan.setImageResource(R.drawable.icon_hxq_egg_select);
                        // On success the local flag and icon change first. Then the animation
                        // plays and the list screen is told the egg state is 1 for this row.
                        throwAnmiation();
                        //核信圈列表更新数据
                        Intent intent = new Intent(new Intent("action_moment_list_throw_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("throwing", 1);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(Constant.扔鸡蛋);

    }

    /**
     * 取消扔鸡蛋
     */
    private void cancleThrowing() {


        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("circle_id", circle_id + "");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        //鸡蛋图标改未扔鸡蛋的图片
                        quanBean.setThrowing(2);
                        mImg_btn_unzan.setImageResource(R.drawable.icon_hxq_egg_normal);
                        //核信圈列表更新数据
                        Intent intent = new Intent(new Intent("action_moment_list_throw_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("throwing", 2);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(Constant.取消扔鸡蛋);

    }

    /**
     * 扔鸡蛋动画
     */
    private void throwAnmiation() {
        // Shows the egg animation over its backdrop for 3300 ms, then stops it and hides both
        // views.
        mImage_anim.setVisibility(View.VISIBLE);
        mBg_anmiation_view.setVisibility(View.VISIBLE);
        mAnimationDrawable.start();
        // The Handler posts to the looper of the thread that calls this method. runOnUiThread
        // makes sure the views are hidden on the main thread either way.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mAnimationDrawable.stop();
                        mBg_anmiation_view.setVisibility(View.GONE);
                        mImage_anim.setVisibility(View.GONE);
                    }
                });

            }
        }, 3300);
    }

    /**
     * 点赞
     */
    private void dianzan() {
        // Sends the like request. On success it marks the post liked, adds the user's avatar to
        // the end of the like list, broadcasts zan 1 and plays the like animation.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("circle_id", circle_id + "");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        quanBean.setLike(1);
                        mImg_btn_zan.setImageResource(R.drawable.icon_hxq_zan_select);
                        //本地处理 = 在数组末尾插入当前用户信息 刷新适配器的数据
                        if (mZanPictureBean == null) {
                            mZanPictureBean = new ZanPictureBean();
                            mZanPictureBean.setId(mUser_id);
                            mZanPictureBean.setAvatar(DemoHelper.getInstance().getCurrentUserAvatar());
                        }
                        zanListResult.add(mZanPictureBean);
                        mZanAdapter.notifyDataSetChanged();
                        // The panel may have been hidden when the last like was cancelled, so it
                        // is shown again here.
                        mLay_linear_zan.setVisibility(View.VISIBLE);

                        //刷新列表 数量
                        Intent intent = new Intent(new Intent("action_moment_list_zan_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("zan", 1);
                        sendBroadcast(intent);


                        zanAnimation();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(Constant.点赞);

    }

    /**
     * 点赞动画
     */
    private void zanAnimation() {

        // The like animation runs for 2200 ms, using the same show, start, delayed stop and hide
        // steps as the egg animation.
        mImage_anim1.setVisibility(View.VISIBLE);
        mBg_anmiation_view.setVisibility(View.VISIBLE);
        mAnimationDrawable1.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mAnimationDrawable1.stop();
                        mBg_anmiation_view.setVisibility(View.GONE);
                        mImage_anim1.setVisibility(View.GONE);
                    }
                });

            }
        }, 2200);
    }


    /**
     * 取消点赞
     */
    private void cancleZan() {

        // Sends the unlike request. On success it sets the like flag to 2, resets the icon and
        // broadcasts zan 2.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("circle_id", circle_id + "");

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        quanBean.setLike(2);
                        mImg_btn_zan.setImageResource(R.drawable.icon_hxq_zan_normal);
                        //本地处理 = 数组中删除当前用户信息 刷新头像适配器数据
                        zanListResult.remove(mZanPictureBean);
                        mZanAdapter.notifyDataSetChanged();
                        if (zanListResult.size() == 0) {
                            mLay_linear_zan.setVisibility(View.GONE);
                        }

                        //刷新列表 数量
                        Intent intent = new Intent(new Intent("action_moment_list_zan_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("zan", 2);
                        sendBroadcast(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(Constant.取消点赞);

    }

    /**
     * 删除发布
     */
    private void deletePublish() {

        // Deletes the whole post. On success it tells the list to drop the row at "position" and
        // closes this screen. On failure it shows the server's err_msg.
        String path = Constant.删除我的相册 +"?circle_id=" + circle_id + "&user_id=" + mUser_id +"&auth_key="+mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){

                        Intent intent = new Intent(new Intent("action_moment_list_delete"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        sendBroadcast(intent);
                        finish();


                    }else{
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(path);

    }


    /**
     * 删除评论
     */
    private void deleteComment(HexinQuanCommentListBean.HexinQuanCommentBean item) {

        // The comment is identified to the server by its id, sent as message_id.
        String path = Constant.删除单条我的相册消息 +"?message_id=" + item.getId() + "&user_id=" + mUser_id +"&auth_key="+mAuth_key;

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status")==1){


                        // The deleted comment is removed locally without reloading, and the
                        // moment list's comment count goes down by one.
                        commentListResult.remove(item);
                        mCommentAdapter.notifyDataSetChanged();
                        Intent intent = new Intent("action_moment_list_comment_num");
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("comment", 2);
                        sendBroadcast(intent);
                    }else{
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        jsonUtil.execute(path);

    }

    /**
     * 提交评论
     */
    public void sendCommentAction(View v) {

        // Trimmed input is used, and blank input is ignored without a request. selectCommentBean
        // decides between posting a new comment and replying.
        String edt_content = mEdt_input.getText().toString().trim();
        if (!edt_content.equals("")) {
            hideSoftKeyboard();
            if (selectCommentBean == null)//发布评论
            {
                sendComment(edt_content);

            } else {//回复某人的评论
                replayComment(edt_content);
            }
        }
    }

    /**
     * 回复某人的评论
     */
    private void replayComment(String content) {

        // Same request as sendComment plus "pid", the id of the comment being replied to. It reads
        // selectCommentBean at call time, so the field must not be cleared before this runs.
        Map<String, String> parames = new HashMap<>();
        parames.put("auth_key", mAuth_key);
        parames.put("user_id", mUser_id);
        parames.put("circle_id", circle_id + "");
        parames.put("pid", selectCommentBean.getId());
        parames.put("message_content", content);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObjec = new JSONObject(json);
                    if (jsonObjec.optInt("status") == 1) {

                        ToastUtil.showToast(context, jsonObjec.optString("result"));
                        // After success the reply target and input are reset, comments are
                        // reloaded from page 0 so the new reply appears, and the list is told one
                        // comment was added.
                        selectCommentBean = null;
                        mEdt_input.setHint("评论：");
                        mEdt_input.setText("");

                        initRefreshHead();
                        //刷新列表 评论数量
                        Intent intent = new Intent(new Intent("action_moment_list_comment_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("comment", 1);//添加评论 1
                        sendBroadcast(intent);

                    } else {
                        ToastUtil.showToast(context, jsonObjec.optString("err_msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.回复留言);
    }

    /**
     * 发布评论
     */
    private void sendComment(String content) {

        // Posts a top-level comment with circle_id and the text. Success handling matches
        // replayComment: a toast with the result, reset input, reload from page 0 and a broadcast
        // of comment 1.
        Map<String, String> parames = new HashMap<>();
        parames.put("auth_key", mAuth_key);
        parames.put("user_id", mUser_id);
        parames.put("circle_id", circle_id + "");
        parames.put("message_content", content);

        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {

                try {

                    JSONObject jsonObjec = new JSONObject(json);
                    if (jsonObjec.optInt("status") == 1) {

                        ToastUtil.showToast(context, jsonObjec.optString("result"));
                        selectCommentBean = null;
                        mEdt_input.setHint("评论：");
                        mEdt_input.setText("");
                        initRefreshHead();

                        //刷新列表 评论数量
                        Intent intent = new Intent(new Intent("action_moment_list_comment_num"));
                        intent.putExtra("position", getIntent().getIntExtra("position", -1));
                        intent.putExtra("comment", 1);//添加评论 1
                        sendBroadcast(intent);
                    } else {
                        ToastUtil.showToast(context, jsonObjec.optString("err_msg"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.留言);
    }


    /**
     * A tap on the user's own comment offers copy or delete. A tap on someone else's comment makes
     * it the reply target and opens the keyboard with a hint that names its author.
     */
    QuanCommentAdapter.OnItemClickListener onItemClickListener = new QuanCommentAdapter.OnItemClickListener() {
        @Override
        public void onItemClickListener(int position, HexinQuanCommentListBean.HexinQuanCommentBean item) {
            //判断评论人是否是自己
            if (item.getMember_id().equals(DemoHelper.getInstance().getCurrentUserID())) {
                //复制或删除自己的评论
                hideSoftKeyboard();

                String[] items = {"复制", "删除"};

                DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String items) {

                        // Index 0 copies the comment text. Any other index deletes the comment.
                        if (index == 0){

                            // 将文本内容放到系统剪贴板里。
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(item.getMessage_content());
                            ToastUtil.showToast(context, "复制成功");

                        }else{
                            deleteComment(item);
                        }


                    }
                });

            } else {
                //回复他的评论
                selectCommentBean = item;
                mEdt_input.setText("");
                mEdt_input.setHint("回复：" + selectCommentBean.getNick_name());

                showSoftKeyBoard();

            }

        }

        @Override
        public void onItemHeadClickListener(int position, HexinQuanCommentListBean.HexinQuanCommentBean item) {

            //判断是否是好友
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra("fromtype", 4);
            intent.putExtra("username", item.getMember_id());
            intent.putExtra("isfriend", contactsNames.contains(item.getMember_id()));
            startActivity(intent);
        }
    };

    QuanZanAdapter.QuanZanImgClickListener onZanImgClickListener = new QuanZanAdapter.QuanZanImgClickListener() {
        // Tapping a liker's avatar opens that user's profile, unless the avatar is the current
        // user's own.
        @Override
        public void quanZanImgClickListener(ZanPictureBean zanPictureBean) {

            //判断是否是自己
            if (!zanPictureBean.getId().equals(mUser_id)) {
                //跳转到用户详情
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("isfriend", contactsNames.contains(zanPictureBean.getId()));
                intent.putExtra("fromtype", 4);
                intent.putExtra("username", zanPictureBean.getId());
                startActivity(intent);
            }

        }
    };

    public void helpAction(View v){
        // Opens the help page for this screen, with its URL built on Constant.BASE_HOST.
        Intent i = new Intent(context, HelpDetailActivity.class);
        i.putExtra("url", Constant.BASE_HOST +"/api/User/details?id=23");
        i.putExtra("title","核信圈使用指南");
        i.putExtra("content","核信圈使用指南");
        startActivity(i);
    }



    //分享类型设置
    private ShareUrlClickListener shareUrlClickListener;

    private void setOnShareClickListener(ShareUrlClickListener shareUrlClickListener) {

        this.shareUrlClickListener = shareUrlClickListener;

    }


    /**
     * Delegates to ShareHelper, so whether the share card appears depends on that helper's list of
     * types.
     */
    private boolean isShareType(int type) {

        return ShareHelper.isShareType(type);
    }


    //分享实现
    ShareUrlClickListener onShareClickListener = new ShareUrlClickListener() {

        @Override
        public void onShareArticleClickListener(Object view) {

            // An article opens the web screen with the shared id, content type, image and title.
            Intent intent = new Intent(context, HXLongMarchWebActivity.class);
            intent.putExtra("id", quanBean.getShare_id());
            intent.putExtra("type", quanBean.getShare_content_type());
            intent.putExtra("img", quanBean.getShare_image());
            intent.putExtra("title", quanBean.getShare_title());
            startActivity(intent);
        }

        @Override
        public void onShareVideoClickListener(Object view) {
            Intent intent = new Intent(context, HXVideoDetailActivity.class);
            intent.putExtra("videoid", quanBean.getShare_id());
            startActivity(intent);
        }

        @Override
        public void onSharePoetryClickListener(Object view) {
            Intent intent = new Intent(context, HXPoetPoetryDetailActivity.class);
            intent.putExtra("poetryid", quanBean.getShare_id());
            startActivity(intent);
        }

        @Override
        public void onShareShopClickListener(Object view) {
            Intent intent = new Intent(context, HXShopsActivity.class);
            intent.putExtra("url", quanBean.getShare_url());
            startActivity(intent);
        }

        @Override
        public void onShareStarVoteClickListener(Object view) {
            Intent intent = new Intent(context, HXStarVoteDetailActivity.class);
            intent.putExtra("voteid", quanBean.getShare_id());
            startActivity(intent);
        }

        @Override
        public void onShareGamesClickListener(Object view) {

            // The game's "attribution" string is parsed as JSON. "across" equal to 1 is passed as
            // true, and a missing key or failed parse leaves 0, which is passed as false.
            String attr = quanBean.getAttribution();

            int across = 0;
            try {
                JSONObject jsonObject = new JSONObject(attr);
                across = jsonObject.optInt("across");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(context, HXGamePlayActivity.class);
            intent.putExtra("url", quanBean.getShare_url());
            intent.putExtra("across", across == 1);
            startActivity(intent);
        }
    };



}
