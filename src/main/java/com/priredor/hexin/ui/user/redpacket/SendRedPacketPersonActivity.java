/*
 * Lets the user enter an amount and an optional greeting for a red packet sent to one chat
 * partner, then creates the packet on the server and delivers it as a chat message. A TextWatcher
 * on the amount field normalises the input and keeps sentMoney and the send button's colour in
 * step. onClick checks that amount and the card status cached in DemoHelper, then goes through
 * password entry to sentRedPacketAction. The server's package_id goes to SendMessage, which sends
 * a text message carrying the packet attributes through EMClient and closes the screen once the
 * send succeeds. When the cached card status is not 3, onCreate first refreshes it from the
 * server.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronia.huihui.utils.Utils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.priredor.hexin.Constant;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.utils.DialogUtil;
import com.priredor.hexin.utils.LogUtils;
import com.priredor.hexin.utils.RoundRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketPersonActivity extends BaseActivity implements View.OnClickListener {
    private RoundRelativeLayout mLay_rela_sent;
    private TextView mTxt_all_money;
    private EditText mEdt_money;
    private EditText mEdt_redpacket_dec;

    /**
     * Holds the amount parsed by the last watcher call; onClick sends this value rather than
     * reading the field again, and it stays 0 until the user types.
     */
    private float sentMoney = 0;
    /**
     * With maxPacket this is an inclusive range: 0.01 and 200 can be sent, while 0.005 and 200.01
     * cannot.
     */
    private float minPacket = (float) 0.01;
    private float maxPacket = (float) 200;
    private String toChatId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_redpacket_user);

        // The recipient id is used both as receive_user_id in the server request and as the chat
        // message target.
        toChatId = getIntent().getStringExtra("tochatid");
        findView();

        // Only a cached status other than 3 triggers the server lookup; the fetched status is
        // stored back in DemoHelper, where onClick reads it.
        if (DemoHelper.getInstance().getCurrentUserCardStatus() != 3) {
            getOneCardStatus();
        }
    }

    private void findView() {
        mLay_rela_sent = (RoundRelativeLayout) findViewById(R.id.lay_rela_sent);
        mLay_rela_sent.setOnClickListener(this);
        mTxt_all_money = (TextView) findViewById(R.id.txt_all_money);
        mEdt_money = (EditText) findViewById(R.id.edt_money);
        mEdt_redpacket_dec = (EditText) findViewById(R.id.edt_redpacket_dec);
        mEdt_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone '.' typed into an empty field becomes '0.' with the cursor after it;
                // setText re-enters this watcher with s = '0.', which takes the else branch and
                // calls setSentBtnStatus('0.'), so sentMoney becomes 0.
                if (start == 0 && s.toString().equals(".") && count == 1) {
                    mEdt_money.setText("0.");
                    mEdt_money.setSelection(2);
                } else {
                    try {
                        String inputMoney = mEdt_money.getText().toString().trim();
                        if (inputMoney.contains(".")) {
                            int indexD = inputMoney.indexOf(".");
                            // Keeps at most two decimals: for '12.345' indexD is 2 and
                            // substring(2) is '.345' (length 4 > 3), so the text becomes '12' +
                            // '.34' = '12.34'; setText re-runs the watcher, and the shorter text
                            // passes this check.
                            if (inputMoney.substring(indexD).length() > 3) {
                                inputMoney = inputMoney.substring(0, indexD) + inputMoney.substring(indexD, indexD + 3);
                                mEdt_money.setText(inputMoney);
                                mEdt_money.setSelection(inputMoney.length());
                            }
                        }
                        // Uses the possibly truncated string so that sentMoney matches what the
                        // field now shows.
                        setSentBtnStatus(inputMoney);

                    } catch (Exception e) {
                        // If Float.valueOf rejects the text, sentMoney is never assigned and keeps
                        // its previous value.
                        e.printStackTrace();
                        LogUtils.e("ffffff", "======Exception=====" + e.getMessage());
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setSentBtnStatus(String inputMoney) {
        // An empty field counts as 0, which is below minPacket, so clearing the input greys out
        // the button.
        if (inputMoney.equals("")) {
            sentMoney = 0;
        } else {
            sentMoney = Float.valueOf(inputMoney);
        }
        // Out of range, the button gets div_color and the total shows '0.00'; in range, it gets
        // top_color and the total shows sentMoney formatted with the '0.00' pattern.
        if (sentMoney < minPacket ||  sentMoney > maxPacket) {
            mLay_rela_sent.getDelegate().setBackgroundColor(getResources().getColor(R.color.div_color));
            mTxt_all_money.setText("0.00");
        } else {
            mLay_rela_sent.getDelegate().setBackgroundColor(getResources().getColor(R.color.top_color));
            mTxt_all_money.setText(Utils.floatToStr(sentMoney, "0.00"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_rela_sent:
                // This is the same inclusive range test as in setSentBtnStatus; a click with an
                // out-of-range amount does nothing.
                if (!(sentMoney < minPacket) && !(sentMoney > maxPacket)) {
                    String title = mEdt_redpacket_dec.getText().toString().trim();
                    // A blank greeting falls back to a fixed default title, and that title is
                    // later attached to the chat message as packet_title.
                    if (title.equals("")) {
                        title = "恭喜发财，大吉大利";
                    }
                    final Map<String, String> map = new HashMap<>(); //发送给单个好友/群的红包
                    map.put("send_user", mUser_id);
                    // Uses the float's own string form, so 5.5 is sent as '5.5' and 200 as
                    // '200.0', not with two fixed decimals.
                    map.put("money", sentMoney + "");
                    map.put("type", "1");
                    //1个人红包=1
                    map.put("style", "1");
                    map.put("title", title);
                    map.put("receive_user_id", toChatId);
                    //发送个数默认等于1
                    map.put("sent_count", "1");

                    // Statuses 1 and 2 stop the send and show a result message; any other value
                    // goes on to the password step.
                    int cardStatus = DemoHelper.getInstance().getCurrentUserCardStatus();
                    if(cardStatus == 1){
                        showCardStatusResult(3, "未开通一卡通");
                    }else if(cardStatus ==  2){
                        showCardStatusResult(4, "审核中");
                    }else{
                        // When getCurrentUserIsPwd() is true the password dialog opens at once;
                        // otherwise HXVerifyCardPwd runs first and opens the dialog from its
                        // callback.
                        if(getCurrentUserIsPwd()){
                            ShowInputDialog(map);
                            return;
                        }else {
                            HXVerifyCardPwd(new OnVerifyPwdListener() {
                                @Override
                                public void onVerifyPwd() {
                                    ShowInputDialog(map);
                                }
                            });
                        }

                    }


                }
                break;
            default:
                break;
        }
    }

    /**
     * The same map instance is reused, so each confirmed password overwrites its 'pass' entry and
     * sends a new request.
     */
    private void ShowInputDialog(final Map<String, String> map) {
        //正常发红包
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                map.put("pass", pwd);
                sentRedPacketAction(map);
            }
        });
    }

    /**
     * Executes the request against Constant.用户发红包 and reads the JSON reply. Status 1 with a result
     * object passes package_id and the map's title to SendMessage; status 1 without one does
     * nothing further. Any other status goes to showCardStatusResult with the server's err_code
     * and err_msg. An unparseable reply does not show whether the packet was created, so the user
     * only gets a long toast and no retry.
     */
    private void sentRedPacketAction(final Map<String, String> map) {
        // 日志中不输出支付密码
        Map<String, String> logMap = new HashMap<>(map);
        logMap.remove("pass");
        LogUtils.e("ffffff", logMap.toString());
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String result) {
                Log.e("ffffff", "ResponseResult: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 1) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {
                            String package_id = jsonObject1.optString("package_id");
                            SendMessage(package_id, map.get("title"));
                        }


                    } else {
                        showCardStatusResult(jsonObject.optInt("err_code"), jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(SendRedPacketPersonActivity.this, "红包发送结果未知，请稍后查看", Toast.LENGTH_LONG).show();
                }

            }
        });
        jsonUtil.execute(Constant.用户发红包);
    }

    /**
     * 获取一卡状态
     */
    private void getOneCardStatus() {
        // Caches the status before reacting so that onClick sees it; statuses 1, 2 and 4 map to
        // result codes 3, 4 and 5, and any other status, including 3, is reported with code -1 and
        // the server's text.
        getCurrentOneCardStatus(new OnOneCardStatusListener() {
            @Override
            public void oneCardStatus(int stat, String result) {
                DemoHelper.getInstance().setCurrentUserCardStatus(stat);
                if (stat == 1) {
                    showCardStatusResult(3, "未开通一卡通");
                } else if (stat == 2) {
                    showCardStatusResult(4, "审核中");
                } else if (stat == 4) {
                    showCardStatusResult(5, result);
                } else {
                    showCardStatusResult(-1, result);
                }
            }
        });
    }


    /**
     * The visible body is a fixed label; the packet data travels only in the attributes (state,
     * packet_id, packet_title and the sender's id, nick and avatar). The status callback is
     * attached before sendMessage so that it receives this send's result.
     */
    private void SendMessage(final String packetId, final String packetTitle) {
        EMMessage message = EMMessage.createTxtSendMessage("[核信红包]", toChatId);
        message.setChatType(EMMessage.ChatType.Chat);
        message.setAttribute("state", "msg_red_packet");
        message.setAttribute("packet_id", packetId);
        message.setAttribute("packet_title", packetTitle);
        message.setAttribute("user_id", mUser_id);
        message.setAttribute("user_nick", DemoHelper.getInstance().getCurrentUserNick());
        message.setAttribute("user_avatar", DemoHelper.getInstance().getCurrentUserAvatar());

        message.setMessageStatusCallback(new EMCallBack() {
            // Both outcomes switch to the UI thread with runOnUiThread before calling finish or
            // building a dialog.
            @Override
            public void onSuccess() {
                //发送成功消息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

            @Override
            public void onError(int i, String s) {
                //发送失败消息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each failure asks the user whether to send a new message with the same
                        // packet id and title; cancelling closes the screen.
                        new AlertDialog.Builder(SendRedPacketPersonActivity.this)
                                .setMessage("红包消息发送失败，是否重试？")
                                .setCancelable(false)
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // sentRedPacketAction is not called again, so the retry
                                        // only resends the chat message for the packet already
                                        // created.
                                        SendMessage(packetId, packetTitle);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The packet created on the server is left without a chat
                                        // message.
                                        finish();
                                    }
                                })
                                .show();
                    }
                });

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // This call returns nothing; the outcome is handled only in the status callback set above.
        EMClient.getInstance().chatManager().sendMessage(message);
    }


}
