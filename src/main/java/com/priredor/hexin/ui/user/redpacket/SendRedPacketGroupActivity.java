/*
 * Lets the user compose a red packet for a group chat. It validates the amount and the count as
 * they are typed, asks for a payment password, creates the packet on the server, and posts a chat
 * message that points to it. Both TextWatchers and the type toggle update the shared fields
 * sentMoney, packetNum and mRedPacketType, then call showMaxPacketNum. That method, through
 * showMaxMoney and setSentMoneyEnable, decides whether isEnableRedPacket is set and whether the
 * send button is coloured active. Tapping send builds the request map, checks the cached card
 * status, and goes through the password dialog to sentRedPacketAction. A successful response leads
 * to SendMessage, which closes the screen once the group message is delivered.
 */
package com.priredor.hexin.ui.user.redpacket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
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

/*发送群组红包*/
public class SendRedPacketGroupActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The type also decides how sentMoney is read: with 1 it is the amount of each packet, with 2
     * it is the total to be split.
     */
    private int mRedPacketType =2;//1普通，2拼手气
    private int packetNum;//红包个数

    private float sentMoney =0;//输入的金额

    /**
     * These bounds apply to the per-packet amount and are checked in showMaxMoney; in lucky-draw
     * mode that amount is the average, total divided by count.
     */
    private float minPacket =0.01f,maxPacket =200;//单个红包最小、最大金额
    private int maxPacketNum =100;//一次最多发100个红包

    private TextView mTxt_group_num;
    private TextView mTxt_btn_update_type;
    private TextView mTxt_current_type;
    private TextView mTxt_icon_pin;

    private TextView mTxt_money_hint;
    private RoundRelativeLayout mLay_rela_sent;

    private TextView mTxt_error_hint;
    private TextView mTxt_all_money;
    private EditText mEdt_money;
    private EditText mEdt_num;
    private EditText mEdt_redpacket_dec;

    /**
     * Written only by setSentMoneyEnable; while it is false, tapping send does nothing.
     */
    private boolean isEnableRedPacket;
    /**
     * groupNum is only displayed, while toChatId is both the chat target of the message and the
     * receive_user_id sent to the server.
     */
    private String groupNum,toChatId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sent_redpacket_group);

        toChatId =getIntent().getStringExtra("tochatid");//群组id
        groupNum =getIntent().getStringExtra("groupnum");//群组人数

        findView();

        // The card status is queried only when the cached value is not 3; getOneCardStatus stores
        // the answer in DemoHelper, where the send step reads it.
        if (DemoHelper.getInstance().getCurrentUserCardStatus()!=3) {
            getOneCardStatus();
        }

        EditTextListener();
    }

    private void findView() {
        mTxt_group_num = (TextView) findViewById(R.id.txt_group_num);
        mTxt_group_num.setText("本群共有" + groupNum + "人");

        mTxt_btn_update_type =(TextView)findViewById(R.id.txt_btn_update_type);
        mTxt_btn_update_type.setOnClickListener(this);
        mTxt_current_type =(TextView)findViewById(R.id.txt_current_type);
        mTxt_icon_pin =(TextView)findViewById(R.id.txt_icon_pin);

        mTxt_money_hint =(TextView)findViewById(R.id.txt_money_hint);

        mLay_rela_sent =(RoundRelativeLayout)findViewById(R.id.lay_rela_sent);
        mLay_rela_sent.setOnClickListener(this);

        mTxt_all_money =(TextView)findViewById(R.id.txt_all_money);

        mEdt_money =(EditText)findViewById(R.id.edt_money);
        mEdt_num =(EditText)findViewById(R.id.edt_num);

        mTxt_error_hint =(TextView)findViewById(R.id.txt_error_hint);
        mEdt_redpacket_dec =(EditText)findViewById(R.id.edt_redpacket_dec);
    }

    private void EditTextListener(){
        mEdt_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." typed first is replaced by "0." with the cursor after it; that
                // setText fires this watcher again, and the new text goes through the else branch.
                if(start ==0&&s.toString().equals(".")&&count ==1){
                    mEdt_money.setText("0.");
                    mEdt_money.setSelection(2);
                }else{
                    try {
                        String inputMoney =mEdt_money.getText().toString().trim();
                        if (inputMoney.contains(".")){
                            int indexD =inputMoney.indexOf(".");
                            // More than two decimals are cut off, not rounded: "12.345" has indexD
                            // 2 and the tail ".345" is 4 long, so the text becomes "12" + ".34" =
                            // "12.34". The setText re-enters this watcher with the shortened text.
                            if (inputMoney.substring(indexD).length() >3){
                                inputMoney=inputMoney.substring(0,indexD)+
                                        inputMoney.substring(indexD,indexD+3);

                                mEdt_money.setText(inputMoney);
                                mEdt_money.setSelection(inputMoney.length());
                            }
                        }
                        if (inputMoney.equals("")){
                            sentMoney =0;
                        }else{
                            // If parsing throws, the catch only logs, and sentMoney keeps its
                            // previous value.
                            sentMoney =Float.valueOf(inputMoney);
                        }

                        // With 10 entered and 4 packets, type 1 checks 10 per packet against a
                        // total of 40, while type 2 checks 2.5 per packet against a total of 10.
                        if (mRedPacketType ==1){
                            showMaxPacketNum(sentMoney,sentMoney *packetNum);
                        }else{
                            showMaxPacketNum(sentMoney /packetNum,sentMoney);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        LogUtils.e("ffffff","======Exception====="+e.getMessage());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEdt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String num =s.toString().trim();
                // An empty count field counts as zero packets, which makes showMaxPacketNum
                // disable sending.
                if (num.equals("")){
                    num ="0";
                }

                packetNum =Integer.valueOf(num);
                if (mRedPacketType ==1){
                    showMaxPacketNum(sentMoney,sentMoney *packetNum);
                }else{
                    // When packetNum is 0 this float division gives Infinity or NaN, but
                    // showMaxPacketNum takes its zero-count branch before the per-packet value is
                    // ever examined.
                    showMaxPacketNum(sentMoney/packetNum,sentMoney);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.lay_rela_sent://发送
                if (isEnableRedPacket){
                    float sentMoneyResult =0;
                    if (mRedPacketType==1){
                        // In normal mode the total is the count times the per-packet amount,
                        // rounded to two decimals: 3 × 0.1f is slightly above 0.3, ×100 rounds to
                        // 30, and the result is 0.3.
                        sentMoneyResult =Math.round(packetNum*sentMoney*100)/100f;
                    }else{
                        sentMoneyResult =sentMoney;
                    }

                    String title =mEdt_redpacket_dec.getText().toString().trim();
                    if (title.equals("")){
                        // A blank description falls back to the default greeting title.
                        title ="恭喜发财，大吉大利";
                    }

                    // Final because the password callbacks capture it; ShowInputDialog later adds
                    // the "pass" entry to this same map.
                    final Map<String,String> map =new HashMap<>();
                    map.put("send_user", mUser_id);//发红包用户ID
                    map.put("money", ""+sentMoneyResult);
                    map.put("type", "2");//2群组红包
                    map.put("style", ""+mRedPacketType);//普通：1，拼手气：2
                    map.put("title", title);
                    map.put("receive_user_id",toChatId);//群组id
                    map.put("sent_count", ""+packetNum);//红包个数

                    int cardStatus =DemoHelper.getInstance().getCurrentUserCardStatus();//未开通一卡通，审核中，正常，查询失败
                    // Statuses 1 and 2 stop sending and report codes 3 and 4, the same codes
                    // getOneCardStatus uses for them.
                    if (cardStatus == 1) {//未开通
                        showCardStatusResult(3,"未开通一卡通");
                    }  else if (cardStatus ==2) {//审核中
                        showCardStatusResult(4,"审核中");
                    }else {//查询失败或者正常状态，仍验证一下支付密码

                        // If getCurrentUserIsPwd returns true, the password dialog opens at once;
                        // otherwise HXVerifyCardPwd runs first and opens the dialog from its
                        // callback.
                        if (getCurrentUserIsPwd()) {
                            ShowInputDialog(map);
                        }else{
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
            case R.id.txt_btn_update_type://改变红包类型
                // Switching to lucky draw makes the entered amount the total. A count of 0 is
                // replaced by maxPacketNum only for this division, so 5 becomes 5 / 100 = 0.05;
                // showMaxPacketNum still disables sending while packetNum is 0.
                if (mRedPacketType ==1){//改为拼手气红包
                    mRedPacketType =2;
                    mTxt_btn_update_type.setText("改为普通红包");
                    mTxt_current_type.setText("当前为拼手气红包");
                    mTxt_money_hint.setText("总金额");
                    mTxt_icon_pin.setVisibility(View.VISIBLE);

                    int num =packetNum;
                    if (num ==0){
                        num =maxPacketNum;
                    }
                    showMaxPacketNum(sentMoney/num,sentMoney);
                }else{//改为普通红包
                    mRedPacketType =1;
                    mTxt_btn_update_type.setText("改为拼手气红包");
                    mTxt_current_type.setText("当前为普通红包");
                    mTxt_money_hint.setText("单个金额");
                    mTxt_icon_pin.setVisibility(View.GONE);
                    // Switching back to normal makes the same entered number the per-packet
                    // amount, so the total becomes sentMoney × packetNum.
                    showMaxPacketNum(sentMoney,sentMoney*packetNum);
                }
                break;
        }
    }

    /**
     * Each confirmed password is written into the shared map under "pass" before the request is
     * sent.
     */
    private void ShowInputDialog(final Map<String,String> map){
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd() {
            @Override
            public void refreshInputPwd(String pwd) {
                map.put("pass",pwd);
                sentRedPacketAction(map);
            }
        });
    }

    /**
     * Status 1 with a result object sends the chat message, using package_id and the title already
     * in the map. Status 1 without a result does nothing. Any other status goes to
     * showCardStatusResult with the server's err_code and err_msg. A JSON parse failure only says
     * the outcome is unknown, since the request has already been made.
     */
    private void sentRedPacketAction(final Map<String, String> map){
        AsyncTaskJsonUtil jsonUtil =new AsyncTaskJsonUtil(context,map,"", new AsyncTaskJsonUtil.ResultCallBack() {
            @Override
            public void ResponseResult(String json) {
                try {
                    JSONObject jsonObject =new JSONObject(json);
                    if (jsonObject.optInt("status") ==1){
                        JSONObject result =jsonObject.optJSONObject("result");
                        if (result!=null){
                            String package_id =result.optString("package_id");

                            SendMessage(package_id,map.get("title"));
                        }
                    }else{
                        showCardStatusResult(jsonObject.optInt("err_code"),jsonObject.optString("err_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SendRedPacketGroupActivity.this, "红包发送结果未知，请稍后查看", Toast.LENGTH_LONG).show();
                }
            }
        });
        jsonUtil.execute(Constant.用户发红包);
    }

    /**
     * Caches the fetched status. Statuses 1, 2 and 4 map to result codes 3, 4 and 5, and any other
     * status is reported as -1 with the server message.
     */
    private void getOneCardStatus(){
        getCurrentOneCardStatus(new OnOneCardStatusListener() {
            @Override
            public void oneCardStatus(int stat, String msg) {
                DemoHelper.getInstance().setCurrentUserCardStatus(stat);
                if (stat ==1){
                    showCardStatusResult(3,"未开通一卡通");
                }else if (stat ==2){
                    showCardStatusResult(4,"审核中");
                }else if (stat ==4){
                    showCardStatusResult(5,msg);
                }else{
                    showCardStatusResult(-1,msg);
                }
            }
        });
    }

    //将红包消息发送到群聊
    private void SendMessage(final String packetId, final String packetTitle){
        //创建一条文本消息
        final EMMessage message = EMMessage.createTxtSendMessage("[核信红包]", toChatId);
        // The attributes carry the packet id, the title and the sender's id, nick and avatar, with
        // state set to msg_red_packet, so the text body is only a label.
        message.setChatType(EMMessage.ChatType.GroupChat);
        //设置消息attribute
        message.setAttribute("state", "msg_red_packet");
        message.setAttribute("packet_id", packetId);
        message.setAttribute("packet_title", packetTitle);
        message.setAttribute("user_id", mUser_id);
        message.setAttribute("user_nick", DemoHelper.getInstance().getCurrentUserNick());
        message.setAttribute("user_avatar", DemoHelper.getInstance().getCurrentUserAvatar());
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                // The screen closes once the chat message is delivered. The packet has
                // already been created on the server by then.
                finish();
            }

            @Override
            public void onError(int i, String s) {
                // The dialog is built inside runOnUiThread so that it is shown on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each failure asks the user whether to send a new message with the same
                        // packet id and title; cancelling closes the screen.
                        new AlertDialog.Builder(SendRedPacketGroupActivity.this)
                                .setMessage("红包消息发送失败，是否重试？")
                                .setCancelable(false)
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SendMessage(packetId, packetTitle);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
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
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Checks the per-packet amount against the inclusive range 0.01 to 200: 200 passes, 200.01 and
     * 0.005 fail. A failure disables sending and shows the matching hint; a pass hides the hint
     * and hands the total to setSentMoneyEnable.
     */
    private void showMaxMoney(float money,float allMoney){
        if (money >maxPacket){
            setSentMoneyEnable(false,0);
            mTxt_error_hint.setVisibility(View.VISIBLE);
            mTxt_error_hint.setText("单个红包金额不可超过200元");
        }else if(money <minPacket){
            setSentMoneyEnable(false,0);
            mTxt_error_hint.setText("单个红包金额不得少于0.01元");
            mTxt_error_hint.setVisibility(View.VISIBLE);
        }else{//金额错误提示消失
            mTxt_error_hint.setVisibility(View.GONE);

            setSentMoneyEnable(true,allMoney);
        }
    }

    /**
     * The checks run in order: a count above maxPacketNum shows the limit hint, a count of zero
     * silently disables sending, and any other count goes on to the per-packet amount check. Both
     * type branches make the same call because callers already pass the per-packet amount and the
     * total.
     */
    private void showMaxPacketNum(float money,float allMoney){
        if (packetNum >maxPacketNum) {
            mTxt_error_hint.setText("一次最多发"+maxPacketNum+"个红包");
            mTxt_error_hint.setVisibility(View.VISIBLE);
            setSentMoneyEnable(false,0);
        } else if (packetNum ==0){
            mTxt_error_hint.setVisibility(View.GONE);
            setSentMoneyEnable(false,0);
        }else {//数量小于等于最大值
            if (mRedPacketType ==1){//判断每个金额大小
               showMaxMoney(money,allMoney);
            }else{
                showMaxMoney(money,allMoney);
            }
        }
    }

    /**
     * Sending is enabled only when the checks pass and the total is positive, so enable=true with
     * allMoney 0 still disables it. The button colour and the displayed total follow the same
     * decision.
     */
    private void setSentMoneyEnable(boolean enable,float allMoney){
        if (enable&&allMoney >0){
            isEnableRedPacket =true;
            mLay_rela_sent.getDelegate().setBackgroundColor(getResources().getColor(R.color.top_color));
            mTxt_all_money.setText(Utils.floatToStr(allMoney,"0.00"));
        }else{
            isEnableRedPacket =false;
            mLay_rela_sent.getDelegate().setBackgroundColor(getResources().getColor(R.color.div_color));
            mTxt_all_money.setText("0.00");
        }
    }
}
