/*
 * Shows one withdrawal record, passed in as a serialized bean, as a list of label/value rows, and
 * lets the user cancel the withdrawal while it is still pending. onCreate reads the record and the
 * shop flag and builds the views; initData then turns the bean into HXWithdrawalEntity rows in
 * listResult, which the inner adapter reads directly. Confirming a cancel posts the record's
 * action_sn to the shop or personal endpoint. On success the activity returns RESULT_OK, so the
 * record list that opened it reloads.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXWithdrawalEntity;
import com.priredor.hexin.bean.HXWithdrawalRecordListBean;
import com.priredor.hexin.ui.WebDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取款--详情
 */

public class WithdrawalDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set once from the "recordbean" extra and dereferenced throughout initData, so the activity
     * requires that extra.
     */
    private HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean mRecordBean;
    private Button mTxt_btn_cancle;
    private RecyclerView mRecycler_view;
    private WithdrawalDetailAdapter mAdapter;
    /**
     * Backing list shared with WithdrawalDetailAdapter; it is filled once in initData and never
     * cleared.
     */
    private List<HXWithdrawalEntity> listResult = new ArrayList<>();
    private boolean isShop;//true：商户，false：个人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_detail);
        mRecordBean = (HXWithdrawalRecordListBean.HXWithdrawalRecordResultBean.HXWithdrawalRecordBean) getIntent().getSerializableExtra("recordbean");
        // Defaults to personal when the extra is absent; the flag only decides which cancel
        // endpoint is called.
        isShop = getIntent().getBooleanExtra("isshop", false);
        // initView must run first, because initData changes the visibility of mTxt_btn_cancle and
        // notifies mAdapter, and both are created there.
        initView();
        initData();
    }

    private void initView() {
        mTxt_btn_cancle = (Button) findViewById(R.id.txt_btn_cancle);
        mTxt_btn_cancle.setOnClickListener(this);
        findViewById(R.id.txt_btn_appeal).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);

        mRecycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        mRecycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WithdrawalDetailAdapter();
        mRecycler_view.setAdapter(mAdapter);
    }

    private void initData() {
        // cash_money arrives as a string in hundredths, so "12345" becomes 123.45; a non-numeric
        // string makes Float.valueOf throw.
        float money = Float.valueOf(mRecordBean.getCash_money()) / 100;
        String state = mRecordBean.getState();
        String stateS;
        // Only states "4" and "8" count as pending and reveal the cancel button. "10" means
        // success and "14" means cancelled. Every other code, including unknown ones, is shown as
        // failure.
        if (state.equals("4") || state.equals("8")) {
            stateS = "取款中";
            mTxt_btn_cancle.setVisibility(View.VISIBLE);
        } else if (state.equals("10")) {
            stateS = "取款成功";
        } else if (state.equals("14")) {
            stateS = "取款取消";
        } else {
            stateS = "取款失败";
        }
        String cardNum = mRecordBean.getB_card();
        listResult.add(new HXWithdrawalEntity("交易种类", "取款"));
        listResult.add(new HXWithdrawalEntity("交易金额", Utils.floatToStr(money, "0.00") + "元"));
        listResult.add(new HXWithdrawalEntity("处理状态", stateS));
        listResult.add(new HXWithdrawalEntity("付款方式", "核信一卡通"));
        listResult.add(new HXWithdrawalEntity("申请时间", mRecordBean.getTs_submit()));
        // A successful withdrawal shows the audit time; all other states, pending included, show
        // the cancel timestamp.
        if (state.equals("10")) {
            listResult.add(new HXWithdrawalEntity("处理时间", mRecordBean.getTs_audit()));
        } else {
            listResult.add(new HXWithdrawalEntity("处理时间", mRecordBean.getTs_cancel()));
        }
        listResult.add(new HXWithdrawalEntity("取款到", mRecordBean.getB_name()));
        // Keeps only the last four characters of b_card behind a fixed mask, so the card string
        // must hold at least four characters.
        listResult.add(new HXWithdrawalEntity("卡号", "**** **** **** " + cardNum.substring(cardNum.length() - 4)));
        listResult.add(new HXWithdrawalEntity("取款说明", mRecordBean.getOp_memo()));
        // The rows are added after the adapter is attached, so this refresh is what makes them
        // appear.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_cancle:
                // The cancel request is sent only from the dialog's confirm callback.
                DialogUtils.alertDialog(context, "提示", "确定取消取款吗？", "确定", "取消", new DialogUtils.ReshActivity() {
                    @Override
                    public void reshActivity() {
                        cancleWithdrawal();
                    }
                });
                break;
            case R.id.txt_btn_appeal:
                // Opens the appeal screen without passing this record.
                Intent intent = new Intent(context, WithdrawalAppealActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_help:
                Intent help = new Intent(context, WebDetailActivity.class);
                help.putExtra("url", Constant.取款帮助);
                help.putExtra("titlename", "取款帮助");
                startActivity(help);
                break;
        }
    }

    /**
     * Posts the inherited user_id and auth_key together with the record's action_sn; the shop flag
     * selects the endpoint. On success it shows a toast, sets RESULT_OK and closes, which makes
     * WithdrawalRecordActivity reload. On failure it shows the server's err_msg and keeps the
     * screen open.
     */
    private void cancleWithdrawal() {
        String path;
        if (isShop) {
            path = Constant.商户撤销取款;
        } else {
            path = Constant.个人撤销取款;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("action_sn", mRecordBean.getAction_sn());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                Gson gson = new Gson();
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean)) {
                    ToastUtil.showToast(context, "提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Appending an empty string makes a null err_msg display as the text "null"
                    // rather than passing null to the toast.
                    ToastUtil.showToast(context, alertBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * Holds no data of its own and indexes listResult of the enclosing activity, so any change to
     * that list needs notifyDataSetChanged.
     */
    private class WithdrawalDetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
        @Override
        public int getItemCount() {
            return listResult.size();
        }

        @Override
        public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_withdrawal_detail_item, null);
            DetailViewHolder viewHolder = new DetailViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(DetailViewHolder holder, int position) {
            holder.mTxt_detail_key.setText(listResult.get(position).getKey());
            holder.mTxt_detail_value.setText(listResult.get(position).getValue());
        }
    }

    /**
     * Caches the key and value TextViews of one row, so binding does not repeat findViewById.
     */
    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxt_detail_key;
        private TextView mTxt_detail_value;

        public DetailViewHolder(View itemView) {
            super(itemView);
            mTxt_detail_key = (TextView) itemView.findViewById(R.id.txt_detail_key);
            mTxt_detail_value = (TextView) itemView.findViewById(R.id.txt_detail_value);
        }
    }
}
