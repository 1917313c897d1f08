/*
 * Shows election categories in a paged, pull-to-refresh RecyclerView and opens a detail screen for
 * a tapped item. initData increments page before each request, so the first call fetches page 0. A
 * refresh resets page to -1 and clears the list, while load-more appends the next page as long as
 * page+1 is below the server's page total. Parsed entries go into mHxVoteEntityContents, the same
 * list the adapter was built on, so notifyDataSetChanged is enough to show them. Only the load
 * started in onCreate can open the notice dialog, whose confirm button is enabled only while its
 * checkbox is ticked.
 */
package com.priredor.hexin.ui.apply.vote;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXVoteAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HxVoteEntityList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选举干部展示
 */
public class HXVoteActivity extends BaseActivity {
    private RecyclerView rv_hx_vote;
    private HXVoteAdapter mHXVoteAdapter;
    private SwipeRefreshLayout srl_hx_vote;

    /**
     * Starts false, and both refresh and load-more set it true without ever resetting it; it is
     * passed to AsyncTaskJsonUtil and also gates popNotices, so only the onCreate load can show
     * the notice.
     */
    private boolean isRefresh = false;
    /**
     * Holds the last requested page index; -1 means none yet, so the increment in initData yields
     * 0 for the first request.
     */
    private int page = -1;

    private HxVoteEntityList mHxVoteEntityList;
    /**
     * The adapter keeps this instance, so it has to be cleared and refilled in place rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<HxVoteEntityList.HxVoteEntityContent> mHxVoteEntityContents = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_vote);
        initView();
        initAdapter();
        initData(true);
        initListener();
    }

    private void initData(final boolean isClearData) {
        // Incremented before the request and rolled back in the catch block if parsing fails.
        // Example: after pages 0 and 1, page is 1; a failed load-more raises it to 2 and the
        // decrement returns it to 1, so the next attempt asks for page 2 again.
        page++;
        Map<String,String>map = new HashMap<>();
        map.put("user_id",mUser_id);
        map.put("auth_key",mAuth_key);
        map.put("page",""+page);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String mResult) {
                try {
                    // The spinner is stopped before parsing, so it also stops when the JSON turns
                    // out to be invalid.
                    if (srl_hx_vote.isRefreshing()){
                        srl_hx_vote.setRefreshing(false);
                    }
                    // The latest response is kept because the load-more listener reads its page
                    // total.
                    mHxVoteEntityList = new HxVoteEntityList(new JSONObject(mResult));
                    // A refresh (isClearData true) replaces the items, while load-more keeps them
                    // and appends.
                    if (isClearData){
                        mHxVoteEntityContents.clear();
                    }
                    mHxVoteEntityContents.addAll(mHxVoteEntityList.getHxVoteEntityContents());
                    mHXVoteAdapter.notifyDataSetChanged();
                    // Only load-more calls reset the adapter's loading footer; refreshes are ended
                    // by the swipe spinner.
                    if (!isClearData){
                        mHXVoteAdapter.loadMoreComplete();
                    }
                    if (!isRefresh){
                        popNotices();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    page--;
                    if (!isClearData){
                        mHXVoteAdapter.loadMoreComplete();
                    }
                    Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });jsonUtil.execute(Constant.选举干部分类);
    }

    private void initListener() {
        if (mHXVoteAdapter!=null){
            mHXVoteAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent mIntent = new Intent();
                    // The tapped position is used directly as an index into mHxVoteEntityContents;
                    // the id is sent as a string and the status as getStatus returns it.
                    mIntent.putExtra("VOTE_INFO_ID",""+mHxVoteEntityContents.get(position).getId());
                    mIntent.putExtra("VOTE_INFO_STATUS",mHxVoteEntityContents.get(position).getStatus());
                    mIntent.setClass(context,HXVoteDetailActivity.class);
                    startActivity(mIntent);
                }
            });
        }
        srl_hx_vote.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to -1 makes the increment in initData request page 0 again.
                page =-1;
                isRefresh = true;
                initData(true);
            }
        });
        mHXVoteAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Until the first response arrives, mHxVoteEntityList is null and load-more
                // requests are ignored.
                if (mHxVoteEntityList!=null){
                    // page+1 is the next page index. Example: with page_total 3 and page 2, 3 < 3
                    // fails and loadMoreEnd marks the list as finished.
                    if ((page+1)<mHxVoteEntityList.getPage_total()){
                        isRefresh = true;
                        initData(false);
                    }
                    else{
                        mHXVoteAdapter.loadMoreEnd();
                    }
                }
            }
        },rv_hx_vote);
    }

    /**
     * Must run after initView, which assigns rv_hx_vote, and before initListener, which registers
     * listeners on the adapter.
     */
    private void initAdapter() {
        mHXVoteAdapter = new HXVoteAdapter(mHxVoteEntityContents,context);
        rv_hx_vote.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        rv_hx_vote.setAdapter(mHXVoteAdapter);
        // mEmptyView, inherited from BaseActivity, is shown while the list has no items.
        mHXVoteAdapter.setEmptyView(mEmptyView);
    }

    private void initView() {
        srl_hx_vote = (SwipeRefreshLayout) findViewById(R.id.srl_hx_vote);
        rv_hx_vote = (RecyclerView) findViewById(R.id.rv_hx_vote);
    }

    private void popNotices (){
        final Drawable checked = getResources().getDrawable(R.drawable.hx_vote_notice_btn_1);
        final Drawable notChecked = getResources().getDrawable(R.drawable.hx_vote_notice_btn_2);
        View view = LayoutInflater.from(context).inflate(R.layout.item_hx_vote_notice,null);
        ImageView btn_pop_notice_exit = (ImageView) view.findViewById(R.id.btn_pop_notice_exit);
        final TextView btn_pop_vote_title = (TextView) view.findViewById(R.id.btn_pop_vote_title);
        // The confirm button starts disabled with the unchecked drawable; the checkbox listener
        // later switches the drawable and the enabled state together.
        btn_pop_vote_title.setBackground(notChecked);
        btn_pop_vote_title.setEnabled(false);
        CheckBox cb_pop_vote_title = (CheckBox) view.findViewById(R.id.cb_pop_vote_title);
        final WebView wv_pop_vote_title = (WebView) view.findViewById(R.id.wv_pop_vote_title);
        // The user id and auth key are appended to the notice address as query parameters.
        wv_pop_vote_title.loadUrl(Constant.竞选公告+"?user_id="+mUser_id+"&auth_key="+mAuth_key);
        final Dialog mDialog = new Dialog(context,R.style.VoteDialogStyle);
        // Back presses and outside taps cannot close the notice, so only the exit icon (which also
        // finishes the activity) or the confirm button can close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        btn_pop_notice_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and the WebView destroyed before finishing.
                mDialog.dismiss();
                wv_pop_vote_title.destroy();
                finish();
            }
        });
        wv_pop_vote_title.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl("https://www.baidu.com");
                return true;
            }
        });
        cb_pop_vote_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    btn_pop_vote_title.setBackground(checked);
                    btn_pop_vote_title.setEnabled(true);
                }
                else{
                    btn_pop_vote_title.setBackground(notChecked);
                    btn_pop_vote_title.setEnabled(false);
                }
            }
        });
        btn_pop_vote_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only closes the dialog and leaves the list screen open behind it.
                if (mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
    }
}
