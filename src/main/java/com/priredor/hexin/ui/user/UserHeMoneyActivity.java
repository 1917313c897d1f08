/*
 * Shows the user's balance in a header above a pull-to-refresh list of text entries, and links to
 * sign-in, bill and shop screens. onCreate injects the views, attaches the adapter and header,
 * then sends two separate requests: one writes the balance into the header, the other refills the
 * shared list and notifies the adapter. A swipe sets mRefreshing and repeats both requests. The
 * two responses can arrive in either order, since each touches only its own views.
 */
package com.priredor.hexin.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.adapter.HXHeMoneyAdapter;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.apply.shop.HXShopsActivity;
import com.priredor.hexin.utils.DoubleUtils;
import com.priredor.hexin.utils.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_he_money)
public class UserHeMoneyActivity extends BaseActivity {
    @ViewInject(R.id.swipe_layout)
    private SwipeRefreshLayout mSwipeLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    /**
     * Starts false and becomes true on the first swipe. Only the list request receives it, through
     * its constructor.
     */
    private boolean mRefreshing;
    private HXHeMoneyAdapter mAdapter;
    /**
     * Handed to the adapter once at setup, then cleared and refilled in place by the list request
     * rather than replaced.
     */
    private List<String> resultList = new ArrayList<>();
    /**
     * Lives in the inflated header rather than the activity layout, so it is looked up by hand
     * instead of injected.
     */
    private TextView mTxt_he_money_num;
    @ViewInject(R.id.txt_btn_signin)
    private RoundTextView mTxt_btn_signin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields, so it must run before initListener, which uses
        // mSwipeLayout and mRecyclerView.
        x.view().inject(this);
        initListener();
        getHeMoney();
        initData();
    }

    private void initListener() {
        View headView = LayoutInflater.from(context).inflate(R.layout.layout_he_money_head,null);
        mTxt_he_money_num = (TextView) headView.findViewById(R.id.txt_he_money_num);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new HXHeMoneyAdapter(resultList);
        mRecyclerView.setAdapter(mAdapter);
        // The header is attached after the adapter is set; its balance text stays blank until the
        // balance request answers.
        mAdapter.addHeaderView(headView);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshing = true;
                getHeMoney();
                initData();
            }
        });
    }

    private void getHeMoney() {
        String path = Constant.我的核币+"?user_id="+mUser_id+"&auth_key="+mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when "state" is missing, so that case is ignored silently,
                    // like every other non-1 state.
                    if (jsonObject.optInt("state")==1){
                        JSONObject datas = jsonObject.optJSONObject("datas");
                        if (datas!=null){
                           mTxt_he_money_num.setText(datas.optString("he_money"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("ffffff",e.getMessage());
                }
            }
        });
        jsonUtil.execute(path);
    }

    private void initData() {
        String path = Constant.消耗核币+"?type=0";
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null,mRefreshing,true,"", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is stopped before parsing, so it also stops when the body is not
                // valid JSON or the state is an error.
                if (mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(false);
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("state")==1){
                        JSONArray array = jsonObject.optJSONArray("datas");
                        if (array!=null){
                            // The list is cleared only when "datas" is an array. Items that are
                            // not objects, or whose "content" is missing or empty, are skipped.
                            // For example, [{"content":"a"},{"content":""},5] leaves just ["a"].
                            resultList.clear();
                            for (int i=0; i<array.length(); i++){
                                JSONObject item = array.optJSONObject(i);
                                if (item!=null){
                                    String itemStr = item.optString("content");
                                    if (itemStr!=null&&!itemStr.equals(""))
                                       resultList.add(itemStr);
                                }
                            }
                        }
                        // This runs on every success, even when "datas" was absent and the list
                        // was left as it was.
                        mAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtil.showToast(context,jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Event(value = {R.id.txt_btn_bill,R.id.txt_btn_shop,R.id.txt_btn_signin},type = View.OnClickListener.class)
    private void clickAction(View v){
        // Clicks for which isFastDoubleClick returns true are dropped before the id is checked.
        if (!DoubleUtils.isFastDoubleClick())
          switch (v.getId()){
              case R.id.txt_btn_signin:
                  startActivity(UserSignInActivity.class);
                  break;
                  case R.id.txt_btn_bill:
                      startActivity(UserHXHeMoneyBillActivity.class);
                      break;
                      case R.id.txt_btn_shop:
                          startActivity(HXShopsActivity.class);
                          break;
          }
    }

}
