/*
 * Lists the comments of one article, given by the articleid extra, and lets the user like, copy,
 * delete or reply to them. initData fetches the list from one of two endpoints picked by the
 * application's activityType, refills resultList in place and refreshes the adapter, which holds
 * that same list object. A tap on a comment or child reply opens a copy/delete dialog when the
 * entry is the user's own. Otherwise the tap sets mReplayId and mReplay_user_id as the reply
 * target, which sendCommentAction posts to before reloading. Likes and deletions patch the local
 * beans and notify the adapter instead of reloading.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXLongMarchCommentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.LongMarchCommentListBean;
import com.priredor.hexin.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXLongMarchCommentListActivity extends BaseActivity implements View.OnClickListener {

    private SwipeRefreshLayout mSwipe_layout;//刷新
    private RecyclerView mRecycler_view;//评论
    private HXLongMarchCommentAdapter mAdapter;
    private EditText mEdt_comment;
    private TextView mTxt_comment_num;

    private String mArticle_id;
    /**
     * Starts false, so only the first load passes false to AsyncTaskJsonUtil; swipe refreshes and
     * reloads after a send set it to true, and nothing here sets it back.
     */
    private boolean mRefreshing;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled rather than replaced,
     * and the adapter always sees the current data.
     */
    private List<LongMarchCommentListBean.LongMarchCommentBean> resultList = new ArrayList<>();

    /**
     * "0" means no reply target has been chosen; sendCommentAction refuses to post while
     * mReplay_user_id still holds it, and mReplayId is sent as pid.
     */
    private String mReplayId = "0";
    private String mReplay_user_id = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_comment_list);
        mArticle_id = getIntent().getStringExtra("articleid");
        getUserContacts();
        findView();
        initData();
    }

    private void findView() {

        findViewById(R.id.btn_send_comment).setOnClickListener(this);

        mEdt_comment = (EditText) findViewById(R.id.edt_comment);
        mTxt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
        // Placeholder count until initData replaces it with the server's all_num.
        mTxt_comment_num.setText("评论（0）");
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecycler_view.setLayoutManager(linearLayoutManager);

        mAdapter = new HXLongMarchCommentAdapter(context, resultList);
        mRecycler_view.setAdapter(mAdapter);
        // The field is initialized when the activity is constructed, before onCreate runs, so the
        // callback is non-null here.
        mAdapter.setLongMarchCommentItemClick(longMarchCommentItemClick);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshing = true;
                initData();
            }
        });

        // Returning false hides the keyboard on any touch without consuming the event, so the list
        // still scrolls and items still receive clicks.
        mRecycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

    }

    HXLongMarchCommentAdapter.LongMarchCommentItemClick longMarchCommentItemClick = new HXLongMarchCommentAdapter.LongMarchCommentItemClick() {
        @Override
        public void longMarchCommentAvatarClick(LongMarchCommentListBean.LongMarchCommentBean item) {
            //跳转个人中心
            if (!item.getUser_id().equals(mUser_id)) {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("username", item.getUser_id());
                intent.putExtra("isfriend", contactsNames.contains(item.getUser_id()));
                startActivity(intent);
            }
        }

        @Override
        public void longMarchCommentItemZanClick(LongMarchCommentListBean.LongMarchCommentBean item) {
            zanAction(item);
        }

        @Override
        public void longMarchCommentItemPinglunClick(final LongMarchCommentListBean.LongMarchCommentBean item) {
            // Own comments get the copy/delete dialog; index 0 copies, and any other index
            // deletes.
            if (item.getUser_id().equals(mUser_id)) {
                hideSoftKeyboard();
                String[] items = {"复制", "删除"};
                DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String items) {
                        if (index == 0) {
                            //复制
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(item.getContent());
                            ToastUtil.showToast(context, "已复制");
                        } else {
                            //删除
                            deleteComment(item);
                        }
                    }
                });
            } else {
                // The draft is kept only when the same comment is tapped again; any other target
                // starts from an empty box.
                if (!mReplayId.equals(item.getComment_id())) {
                    mEdt_comment.setText("");
                }
                // Both target fields change together: the author becomes man_two_id and the
                // comment id becomes pid when the reply is sent.
                mReplay_user_id = item.getUser_id();
                mReplayId = item.getComment_id();
                mEdt_comment.setHint("回复：" + item.getNick_name());
                showSoftKeyBoard();
            }

        }

        @Override
        public void longMarchCommentChildItemClick(int position, final LongMarchCommentListBean.LongMarchCommentBean fitem, final LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean item) {
            // Same dialog as for top-level comments, but deletion goes through deleteChildComment
            // together with the parent, so the parent's child list can be patched.
            if (item.getUser_id().equals(mUser_id)) {
                hideSoftKeyboard();
                String[] items = {"复制", "删除"};
                DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String items) {
                        if (index == 0) {
                            //复制
                            ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            cm.setText(item.getContent());
                            ToastUtil.showToast(context, "已复制");
                        } else {
                            //删除
                            deleteChildComment(fitem, item);
                        }
                    }
                });
            } else {
                // For a child reply, the target id is the child's pid rather than its own id, so
                // the new reply joins the same parent thread; the draft survives only if that
                // thread was already the target.
                if (!mReplayId.equals(item.getPid())) {
                    mEdt_comment.setText("");
                }
                mReplay_user_id = item.getUser_id();
                mReplayId = item.getPid();
                mEdt_comment.setHint("回复：" + item.getMan_one_name());
                showSoftKeyBoard();
            }
        }
    };

    private void initData() {

        String path;
        if (HexinApplication.getInstants().activityType == 1) {
            // Both branches differ only in the base constant; article_id and user_id are appended
            // to it as query parameters.
            path = Constant.红军长征评论列表1 + "?article_id=" + mArticle_id + "&user_id=" + mUser_id;
        } else {
            path = Constant.红军长征评论列表 + "?article_id=" + mArticle_id + "&user_id=" + mUser_id;
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshing, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped first so it ends on every response, including error
                // statuses and parse failures.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // The comments sit in the result object, so only that part is handed to
                        // Gson.
                        JSONObject result = jsonObject.optJSONObject("result");
                        Gson gson = new Gson();
                        LongMarchCommentListBean listBean = gson.fromJson(result.toString(), LongMarchCommentListBean.class);
                        mTxt_comment_num.setText("评论（" + listBean.getAll_num() + "）");
                        // Clearing before addAll replaces the old data completely; beans captured
                        // by earlier callbacks are no longer in the list afterwards.
                        resultList.clear();
                        resultList.addAll(listBean.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(context, "评论加载失败");
                }
            }
        });
        jsonUtil.execute(path);


    }

    private void zanAction(final LongMarchCommentListBean.LongMarchCommentBean item) {
        // A click_good of 1 means the user has already liked the comment, so red=2 is sent to undo
        // it; any other value sends red=1 to like it. E.g. good "5" with click_good 1 sends red=2,
        // and on success becomes good "4" with click_good 0.
        final int type = item.getClick_good();
        String path;
        if (HexinApplication.getInstants().activityType == 1) {
            path = Constant.红军长征评论点赞1 + "?article_id=" + item.getArticle_id() + "&comment_id=" + item.getComment_id() + "&user_id=" + mUser_id + "&red=" + (type == 1 ? 2 : 1);
        } else {
            path = Constant.红军长征评论点赞 + "?article_id=" + item.getArticle_id() + "&comment_id=" + item.getComment_id() + "&user_id=" + mUser_id + "&red=" + (type == 1 ? 2 : 1);
        }
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // Local state changes only after status 1 and uses the type captured
                        // before the request, so a second tap before the reply arrives sends the
                        // same red value again.
                        if (type == 1) {
                            item.setClick_good(0);
                            item.setGood((Integer.parseInt(item.getGood()) - 1) + "");
                        } else {
                            item.setClick_good(1);
                            item.setGood((Integer.parseInt(item.getGood()) + 1) + "");
                        }
                        mAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_comment:
                //评论
                sendCommentAction();
                break;
        }
    }

    private void sendCommentAction() {
        // Only the reply target is checked first; until a comment has been tapped, nothing can be
        // posted from this box.
        if (mReplay_user_id.equals("0")) {
            ToastUtil.showToast(context, "请选择回复的人");
        } else {
            final String replayContent = mEdt_comment.getText().toString().trim();
            if (replayContent.equals("")) {
                ToastUtil.showToast(context, "评论内容不能为空");
            } else {
                //发布评论
                hideSoftKeyboard();
                // man_one_id is the sender, man_two_id is the user being replied to, and pid is
                // the id held in mReplayId.
                Map<String, String> parames = new HashMap<>();
                parames.put("article_id", mArticle_id);
                parames.put("man_one_id", mUser_id);
                parames.put("man_two_id", mReplay_user_id);
                parames.put("pid", mReplayId);
                parames.put("content", replayContent);
                AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.optInt("status") == 1) {
                                // After success the text is cleared but the reply target is kept,
                                // so the next send goes to the same person; the whole list is
                                // reloaded rather than patched.
                                mEdt_comment.setText("");
                                mRefreshing = true;
                                initData();
                                ToastUtil.showToast(context, jsonObject.optString("result"));
                            } else {
                                ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                if (HexinApplication.getInstants().activityType == 1) {
                    jsonUtil.execute(Constant.红军长征发表评论1);
                } else {
                    jsonUtil.execute(Constant.红军长征发表评论);
                }

            }
        }
    }


    private void deleteChildComment(final LongMarchCommentListBean.LongMarchCommentBean fitem, final LongMarchCommentListBean.LongMarchCommentBean.LongMarchCommentChildBean item) {
        Map<String, String> map = new HashMap<>();
        // The child is identified by its own comment_id; on success it is removed from its
        // parent's children, and the parent's son_num string is decremented, e.g. "3" becomes "2".
        map.put("article_id", item.getArticle_id());
        map.put("comment_id", item.getComment_id());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        fitem.getChildren().remove(item);
                        fitem.setSon_num((Integer.parseInt(fitem.getSon_num()) - 1) + "");
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, "删除成功");
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Child and top-level deletions use the same pair of endpoints.
        if (HexinApplication.getInstants().activityType == 1) {
            jsonUtil.execute(Constant.红军长征删除评论1);
        } else {
            jsonUtil.execute(Constant.红军长征删除评论);
        }

    }

    private void deleteComment(final LongMarchCommentListBean.LongMarchCommentBean item) {
        Map<String, String> map = new HashMap<>();
        map.put("article_id", item.getArticle_id());
        map.put("comment_id", item.getComment_id());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        // Removal is local only; mTxt_comment_num keeps the count from the last
                        // load until the next refresh.
                        resultList.remove(item);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showToast(context, "删除成功");
                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        if (HexinApplication.getInstants().activityType == 1) {
            jsonUtil.execute(Constant.红军长征删除评论1);
        } else {
            jsonUtil.execute(Constant.红军长征删除评论);
        }

    }

}
