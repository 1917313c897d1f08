/*
 * Shows the user's one-card account: on creation it fetches the card number and card design once,
 * and on every resume or pull-to-refresh it fetches the balances and certification stage again.
 * Both requests send user_id and auth_key through AsyncTaskJsonUtil and fill the views in their
 * callbacks, leaving mNet_id, mCardType and mCardMoney behind for the click handler. Tapping the
 * certification badge runs a chain: a password check, a certification-state request, then up to
 * two Alipay payments taken from the returned list, after which the balances are reloaded. The
 * other buttons open their feature screens, and the static tada animator shakes the badge while
 * certification is still open.
 */
package com.priredor.hexin.ui.user.card;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlipayResultBean;
import com.priredor.hexin.pay.AlipayUtil;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.ui.user.card.online.HXOnlineCard_InfoActivity;
import com.priredor.hexin.ui.user.card.shop.HXCardNetServiceActivity;
import com.priredor.hexin.ui.user.card.shop.ShopUserActivity;
import com.priredor.hexin.ui.user.card.shop.WithdrawalMoneyActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.RoundRelativeLayout;
import com.priredor.hexin.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HexinOneCardActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxt_attestation;
    private TextView mTxt_allocation_money;
    private TextView mTxt_top_up_money;
    private TextView mTxt_allot_money;
    private TextView mTxt_remaining_sum;
    private TextView mTxt_card_num;
    private TextView mTxt_card_type;
    private TextView mTxt_money_unit;
    private RoundRelativeLayout mLay_rela_attestation;//认证
    private ImageView mImage_card;
    private LinearLayout mLay_linear_server;

    private SwipeRefreshLayout mSwiper_layout;
    /**
     * Network id from the balance response; the server entry becomes visible only when it is
     * non-empty, and it is passed on as the netid extra.
     */
    private String mNet_id;
    /**
     * Payment entries from the certification-state response; payAuthentication reads its length
     * again in each payment callback, so the list held when a payment returns decides what happens
     * next.
     */
    private JSONArray payList;
    /**
     * Certification stage from the balance response: 1 or 2 shows the apply label and is the only
     * case where the badge starts the flow, 3 shows under review, 4 shows certified.
     */
    private int mCardType;
    /**
     * Stays null until the card-number response arrives with a result, and the reissue entry does
     * nothing until then.
     */
    private String mCardMoney;
    private String mCard_num;
    /**
     * Held so a new badge animation can cancel the previous infinite one, and so onDestroy can
     * stop it.
     */
    private ObjectAnimator mTadaAnimator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hexin_one_card);
        // The views must be bound before initCardNum runs, because its callback writes into them.
        initView();

        initCardNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Balances load on every resume, not just on creation, so the figures are fetched again
        // each time the user comes back from a screen opened here.
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initView() {
        mTxt_attestation = (TextView) findViewById(R.id.txt_attestation);
        mLay_rela_attestation = (RoundRelativeLayout) findViewById(R.id.lay_rela_attestation);
        // The listener sits on the badge text, so clicks on the surrounding rounded layout do
        // nothing.
        mTxt_attestation.setOnClickListener(this);

        mImage_card = (ImageView) findViewById(R.id.img_one_card);
        mTxt_remaining_sum = (TextView) findViewById(R.id.txt_remaining_sum);
        mTxt_money_unit = (TextView) findViewById(R.id.txt_money_unit);
        mTxt_allocation_money = (TextView) findViewById(R.id.txt_allocation_money);
        mTxt_top_up_money = (TextView) findViewById(R.id.txt_btn_top_up);
        mTxt_allot_money = (TextView) findViewById(R.id.txt_allot_money);
        mTxt_card_num = (TextView) findViewById(R.id.txt_card_num);
        mTxt_card_type = (TextView) findViewById(R.id.txt_card_type);

        findViewById(R.id.txt_btn_help).setOnClickListener(this);
        findViewById(R.id.txt_btn_recharge).setOnClickListener(this);
        findViewById(R.id.txt_btn_scan).setOnClickListener(this);
        findViewById(R.id.txt_btn_pay).setOnClickListener(this);
        findViewById(R.id.txt_btn_gathering).setOnClickListener(this);
        findViewById(R.id.lay_rela_topup_record).setOnClickListener(this);
        findViewById(R.id.lay_rela_deal_record).setOnClickListener(this);
        findViewById(R.id.lay_rela_allot_detail).setOnClickListener(this);
        findViewById(R.id.lay_rela_allot_shopuser).setOnClickListener(this);
        findViewById(R.id.lay_rela_bank_card).setOnClickListener(this);
        findViewById(R.id.lay_rela_withdrawal).setOnClickListener(this);
        findViewById(R.id.lay_rela_update_pwd).setOnClickListener(this);
        findViewById(R.id.lay_rela_apply_card).setOnClickListener(this);
        findViewById(R.id.lay_rela_receipt).setOnClickListener(this);
        findViewById(R.id.lay_linear_profit).setOnClickListener(this);
        findViewById(R.id.lay_linear_loans).setOnClickListener(this);
        // Kept as a field because initData reveals this entry once a net id arrives.
        mLay_linear_server = (LinearLayout) findViewById(R.id.lay_linear_server);
        mLay_linear_server.setOnClickListener(this);

        mSwiper_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        // Pull-to-refresh reuses initData, whose callback turns the spinner off.
        mSwiper_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

    }

    private void initData() {
        Map<String, String> parames = new HashMap<>();
        parames.put("user_id", mUser_id);
        parames.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(parames, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                // The spinner is cleared before parsing, so it stops even when status is not 1 or
                // the JSON fails to parse.
                if (mSwiper_layout.isRefreshing()) {
                    mSwiper_layout.setRefreshing(false);
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        mNet_id = result.optString("net_id");
                        // An empty net id leaves the server entry as the layout set it; no branch
                        // hides it again after it has been shown.
                        if(!mNet_id.equals("")){
                            mLay_linear_server.setVisibility(View.VISIBLE);
                        }
                        String money = result.optString("money","0");
                        String allocation = result.optString("allocation","0");
                        mCardType = result.optInt("type");
                        // Types 1 and 2 share the apply label and the shaking badge; values
                        // outside 1 to 4 leave the badge text and visibility as they were.
                        if (mCardType == 1 || mCardType == 2) {
                            mLay_rela_attestation.setVisibility(View.VISIBLE);
                            mTxt_attestation.setText("申请认证");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Cancelling the earlier animator first keeps repeated resumes
                                    // and refreshes from stacking several infinite shakes on the
                                    // same badge.
                                    if (mTadaAnimator != null) {
                                        mTadaAnimator.cancel();
                                    }
                                    // A shake factor of 2 gives rotation peaks of plus or minus 6
                                    // degrees in each 500 ms cycle, repeated until it is
                                    // cancelled.
                                    ObjectAnimator animator = HexinOneCardActivity.tada(mLay_rela_attestation, 2);
                                    animator.setRepeatCount(ValueAnimator.INFINITE);
                                    mTadaAnimator = animator;
                                    animator.start();
                                }
                            }, 20);
                        } else if (mCardType == 3) {
                            mLay_rela_attestation.setVisibility(View.VISIBLE);
                            mTxt_attestation.setText("审核中");
                        } else if (mCardType == 4) {
                            mLay_rela_attestation.setVisibility(View.VISIBLE);
                            mTxt_attestation.setText("已认证");
                        }

                        //可用资金
                        float fixed_money = Float.valueOf(result.optString("fixed_money", "0")) / 100;//定期金额
                        // Each amount arrives as a string in hundredths and is divided by 100, so
                        // "12345" becomes 123.45; a missing key falls back to "0".
                        float card_money = Float.valueOf(result.optString("card_money", "0")) / 100;//预分配
                        float total_money = Float.valueOf(result.optString("total_money", "0")) / 100;//总余额
                        float recharge_amount = Float.valueOf(result.optString("freeze_money", "0")) / 100;//冻结金额

                        // Available funds are what is left of the total after frozen, fixed-term
                        // and pre-allocated money; for example total 150000, freeze 10000, fixed
                        // 20000 and card 30000 give 1500 − 100 − 200 − 300 = 900.
                        float sales_amount = total_money - recharge_amount - fixed_money - card_money;
                        // The same pattern is handed to Utils.floatToStr for every amount shown on
                        // this screen.
                        String pattern = ",##0.00";
                        mTxt_allocation_money.setVisibility(View.VISIBLE);
                        mTxt_allocation_money.setText("预分配红包(元)：" + Utils.floatToStr(card_money, pattern));
                        mTxt_top_up_money.setText("可用资金(元)\n" + Utils.floatToStr(sales_amount, pattern));
                        mTxt_allot_money.setText("定期金额(元)\n" + Utils.floatToStr(fixed_money, pattern));
                        mTxt_remaining_sum.setText("" + Utils.floatToStr(total_money, pattern));
                    } else {
                        // Any status other than 1 only shows the server's err_msg; the balance
                        // views keep their previous values.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The request goes to Constant.卡金额 with the parameter map built above.
        jsonUtil.execute(Constant.卡金额);
    }

    /**
     * 获取卡号
     */
    private void initCardNum() {
        Map<String, String> parames = new HashMap<>();
        parames.put("user_id", mUser_id);
        parames.put("auth_key", mAuth_key);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(parames, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A missing result leaves the card views and mCardMoney untouched, so the
                        // reissue entry stays inert.
                        if (result != null) {
                            // optString returns an empty string rather than null for a missing
                            // key, so any result that arrives makes mCardMoney non-null.
                            mCardMoney =result.optString("card_money");
                            mCard_num = result.optString("card_number");
                            mTxt_card_num.setText("NO." + mCard_num);
                            mTxt_card_type.setText(result.optString("font"));
                            // One font_color string from the server tints both the type label and
                            // the card number.
                            mTxt_card_type.setTextColor(Color.parseColor(result.optString("font_color")));
                            mTxt_card_num.setTextColor(Color.parseColor(result.optString("font_color")));
                            String cardImg = result.optString("image");
                            // Glide is called only when an image URL is sent; otherwise the image
                            // view keeps what the layout gives it, and while loading it shows the
                            // default card drawable.
                            if (!cardImg.equals("")) {
                                Glide.with(context).load(cardImg).apply(new RequestOptions().placeholder(R.drawable.icon_default_card)).into(mImage_card);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(Constant.一卡通卡号);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_linear_profit:
                //收益
                startActivity(HXProfitActivity.class);
                break;
            case R.id.lay_linear_server:
                Intent netServerIntent = new Intent(context,HXCardNetServiceActivity.class);
                netServerIntent.putExtra("netid",mNet_id);
                startActivity(netServerIntent);
                break;
            case R.id.txt_attestation:
                // Only stages 1 and 2 start the certification flow; taps while under review or
                // already certified do nothing.
                if (mCardType == 1 || mCardType == 2) {
                    getAttestationMoney();
                }
                break;
            case R.id.txt_btn_help:
                Intent intent = new Intent(context, WebDetailActivity.class);
                intent.putExtra("url", Constant.一卡通帮助说明);
                intent.putExtra("titlename", "一卡通帮助说明");
                startActivity(intent);
                break;
            case R.id.txt_btn_recharge:
                startActivity(HXRechargeActivity.class);
                break;
            case R.id.txt_btn_scan:
                startActivity(CaptureActivity.class);
                break;
            case R.id.txt_btn_pay:
                ToastUtil.showToast(context,"此功能暂未开放");
                break;

            case R.id.txt_btn_gathering:
                startActivity(InitiativeGatheringActivity.class);
                break;
            case R.id.lay_rela_topup_record:
                //充值记录
                startActivity(RecordRechargeActivity.class);
                break;
            case R.id.lay_rela_deal_record:
                //账单记录
                startActivity(HXBillListActivity.class);
                break;
            case R.id.lay_rela_allot_detail:
                //分配详情
                startActivity(RecordDistributionActivity.class);
                break;
            case R.id.lay_rela_allot_shopuser:
                //商户支出
                startActivity(ShopUserActivity.class);
                break;
            case R.id.lay_rela_bank_card:
                //银行卡
                startActivity(HXBankListActivity.class);
                break;
            case R.id.lay_rela_withdrawal:
                //提现
                startActivity(WithdrawalMoneyActivity.class);
                break;
            case R.id.lay_rela_update_pwd:
                //修改支付密码
                startActivity(HXUpdatePayPwdActivity.class);
                break;
            case R.id.lay_rela_apply_card:
                //补办卡片
                if(mCardMoney != null){
                    DialogUtils.alertDialog(context, "确认您的卡片已经丢失，再进行此操作！", "确认丢失", "取消", new DialogUtils.RefreshActivity() {
                        @Override
                        public void okActivity() {
                            Intent intent = new Intent(context, HXReissueCardActivity.class);
                            intent.putExtra("cardmoney", mCardMoney);
                            startActivity(intent);
                        }

                        // Cancelling the dialog leaves the screen as it is.
                        @Override
                        public void cancleActivity() {

                        }
                    });
                }
                break;
            case R.id.lay_rela_receipt:
                //数字发票
                startActivity(HXReceiptActivity.class);
                break;
        }
    }

    /**
     * 认证按钮监听
     */
    private void getAttestationMoney() {

        // When getCurrentUserIsPwd() is true the state request goes out at once; otherwise
        // HXVerifyCardPwd runs first, and the request is sent only from its onVerifyPwd callback.
        if (getCurrentUserIsPwd()) {
            authenticationStatus();
        } else {
            HXVerifyCardPwd(new OnVerifyPwdListener() {
                @Override
                public void onVerifyPwd() {
                    authenticationStatus();
                }
            });
        }

    }

    private void payAuthenticationAction() {
        // Starts the payment chain with the first list entry and count 1; authenticationStatus
        // calls this only when payList holds at least one entry.
        AlipayResultBean resultBean = getAlipayResultBean(payList.optJSONObject(0));
        payAuthentication(resultBean, 1);
    }

    /**
     * Copies the seven Alipay fields of one list entry into a bean; a null entry gives null.
     */
    private AlipayResultBean getAlipayResultBean(JSONObject json) {
        AlipayResultBean resultBean = null;
        if (json == null) {

        } else {
            String app_id = json.optString("app_id");
            String private_key = json.optString("private_key");
            String shop_title = json.optString("shop_title");
            String shop_content = json.optString("shop_content");
            String order = json.optString("order");
            String money = json.optString("money");
            String url = json.optString("url");
            resultBean = new AlipayResultBean();
            resultBean.setApp_id(app_id);
            resultBean.setMoney(money);
            resultBean.setOrder(order);
            resultBean.setPrivate_key(private_key);
            resultBean.setShop_content(shop_content);
            resultBean.setShop_title(shop_title);
            resultBean.setUrl(url);
        }
        return resultBean;
    }

    /**
     * count is the 1-based position of this payment in payList, and the callback below decides the
     * next step from it and from the list length.
     */
    private void payAuthentication(AlipayResultBean resultBean, final int count) {
        AlipayUtil alipayUtil = new AlipayUtil(HexinOneCardActivity.this, resultBean.getApp_id(), "", resultBean.getPrivate_key(), resultBean.getUrl());
        alipayUtil.pay(resultBean.getShop_title(), resultBean.getShop_content(), resultBean.getMoney(), resultBean.getOrder(), new AlipayUtil.PayResultCallBack() {
            @Override
            public void payResultCall(String resultStatus) {
                // Trace: with one entry, payment 1 returns and balances reload; with two entries,
                // payment 1 returns, entry 1 is paid as count 2, and then balances reload;
                // resultStatus is not checked, so the chain moves on whatever the outcome.
                if (payList.length() == 1 && count == 1) {
                    initData();
                } else if (payList.length() == 2 && count == 1) {
                    AlipayResultBean resultBean = getAlipayResultBean(payList.optJSONObject(1));
                    payAuthentication(resultBean, 2);
                } else if (count == 2) {
                    initData();
                }
            }
        });
    }

    /**
     * 验证支付密码
     */
    private void ShowInputPwdDialog() {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {

            }
        });
    }

    /**
     * 认证状态
     */
    private void authenticationStatus() {
        // Unlike the other two requests, the credentials go into the query string here and not
        // into a parameter map.
        String path = Constant.身份认证状态 + "?user_id=" + mUser_id + "&auth_key=" + mAuth_key;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.optInt("status") == 1) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            int state = result.optInt("state");
                            // State 1 means payments are due from the returned list; state 0 opens
                            // the online-card info screen with activitytype 1 and the current card
                            // type; other states do nothing.
                            if (state == 1) {
                                payList = result.optJSONArray("list");
                                if (payList != null && payList.length() > 0) {
                                    payAuthenticationAction();
                                }
                            } else if (state == 0) {
                                Intent intent = new Intent(context, HXOnlineCard_InfoActivity.class);
                                intent.putExtra("activitytype", 1);
                                intent.putExtra("cardtype", mCardType);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // A failed status only shows err_msg, and neither a payment nor the info
                        // screen starts.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinite badge shake along with the activity, since its repeat count never
        // ends it on its own.
        if (mTadaAnimator != null) {
            mTadaAnimator.cancel();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code popNotices uses when it opens HXSettingPayPwdActivity; on
        // RESULT_OK the card number and design are fetched again.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initCardNum();
        }
    }

    /**
     * Reloads the balances when it receives the action_card_money_change broadcast; other actions
     * are ignored.
     */
    private class OneCardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action_card_money_change")) {
                initData();
            }
        }
    }

    /**
     * 弹出提示框
     *
     * @param popTitle
     */
    private void popNotices(String popTitle, String url, final String btnTitle) {
        // Confirming opens HXSettingPayPwdActivity for a result with request code 1, which
        // onActivityResult answers by fetching the card details again; cancelling does nothing.
        DialogUtil.popNotices(context, popTitle, url, btnTitle, new DialogUtil.OnPopNoticListener() {
            @Override
            public void onOkClick() {
                Intent intent = new Intent(context, HXSettingPayPwdActivity.class);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onCancleClick() {

            }
        });
    }


    /**
     * Builds a 500 ms animator whose keyframe times are fractions of that length: scale dips to
     * 0.9 for the first 20% (100 ms), grows to 1.1 from 30% to 90%, and returns to 1 at the end,
     * while rotation swings between −3 and +3 times shakeFactor degrees and ends at 0; the caller
     * sets the repeat count and starts it.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        // Y uses the same keyframes as X, so the view grows and shrinks evenly without stretching.
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        // The first two rotation keyframes both sit at the negative peak, then the sign flips
        // every 50 ms, and the last keyframe returns to 0 so each repeat starts level.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f));
        // Scale and rotation share one timeline in a single animator, so one cancel stops all
        // three properties.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).
                setDuration(500);
    }
}
