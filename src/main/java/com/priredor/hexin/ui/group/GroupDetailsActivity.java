/*
 * Shows one chat group's details and lets the user act on it. onCreate registers a broadcast
 * receiver for mute changes, builds the views, then loads the group on a worker thread; initData
 * sets the owner or member controls, and updateGroup pages the members and mute list into
 * memberList and muteList, which the member grid reads. Owner actions (remove, mute, dissolve,
 * edit info) and member actions (leave, invite, block, push settings) each call the backend or the
 * Hyphenate SDK off the UI thread and then update views back on it. The SDK group listener and the
 * receiver are registered while the page is created and released in onDestroy.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.ProgressUtil;
import com.pelronia.huihui.utils.ToastUtil;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMucSharedFile;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.listener.GroupMuteChangeListener;
import com.priredor.hexin.receiver.GroupMuteChangeBroad;
import com.priredor.hexin.ui.ChatActivity;
import com.priredor.hexin.ui.UserProfileActivity;
import com.priredor.hexin.ui.user.UserQRcodeAcivity;
import com.priredor.hexin.widget.RecyclerGridManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群详情
 *
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request codes that onActivityResult switches on: this one for the contact picker opened from
	 * the grid's add cell, the next one for the group info editor.
	 */
	private static final int REQUEST_CODE_ADD_USER = 0;
	private static final int REQUEST_CODE_UPDATE_GROUP_INFO = 1;
	/**
	 * Built once with this activity and shared by the leave, invite, block, push and mute flows;
	 * deleteMember creates its own instead.
	 */
	private ProgressUtil progressUtil = new ProgressUtil(GroupDetailsActivity.this);

	private EaseSwitchButton switchButton;
	private EaseSwitchButton offlinePushSwitch;
	private TextView mTxt_title_name;
	private Button exitBtn;
	private Button deleteBtn;

	/**
	 * Stays null until getGroupFromServer succeeds; several click paths and the adapter read it,
	 * and getItemCount returns 0 while it is null.
	 */
	private EMGroup group;
	private String groupId;
	private ProgressBar loadingPB;
	private RelativeLayout lr_btn_update_group_info;
	private MemberAdapter membersAdapter;
	/**
	 * Owner first, then fetched members. Every write to it runs on the UI thread (applyMembers,
	 * the removal callback, onInvitationAccepted), so the adapter never sees it change while it
	 * binds.
	 */
	private List<String> memberList = new ArrayList<>();
	private TextView mTxt_btn_more_member;
	private TextView mTxt_group_dec;
	private TextView mTxt_group_name;
	private RelativeLayout mLay_rela_group_manager;
	/**
	 * Filled from the server only when the current user owns the group; it is also changed by
	 * muteChangeListener and by a successful member removal.
	 */
	private List<String> muteList = new ArrayList<>();
	private GroupMuteChangeBroad memberMuteReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 显示群组详情页面
		setContentView(R.layout.em_activity_group_details);
		// The "groupid" extra is kept for the life of the page and used by every SDK and backend
		// call here.
		groupId = getIntent().getStringExtra("groupid");
		//获取本地联系人
		getUserContacts();

		// The receiver listens for the action that muteMember broadcasts, and it must be
		// unregistered in onDestroy, which happens whenever the field is set.
		memberMuteReceiver = new GroupMuteChangeBroad();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_group_member_mute_change");
		registerReceiver(memberMuteReceiver, intentFilter);
		memberMuteReceiver.setOnGroupMuteChangeListener(muteChangeListener);

		// Views must exist before the fetch starts, because its UI callback writes to the title
		// and buttons.
		initView();
		getGroupFromServer();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mTxt_title_name = (TextView) findViewById(R.id.group_name);
		RelativeLayout clearAllHistory = (RelativeLayout) findViewById(R.id.clear_all_history);
		loadingPB = (ProgressBar) findViewById(R.id.progressBar);
		lr_btn_update_group_info = (RelativeLayout) findViewById(R.id.lr_btn_update_group_info);
		lr_btn_update_group_info.setOnClickListener(this);
		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
		deleteBtn = (Button) findViewById(R.id.btn_exitdel_grp);

		mTxt_btn_more_member = (TextView) findViewById(R.id.txt_btn_more_member);
		mTxt_btn_more_member.setOnClickListener(this);
		mTxt_group_name = (TextView) findViewById(R.id.txt_group_name);
		mTxt_group_dec = (TextView) findViewById(R.id.txt_group_dec);
		RelativeLayout rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		switchButton = (EaseSwitchButton) findViewById(R.id.switch_btn);
		RelativeLayout blockOfflineLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_offline_message);
		offlinePushSwitch = (EaseSwitchButton)findViewById(R.id.switch_block_offline_message);
		mLay_rela_group_manager = (RelativeLayout)findViewById(R.id.lay_rela_group_manager);
		mLay_rela_group_manager.setOnClickListener(this);
		clearAllHistory.setOnClickListener(this);
		rl_switch_block_groupmsg.setOnClickListener(this);
		blockOfflineLayout.setOnClickListener(this);
		findViewById(R.id.rl_group_qr).setOnClickListener(this);


		// Stored in a field so that onDestroy can remove this exact instance from the group
		// manager.
		groupChangeListener = new GroupChangeListener();
		EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);

		membersAdapter = new MemberAdapter(R.layout.em_grid_owner);
		RecyclerView userGridview = (RecyclerView) findViewById(R.id.member_grid_view);
		// Five columns with scrolling turned off; combined with the 15-member cap in getItemCount,
		// the grid holds at most 16 cells including the add cell.
		RecyclerGridManager gridLayoutManager = new RecyclerGridManager(context, 5);
		gridLayoutManager.setScrollEnabled(false);
		userGridview.setLayoutManager(gridLayoutManager);
		userGridview.setAdapter(membersAdapter);
	}

	/**
	 * Runs the blocking SDK fetch on a new thread and posts the result to the UI thread. The title
	 * becomes name plus count, for example "Team(8)", and then initData runs. On a
	 * HyphenateException the stack trace is printed and nothing else happens, so group keeps its
	 * old value.
	 */
	private void getGroupFromServer() {
		new Thread(new Runnable() {
			public void run() {
				try{
					group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
					runOnUiThread(new  Runnable() {
						public void run() {
							mTxt_title_name.setText(group.getGroupName() + "(" + group.getMemberCount() + ")");
							initData();
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void initData(){
		// A null group closes the page.
		if(group == null){
			finish();
		}else{
			if (group.getOwner() == null || "".equals(group.getOwner()) || !isCurrentOwner(group)) {
				exitBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.GONE);
			}
			// This branch decides the final state of both buttons. The owner sees the manager row,
			// the dissolve button and the info edit row; everyone else sees only the exit button.
			// The name and description are then filled, and updateGroup loads the members.
			if (isCurrentOwner(group)) {
				mLay_rela_group_manager.setVisibility(View.VISIBLE);
				// 显示解散按钮
				exitBtn.setVisibility(View.GONE);
				deleteBtn.setVisibility(View.VISIBLE);
				lr_btn_update_group_info.setVisibility(View.VISIBLE);
			} else {
				mLay_rela_group_manager.setVisibility(View.GONE);
				// 显示退出按钮
				exitBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.GONE);
				lr_btn_update_group_info.setVisibility(View.GONE);
			}
			mTxt_group_name.setText(group.getGroupName());
			mTxt_group_dec.setText(group.getDescription());
			updateGroup();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getGroupFromServer();
	}

	/**
	 * Returns false for a null or empty owner. Otherwise it returns true only when the owner
	 * equals the logged-in SDK user.
	 */
	boolean isCurrentOwner(EMGroup group) {
		String owner = group.getOwner();
		if (owner == null || owner.isEmpty()) {
			return false;
		}
		return owner.equals(EMClient.getInstance().getCurrentUser());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. The add case forwards the picked ids from "newmembers".
		// The info case only updates the two text views and leaves the cached group object
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_ADD_USER:// 添加群成员
					final String[] newmembers = data.getStringArrayExtra("newmembers");
					addMembersToGroup(newmembers);
					break;
				case REQUEST_CODE_UPDATE_GROUP_INFO:
					//更改群名称，群简介,群描述之后修改UI
					mTxt_group_name.setText(data.getStringExtra("group_name"));
					mTxt_group_dec.setText(data.getStringExtra("group_brief"));
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Gathers members that have no entry in EaseUI's user map into a comma-separated string and
	 * fetches their profiles. For example, members [a, b, c] with only b known give "a,c" once the
	 * trailing comma is removed. The grid is refreshed right away, showing plain usernames for the
	 * unknown members, and getMemberInfo refreshes it again when the profiles arrive.
	 */
	private void refreshMembersAdapter(){
		Map<String, EaseUser> easeUserMap = EaseUI.getInstance().getEaseUserMap();
		StringBuffer buffer = new StringBuffer();

		for (String username : memberList){
			if (!easeUserMap.containsKey(username)){
				buffer.append(username + ",");
			}
		}

		if (buffer.length() > 0){
			String ids = buffer.deleteCharAt(buffer.length() - 1).toString();
			getMemberInfo(ids, easeUserMap);
		}

		membersAdapter.notifyDataSetChanged();

	}

	/**
	 * Merges the returned profiles into the shared map, writes the map back to EaseUI and redraws
	 * the grid. On error nothing changes, so those members keep their username and the default
	 * avatar.
	 */
	private  void getMemberInfo (String usernames, final Map<String, EaseUser> easeUserMap){
		DemoHelper.getInstance().getUserProfileManager().asyncGetUsersInfo(usernames, new EMValueCallBack<List<EaseUser>>() {
			@Override
			public void onSuccess(List<EaseUser> value) {
				for (EaseUser easeUser : value){
					easeUserMap.put(easeUser.getUsername(), easeUser);
				}
				EaseUI.getInstance().setEaseListMap(easeUserMap);
				membersAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int error, String errorMsg) {

			}
		});
	}




	/**
	 * 点击退出群组按钮
	 *
	 * @param view
	 */
	public void exitGroup(View view) {
		// The private exitGroup runs only after the user confirms the dialog.
		DialogUtils.alertDialog(context, "提示", getString(R.string.exit_group_hint), "确定", "取消", true, new DialogUtils.ReshActivity() {
			@Override
			public void reshActivity() {
				exitGroup();
			}
		});
	}

	/**
	 * 点击解散群组按钮
	 *
	 * @param view
	 */

	public void exitDeleteGroup(View view) {
		// deleteGrop runs only after the user confirms the dissolve dialog.
		DialogUtils.alertDialog(context, "提示", getString(R.string.dissolution_group_hint), "确定", "取消", true, new DialogUtils.ReshActivity() {
			@Override
			public void reshActivity() {
				deleteGrop();
			}
		});

	}

	/**
	 * 清空群的所有聊天消息
	 */
	private void clearGroupHistory() {
		// Without a loaded group this returns silently. Only locally stored messages of the group
		// conversation are cleared, and the "messages are empty" toast shows even when no
		// conversation exists.
		if (group == null || null == group.getGroupId()) {
			return;
		}
		EMConversation conversation =
				EMClient.getInstance().chatManager().getConversation(group.getGroupId(),
						EMConversation.EMConversationType.GroupChat);
		if (conversation != null) {
			conversation.clearAllMessages();
		}
		ToastUtil.showToast(context, R.string.messages_are_empty);
	}

	/**
	 * 通过后台解散群组
	 */
	private void deleteGrop() {
		// Dissolves the group through the app backend, not the SDK, sending the group id with the
		// inherited user id and auth key. A status of 1 closes this page and any open
		// ChatActivity. Any other status shows the server's err_msg, and a JSON parse failure is
		// only logged.
		Map<String, String> map = new HashMap<>();
		map.put("group_id", groupId);
		map.put("user_id", mUser_id);
		map.put("auth_key", mAuth_key);
		AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, map,
				"解散群组......",
				new AsyncTaskJsonUtil.ResultCallBack() {
					@Override
					public void ResponseResult(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							if (jsonObject.optInt("status") == 1) {
								setResult(RESULT_OK);
								finish();
								if (ChatActivity.activityInstance != null) {
									ChatActivity.activityInstance.finish();
								}
							} else {
								ToastUtil.showToast(context, jsonObject.optString("err_msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		asyncTaskJsonUtil.execute(Constant.解散群组);
	}

	/**
	 * 退出群组
	 */
	private void exitGroup() {
		// The blocking leaveGroup call runs on a worker thread. On success the page closes with
		// RESULT_OK together with any open ChatActivity. Any exception dismisses the progress
		// dialog and shows the failure text followed by the exception message.
		String st1 = getResources().getString(R.string.Exit_the_group_chat_failure);
		progressUtil.showProgress(true, "退出群组......");
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager().leaveGroup(groupId);
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							setResult(RESULT_OK);
							finish();
							if (ChatActivity.activityInstance != null)
								ChatActivity.activityInstance.finish();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							Toast.makeText(getApplicationContext(), st1 + " " + e.getMessage(),  Toast.LENGTH_LONG).show();
						}
					});
				}

			}
		}).start();
	}

	/**
	 *
	 * 增加群成员
	 *
	 */
	private void addMembersToGroup(final String[] newmembers) {
		progressUtil.showProgress(true, "正在添加……");
		final String st6 = getResources().getString(R.string.Add_group_members_fail);
		new Thread(new Runnable() {
			public void run() {
				try {
					// The owner adds users directly; any other member can only send invitations,
					// which is why the success toast tells the user the new members appear only
					// after they accept.
					if (EMClient.getInstance().getCurrentUser().equals(group.getOwner())) {
						EMClient.getInstance().groupManager().addUsersToGroup(groupId, newmembers);
					} else {
						// 一般成员调用invite
						EMClient.getInstance().groupManager().inviteUser(groupId, newmembers, null);
					}
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							Toast.makeText(getApplicationContext(), "您的好友上线通过后才能显示到群成员列表", Toast.LENGTH_LONG).show();
							// Reloads the member list so that directly added users show up.
							updateGroup();
						}
					});
				} catch (final HyphenateException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							// A HyphenateException whose message contains "already in group" gets
							// its own toast; every other failure shows the generic text plus the
							// message.
							if (e.getMessage().contains("already in group")) {
								Toast.makeText(getApplicationContext(), "该用户已经在此群里了", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getApplicationContext(), st6 + e.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					});
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clear_all_history:// 点击清空群聊天记录
				String st9 = getResources().getString(R.string.sure_to_empty_this);
				DialogUtils.alertDialog(context, "", st9, "确定", "取消", true, new DialogUtils.ReshActivity() {
					@Override
					public void reshActivity() {
						clearGroupHistory();
					}
				});
				break;
			case R.id.lay_rela_group_manager:
				Intent intent3 = new Intent(context, GroupMangerActivity.class);
				intent3.putExtra("groupid", groupId);
				startActivity(intent3);
				break;
			case R.id.lr_btn_update_group_info:
				//修改群信息
				Intent intent2 = new Intent(context, UpdateGroupInfoActivity.class);
				intent2.putExtra("groupid", groupId);
				// Reads the cached group without a null check; in initData this row is made
				// visible only for the owner once a group is loaded.
				intent2.putExtra("groupname", group.getGroupName());
				intent2.putExtra("groupdec", group.getDescription());
				startActivityForResult(intent2, REQUEST_CODE_UPDATE_GROUP_INFO);
				break;
			case R.id.rl_group_qr:
				if (group != null) {
					// Groups that allow members to invite are treated as work groups, and no QR
					// code is created for them.
					if (group.isMemberAllowToInvite()) {
						DialogUtils.alertDialog(context, "", "该群是工作群，不能生成二维码", "确定", "", false
								, new DialogUtils.ReshActivity() {
							@Override
							public void reshActivity() {

							}
						});
					} else {
						Intent intent1 = new Intent(context, UserQRcodeAcivity.class);
						intent1.putExtra("type", 1);//0:个人二维码，1:群二维码
						intent1.putExtra("groupid", groupId);
						intent1.putExtra("groupname", group.getGroupName());
						// The member count is sent as a String, so the QR screen must read it with
						// getStringExtra.
						intent1.putExtra("groupnum", "" + group.getMemberCount());
						startActivity(intent1);
					}
				}
				break;
			case R.id.rl_switch_block_offline_message:
				toggleBlockOfflineMsg();//消息免打扰设置
				break;
			case R.id.rl_switch_block_groupmsg: // 屏蔽群组消息
				toggleBlockGroup();
				break;
			case R.id.txt_btn_more_member:
				Intent intent1 = new Intent(context, GroupMembersActivity.class);
				intent1.putExtra("groupid", groupId);
				startActivity(intent1);
				break;
		}
	}

	/**
	 * 离线推送屏蔽设置
	 * 开启：非app状态下不能收到对应群推送消息
	 * 关闭：非app状态下可以收到对应群推送消息
	 */
	private void toggleBlockOfflineMsg() {
		// Nothing happens until the SDK's push configs are loaded, because the switch state below
		// reflects getNoPushGroups.
		if (EMClient.getInstance().pushManager().getPushConfigs() == null) {
			return;
		}
		progressUtil.showProgress(true, "");
		final List<String> list = new ArrayList<String>();
		list.add(groupId);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// An open switch means the group is currently in the no-push list. Opening it
					// sends false to lift that and turn push back on, closing it sends true. The
					// switch is flipped only after the SDK call succeeds.
					if (offlinePushSwitch.isSwitchOpen()) {
						//打开离线推送
						EMClient.getInstance().pushManager().updatePushServiceForGroup(list, false);
					} else {
						//关闭离线推送
						EMClient.getInstance().pushManager().updatePushServiceForGroup(list, true);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressUtil.progressDismiss();
							if (offlinePushSwitch.isSwitchOpen()) {
								offlinePushSwitch.closeSwitch();
							} else {
								offlinePushSwitch.openSwitch();
							}
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressUtil.progressDismiss();
							Toast.makeText(GroupDetailsActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 屏蔽群组
	 */
	private void toggleBlockGroup() {
		// The switch mirrors the blocked state: when it is open, the group is unblocked and the
		// switch closed; when it is closed, the group is blocked and the switch opened. On failure
		// the switch keeps its state and a toast is shown.
		if (switchButton.isSwitchOpen()) {
			progressUtil.showProgress(true,  "解除屏蔽......");

			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								switchButton.closeSwitch();
								progressUtil.progressDismiss();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								progressUtil.progressDismiss();
								Toast.makeText(getApplicationContext(), R.string.remove_group_of, Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				}
			}).start();

		} else {
			progressUtil.showProgress(true, getResources().getString(R.string.group_is_blocked));
			final String st9 = getResources().getString(R.string.group_of_shielding);
			new Thread(new Runnable() {
				public void run() {
					try {
						EMClient.getInstance().groupManager().blockGroupMessage(groupId);
						runOnUiThread(new Runnable() {
							public void run() {
								switchButton.openSwitch();
								progressUtil.progressDismiss();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							public void run() {
								progressUtil.progressDismiss();
								Toast.makeText(getApplicationContext(), st9, Toast.LENGTH_LONG)
										.show();
							}
						});
					}
				}
			}).start();
		}

	}

	/**
	 * 显示群成员点击菜单
	 *
	 * @param username
	 */
	private void showMenu(final String username) {
		// Tapping yourself does nothing. Only the owner gets the profile, remove and mute menu;
		// other users go straight to the tapped member's profile.
		if (username.equals(EMClient.getInstance().getCurrentUser())) {
			return;
		}

		if (isCurrentOwner(group)) {
			final String[] items = new String[]{"查看资料", "移除成员", "禁言"};
			// The third label flips to "解除禁言" when the member is already muted, and the handler
			// below decides between mute and unmute from that label.
			if (muteList.contains(username)){
				items[2] = "解除禁言";
			}
			DialogUtils.popDialog(context, "", items, new DialogUtils.ItemCall() {
				@Override
				public void onIndexCall(int index, String item) {
					if (index == 0) {
						//查看个人信息
						Intent intent = new Intent(context, UserProfileActivity.class);
						intent.putExtra("username", username);
						// isfriend is taken from the inherited contactsNames list.
						intent.putExtra("isfriend", contactsNames.contains(username));
						startActivity(intent);
					} else if (index == 1) {
						//移除群成员
						DialogUtils.alertDialog(context, "提示", "确定将该成员移出该群组吗？", "确定", "取消",
								true, new DialogUtils.ReshActivity() {
							@Override
							public void reshActivity() {
								deleteMember(username);
							}
						});
					} else if (index == 2) {
						//禁言群成员
						String msg;
						int type =1;
						// Type 2 means unmute and type 1 means mute, matching the branches in
						// muteMember.
						if (items[2].equals("解除禁言")){
							type = 2;
							msg = "确定将该成员解除禁言吗？";
						}else {
							msg = "确定将该成员禁言吗？";
						}
						final int muteType = type;
						DialogUtils.alertDialog(context, "提示", msg, "确定", "取消",
								new DialogUtils.ReshActivity() {
							@Override
							public void reshActivity() {
								muteMember(username, muteType);
							}
						});
					}
				}
			});
		} else {
			//跳转个人资料
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("username", username);
			intent.putExtra("isfriend", contactsNames.contains(username));
			startActivity(intent);
		}
	}

	/**
	 * 删除群成员
	 *
	 * @param username
	 */

	private void deleteMember(final String username) {
		// Its own ProgressUtil is created and handed to the second overload, so the same dialog is
		// dismissed when the SDK removal ends. The app backend is called first; only a status of 1
		// goes on to remove the member through the SDK.
		final ProgressUtil progressUtil = new ProgressUtil(context);
		progressUtil.showProgress(true, "删除群成员......");
		Map<String, String> map = new HashMap<>();
		map.put("user_id", mUser_id);
		map.put("auth_key", mAuth_key);
		map.put("member_id", username);
		map.put("group_id", groupId);
		AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(map, new AsyncTaskJsonUtil.ResultCallBack() {
			@Override
			public void ResponseResult(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.optInt("status") == 1) {
						deleteMember(username, progressUtil);
					} else {
						ToastUtil.showToast(context, jsonObject.optString("err_msg"));
						progressUtil.progressDismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					progressUtil.progressDismiss();
					ToastUtil.showToast(context, "数据解析异常");
				}

			}
		});
		asyncTaskJsonUtil.execute(Constant.删除好友);
	}

	/**
	 * After the SDK removes the member, the name is dropped from both muteList and memberList on
	 * the UI thread and the grid is redrawn; on failure only a toast is shown.
	 */
	private void deleteMember(final String username, final ProgressUtil progressUtil) {
		new Thread(new Runnable() {
			public void run() {
				try {
					EMClient.getInstance().groupManager().removeUserFromGroup(groupId, username);
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							if (muteList.contains(username)) {
								muteList.remove(username);
							}
							if (memberList.contains(username)) {
								memberList.remove(username);
							}
							membersAdapter.notifyDataSetChanged();
						}
					});

				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						public void run() {
							progressUtil.progressDismiss();
							ToastUtil.showToast(context, "移除成员失败");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Type 1 mutes the single member with the fixed long value shown, and any other type unmutes.
	 * muteList is not changed here: the success path broadcasts the member and type to the
	 * receiver registered in onCreate, and muteList changes through muteChangeListener, which is
	 * set on that receiver.
	 */
	private void muteMember(final String muteMember, final int type){
		progressUtil.showProgress(true, "");
		final List<String> usernames = new ArrayList<>();
		usernames.add(muteMember);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (type == 1){
						EMClient.getInstance().groupManager().muteGroupMembers(groupId, usernames, 1039228928L);
					}else {
						EMClient.getInstance().groupManager().unMuteGroupMembers(groupId, usernames);
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressUtil.progressDismiss();
							Intent intent = new Intent("action_group_member_mute_change");
							intent.putExtra("member", muteMember);
							intent.putExtra("type", type);
							sendBroadcast(intent);
						}
					});
				} catch (HyphenateException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							progressUtil.progressDismiss();
							ToastUtil.showToast(context, "操作失败");
						}
					});
				}
			}
		}).start();
	}


	/**
	 * Called through the mute broadcast receiver. add appends without checking for an existing
	 * entry, and remove drops only the first match.
	 */
	GroupMuteChangeListener muteChangeListener = new GroupMuteChangeListener() {
		@Override
		public void onMemberAddMuteListener(String members) {
			muteList.add(members);
			membersAdapter.notifyDataSetChanged();
		}

		@Override
		public void onMemberRemoveMuteListener(String members) {
			muteList.remove(members);
			membersAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 更新群组详情
	 */
	protected void updateGroup() {
		// Runs on a worker thread. The owner goes first in the list, and the mute list is fetched
		// only for the owner, taking up to 200 entries from page 0. Members are then paged 20 at a
		// time by cursor.
		new Thread(new Runnable() {
			public void run() {
				try {
					final List<String> members = new ArrayList<>();
					final List<String> mutedMembers = new ArrayList<>();
					members.add(group.getOwner());
					if (isCurrentOwner(group)) {
						Set<String> mutes = EMClient.getInstance().groupManager().fetchGroupMuteList(groupId , 0, 200).keySet();
						mutedMembers.addAll(mutes);
					}
					EMCursorResult<String> result = null;
					//返回的群成员list
					boolean isFirst = true;
					do {
						final int pageSize = 20;
						result = EMClient.getInstance().groupManager().fetchGroupMembers(groupId,
								result != null ? result.getCursor() : "", pageSize);
						members.addAll(result.getData());
						// The adapter is refreshed after the first page only. With the owner that
						// page already holds up to 21 names, more than the 15 cells shown, so
						// later pages are put into memberList once all are fetched.
						if (isFirst) {
							isFirst = false;
							// A copy is passed because members keeps growing on this thread while
							// the posted UI runnable reads it.
							applyMembers(new ArrayList<>(members), mutedMembers);
							refreshAdapter();
						}
					} while (!TextUtils.isEmpty(result.getCursor()) && result.getData().size() == 20);
					applyMembers(members, mutedMembers);
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							loadingPB.setVisibility(View.INVISIBLE);
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Replaces both lists in one UI-thread runnable so the adapter sees them change together.
	 * Runnables run in posting order, so the first-page apply always comes before the final one.
	 */
	private void applyMembers(final List<String> members, final List<String> mutes) {
		runOnUiThread(new Runnable() {
			public void run() {
				memberList.clear();
				memberList.addAll(members);
				muteList.clear();
				muteList.addAll(mutes);
				membersAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Fetches missing profiles, hides the loading bar, and syncs the block switch with
	 * group.isMsgBlocked() and the push switch with the SDK's no-push group list. It also sets the
	 * exit and dissolve buttons from ownership.
	 */
	private void refreshAdapter() {
		runOnUiThread(new Runnable() {
			public void run() {
				refreshMembersAdapter();
				loadingPB.setVisibility(View.INVISIBLE);

				if (isCurrentOwner(group)) {
					// 显示解散按钮
					exitBtn.setVisibility(View.GONE);
					deleteBtn.setVisibility(View.VISIBLE);
				} else {
					// 显示退出按钮
					exitBtn.setVisibility(View.VISIBLE);
					deleteBtn.setVisibility(View.GONE);
				}

				EMLog.d(TAG, "group msg is blocked:" + (group.isMsgBlocked()));
				if (group.isMsgBlocked()) {
					switchButton.openSwitch();
				} else {
					switchButton.closeSwitch();
				}
				List<String> disableIds = EMClient.getInstance().pushManager().getNoPushGroups();
				if (disableIds != null && disableIds.contains(groupId)){
					offlinePushSwitch.openSwitch();
				}else{
					offlinePushSwitch.closeSwitch();
				}
				boolean showLeave = isCurrentOwner(group);
				exitBtn.setVisibility(showLeave ? View.GONE : View.VISIBLE);
				deleteBtn.setVisibility(showLeave ? View.VISIBLE: View.GONE);
			}
		});

	}


	@Override
	public void back(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed(){
		// Always reports RESULT_OK, so the caller gets the same result whether or not anything
		// changed.
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * itemCount is written by getItemCount and read by onBindViewHolder to find the add cell, so
	 * it reflects the last count the RecyclerView asked for.
	 */
	private class MemberAdapter extends RecyclerView.Adapter<BaseViewHolder> {
		private int layoutId, itemCount;
		private RequestOptions options;

		public MemberAdapter(int layoutId) {
			this.layoutId = layoutId;
			options = new RequestOptions();
			options.placeholder(R.drawable.ease_default_avatar);
		}

		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// With a null parent, the layout params of the inflated root are not applied.
			View view = LayoutInflater.from(context).inflate(layoutId, null);
			BaseViewHolder holder = new BaseViewHolder(view);
			return holder;
		}

		@Override
		public void onBindViewHolder(final BaseViewHolder holder, final int position) {

			// The cell at itemCount is the add button: the mute icon is hidden, the name cleared
			// and the add image shown.
			if (position == itemCount) {// 添加群组成员按钮
				holder.setVisible(R.id.img_mute,false);
				holder.setText(R.id.tv_name, "");
				holder.setImageResource(R.id.iv_avatar, R.drawable.em_smiley_add_btn);
			} else if (memberList.size() > position) {
				// 普通成员
				String username = memberList.get(position);
				EaseUser easeUser = EaseUI.getInstance().getEaseUserMap().get(username);
				// Members with a cached profile show its nick and a Glide-loaded avatar with the
				// default placeholder; the rest show the raw username and the default avatar.
				if (easeUser != null){
					holder.setText(R.id.tv_name,easeUser.getNick());
					Glide.with(context).load(easeUser.getAvatar()).apply(options).into((ImageView) holder.getView(R.id.iv_avatar));
				}else {
					holder.setText(R.id.tv_name,username);
					holder.setImageResource(R.id.iv_avatar, R.drawable.em_default_avatar);
				}
				if (muteList.contains(username)) {
					holder.setVisible(R.id.img_mute,true);
				} else {
					holder.setVisible(R.id.img_mute,false);
				}
			}

			// The listener captures the position at bind time and uses it to choose between
			// opening the picker and showing the member menu.
			holder.setOnClickListener(R.id.button_avatar, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//群组成员点击事件
					if ((position == itemCount)) { // 点击添加群成员按钮
						startActivityForResult(
								(new Intent(context, GroupPickContactsActivity.class).putExtra("groupId", groupId)),
								REQUEST_CODE_ADD_USER);
					} else {
						showMenu(memberList.get(position));
					}
				}
			});

		}

		@Override
		public int getItemCount() {
			int count;
			if (group == null) {
				count = 0;
			} else {
				// Shows at most 15 members. For example, 20 members with an owner viewing give
				// itemCount 15 and 16 cells, with the add cell at position 15.
				if (memberList.size() > 15){
					itemCount = 15;
				}else {
					itemCount = memberList.size();
				}
				// The add cell is appended only if members may invite or the viewer owns the
				// group; otherwise no position equals itemCount.
				count = group.isMemberAllowToInvite() || isCurrentOwner(group) ? itemCount + 1: itemCount;
			}

			return count;
		}

	}

	/**
	 * Set in initView and removed in onDestroy.
	 */
	private GroupChangeListener groupChangeListener;

	/**
	 * SDK group callbacks. Most of them reload through updateGroup whatever groupId the event
	 * carries; only removal, destruction and shared-file events compare it with this page's group.
	 */
	private class GroupChangeListener extends EaseGroupListener {

		@Override
		public void onInvitationAccepted(String groupId, String inviter, String reason) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Rebuilds memberList from the cached group, putting the owner first and
					// removing the owner from the fetched list so it is not added twice.
					List<String> members = group.getMembers();
					memberList.clear();
					memberList.add(group.getOwner());
					members.remove(group.getOwner());
					memberList.addAll(members);
					refreshMembersAdapter();
				}
			});

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// Closes the page when the current user is removed from this group.
			if (groupId.equals(GroupDetailsActivity.this.groupId)) {
				finish();
			}
		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason) {

		}

		@Override
		public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {
			updateGroup();
		}

		@Override
		public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {
			updateGroup();
		}

		@Override
		public void onMuteListRemoved(String groupId, List<String> mutes) {
			updateGroup();
		}

		@Override
		public void onAdminAdded(String groupId,  String administrator) {
			updateGroup();
		}

		@Override
		public void onAdminRemoved(String groupId,  String administrator) {
			updateGroup();
		}

		@Override
		public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
			updateGroup();
		}

		@Override
		public void onMemberJoined(String groupId, String member) {
			updateGroup();
		}

		@Override
		public void onMemberExited(String groupId, String  member) {
			updateGroup();
		}

		@Override
		public void onAnnouncementChanged(String groupId, String  announcement) {

		}

		@Override
		public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {
			if (groupId.equals(GroupDetailsActivity.this.groupId)){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupDetailsActivity.this, "增加共享文件", Toast.LENGTH_SHORT).show();
					}
				});

			}
		}

		@Override
		public void onSharedFileDeleted(String groupId, String fileId) {
			if (groupId.equals(GroupDetailsActivity.this.groupId)){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GroupDetailsActivity.this, "群共享文件删除", Toast.LENGTH_SHORT).show();
					}
				});

			}
		}

		@Override
		public void onGroupDestroyed(String groupId, String groupName) {
			// 群被解散
			if (groupId.equals(GroupDetailsActivity.this.groupId)) {
				finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Releases the SDK listener and the broadcast receiver that were registered while the page
		// was created.
		super.onDestroy();
		if (groupChangeListener != null) {
			EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
		}
		if (memberMuteReceiver != null) {
			unregisterReceiver(memberMuteReceiver);
		}
	}

}
