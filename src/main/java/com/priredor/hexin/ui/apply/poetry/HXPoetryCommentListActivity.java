/*
 * Shows the comments on one poem, whose id arrives in the "poemid" intent extra, and lets the user
 * post a top-level comment, reply to a comment or to a reply, and copy or delete their own
 * entries. initData fetches comments into resultList, the list given to HXPoetryCommentAdapter.
 * Posting and replying send a request and then reload through initData; deleting edits the list in
 * place and notifies the adapter. The three mReply fields hold the current reply target and decide
 * which endpoint a send uses. A global-layout listener infers whether the soft keyboard is open
 * and swaps the bottom input bar with the comment button to match.
 */
package com.priredor.hexin.ui.apply.poetry;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXPoetryCommentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXPoetryCommentBean;
import com.priredor.hexin.bean.HXPoetryCommentOneBean;
import com.priredor.hexin.bean.HXPoetryCommentTwoBean;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener for the send button and the comment button, and onClick
 * tells them apart by view id.
 */
public class HXPoetryCommentListActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView mRecycler_view;
    private SwipeRefreshLayout mSwipe_layout;
    private HXPoetryCommentAdapter adapter;
    private EditText mEdt_comment;
    private TextView mTxt_empty;
    private TextView mTxt_btn_comment;
    private RelativeLayout mLay_rela_bottom_comment;

    private int currentPage;// 当前评论页
    private int page_total;
    private String mPoemId;
    private boolean isRefresh;
    /**
     * When true, the next successful load replaces resultList instead of appending to it. It
     * starts true, and the pull-to-refresh and post handlers set it to true again before
     * reloading.
     */
    private boolean mHeadRefresh = true;

    /**
     * Reply target: mReplyFid is the top-level comment id, mReplyCid the child comment id (empty
     * when answering a top-level comment) and mReplyToUserId the user being answered. An empty
     * mReplyFid means a send posts a new top-level comment.
     */
    private String mReplyFid = "";
    private String mReplyCid = "";
    private String mReplyToUserId = "";

    /**
     * Rows shown by the adapter, which receives this reference in findView; each change made to it
     * here is followed by notifyDataSetChanged.
     */
    private List<HXPoetryCommentOneBean> resultList = new ArrayList<>();
    /**
     * Fade animations, each created on first use and then reused by every keyboard transition.
     */
    private Animation appearAnimation;
    private Animation disappearAnimation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_hx_poetry_comment_list);
        this.getUserContacts();
        // mPoemId must be read before initData because the list URL embeds it. findView must also
        // run before initData, since the load callback touches the swipe layout, adapter and empty
        // view.
        this.mPoemId = this.getIntent().getStringExtra("poemid");
        this.findView();
        this.initData();
        // The layout listener animates views found in findView, so it is registered last.
        this.setListenerToRootView();
    }

    private void findView() {
        mLay_rela_bottom_comment = (RelativeLayout) findViewById(R.id.lay_rela_bottom_comment);
        mEdt_comment = (EditText) this.findViewById(R.id.edit_comment);
        mTxt_empty = (TextView) findViewById(R.id.txt_empty);
        // The empty view starts visible; the load callback hides it once at least one comment has
        // arrived.
        mTxt_empty.setVisibility(View.VISIBLE);
        mTxt_btn_comment = (TextView) findViewById(R.id.txt_btn_comment);
        mTxt_btn_comment.setOnClickListener(this);
        this.findViewById(R.id.btn_send_comment).setOnClickListener(this);
        mSwipe_layout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) this.findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        adapter = new HXPoetryCommentAdapter(this.context, resultList);
        mRecycler_view.setAdapter(adapter);
        adapter.setOnPoetryCommentItemClick(poetryCommentItemClick);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh flags a head refresh so that the callback clears the old rows
                // before adding the fetched ones.
                HXPoetryCommentListActivity.this.isRefresh = true;
                HXPoetryCommentListActivity.this.mHeadRefresh = true;
                HXPoetryCommentListActivity.this.initData();
            }
        });
    }

    private void initData() {
        // Example: poem id "12" on page 0 gives a path ending in "?poem_id=12&page=0&length=50";
        // length is fixed at 50.
        String path = Constant.诗词评论列表 + "?poem_id=" + mPoemId + "&page=" + currentPage + "&length=50";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this.context,
                null, isRefresh, true, "",
                new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        // Stops the spinner first, whether it was started by a pull gesture or by
                        // setRefreshing(true) after a post.
                        mSwipe_layout.setRefreshing(false);
                        Gson gson = new Gson();
                        HXPoetryCommentBean commentBean = gson.fromJson(json, HXPoetryCommentBean.class);
                        HXPoetryCommentListActivity.this.page_total = commentBean.getPage_total();
                        // A head refresh replaces the list; otherwise the fetched page is appended
                        // after the rows already shown.
                        if (mHeadRefresh) {
                            resultList.clear();
                        }
                        resultList.addAll(commentBean.getList());
                        adapter.notifyDataSetChanged();
                        if (resultList.size() > 0)
                            mTxt_empty.setVisibility(View.GONE);
                        else
                            mTxt_empty.setVisibility(View.VISIBLE);
                    }
                });
        jsonUtil.execute(path);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_comment:
                String content = this.mEdt_comment.getText().toString().trim();
                String hintContent;
                // The toast for blank input depends on the target: the reply prompt when a
                // top-level comment is selected, the comment prompt otherwise. Input that is empty
                // after trim stops here with only that toast.
                if (mReplyFid != null && !mReplyFid.equals("")) {
                    hintContent = "请输入回复内容";
                } else {
                    hintContent = "请输入评论内容";
                }
                if (content.equals("")) {
                    ToastUtil.showToast(this.context, hintContent);
                    return;
                }
                // Hiding the keyboard lets the layout listener swap the input bar back to the
                // comment button.
                this.hideSoftKeyboard();
                // A non-empty mReplyFid routes to the reply endpoint with mReplyToUserId, which
                // for a reply to a child is the child's author, not the top-level author.
                if (mReplyFid != null && !mReplyFid.equals("")) {
                    PoetryCommentChild(content, mReplyToUserId);
                } else {
                    PoetryComment(content);
                }
                break;
            case R.id.txt_btn_comment:
                // The comment button switches to a new top-level comment. Hint and draft are
                // cleared only if a reply target was set, so a draft for a new comment survives
                // reopening the bar.
                if (!mReplyFid.equals("") || !mReplyCid.equals("")) {
                    mEdt_comment.setHint("请输入评论内容");
                    mEdt_comment.setText("");
                }
                mReplyFid = "";
                mReplyCid = "";
                mReplyToUserId = "";
                showSoftKeyBoard();
                break;
            default:
                break;
        }
    }

    private void PoetryComment(String content) {
        // Sends the poem id, the current user id and the text as a parameter map.
        String path = Constant.诗词评论;
        Map<String, String> map = new HashMap<>();
        map.put("poem_id", mPoemId);
        map.put("user_id", mUser_id);
        map.put("content", content);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this.context, map,
                "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                // Status 1 means success; any other status shows the server's err_msg.
                if (alertBean.getStatus() == 1) {
                    mEdt_comment.setText("");
                    ToastUtil.showToast(context, "评论成功");
                    isRefresh = true;
                    mHeadRefresh = true;
                    // After a successful post the list restarts at page 0 and is replaced, with
                    // the spinner shown until initData's callback stops it.
                    currentPage = 0;
                    mSwipe_layout.setRefreshing(true);
                    initData();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void PoetryCommentChild(String content, String toUserId) {
        String path = Constant.诗词评论评论;
        Map<String, String> map = new HashMap<>();

        // comment_id is the top-level comment id even when answering a child; the child is
        // reflected only through to_user_id, and mReplyCid is not sent.
        map.put("comment_id", mReplyFid);
        map.put("to_user_id", toUserId);
        map.put("user_id", mUser_id);
        map.put("content", content);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this.context, map,
                "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.getStatus() == 1) {
                    mEdt_comment.setText("");
                    ToastUtil.showToast(context, "回复评论成功");
                    isRefresh = true;
                    mHeadRefresh = true;
                    currentPage = 0;
                    mSwipe_layout.setRefreshing(true);
                    initData();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void deleteCommentOne(final HXPoetryCommentOneBean item ) {
        // level=1 marks a top-level comment here, while deleteCommentTwo sends level=2 with the
        // child's id.
        String path = Constant.删除评论 + "?id=" + item.getId() + "&level=1";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this.context,
                null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.getStatus() == 1) {
                    // On success the item object passed in from the adapter is removed from the
                    // local list instead of reloading, then the empty view is updated from the new
                    // size.
                    resultList.remove(item);
                    adapter.notifyDataSetChanged();
                    if (resultList.size() > 0)
                        mTxt_empty.setVisibility(View.GONE);
                    else
                        mTxt_empty.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }


    private void deleteCommentTwo(final HXPoetryCommentOneBean fitem, final HXPoetryCommentTwoBean citem ) {
        String path = Constant.删除评论 + "?id=" + citem.getId() + "&level=2";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(this.context,
                null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (alertBean.getStatus() == 1) {
                    // The reply is removed from its parent's children; the number of top-level
                    // rows does not change, so the empty view is left as it is.
                    fitem.getChildren().remove(citem);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(context, "" + alertBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    HXPoetryCommentAdapter.PoetryCommentItemClick poetryCommentItemClick = new HXPoetryCommentAdapter.PoetryCommentItemClick() {
        @Override
        public void poetryCommentAvatarClick(HXPoetryCommentOneBean item) {
            // Tapping your own avatar does nothing; another user's opens UserProfileActivity with
            // their user id, a fromtype of 7 and whether that id is in contactsNames.
            if (!item.getUser_id().equals(mUser_id)) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", item.getUser_id());
                intent.putExtra("fromtype", 7);
                intent.putExtra("isfriend", contactsNames.contains(item.getUser_id()));
                startActivity(intent);
            }
        }

        @Override
        public void poetryCommentItemZanClick(HXPoetryCommentOneBean item) {
        }

        @Override
        public void poetryCommentItemPinglunClick(final HXPoetryCommentOneBean item) {
            // On your own comment the keyboard is hidden and a copy/delete dialog is shown, where
            // index 0 copies and any other index deletes. On someone else's comment it becomes the
            // reply target.
            if (item.getUser_id().equals(mUser_id)) {
                hideSoftKeyboard();
                String[] items = {"复制", "删除"};
                DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String items) {
                        if (index == 0) {
                            // The android.text ClipboardManager is used here; its setText copies
                            // the comment as plain text.
                            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(item.getContent());
                            ToastUtil.showToast(context, "已复制");
                        } else {
                            deleteCommentOne(item);
                        }
                    }
                });
            } else {
                // Hint and draft are reset only when the target changes. Example: with mReplyFid
                // "5" and mReplyCid "", tapping comment 5 again makes both tests false, so the
                // typed text is kept.
                if (!mReplyFid.equals(item.getId()) || !mReplyCid.equals("")) {
                    mEdt_comment.setHint("回复：" + item.getUser_name());
                    mEdt_comment.setText("");
                }
                mReplyFid = item.getId();
                mReplyCid = "";
                mReplyToUserId = item.getUser_id();
                showSoftKeyBoard();
            }
        }

        @Override
        public void poetryCommentChildItemClick(int position, final HXPoetryCommentOneBean fitem, final HXPoetryCommentTwoBean citem) {
            if(citem.getUser_id().equals(mUser_id)){
                hideSoftKeyboard();
                String[] items = {"复制", "删除"};
                DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String item) {
                        if (index == 0) {
                            android.text.ClipboardManager cm = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(citem.getContent());
                            ToastUtil.showToast(context, "已复制");
                        } else {
                            deleteCommentTwo(fitem, citem);
                        }
                    }
                });
            }else{
                // For a reply to a child both ids must match the current target for the draft to
                // be kept; a different parent or a different child resets hint and text.
                if (!mReplyFid.equals(fitem.getId()) || !mReplyCid.equals(citem.getId())) {
                    mEdt_comment.setHint("回复：" + citem.getUser_name());
                    mEdt_comment.setText("");
                }
                mReplyFid = fitem.getId();
                mReplyCid = citem.getId();
                mReplyToUserId = citem.getUser_id();
                showSoftKeyBoard();
            }
        }
    };

    /**
     * Last keyboard state seen by the layout listener, so the swap animations run once per
     * transition instead of on every layout pass.
     */
    private boolean mKeyboardUp;
    private void hideSoftKeyboardAction() {
        // Keyboard hidden: the comment button fades in while the input bar fades out and is
        // removed from layout.
        mTxt_btn_comment.startAnimation(showSoftAnimation());
        mLay_rela_bottom_comment.startAnimation(hideSoftAnimation());
        mLay_rela_bottom_comment.setVisibility(View.GONE);
        mTxt_btn_comment.setVisibility(View.VISIBLE);
    }

    private void showSoftKeyboardAction() {
        mLay_rela_bottom_comment.startAnimation(showSoftAnimation());
        mTxt_btn_comment.startAnimation(hideSoftAnimation());
        mLay_rela_bottom_comment.setVisibility(View.VISIBLE);
        mTxt_btn_comment.setVisibility(View.GONE);
        // Focus moves to the edit box so that typing goes there once the bar is shown.
        mEdt_comment.setFocusable(true);
        mEdt_comment.requestFocus();
    }

    /**
     * Half-second fade-in from alpha 0 to 1, built once and shared.
     */
    private Animation showSoftAnimation() {
        if (appearAnimation == null) {
            appearAnimation = new AlphaAnimation(0f, 1f);
            appearAnimation.setDuration(500);
        }
        return appearAnimation;
    }

    private Animation hideSoftAnimation() {
        if (disappearAnimation == null) {
            disappearAnimation = new AlphaAnimation(1f, 0f);
            disappearAnimation.setDuration(500);
        }
        return disappearAnimation;
    }

    private void setListenerToRootView() {
        // Listens on the content view, whose global layout fires on every layout pass, including
        // the resize when the keyboard opens or closes.
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {

                        if (isSoftShow()) {
                            LogUtils.e("ffffff", "keyboard is up");
                            // Acts only on a change of state; repeated layout passes with the
                            // keyboard still up are ignored.
                            if (!mKeyboardUp) {
                                mKeyboardUp = true;
                                showSoftKeyboardAction();
                            }
                        } else {
                            LogUtils.e("ffffff", "keyboard is hidden");
                            if (mKeyboardUp) {
                                mKeyboardUp = false;
                                hideSoftKeyboardAction();
                            }
                        }
                    }
                });
    }

    private boolean isSoftShow() {

        // Compares the decor view height with the bottom of the visible window frame. Example:
        // height 1920 and an 800-pixel keyboard give a visible bottom of 1120, a difference of
        // 800, so the keyboard counts as shown; when it closes the bottom returns to 1920 and the
        // difference is 0.
        int screenHeight = getWindow().getDecorView().getHeight();

        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        return screenHeight - rect.bottom != 0;

    }
}
