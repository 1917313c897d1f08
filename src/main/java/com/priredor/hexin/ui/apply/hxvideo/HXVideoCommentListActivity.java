/*
 * Shows the comments on one video article and lets the user like a comment, reply to a comment or
 * reply, and copy or delete their own entries. Every request goes through AsyncTaskJsonUtil to one
 * of three Constant endpoints, chosen by HexinApplication's activityType (2, 3 or the default),
 * and the callback checks status 1 or else shows err_msg. initData reloads the list into
 * resultList, which is shared with the adapter. Sending needs a target first: tapping a comment
 * sets mReplayId and mReplay_user_id, then sendCommentAction posts the reply and reloads the list.
 * Likes and deletes change the local items and notify the adapter without reloading.
 */
package com.priredor.hexin.ui.apply.hxvideo;

import android.content.Context;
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
import com.priredor.hexin.adapter.HXVideoCommentAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.VideoCommentListBean;
import com.priredor.hexin.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//核经济视频评论
public class HXVideoCommentListActivity extends BaseActivity implements View.OnClickListener {
	private SwipeRefreshLayout mSwipe_layout;
	private RecyclerView mRecycler_view;
	private HXVideoCommentAdapter mAdapter;
	/**
	 * List shared with the adapter. It is cleared and refilled in place, never replaced, so the
	 * adapter keeps seeing the same instance.
	 */
	private List<VideoCommentListBean.VideoCommentBean> resultList = new ArrayList<>();
	private EditText mEdt_comment;
	private String mArticle_id;
	private TextView mTxt_comment_num;
	/**
	 * Set true by pull-to-refresh and after a successful send, and handed to AsyncTaskJsonUtil on
	 * each list load.
	 */
	private boolean mRefreshing;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_long_march_comment_list);
		// Article id from the Intent extra "articleid", placed into every list request URL.
		mArticle_id = getIntent().getStringExtra("articleid");
		getUserContacts();
		findView();
		initData();
	}
	
	private void findView() {
		findViewById(R.id.btn_send_comment).setOnClickListener(this);
		mEdt_comment = (EditText) findViewById(R.id.edt_comment);
		mTxt_comment_num = (TextView) findViewById(R.id.txt_comment_num);
		// Placeholder count until the first list response sets the server's total.
		mTxt_comment_num.setText("评论（0）");
		mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		mRecycler_view.setLayoutManager(linearLayoutManager);
		mAdapter = new HXVideoCommentAdapter(context, resultList);
		mRecycler_view.setAdapter(mAdapter);
		mAdapter.setVideoCommentItemClick(videoCommentItemClick);
		mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshing = true;
				initData();
			}
		});
		// Touching the list hides the keyboard. Returning false lets the RecyclerView still handle
		// its scrolling and clicks.
		mRecycler_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
	}
	
	private void initData() {
		String path;
		if (HexinApplication.getInstants().activityType == 2) {
			// Always asks for page 1 with length 50, so at most the first 50 comments are shown,
			// and each reload replaces them.
			path = Constant.核经济视频评论列表2 + "?id=" + mArticle_id + "&page=1&length=50&user_id=" + mUser_id;
		} else if (HexinApplication.getInstants().activityType == 3) {
			path = Constant.核经济视频评论列表3 + "?id=" + mArticle_id + "&page=1&length=50&user_id=" + mUser_id;
		} else {
			path = Constant.核经济视频评论列表 + "?id=" + mArticle_id + "&page=1&length=50&user_id=" + mUser_id;
		}
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshing, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				// Stops the refresh spinner first, whether the response succeeds, reports an error
				// or fails to parse.
				mSwipe_layout.setRefreshing(false);
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						JSONObject result = jsonObject.optJSONObject("result");
						Gson gson = new Gson();
						// The comment list and total sit under "result", so only that object is
						// handed to Gson.
						VideoCommentListBean listBean = gson.fromJson(result.toString(), VideoCommentListBean.class);
						mTxt_comment_num.setText("评论（" + listBean.getTotal() + "）");
						resultList.clear();
						resultList.addAll(listBean.getList());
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
	
	HXVideoCommentAdapter.VideoCommentItemClick videoCommentItemClick = new HXVideoCommentAdapter.VideoCommentItemClick() {
		@Override
		public void videoCommentAvatarClick(VideoCommentListBean.VideoCommentBean item) {
			// Tapping one's own avatar does nothing. Any other user's avatar opens their profile,
			// with isfriend true when their id is in contactsNames.
			if (!item.getUser_id().equals(mUser_id)) {
				Intent intent = new Intent(context, UserProfileActivity.class);
				intent.putExtra("username", item.getUser_id());
				intent.putExtra("isfriend", contactsNames.contains(item.getUser_id()));
				startActivity(intent);
			}
		}
		
		@Override
		public void videoCommentItemZanClick(VideoCommentListBean.VideoCommentBean item) {
			zanAction(item);
		}
		
		@Override
		public void videoCommentItemPinglunClick(final VideoCommentListBean.VideoCommentBean item) {
			// For one's own comment, a dialog offers copy (index 0) or delete (any other index)
			// instead of starting a reply.
			if (item.getUser_id().equals(mUser_id)) {
				hideSoftKeyboard();
				String[] items = new String[]{"复制", "删除"};
				DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
					@Override
					public void onIndexCall(int index, String itemss) {
						if (index == 0) {
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setText(item.getContent());
							ToastUtil.showToast(context, "已复制");
						} else {
							deleteComment(item);
						}
					}
				});
				return;
			}
			// Choosing a different reply target clears the draft, while tapping the same comment
			// again keeps it. Example: with mReplayId "12", tapping comment 12 keeps the text and
			// tapping comment 15 clears it.
			if (!mReplayId.equals("" + item.getComment_id())) {
				mEdt_comment.setText("");
			}
			// sendCommentAction posts these two fields as to_user_id and comment_id.
			mReplay_user_id = item.getUser_id();
			mReplayId = "" + item.getComment_id();
			mEdt_comment.setHint("回复：" + item.getNick_name());
			showSoftKeyBoard();
		}
		
		@Override
		public void videoCommentChildItemClick(final int position, final VideoCommentListBean.VideoCommentBean fitem, final VideoCommentListBean.VideoCommentBean.VideoCommentChildBean item) {
			// Same flow as the top-level handler, except that delete removes this reply from its
			// parent fitem.
			if (item.getUser_id().equals(mUser_id)) {
				hideSoftKeyboard();
				String[] items = new String[]{"复制", "删除"};
				DialogUtils.popDialog(context, null, items, new DialogUtils.ItemCall() {
					@Override
					public void onIndexCall(int index, String itemss) {
						if (index == 0) {
							ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							cm.setText(item.getContent());
							ToastUtil.showToast(context, "已复制");
						} else {
							deleteChildComment(fitem, item);
						}
					}
				});
				return;
			}
			if (!mReplayId.equals("" + item.getComment_id())) {
				mEdt_comment.setText("");
			}
			mReplay_user_id = item.getUser_id();
			// The target takes this child's own comment_id and user id, so the next send is
			// addressed to the reply's author.
			mReplayId = "" + item.getComment_id();
			mEdt_comment.setHint("回复：" + item.getNick_name());
			showSoftKeyBoard();
		}
	};
	
	private void zanAction(final VideoCommentListBean.VideoCommentBean item) {
		// The like state is read before the request, so the callback flips whatever was shown at
		// tap time. Example: is_good 1 with good 5 becomes is_good 0 with good 4, and is_good 0
		// with good 5 becomes 1 and 6.
		final int type = item.getIs_good();
		String path;
		if (HexinApplication.getInstants().activityType == 2) {
			path = Constant.核经济视频评论点赞2 + "?comment_id=" + item.getComment_id() + "&user_id=" + mUser_id;
		} else if (HexinApplication.getInstants().activityType == 3) {
			path = Constant.核经济视频评论点赞3 + "?comment_id=" + item.getComment_id() + "&user_id=" + mUser_id;
		} else {
			path = Constant.核经济视频评论点赞 + "?comment_id=" + item.getComment_id() + "&user_id=" + mUser_id;
		}
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						if (type == 1) {
							item.setIs_good(0);
							item.setGood(item.getGood() - 1);
						} else {
							item.setIs_good(1);
							item.setGood(item.getGood() + 1);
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
				sendCommentAction();
				break;
		}
	}
	
	private String mReplayId = "0";
	private String mReplay_user_id = "0";
	
	//发送评论
	private void sendCommentAction() {
		// "0" is the starting value and means no comment has been tapped yet, so sending is
		// refused until a target is chosen.
		if (mReplay_user_id.equals("0")) {
			ToastUtil.showToast(context, "请选择回复的人");
			return;
		}
		String replayContent = mEdt_comment.getText().toString().trim();
		// The input is trimmed, so text made only of whitespace counts as empty.
		if (replayContent.equals("")) {
			ToastUtil.showToast(context, "评论内容不能为空");
			return;
		}
		hideSoftKeyboard();
		Map<String, String> parames = new HashMap<>();
		parames.put("user_id", mUser_id);
		parames.put("to_user_id", mReplay_user_id);
		parames.put("comment_id", mReplayId);
		parames.put("content", replayContent);
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, parames, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						mEdt_comment.setText("");
						// On success the draft is cleared and the whole list is reloaded to show
						// the new reply. The reply target is kept, so another send goes to the
						// same comment.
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
		if (HexinApplication.getInstants().activityType == 2) {
			jsonUtil.execute(Constant.核经济视频回复评论2);
		} else if (HexinApplication.getInstants().activityType == 3) {
			jsonUtil.execute(Constant.核经济视频回复评论3);
		} else {
			jsonUtil.execute(Constant.核经济视频回复评论);
		}
	}
	
	private void deleteChildComment(final VideoCommentListBean.VideoCommentBean fitem, final VideoCommentListBean.VideoCommentBean.VideoCommentChildBean item) {
		Map<String, String> map = new HashMap<>();
		map.put("reply_id",  item.getId() +"");
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						// Updates the parent locally: the reply leaves its child list and
						// reply_num drops by one, with no reload.
						fitem.get_child().remove(item);
						fitem.setReply_num(fitem.getReply_num() - 1);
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
		if (HexinApplication.getInstants().activityType == 2) {
			jsonUtil.execute(Constant.核经济删除回复2);
		} else if (HexinApplication.getInstants().activityType == 3) {
			jsonUtil.execute(Constant.核经济删除回复3);
		} else {
			jsonUtil.execute(Constant.核经济删除回复);
		}
	}
	
	private void deleteComment(final VideoCommentListBean.VideoCommentBean item) {
		Map<String, String> map = new HashMap<>();
		// Deletes by comment id, with the current user's id sent under the key "userid".
		map.put("comment_id", item.getComment_id() + "");
		map.put("userid", mUser_id);
		AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String json) {
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.optInt("status") == 1) {
						// Takes the item out of the shared list and redraws, with no reload.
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
		if (HexinApplication.getInstants().activityType == 2) {
			jsonUtil.execute(Constant.核经济删除评论2);
		} else if (HexinApplication.getInstants().activityType == 3) {
			jsonUtil.execute(Constant.核经济删除评论3);
		} else {
			jsonUtil.execute(Constant.核经济删除评论);
		}
	}
	
	
}
