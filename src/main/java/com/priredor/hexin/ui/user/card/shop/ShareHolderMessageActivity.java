/*
 * Lists the shareholders for the shop and owner given by the "shopid" and "frId" extras, and keeps
 * the total money the response carries. The add and modify actions open ModifyShareHolderActivoty
 * with that total and the comma-joined p_ids of the rows now shown. Delete goes through
 * modifyShare with type "3" and reloads the list on success. The add entry and the adapter's owner
 * flag both depend on whether frId equals the signed-in user id. Setting the public static
 * isResrefData to true makes the next onResume reload once.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.ShareHolderMessagerAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.SharedPreferencesUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ShareHolderMessageEntity;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：
 * .股东资料列表界面
 */
public class ShareHolderMessageActivity extends BaseActivity {

    private RecyclerView rv_share_holder_message;
    private ShareHolderMessagerAdapter mShareHolderMessagerAdapter;
    /**
     * Backs the adapter. It is replaced wholesale on each successful load, and the click handlers
     * index into it.
     */
    private List<ShareHolderMessageEntity.ShareHolderMessageContent> mShareHolderMessageEntitys = new ArrayList<>();
    private TextView tv_share_holder_msg_1;
    private TextView tv_share_holder_msg_2;
    /**
     * Total from the latest successful list response, starting at "0". It is passed to the edit
     * screen and the adapter.
     */
    private String allMoney = "0";
    /**
     * Passed as the third argument to AsyncTaskJsonUtil for list loads; it starts false and is set
     * true after a delete succeeds.
     */
    private boolean isRefres = false;
    /**
     * Static, so one flag is shared by every instance; onResume clears it when it acts on it.
     */
    public static boolean isResrefData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_holder_message);
        initView();
        initAdapter();
        initListener();
        initData();
    }

    private void initListener() {
        tv_share_holder_msg_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ModifyShareHolderActivoty.class);
                mIntent.putExtra("MODIFY_TITLE", "增加股东");
                mIntent.putExtra("MODIFY_BTN", "增加");
                mIntent.putExtra("MODIFY_ALL_MONEY", allMoney);
                // The p_ids are built from the rows shown at the moment of the tap.
                mIntent.putExtra("pids", getPids());
                startActivity(mIntent);
            }
        });
        tv_share_holder_msg_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the list with the same extras.
                initData();
            }
        });
        mShareHolderMessagerAdapter.setOnModifyClickListener(new ShareHolderMessagerAdapter.OnModifyClickListener() {
            @Override
            public void onModifyClick(int positoon) {
                Intent mIntent = new Intent();
                mIntent.setClass(context, ModifyShareHolderActivoty.class);
                mIntent.putExtra("MODIFY_TITLE", "修改股东资料");
                mIntent.putExtra("MODIFY_BTN", "确定修改");
                mIntent.putExtra("MODIFY_ALL_MONEY", allMoney);
                mIntent.putExtra("PHONE", mShareHolderMessageEntitys.get(positoon).getP_hexin());
                // PHONE and JOB_ID tell the edit screen which shareholder row is being changed.
                mIntent.putExtra("JOB_ID", mShareHolderMessageEntitys.get(positoon).getId());
                mIntent.putExtra("pids", getPids());
                startActivity(mIntent);
            }
        });
        mShareHolderMessagerAdapter.setOnDelClickListener(new ShareHolderMessagerAdapter.OnDelClickListener() {
            @Override
            public void onDelClick(int positoon) {
                // The delete sends the row's own fields with type "3". In modifyShare, that type
                // reloads this list instead of finishing the activity.
                modifyShare(context,
                        mUser_id,
                        mAuth_key,
                        mShareHolderMessageEntitys.get(positoon).getP_id(),
                        mShareHolderMessageEntitys.get(positoon).getP_hexin(),
                        mShareHolderMessageEntitys.get(positoon).getP_name(),
                        mShareHolderMessageEntitys.get(positoon).getP_percent(),
                        "3",
                        mShareHolderMessageEntitys.get(positoon).getId());
            }
        });
        findViewById(R.id.txt_btn_shareholder_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("url", Constant.股东帮助);
                intent.putExtra("titlename", "股东帮助");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // The extras are read again on every call, so each reload uses the same shop and owner.
        Intent intent = getIntent();
        String shopid = intent.getStringExtra("shopid");
        final String fr_id = intent.getStringExtra("frId");
        // equals is called on the frId extra, so the extra must be present. Only when it matches
        // the signed-in user is the add entry shown; the same comparison is passed to the adapter.
        if (fr_id.equals(mUser_id)) {
            tv_share_holder_msg_1.setVisibility(View.VISIBLE);
        } else {
            tv_share_holder_msg_1.setVisibility(View.GONE);
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("shop_id", shopid);
        map.put("m_fr_id", fr_id);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, isRefres, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        try {
                            ShareHolderMessageEntity mShareHolderMessageEntity = new ShareHolderMessageEntity(new JSONObject(json));
                            if (mShareHolderMessageEntity.getStatus() == 1) {
                                // Clearing first makes each successful load replace the rows
                                // instead of appending to them.
                                mShareHolderMessageEntitys.clear();
                                allMoney = mShareHolderMessageEntity.getTotal_money();
                                mShareHolderMessageEntitys.addAll(mShareHolderMessageEntity.getmShareHolderMessageContents());
                                // The total and owner flag are handed to the adapter before it is
                                // notified, so the redrawn rows use the new values.
                                mShareHolderMessagerAdapter.setAllMoney(allMoney);
                                mShareHolderMessagerAdapter.setFrId(fr_id.equals(mUser_id));
                                mShareHolderMessagerAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(context, mShareHolderMessageEntity.getErr_msg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        jsonUtil.execute(Constant.股东列表);
    }

    private void initAdapter() {
        mShareHolderMessagerAdapter = new ShareHolderMessagerAdapter(mShareHolderMessageEntitys);
        rv_share_holder_message.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv_share_holder_message.setAdapter(mShareHolderMessagerAdapter);
        mShareHolderMessagerAdapter.setEmptyView(mEmptyView);
    }

    private void initView() {
        rv_share_holder_message = (RecyclerView) findViewById(R.id.rv_share_holder_message);
        tv_share_holder_msg_1 = (TextView) findViewById(R.id.tv_share_holder_msg_1);
        tv_share_holder_msg_2 = (TextView) findViewById(R.id.tv_share_holder_msg_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isResrefData) {
            // Cleared before reloading, so one setting of the flag causes just one reload.
            isResrefData = false;
            initData();
        }
    }

    /**
     * Sends one shareholder change. Merchant id, name and types are read from the "SHOP_USER"
     * preferences, falling back to "" when absent. They are sent with the row fields, the type and
     * the comma-joined p_ids under "pid". With status 1 it toasts the "result" field; otherwise it
     * toasts "err_msg".
     */
    public void modifyShare(final Context context, String user_id, String auth_key, final String nick_id, final String nick_phone, final String nick_name, final String money, final String type, final String job_id) {
        LogUtils.e("-----", "modifyShare: " + nick_id + "||" + nick_phone + "||" + nick_name + "||" + job_id);
        final SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(context);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("auth_key", auth_key);
        map.put("merchant_id", mSharedPreferencesUtil.getString("SHOP_USER", "M_id", ""));
        map.put("merchant_name", mSharedPreferencesUtil.getString("SHOP_USER", "M_name", ""));
        map.put("shop_type", mSharedPreferencesUtil.getString("SHOP_USER", "M_type", ""));
        map.put("xian_type", mSharedPreferencesUtil.getString("SHOP_USER", "M_shop_type", ""));
        map.put("p_id", nick_id);
        map.put("ca_hxnum", nick_phone);
        map.put("cs_name", nick_name);
        map.put("money", money);
        map.put("type", type);
        map.put("job_id", job_id);
        // pid lists the shareholders shown at call time, including the row being changed.
        map.put("pid", getPids());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, false, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String json) {
                        try {
                            JSONObject mJSONObject = new JSONObject(json);
                            int status = mJSONObject.optInt("status");
                            if (status == 1) {
                                // Type "3" stays on this screen and reloads with isRefres set
                                // true; any other type closes the activity after success.
                                if (type.equals("3")) {
                                    isRefres = true;
                                    initData();
                                } else {
                                    finish();
                                }
                                ToastUtil.showToast(context, mJSONObject.optString("result"));
                            } else {
                                ToastUtil.showToast(context, mJSONObject.optString("err_msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        jsonUtil.execute(Constant.修改股东);
    }

    /**
     * Joins the p_ids of the shown rows with commas and trims the trailing one. For example, p_ids
     * 5 and 8 give "5,8", and an empty list gives "".
     */
    private String getPids() {
        StringBuffer buffer = new StringBuffer();
        String pids = "";
        for (ShareHolderMessageEntity.ShareHolderMessageContent content : mShareHolderMessageEntitys) {
            buffer.append(content.getP_id() + ",");
        }
        // The length check stops substring from running on an empty buffer, which would otherwise
        // ask for an end index of -1.
        if (buffer.length() > 0) {
            pids = buffer.substring(0, buffer.length() - 1);
        }
        return pids;
    }
}
