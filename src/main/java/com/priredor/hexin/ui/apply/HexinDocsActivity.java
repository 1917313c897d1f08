/*
 * Shows a paged, pull-to-refresh list of documents for the category id passed in the intent,
 * requesting 20 items per page and either replacing or appending rows. Before each request, the
 * swipe and load-more listeners set currentPage, mRefreshHead and isRefresh, and the response
 * callback reads them to choose between replace and append. Alongside the rows, imgContent keeps
 * every non-PDF file_content URL in row order. Tapping a row opens a PDF detail screen, or an
 * image preview built from that list.
 */
package com.priredor.hexin.ui.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.ToastUtil;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HexinDocsListBean;
import com.priredor.hexin.utils.MyDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HexinDocsActivity extends BaseActivity {
    private RecyclerView mRecycler_view;
    private HelpeAdapter mAdapter;
    private SwipeRefreshLayout mSwipe_layout;
    /**
     * Zero-based page number sent as "page". It starts at 0, so the first load from onCreate
     * fetches the first page.
     */
    private int currentPage;
    /**
     * Starts true so the load from onCreate replaces the list rather than appending to it.
     */
    private boolean mRefreshHead = true;

    private String fileId;
    /**
     * This is the adapter's own backing list, so the callback mutates it in place and then calls
     * notifyDataSetChanged.
     */
    private List<HexinDocsListBean.HexinDocsBean> resultList = new ArrayList<>();
    private TextView mTxt_title_name;
    private String mTitleName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_docs_list);
        // The fileid extra is sent as the econ_type_id request parameter.
        fileId = getIntent().getStringExtra("fileid");
        mTitleName = getIntent().getStringExtra("titlename");
        // initView must run before initData, because the response callback uses mSwipe_layout and
        // mAdapter.
        initView();
        initData();
    }

    private void initView() {
        mTxt_title_name = (TextView) findViewById(R.id.txt_title_name);
        mTxt_title_name.setText(mTitleName);
        mSwipe_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        mRecycler_view.addItemDecoration(new MyDecoration(this.context, 0));
        mAdapter = new HelpeAdapter(R.layout.adapter_hexin_docs_item, resultList);
        mRecycler_view.setAdapter(mAdapter);
        // mEmptyView comes from BaseActivity and shows while resultList is empty.
        mAdapter.setEmptyView(mEmptyView);
        //下拉刷新
        mSwipe_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initRefreshHead();
            }
        });
        //加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Switches to append mode and advances the page before requesting. The callback
                // decrements currentPage again if this load fails.
                mRefreshHead = false;
                isRefresh = true;
                currentPage++;
                initData();
            }
        }, mRecycler_view);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HexinDocsListBean.HexinDocsBean bean = resultList.get(position);
                // Only the file_content suffix decides the branch, and only ".pdf" and ".PDF"
                // match, so a name ending in ".Pdf" opens the image preview.
                if (bean.getFile_content().endsWith(".pdf") || bean.getFile_content().endsWith(".PDF")) {
                    Intent intent = new Intent(context, HexinDocsDetailActivity.class);
                    intent.putExtra("url", bean.getFile_content());
                    intent.putExtra("content", bean.getFile_brief());
                    startActivity(intent);
                } else {
                    List<LocalMedia> selectList = new ArrayList<>();
                    // The preview is built from every image loaded so far, not only the tapped
                    // one.
                    for (String image : imgContent) {
                        LocalMedia media = new LocalMedia(image, 0, PictureMimeType.ofImage(), null);
                        selectList.add(media);
                    }
                    // The start index is looked up in imgContent, not taken from the row position.
                    // With rows [x.pdf, a.jpg, b.jpg], tapping position 2 gives index 1. If a URL
                    // appears twice, indexOf returns its first occurrence.
                    enterPicturePreview(imgContent.indexOf(bean.getFile_content()), "/DCIM", selectList);//图片预览
                }
            }
        });
    }

    private void initRefreshHead() {
        // Resets to the first page in replace mode, so the next response clears both lists.
        currentPage = 0;
        mRefreshHead = true;
        isRefresh = true;
        initData();
    }

    private class HelpeAdapter extends BaseQuickAdapter<HexinDocsListBean.HexinDocsBean, BaseViewHolder> {

        public HelpeAdapter(int layoutResId, List<HexinDocsListBean.HexinDocsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HexinDocsListBean.HexinDocsBean item) {
            helper.setText(R.id.tv_title, item.getFile_title());
            helper.setText(R.id.tv_conten, item.getFile_brief());
            // file_time is formatted through Utils.getEndDayStr1 before display.
            helper.setText(R.id.tv_time, Utils.getEndDayStr1(item.getFile_time()));
            //加载图片
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            Glide.with(context)
                    .load(item.getFile_cover())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_cover));
        }
    }

    /**
     * Stays false for the load from onCreate and is set true by both listeners. It is passed to
     * AsyncTaskJsonUtil with each request.
     */
    private boolean isRefresh;
    private int page_total;

    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        // Page size is fixed at 20 items.
        map.put("length", "20");
        map.put("page", "" + currentPage);
        map.put("econ_type_id", fileId);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                // Stops the pull-to-refresh spinner on every response, whether it succeeds or
                // fails.
                mSwipe_layout.setRefreshing(false);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        Gson mGson = new Gson();
                        HexinDocsListBean resultBean = mGson.fromJson(resultObj.toString(), HexinDocsListBean.class);//解析成实体
                        // In replace mode, both resultList and imgContent are rebuilt from this
                        // page alone.
                        if (mRefreshHead) {
                            resultList.clear();
                            resultList.addAll(resultBean.getList());
                            imgContent.clear();
                            // PDFs are skipped, so imgContent holds only image URLs, in the same
                            // order as their rows.
                            for (HexinDocsListBean.HexinDocsBean bean : resultBean.getList()) {
                                if (bean.getFile_content().endsWith(".pdf") || bean.getFile_content().endsWith(".PDF")) {

                                } else {
                                    imgContent.add(bean.getFile_content());
                                }
                            }
                        } else {
                            // In append mode, the new page is added after the existing rows, and
                            // its images after the existing images.
                            resultList.addAll(resultBean.getList());
                            for (HexinDocsListBean.HexinDocsBean bean : resultBean.getList()) {
                                if (bean.getFile_content().endsWith(".pdf") || bean.getFile_content().endsWith(".PDF")) {

                                } else {
                                    imgContent.add(bean.getFile_content());
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        page_total = resultBean.getPage_total();
                        // currentPage is zero-based. With page_total 3, pages 0 and 1 call
                        // loadMoreComplete, and page 2 calls loadMoreEnd.
                        if (currentPage + 1 < page_total) {
                            mAdapter.loadMoreComplete();//加载更多
                        } else {
                            mAdapter.loadMoreEnd();//不再加载更多
                        }
                    } else {
                        // On an error status the server's err_msg is shown and the list stays as it
                        // was; a failed load-more takes its page back.
                        ToastUtil.showToast(HexinDocsActivity.this.context, jsonObject.optString("err_msg"));
                        if (!mRefreshHead) {
                            currentPage--;
                            mAdapter.loadMoreFail();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the list unchanged, and a failed load-more is rolled
                    // back the same way as an error status.
                    e.printStackTrace();
                    if (!mRefreshHead) {
                        currentPage--;
                        mAdapter.loadMoreFail();
                    }
                }
            }
        });
        jsonUtil.execute(Constant.核经济文档列表);
    }

    /**
     * Holds the non-PDF file_content URLs in row order. It serves as the source list for image
     * preview and its start index.
     */
    private List<String> imgContent = new ArrayList<>();//图片类型
}
