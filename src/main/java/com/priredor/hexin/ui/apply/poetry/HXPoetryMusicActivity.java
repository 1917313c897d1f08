/*
 * Lets the user pick a background track from a list fetched from the server and previews the
 * chosen track. The current selection arrives as the extras "musicid", "musicurl" and "musictitle"
 * and is kept in three fields. The list request runs through AsyncTaskJsonUtil, and its callback
 * highlights the row whose music URL matches the selection. Tapping a different row replaces the
 * selection and plays it on one shared MediaPlayer. backAction hands the final selection back with
 * RESULT_OK, and onDestroy releases the player.
 */
package com.priredor.hexin.ui.apply.poetry;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXPoetryMusicAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXPoetryMusicListBean;
import com.priredor.hexin.utils.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

public class HXPoetryMusicActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipe_layout;
    private RecyclerView mRecycler_view;
    private boolean mRefreshFlag;
    private HXPoetryMusicAdapter adapter;
    private List<HXPoetryMusicListBean.HXPoetryMusicBean> resultList = new ArrayList<>();
    private boolean mIsHeadRefresh = true;
    private int currentPage;
    private int page_total;
    private MediaPlayer mediaPlayer;
    private String musicUrl;
    private String musicId;
    private String musicTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_poetry_music);
        // These three extras set the starting selection, which both the row highlight and the
        // result returned by backAction read.
        musicId = getIntent().getStringExtra("musicid");
        musicUrl = getIntent().getStringExtra("musicurl");
        musicTitle = getIntent().getStringExtra("musictitle");

        // One player serves every preview, and PlayWav resets it before each new source.
        mediaPlayer = new MediaPlayer();
        findView();
        initData();
    }

    private void findView() {
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter is given resultList itself, so initData refills that same list in place and
        // then calls notifyDataSetChanged.
        adapter = new HXPoetryMusicAdapter(resultList);
        mRecycler_view.setAdapter(adapter);


        adapter.setOnPoetryItemClickListener(onPoetryMusicItemClick);

        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sets mRefreshFlag, and every later load passes it to
                // AsyncTaskJsonUtil. The first load from onCreate runs with it still false.
                mRefreshFlag = true;
                mIsHeadRefresh = true;
                currentPage = 0;
                initData();
            }
        });

    }

    HXPoetryMusicAdapter.OnPoetryMusicItemClickListener onPoetryMusicItemClick = new HXPoetryMusicAdapter.OnPoetryMusicItemClickListener() {
        @Override
        public void onPoetryMusicItemClick(int position, HXPoetryMusicListBean.HXPoetryMusicBean item) {
            // Tapping the row that is already selected does nothing, so the track does not
            // restart. Only a row with a different music URL changes the selection.
            if (!musicUrl.equals(item.getMusic())) {
                adapter.setCurrentIndex(position);
                musicUrl = item.getMusic();
                musicId = item.getId();
                musicTitle = item.getTitle();
                // The selection and highlight change even when a fast double click skips playback.
                // The result returned later still names the tapped track.
                if (!DoubleUtils.isFastDoubleClick())
                    PlayWav(musicUrl);
            }
        }
    };


    private void initData() {
        String path = Constant.诗文背景音乐;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, mRefreshFlag, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                mSwipe_layout.setRefreshing(false);
                Gson gson = new Gson();
                HXPoetryMusicListBean listBean = gson.fromJson(json, HXPoetryMusicListBean.class);
                // On status 1 the whole list is replaced by the response, with no paging. Any
                // other status keeps the old rows and shows the server's err_msg.
                if (listBean.getStatus() == 1) {
                    resultList.clear();
                    resultList.addAll(listBean.getResult());
                    adapter.notifyDataSetChanged();

                    // The match is made on the music URL, not the id, and the first matching row
                    // wins. If no row matches, the adapter keeps whatever index it had.
                    for (int i = 0; i < resultList.size(); i++) {
                        if (resultList.get(i).getMusic().equals(musicUrl)) {
                            adapter.setCurrentIndex(i);
                            break;
                        }
                    }

                } else {
                    ToastUtil.showToast(context, "" + listBean.getErr_msg());
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Returns the current selection even if no row was tapped, in which case the caller gets back
     * the values it passed in.
     */
    public void backAction(View v) {
        Intent intent = new Intent();
        intent.putExtra("musicid", musicId);
        intent.putExtra("musicurl", musicUrl);
        intent.putExtra("musictitle", musicTitle);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    public void PlayWav(final String path) {
        try {
            // reset returns the player to idle, which lets setDataSource be called again while an
            // earlier track is still playing or preparing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A tap on another track while this one is preparing changes musicUrl. The
                    // stale preparation then does not start, so only the latest tap is heard.
                    if (musicUrl.equals(path))
                        mediaPlayer.start();
                }
            });
        } catch (Exception ex) {
            String string = ex.toString();
            Log.d("String", "string = " + string);
            ex.printStackTrace();
        }
    }

}
