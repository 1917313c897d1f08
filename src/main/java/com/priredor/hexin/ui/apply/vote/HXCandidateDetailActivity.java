/*
 * Shows one election candidate's details and sends candidate or veto votes for that candidate. The
 * intent supplies the candidate id, vote id and status. The status decides whether the vote button
 * is shown, and the ids feed a details request whose response fills the labels and loads the
 * avatar. Both vote buttons post the loaded candidate's id with the vote id. Each shows a warning
 * when the reply says the user already voted, and otherwise opens a dialog whose callback adds one
 * to the displayed poll count.
 */
package com.priredor.hexin.ui.apply.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.VoteUserInfo;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HXCandidateDetailActivity extends BaseActivity {
    private TextView
            tv_candidatedetail_name,//姓名
            tv_candidatedetail_sex,//性别
            tv_candidatedetail_age,//出生年月
            tv_candidatedetail_number,//电话
            tv_candidatedetail_poll,//得票数
            tv_candidatedetail_number_title,

            tv_candidatedetail_manifesto;//候选人宣言


    private ImageView iv_vote_candidate, iv_vote_veto;
    private ZQImageViewRoundOval iv_vote_candidate_m;
    /**
     * Filled by the details response; the candidate button ignores clicks until it is set.
     */
    private VoteUserInfo mVoteUserInfo;
    /**
     * Vote id from the intent, sent as vote_id when loading details and as zrvo_id with each vote.
     */
    private String vote_vode_id;
    private boolean isRefresh = false;
    private RequestOptions requestOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_candidatedetail);
        // Views are bound before listeners are attached and before initData changes their
        // visibility.
        initview();
        initListener();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        String vote_user_id = intent.getStringExtra("VOTE_USER_ID");
        vote_vode_id = intent.getStringExtra("VOTE_VOTE_ID");
        String vote_usertatus = intent.getStringExtra("VOTE_STATUS");
        // Only the status "正在选举" shows the candidate vote button; the veto button is hidden in
        // both branches.
        if (vote_usertatus.equals("正在选举")) {
            iv_vote_candidate.setVisibility(View.VISIBLE);
            iv_vote_veto.setVisibility(View.GONE);
        } else {
            iv_vote_candidate.setVisibility(View.GONE);
            iv_vote_veto.setVisibility(View.GONE);
        }
        // The request is skipped only when both ids are empty; if just one is empty the request
        // still goes out.
        if (TextUtils.isEmpty(vote_user_id) && TextUtils.isEmpty(vote_vode_id)) {
            ToastUtil.showToast(context, "出现未知错误");
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put("user_id", mUser_id);
            map.put("auth_key", mAuth_key);
            map.put("id", vote_user_id);
            map.put("vote_id", vote_vode_id);
            AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
                @Override
                public void ResponseResult(String result) {
                    try {
                        // The whole response is parsed into VoteUserInfo, and a status of 1
                        // decides whether the fields are shown.
                        mVoteUserInfo = new VoteUserInfo(new JSONObject(result));
                        if (mVoteUserInfo.getStatus() == 1) {
                            tv_candidatedetail_name.setText(mVoteUserInfo.getVote_name());//姓名
                            tv_candidatedetail_sex.setText(mVoteUserInfo.getSex());//性别
                            tv_candidatedetail_age.setText(mVoteUserInfo.getAge());//出生年月
                            String number = mVoteUserInfo.getVote_phone();//电话
                            // Masks the fourth to seventh characters, so "13812345678" becomes
                            // "138****5678". Numbers of seven characters or fewer leave the label
                            // untouched. Only the four characters starting at index 3 are
                            // masked.
                            if (number != null && number.length() > 7) {
                                number = number.substring(0, 3) + "****" + number.substring(7);
                                tv_candidatedetail_number.setText(number);
                            }
                            tv_candidatedetail_poll.setText(mVoteUserInfo.getCa_num());//得票数
                            tv_candidatedetail_manifesto.setText(mVoteUserInfo.getCa_slogan());//候选人宣言
                            //头像
                            requestOptions = new RequestOptions()
                                    .error(R.drawable.default_small);//添加错误图片;
                            Glide.with(context)
                                    .load(mVoteUserInfo.getVote_pic())
                                    .apply(requestOptions)
                                    .into(iv_vote_candidate_m);


                        } else {
                            ToastUtil.showToast(context, "获取数据失败");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.showToast(context, "获取数据失败");
                    }
                }
            });
            asyncTaskJsonUtil.execute(Constant.候选人详情);
        }
    }

    private void initListener() {
        iv_vote_candidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voting needs the candidate id from the details response, so clicks before that
                // response arrives do nothing.
                if (mVoteUserInfo == null) {
                    return;
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", mUser_id);
                map.put("auth_key", mAuth_key);
                map.put("candi_id", mVoteUserInfo.getId());
                map.put("zrvo_id", vote_vode_id);
                AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String result) {
                        try {
                            JSONObject mJSONObject = new JSONObject(result);
                            int status = mJSONObject.optInt("status");
                            if (status == 1) {

                                // A result of 1 means this user has already voted; any other value
                                // opens the vote dialog.
                                int is_vote = mJSONObject.optInt("result");
                                if (is_vote == 1) {
                                    ToastUtil.showToast(context, "您已投票，请勿重复投票!");
                                } else {
                                    popWindowDemand();
                                }

                            } else {
                                ToastUtil.showToast(context, mJSONObject.optString("err_msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                asyncTaskJsonUtil.execute(Constant.给候选人投票);
            }
        });
        // Sends the same parameters and handles the reply the same way as the candidate button,
        // but posts to Constant.否决投票.
        iv_vote_veto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("user_id", mUser_id);
                map.put("auth_key", mAuth_key);
                map.put("candi_id", mVoteUserInfo.getId());
                map.put("zrvo_id", vote_vode_id);
                AsyncTaskJsonUtil asyncTaskJsonUtil = new AsyncTaskJsonUtil(context, map, isRefresh, true, "", new AsyncTaskJsonUtil.ResultCallBack() {
                    @Override
                    public void ResponseResult(String result) {
                        try {
                            JSONObject mJSONObject = new JSONObject(result);
                            int status = mJSONObject.optInt("status");
                            if (status == 1) {

                                int is_vote = mJSONObject.optInt("result");
                                if (is_vote == 1) {
                                    ToastUtil.showToast(context, "您已投票，请勿重复投票!");
                                } else {
                                    popWindowDemand();
                                }

                            } else {
                                ToastUtil.showToast(context, mJSONObject.optString("err_msg"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                asyncTaskJsonUtil.execute(Constant.否决投票);
            }
        });
    }

    private void initview() {
        tv_candidatedetail_name = (TextView) findViewById(R.id.tv_candidatedetail_name);
        tv_candidatedetail_sex = (TextView) findViewById(R.id.tv_candidatedetail_sex);
        tv_candidatedetail_age = (TextView) findViewById(R.id.tv_candidatedetail_age);
        tv_candidatedetail_number = (TextView) findViewById(R.id.tv_candidatedetail_number);
        tv_candidatedetail_poll = (TextView) findViewById(R.id.tv_candidatedetail_poll);
        tv_candidatedetail_manifesto = (TextView) findViewById(R.id.tv_candidatedetail_manifesto);
        tv_candidatedetail_number_title = (TextView) findViewById(R.id.tv_candidatedetail_number_title);

        iv_vote_candidate = (ImageView) findViewById(R.id.iv_vote_candidate);
        iv_vote_veto = (ImageView) findViewById(R.id.iv_vote_veto);
        iv_vote_candidate_m = (ZQImageViewRoundOval) findViewById(R.id.iv_vote_candidate_m);
        // The round view's type and radius are set here, before Glide draws into it.
        iv_vote_candidate_m.setType(1);
        iv_vote_candidate_m.setRoundRadius(10);
    }

    private void popWindowDemand() {
        DialogUtil.popVoteDialog(context, null, null, new DialogUtil.RefreshActivity() {
            @Override
            public void refreshActivity() {
                // Adds one to the shown poll count without reloading, so "12" becomes "13". It
                // reads back the integer string set from getCa_num.
                String number = tv_candidatedetail_poll.getText().toString().trim();
                int num = Integer.parseInt(number);
                num = num + 1;
                tv_candidatedetail_poll.setText(num + "");
            }
        });
    }
}
