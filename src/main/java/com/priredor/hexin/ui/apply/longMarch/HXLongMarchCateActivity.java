/*
 * Shows the category titles from the titles extra as a three-column grid with 8 dp spacing. The
 * tapped cell's position is returned as the tabindex result, and then the screen closes. The
 * caller starts this screen with request code 1 and uses that index to select a tab, so the grid
 * order must match the caller's title order.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelronia.huihui.utils.Utils;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

import java.util.List;

public class HXLongMarchCateActivity extends BaseActivity {

    private RecyclerView mRecycler_view;
    private List<String> mTitles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_long_march_cate);
        mTitles = getIntent().getStringArrayListExtra("titles");
        initView();
        initData();
    }

    private void initView() {
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);

        // The 8 dp gap is converted to pixels for the device; the span count of 3 must equal the
        // layout manager's span count for the spacing to line up.
        mRecycler_view.addItemDecoration(new GridSpacingItemDecoration(3, Utils.dipTopx(context, 8), true));
        mRecycler_view.setLayoutManager(manager);

        CateAdapter adapter = new CateAdapter(mTitles);
        mRecycler_view.setAdapter(adapter);
    }

    private void initData() {

    }

    private class CateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CateAdapter(List<String> data) {
            super(R.layout.adapter_hx_long_march_cate_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position comes from the holder, so duplicate titles each return their own index.
            final int position = helper.getAdapterPosition();
            helper.setText(R.id.txt_title, item);
            helper.setOnClickListener(R.id.lay_rela_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is returned; the caller acts only on RESULT_OK, and
                    // finishing right away hands control back to it.
                    Intent intent = new Intent();
                    intent.putExtra("tabindex", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
