/*
 * Shows a vertical list holding a single fixed certificate label, built in findView and handed to
 * HXOnlineCardCertificateAdapter. The list is filled before the adapter is created, so the adapter
 * starts with that one entry and nothing in the activity changes it afterwards.
 */
package com.priredor.hexin.ui.user.card.online;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXOnlineCardCertificateAdapter;
import com.priredor.hexin.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HXOnlineCard_CertificateActivity extends BaseActivity {

    private RecyclerView mRecycler_view;
    private HXOnlineCardCertificateAdapter mAdapter;
    private List<String> listResult = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_online_card_certificate);
        findView();
    }

    private void findView() {
        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        listResult.add("荣誉证书");
        mAdapter = new HXOnlineCardCertificateAdapter(listResult);
        mRecycler_view.setAdapter(mAdapter);
    }
}
