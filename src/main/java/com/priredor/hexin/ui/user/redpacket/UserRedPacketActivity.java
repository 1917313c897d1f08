/*
 * Shows the user's red-packet balance and, when started with a nonzero redtype, offers a packet to
 * open in a dialog. onCreate and onNewIntent share one handler: redtype 0 loads the balance with
 * initData, and other types build a claim path for openRedPacket. The dialog calls
 * AsyncGetRedPacket when the user opens the packet, and a successful claim shows the amount and
 * reloads the balance. Other buttons sync the balance, open the sent or received packet lists, or
 * show an action sheet for records and help.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.DialogUtils;
import com.pelronia.huihui.utils.Utils;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.WebDetailActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRedPacketActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTxt_money_hint;

    private TextView mTxt_money;
    private String package_id;
    private int mRedPackettype;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_red_packet);
        findView();
        // Sends the launch intent through onNewIntent so that a first start and a relaunch with a
        // new intent are handled the same way.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing redtype defaults to 0, which only loads the balance.
        mRedPackettype = intent.getIntExtra("redtype", 0);
        package_id = intent.getStringExtra("package_id");

        if (mRedPackettype == 0) {
            initData(false);
        } else {
            String path = "";
            String message = "";
            // Types 10, 11 and 12 share the Constant.开卡充值红包 endpoint and differ only in the
            // prompt, and 13 uses Constant.领取推荐红包. For type 13 and package_id 'p', the path is
            // Constant.领取推荐红包 + '?user_id=' + mUser_id + '&package_id=p'. Any other nonzero type
            // keeps the empty path and message and still opens the dialog.
            if (mRedPackettype == 10) {
                path = Constant.开卡充值红包 + "?user_id=" + mUser_id + "&package_id=" + package_id;
                message = "您有一个开卡红包，赶快点击领取吧！";
            }
            if (mRedPackettype == 11) {
                path = Constant.开卡充值红包 + "?user_id=" + mUser_id + "&package_id=" + package_id;
                message = "您有一个充值红包，赶快点击领取吧！";
            }
            if (mRedPackettype == 12) {
                path = Constant.开卡充值红包 + "?user_id=" + mUser_id + "&package_id=" + package_id;
                message = "小主您来啦，送您一个红包，赶快点击领取吧！";
            } else if (mRedPackettype == 13) {
                //推荐红包
                path = Constant.领取推荐红包 + "?user_id=" + mUser_id + "&package_id=" + package_id;
                message = "您有一个推荐红包，赶快点击领取吧！";
            }

            openRedPacket(path, message);
        }
    }

    private void findView() {
        findViewById(R.id.img_btn_cate).setOnClickListener(this);
        findViewById(R.id.lay_rela_use).setOnClickListener(this);
        findViewById(R.id.lay_rela_receive_redpacket).setOnClickListener(this);
        findViewById(R.id.lay_rela_sent_redpacket).setOnClickListener(this);
        mTxt_money = (TextView) findViewById(R.id.txt_money);
        mTxt_money_hint = (TextView) findViewById(R.id.txt_money_hint);

    }

    private void initData(boolean iscard) {
        String path = Constant.红包余额 + "?user_id=" + mUser_id;
        // Only the user id goes in the query string; iscard is passed through to AsyncTaskJsonUtil
        // as given.
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, iscard, false, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {

                            // Only is_card 1 reveals the amount, and money defaults to '0' when
                            // absent, which shows as 0.00; otherwise the amount is masked with '*'
                            // and the hint is shown.
                            if (jsonObject1.optInt("is_card") == 1) {
                                float money = Float.valueOf(jsonObject1.optString("money", "0"));
                                mTxt_money.setText(Utils.floatToStr(money, "0.00"));
                                mTxt_money_hint.setVisibility(View.GONE);
                            } else {
                                mTxt_money.setText("*");
                                mTxt_money_hint.setVisibility(View.VISIBLE);
                                mTxt_money_hint.setText("（开卡后金额可见）");
                            }
                        }
                    } else {
                        // A status other than 1 leaves the display unchanged and only shows
                        // err_msg; JSON errors are only printed.
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        jsonUtil.execute(path);
    }

    /**
     * After a successful sync the balance is set to '0.00' locally and is not fetched again.
     */
    private void syncMoney() {
        String path = Constant.同步余额 + "?user_id=" + mUser_id;
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, null, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        ToastUtil.showToast(context, "同步成功");
                        mTxt_money.setText("0.00");
                    } else {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_cate:
                // Index 0 opens the same list as the sent-packets row (redpackettype 0); any other
                // index opens the help page in WebDetailActivity.
                String[] items = {"红包记录", "帮助说明"};
                DialogUtils.showActionSheet(context, items, new DialogUtils.ItemCall() {
                    @Override
                    public void onIndexCall(int index, String text) {
                        if (index == 0) {
                            Intent intent = new Intent(context, ReceiveEmitRedPacketActivity.class);
                            intent.putExtra("redpackettype", 0);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WebDetailActivity.class);
                            intent.putExtra("url", Constant.红包帮助说明);
                            intent.putExtra("titlename", "红包帮助说明");
                            startActivity(intent);

                        }
                    }
                });
                break;
            case R.id.lay_rela_use:
                //同步余额
                syncMoney();
                break;
            case R.id.lay_rela_receive_redpacket:
                //收到的红包
                toRedPacket(1);
                break;
            case R.id.lay_rela_sent_redpacket:
                //发送的红包
                toRedPacket(0);
                break;
            default:
                break;

        }
    }

    /**
     * The redpackettype extra selects the list in ReceiveEmitRedPacketActivity: 1 for received
     * packets, 0 for sent.
     */
    private void toRedPacket(int redpackettype) {
        Intent intent = new Intent(UserRedPacketActivity.this, ReceiveEmitRedPacketActivity.class);
        intent.putExtra("redpackettype", redpackettype);
        startActivity(intent);
    }

    /**
     * The claim request is made only when the dialog's open action fires this listener, not when
     * the dialog appears; the back-button callback does nothing here.
     */
    private void openRedPacket(final String path, String message) {
        DialogUtil.showActivityRedPacket(context, message, new DialogUtil.OnOpenActivityRedPacketListener() {
            @Override
            public void openActivityRedPacketListener(Dialog dialog, final AnimationDrawable animationDrawable, final RelativeLayout lay_rela_activity_unget, final RelativeLayout lay_rela_activity_get, final TextView txt_get_money) {
                //获取红包
                AsyncGetRedPacket(path, dialog, animationDrawable, lay_rela_activity_unget, lay_rela_activity_get, txt_get_money);
            }

            @Override
            public void onBackBtnClick() {
            }
        });
    }

    /**
     * Parsing the reply stops the animation. Status 1 swaps the unopened layout for the opened
     * one, shows the amount or '*' depending on is_card, and reloads the balance. Any other status
     * only shows err_msg in a toast, and the opened layout stays hidden.
     */
    private void AsyncGetRedPacket(String path, final Dialog dialog, final AnimationDrawable animationDrawable, final RelativeLayout lay_rela_activity_unget, final RelativeLayout lay_rela_activity_get, final TextView txt_get_money) {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(null, new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                LogUtils.e("ffffff", "------" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    animationDrawable.stop();
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        lay_rela_activity_unget.setVisibility(View.GONE);
                        lay_rela_activity_get.setVisibility(View.VISIBLE);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {
                            // money is parsed before is_card is checked but is displayed only when
                            // is_card is 1.
                            float money = Float.valueOf(jsonObject1.optString("money"));
                            if (jsonObject1.optInt("is_card") == 1) {
                                txt_get_money.setText(Utils.floatToStr(money, "0.00"));
                            } else {
                                txt_get_money.setText("*");
                            }
                        }

                        // Passes true so that the balance on the page is refreshed after the
                        // claim.
                        initData(true);

                    } else {
                        ToastUtil.showToast(context, jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
        });
        jsonUtil.execute(path);
    }
}
