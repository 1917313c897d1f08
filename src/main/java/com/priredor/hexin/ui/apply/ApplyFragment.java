package com.priredor.hexin.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.Constant;
import com.priredor.hexin.HexinApplication;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseFragment;
import com.priredor.hexin.bean.AppYingYongEntity;
import com.priredor.hexin.db.MomentMessageDao;
import com.priredor.hexin.db.SystemMessageDao;
import com.priredor.hexin.ui.apply.game.HXGamesListActivity;
import com.priredor.hexin.ui.apply.hxbroadcast.HXBroadcastListActivity;
import com.priredor.hexin.ui.apply.hxvideo.HXVideoActivity;
import com.priredor.hexin.ui.apply.longMarch.HXLongMarchActivity;
import com.priredor.hexin.ui.apply.poetry.HXPoetryActivity;
import com.priredor.hexin.ui.apply.povertyRelief.HXPovertyReliefActivity;
import com.priredor.hexin.ui.apply.redArmyCenter.HXRedArmyJourneyActivity;
import com.priredor.hexin.ui.apply.shop.HXShopsActivity;
import com.priredor.hexin.ui.apply.superstar.HXStarVoteActivity;
import com.priredor.hexin.ui.apply.timingRedPacket.TimingRedPacketActivity;
import com.priredor.hexin.ui.apply.vote.HXVoteActivity;
import com.priredor.hexin.ui.moment.HeXinQuanActivity;
import com.priredor.hexin.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Home list of app entries. Each row is routed by its display name, so the strings in initdata,
 * setItemData and setItemClick must match exactly.
 */
public class ApplyFragment extends BaseFragment {
    private List<AppYingYongEntity> mDatas = new ArrayList<>();
    private ApplyAdapter mAdapter;
    private RecyclerView recycler_app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initdata, because initdata calls
        // mAdapter.notifyDataSetChanged() and mAdapter is only created in initView.
        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        initView(view);
        initdata();
        return view;
    }

    private void initView(View view) {
        recycler_app = (RecyclerView) view.findViewById(R.id.recycler_app);
        recycler_app.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        // The adapter is given mDatas itself, so rows added later in initdata show up after the
        // notify call without passing a new list.
        mAdapter = new ApplyAdapter(mDatas);
        recycler_app.setAdapter(mAdapter);
    }

    /**
     * Type 1 rows are entries with icon and name; type 0 rows are blank spacers bound to the
     * second layout. Reordering here changes both the visual grouping and the order of entries.
     */
    private void initdata() {
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_circle, "核信圈"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_shop, "人民分配商城"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_game, "天天游戏"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_document, "核经济文件"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_video, "天天视频"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_long_march, "天天新闻"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_shishe, "东阳诗社"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_broadcast, "核经济电台"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_college, "核经济学院"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_laozi, "老子道德学院"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_star_vote, "投票系统"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_election, "干部选举"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_poverty_relief, "永久脱贫"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_old_red_army, "老红军协会"));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_red_army_center, "红军中心"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_timing_redpacketmoney, "红包领不停"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));
        mDatas.add(new AppYingYongEntity(1, R.drawable.icon_apply_message, "系统消息"));
        mDatas.add(new AppYingYongEntity(0, 0, ""));

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws every row so the unread badges are read again from the DAOs. It does nothing before
     * onCreateView has created the adapter.
     */
    public void updateApplyUnreadNum() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private class ApplyAdapter extends BaseMultiItemQuickAdapter<AppYingYongEntity, BaseViewHolder> {

        public ApplyAdapter(List<AppYingYongEntity> data) {
            super(data);
            // The view type numbers must match the first argument of AppYingYongEntity in
            // initdata: 1 for an entry row, 0 for a spacer.
            addItemType(1, R.layout.adapter_apply_category_item1);
            addItemType(0, R.layout.adapter_apply_category_item2);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppYingYongEntity item) {
            switch (helper.getItemViewType()) {
                case 1:
                    setItemData(helper, item);
                    break;
                case 0:
                    // Spacer rows have no views to bind.
                    break;
            }
        }

        private void setItemData(BaseViewHolder helper, AppYingYongEntity item) {
            helper.setImageResource(R.id.iv_item, item.getImage());
            helper.setText(R.id.text_item, item.getName());
            TextView mTxtNum = helper.getView(R.id.txt_unread_num);
            // The moment badge shows the count capped at two digits: 42 shows "42", 150 shows
            // "99+", and 0 hides it.
            if (item.getName().equals("核信圈")) {
                int num = MomentMessageDao.getInstance().getMomentUnreadNum();
                if (num > 0) {
                    mTxtNum.setVisibility(View.VISIBLE);
                    if (num > 99) {
                        mTxtNum.setText("99+");
                    } else {
                        mTxtNum.setText("" + num);
                    }
                } else {
                    mTxtNum.setVisibility(View.GONE);
                }
            } else if (item.getName().equals("系统消息")) {
                // For system messages only the badge visibility changes; no count text is set
                // here.
                int num = SystemMessageDao.getInstance().getSystemUnreadNum();
                if (num > 0) {
                    mTxtNum.setVisibility(View.VISIBLE);
                } else {
                    mTxtNum.setVisibility(View.GONE);
                }
            } else {
                mTxtNum.setVisibility(View.GONE);
            }
            helper.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped so the same screen is not started twice.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        setItemClick(item);
                    }
                }
            });
        }
    }

    /**
     * Maps a display name to its screen and a statistics type. A name with no branch here returns
     * before anything is started or reported.
     */
    private void setItemClick(AppYingYongEntity item) {
        Intent intent = null;
        int statisticsType = 0;
        if (item.getName().equals("系统消息")) {
            statisticsType = 2;
            intent = new Intent(this.context, SystemMessageListActivity.class);
        } else if (item.getName().equals("核信圈")) {
            statisticsType = 1;
            intent = new Intent(this.context, HeXinQuanActivity.class);
        } else if (item.getName().equals("核经济文件")) {
            statisticsType = 3;
            intent = new Intent(this.context, HexinDocsFilesActivity.class);
        } else if (item.getName().equals("核经济电台")) {
            statisticsType = 4;
            intent = new Intent(this.context, HXBroadcastListActivity.class);
        } else if (item.getName().equals("天天视频")) {
            statisticsType = 5;
            // The same video screen is shared by several entries, so activityType is set on the
            // application singleton before starting it: 0 here, 3 and 2 below.
            HexinApplication.getInstants().activityType = 0;
            intent = new Intent(this.context, HXVideoActivity.class);
        } else if (item.getName().equals("核经济学院")) {
            HexinApplication.getInstants().activityType = 3;
            intent = new Intent(this.context, HXVideoActivity.class);
        } else if (item.getName().equals("老子道德学院")) {
            HexinApplication.getInstants().activityType = 2;
            intent = new Intent(this.context, HXVideoActivity.class);
        } else if (item.getName().equals("天天新闻")) {
            statisticsType = 6;
            intent = new Intent(this.context, HXLongMarchActivity.class);
            // The news screen is also shared: 0 for this entry, 1 for the entry below.
            HexinApplication.getInstants().activityType = 0;
        } else if (item.getName().equals("老红军协会")) {
            HexinApplication.getInstants().activityType = 1;
            intent = new Intent(this.context, HXLongMarchActivity.class);
        } else if (item.getName().equals("红军中心")) {
            statisticsType = 7;
            intent = new Intent(this.context, HXRedArmyJourneyActivity.class);
        } else if (item.getName().equals("人民分配商城")) {
            statisticsType = 8;
            intent = new Intent(this.context, HXShopsActivity.class);
        } else if (item.getName().equals("干部选举")) {
            statisticsType = 9;
            intent = new Intent(this.context, HXVoteActivity.class);
        } else if (item.getName().equals("东阳诗社")) {
            statisticsType = 10;
            intent = new Intent(this.context, HXPoetryActivity.class);
        } else if (item.getName().equals("红包领不停")) {
            statisticsType = 11;
            intent = new Intent(this.context, TimingRedPacketActivity.class);
        } else if (item.getName().equals("投票系统")) {
            statisticsType = 12;
            intent = new Intent(this.context, HXStarVoteActivity.class);
        } else if (item.getName().equals("永久脱贫")) {
            // Entries without their own type assignment report the initial value 0.
            intent = new Intent(this.context, HXPovertyReliefActivity.class);
        } else if (item.getName().equals("天天游戏")) {
            intent = new Intent(this.context, HXGamesListActivity.class);
            statisticsType = 13;
        } else {
            return;
        }
        // Every target screen receives the tapped entry's name as "titlename".
        intent.putExtra("titlename", item.getName());
        startActivity(intent);
        // The usage report is sent after the screen has been started.
        ApplyStatistics(statisticsType);
    }

    private void ApplyStatistics(int statisticsType) {
        if (statisticsType != -1) {
            String url = Constant.核信圈统计 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key + "&type=" + statisticsType;
            // The report's result is ignored and no context is passed, so it runs with no visible
            // feedback.
            AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String result) {

                }
            });
            jsonUtil.execute(url);
        }
    }
}
