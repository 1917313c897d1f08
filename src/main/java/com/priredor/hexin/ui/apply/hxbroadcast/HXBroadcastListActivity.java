/*
 * Lists radio stations page by page from the server and plays or pauses each station's current
 * program from the list. It uses one IjkMediaPlayer that this activity creates in onCreate and
 * releases in onDestroy. Play and pause state for each station lives in the adapter's play and
 * pause maps, keyed by station id. Opening a station passes the player and that station's flags to
 * the detail screen, and onActivityResult writes the returned flags back into the maps.
 * Pull-to-refresh resets to page 0 and replaces the list. Load-more moves to the next page and
 * appends to it.
 */
package com.priredor.hexin.ui.apply.hxbroadcast;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelronia.huihui.utils.ToastUtil;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXBroadcastAdatper;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXBroadcastListBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 河消频道列表页面
 */

public class HXBroadcastListActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private HXBroadcastAdatper mAdapter;
    /**
     * True means the next response replaces resultList; false means it is appended.
     */
    private boolean mRefreshHead = true;
    private int page_total;
    private List<HXBroadcastListBean.HXBroad.HXBroadList> resultList = new ArrayList<>();
    /**
     * False only for the first load from onCreate; both refresh paths set it to true before
     * requesting. It is passed through to AsyncTaskJsonUtil.
     */
    private boolean isRefresh;
    private int currentPage;
    /**
     * Handed to the detail screen through its static setter, so both screens drive the same
     * player.
     */
    private IjkMediaPlayer mIjkMediaPlayer;


    private String mAudioUrl;
    /**
     * The url last loaded into the player, used to tell whether a play tap switches to a different
     * program.
     */
    private String mCurrentAudioUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_broadcast_list);
        // Keeps the screen on while this list is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mIjkMediaPlayer = new IjkMediaPlayer();
        findView();
        // The first request uses the defaults currentPage 0 and mRefreshHead true.
        initData();

    }


    private void findView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HXBroadcastAdatper(resultList);
        mRecycler_view.setAdapter(mAdapter);
        //设置空数据视图
        mAdapter.setEmptyView(mEmptyView);
        mAdapter.setOnBroadcastItemCliclListener(onBroadcastItemCliclListener);
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                loadMoreFooter();
            }
        }, mRecycler_view);

    }

    /**
     * swiperefreshLayout 刷新时调用
     */
    private void initRefreshHead() {

        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    /**
     * adapter加载更多的时候调用
     */
    private void loadMoreFooter() {

        mRefreshHead = false;
        isRefresh = true;
        // Pages are zero-based, so the first load-more requests page 1.
        currentPage++;
        initData();
    }


    /**
     * 获取数据
     */
    private void initData() {

        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // Ten stations per page; the page number is sent as a string.
        map.put("length", "10");
        map.put("page", currentPage + "");
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                // The refresh spinner is stopped for every response, including a failed one.
                mSwipe_layout.setRefreshing(false);
                if (result != null) {
                    Gson gson = new Gson();
                    HXBroadcastListBean broadcastBean = gson.fromJson(result, HXBroadcastListBean.class);
                    // Example: a refresh returns 10 items and replaces the list. A following
                    // load-more returns 4 more, giving 14 in resultList.
                    if (mRefreshHead) {
                        resultList.clear();
                    }
                    resultList.addAll(broadcastBean.getResult().getList());
                    mAdapter.notifyDataSetChanged();
                    // initMap receives only the items from this page, not the whole list.
                    mAdapter.initMap(broadcastBean.getResult().getList());
                    // page_total must parse as an integer, or parseInt throws
                    // NumberFormatException.
                    page_total = Integer.parseInt(broadcastBean.getResult().getPage_total());
                    // Example with page_total 3: pages 0 and 1 leave load-more enabled. Page 2
                    // gives 3 < 3 false, so loadMoreEnd stops further requests.
                    if (currentPage + 1 < page_total) {
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();

                    }
                } else {
                    ToastUtil.showToast(context, "获取数据失败");
                }

            }
        });

        jsonUtil.execute(Constant.电台列表);

    }


    /**
     * adapter的点击的相关接口
     */
    HXBroadcastAdatper.OnBroadcastItemCliclListener onBroadcastItemCliclListener = new HXBroadcastAdatper.OnBroadcastItemCliclListener() {
        @Override
        public void onBroadcastItemClick(HXBroadcastListBean.HXBroad.HXBroadList hxBroadList) {

            // A station without a current program is not opened, which keeps the detail screen's
            // get(0) valid.
            if (hxBroadList.getCurrent_play() == null || hxBroadList.getCurrent_play().size() == 0) {
                ToastUtil.showToast(context, "该电台暂无播放节目");
            } else {
                // The player must be handed over before the detail screen starts, since that
                // screen uses the static field.
                HXBroadcastDetailActivity.setIjkMediaPlayer(mIjkMediaPlayer);
                Intent intent = new Intent(context, HXBroadcastDetailActivity.class);
                intent.putExtra("broadlist", hxBroadList);
                intent.putExtra("isplay", mAdapter.getPlayMap().get(hxBroadList.getId()));
                intent.putExtra("ispause", mAdapter.getPauseMap().get(hxBroadList.getId()));
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onBroadcastProgramClick(HXBroadcastListBean.HXBroad.HXBroadList hxBroadList) {

            //启动目录列表页面
            Intent intent = new Intent(context, HXBroadcastCatalogListActivity.class);
            intent.putExtra("id", hxBroadList.getId());
            startActivity(intent);
        }

        @Override
        public void onBroadcastPlayClick(HXBroadcastListBean.HXBroad.HXBroadList hxBroadList, boolean isPlay) {

            if (isPlay) {
                // playAudio reads mAudioUrl, so it must be set before that call.
                mAudioUrl = hxBroadList.getCurrent_play().get(0).getFile_url();


                // The url played is recorded. A different url clears this radio's pause flag
                // so that playAudio reloads the stream instead of resuming the old one.
                if (mCurrentAudioUrl == null) {

                    mCurrentAudioUrl = mAudioUrl;
                } else {

                    if (!mCurrentAudioUrl.equals(mAudioUrl)) {
                        //播放url不同，切换了播放的内容，重新播放
                        mAdapter.getPauseMap().put(hxBroadList.getId(), false);
                        mCurrentAudioUrl = mAudioUrl;
                    }

                }

                // The station's pause flag is read inside playAudio, after the url check above may
                // have cleared it.
                playAudio(hxBroadList);

            } else {
                pauseAudio(hxBroadList);
            }

        }
    };

    /**
     * 接收直播间页面返回的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {

            // The returned flags replace this station's entries, and the list redraws to match the
            // detail screen.
            mAdapter.getPauseMap().put(data.getStringExtra("radioid"), data.getBooleanExtra("ispause", false));
            mAdapter.getPlayMap().put(data.getStringExtra("radioid"), data.getBooleanExtra("isplay", false));
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 播放音频
     */
    public void playAudio(HXBroadcastListBean.HXBroad.HXBroadList hxBroadList) {
        // A true pause flag means this station's stream is already loaded, so start() resumes it.
        // Otherwise the player is reset and mAudioUrl is loaded again.
        if (mAdapter.getPauseMap().get(hxBroadList.getId())) {
            mAdapter.getPauseMap().put(hxBroadList.getId(), false);
            mIjkMediaPlayer.start();
        } else {
            try {

                mIjkMediaPlayer.reset();
                mIjkMediaPlayer.setDataSource(mAudioUrl);
                mIjkMediaPlayer.prepareAsync();
                mIjkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {

                        // Skips the start when pause was tapped during preparation.
                        if (!mAdapter.getPauseMap().get(hxBroadList.getId())) {
                            mIjkMediaPlayer.start();
                        }
                    }
                });

                mIjkMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        ToastUtil.showToast(context, "播放出错");
                        // Both flags are cleared and the list redrawn so the item shows as
                        // stopped. The next play then reloads the stream.
                        mAdapter.getPlayMap().put(hxBroadList.getId(), false);
                        mAdapter.getPauseMap().put(hxBroadList.getId(), false);
                        mAdapter.notifyDataSetChanged();
                        return false;
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pauseAudio(HXBroadcastListBean.HXBroad.HXBroadList hxBroadList) {
        // If the player is not playing yet, for example while still preparing, only the pause
        // flag is set so that onPrepared does not start it.
        if (mIjkMediaPlayer.isPlaying()) {
            mAdapter.getPauseMap().put(hxBroadList.getId(), true);
            mIjkMediaPlayer.pause();
        } else {
            // Both branches set the flag, so a later play resumes or suppresses the pending start.
            mAdapter.getPauseMap().put(hxBroadList.getId(), true);
        }
    }

    /**
     * 停止播放
     */
    public void stopAudio() {

        if (mIjkMediaPlayer != null) {
            mIjkMediaPlayer.stop();
            mIjkMediaPlayer.release();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared player is stopped and released when this activity is destroyed.
        stopAudio();
    }


}
