/*
 * Shows the group management screen, whose two entries open the mute list or the member grid,
 * passing along the group id this screen was started with.
 */
package com.priredor.hexin.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

public class GroupMangerActivity extends BaseActivity {
	private String mGroupid;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_group_manger);
		// May be null if the launching intent had no "groupid" extra; it is forwarded unchanged to
		// both screens.
		mGroupid = getIntent().getStringExtra("groupid");
		initView();
	}

	private void initView() {
		findViewById(R.id.lay_rela_mute).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GroupMuteListActivity.class);
				intent.putExtra("groupid", mGroupid);
				startActivity(intent);
			}
		});

		findViewById(R.id.lay_rela_manger_chager).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, GroupMembersActivity.class);
				intent.putExtra("groupid", mGroupid);
				// With activitytype 1, a tap on a member in GroupMembersActivity asks to transfer
				// group ownership instead of opening the member menu.
				intent.putExtra("activitytype", 1);
				startActivity(intent);
			}
		});
	}
}
