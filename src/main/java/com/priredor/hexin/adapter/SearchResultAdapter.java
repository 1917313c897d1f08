/*
 * Binds search-result rows with the item_fragment_serach_result_def layout; convert sets each
 * row's title TextView from a fixed HTML string, not from the item.
 */
package com.priredor.hexin.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.priredor.hexin.R;
import com.priredor.hexin.bean.SearchResultBean;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResultBean, BaseViewHolder> {

    public SearchResultAdapter(List<SearchResultBean> data) {
        super(R.layout.item_fragment_serach_result_def, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResultBean item) {
        TextView tv_search_result_title = helper.getView(R.id.tv_search_result_title);
        String html = "发莱克斯顿福晶科技<font color='#fa6457'>埃里克森的房间拉克多少积分拉克的</font>阿斯蒂芬";
        // Html.fromHtml turns the font tag into a coloured span, so only the enclosed middle
        // segment is drawn in that colour.
        tv_search_result_title.setText(Html.fromHtml(html));
    }
}
