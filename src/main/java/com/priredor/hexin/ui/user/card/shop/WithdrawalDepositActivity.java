/*
 * Handles a withdrawal for a person or, when a "shopid" extra is present, for a shop. The user
 * picks a bank card through SelectBankActivity (request code 1) and enters an amount.
 * withdrawAction then checks the card, the number format, the minimum for the current mode and the
 * available principal taken from the Intent. Valid input builds a request map and chooses an
 * endpoint, then goes through payment-password verification or entry before withdrawalAction sends
 * it. On success it returns RESULT_OK to the caller and closes.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronia.huihui.utils.Utils;
import com.google.gson.Gson;
import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.AlertBean;
import com.priredor.hexin.bean.HXBankListBean;
import com.priredor.hexin.utils.DialogUtil;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalDepositActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Despite its name, this is the lower bound for personal withdrawals. It is used both in the
     * input hint and in withdrawAction.
     */
    private int maxMoney1 = 200; //个人最低取款金额
    /**
     * Lower bound for shop withdrawals, applied when isShop is true.
     */
    private int maxMoney2 = 500; //商户最低取款金额
    /**
     * Available amount from the "principal" float extra, 0 if absent. It is the upper bound for a
     * withdrawal.
     */
    private float mEnable_principal;
    private TextView mTxt_bank_name; //银行名字
    private TextView mTxt_bank_type; //银行卡类型
    private TextView mTxt_bank_hint; //银行卡提示
    /**
     * Id of the chosen card. It stays null until onActivityResult stores one, and withdrawAction
     * refuses to proceed while it is null.
     */
    private String bankId;
    private boolean isShop; // 如果不是商家 shopId 就 ==null
    private String shopId;  // 如果是商家,存储 shopId
    private String shopName; // 如果是商家,存储 shopName
    private LinearLayout mLay_linear_hint;
    private EditText mEdt_enable_principal;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_deposit);
        // With the default of 0, any amount at or above the minimum exceeds the principal and is
        // rejected.
        mEnable_principal = getIntent().getFloatExtra("principal", 0);
        shopId = getIntent().getStringExtra("shopid"); // 只用在商户界面
        shopName = getIntent().getStringExtra("shopname"); // 只用在商户界面
        // Shop mode is decided only by whether the "shopid" extra is present.
        if (shopId != null) {
            isShop = true;
        }
        initview();
    }

    private void initview()
    {
        findViewById(R.id.rl_select_bank).setOnClickListener(this);
        findViewById(R.id.txt_btn_enable_principal).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        TextView txt_enable_principal = (TextView) findViewById(R.id.txt_enable_principal);
        // The label shows the available principal, passed to Utils.floatToStr with a two-decimal
        // pattern.
        txt_enable_principal.setText("可取出" + Utils.floatToStr(mEnable_principal,"0.00") + "元");
        mEdt_enable_principal = (EditText) findViewById(R.id.edt_enable_principal);
        if (isShop)
        {
            mEdt_enable_principal.setHint("不得少于"+maxMoney2+"元");
        }
        else
        {
            mEdt_enable_principal.setHint("不得少于"+maxMoney1+"元");
        }

        mLay_linear_hint = (LinearLayout) findViewById(R.id.lay_linear_hint);
        mTxt_bank_hint = (TextView) findViewById(R.id.txt_select_bank_hint);
        // Until a card is chosen, the hint text shows and the card detail row stays hidden.
        // onActivityResult swaps the two.
        mTxt_bank_hint.setVisibility(View.VISIBLE);
        mLay_linear_hint.setVisibility(View.GONE);

        mTxt_bank_name = (TextView) findViewById(R.id.txt_bank_name);
        mTxt_bank_type = (TextView) findViewById(R.id.txt_bank_type);
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.rl_select_bank:
                Intent intent = new Intent(this, SelectBankActivity.class);
                // Passes the current card id, or "" when none has been chosen yet.
                intent.putExtra("bankid", bankId == null ? "" : bankId);
                startActivityForResult(intent, 1);
                break;
            case R.id.txt_btn_enable_principal:
                // Fills the field with the full available amount. String.valueOf gives "1234.5"
                // for 1234.5f, which Float.valueOf later parses back.
                mEdt_enable_principal.setText(String.valueOf(mEnable_principal));
                break;
            case R.id.btn_next:
                withdrawAction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request 1 updates the card. A cancelled picker leaves the
        // previous choice in place.
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            mTxt_bank_hint.setVisibility(View.GONE);
            mLay_linear_hint.setVisibility(View.VISIBLE);
            HXBankListBean.HXBankBean bankBean = (HXBankListBean.HXBankBean) data.getSerializableExtra("bankbean");
            String cardNum = bankBean.getBank_number();
            mTxt_bank_name.setText(bankBean.getBank_name());
            // Shows the card type plus the last four characters of the number. For example,
            // "6222020012345678" gives "(5678)".
            mTxt_bank_type.setText(bankBean.getBank_type() + " (" + cardNum.substring(cardNum.length() - 4) + ")");
            bankId = bankBean.getId();
        }
    }

    /**
     * 提现操作
     **/
    private void withdrawAction()
    {
        final Map<String, String> map = new HashMap<>();
        String path;
        // This trimmed text is sent as "money" exactly as typed, not the parsed float.
        String withdrawMoney = mEdt_enable_principal.getText().toString().trim();
        if (bankId == null)
        {
            ToastUtil.showToast(context, "请选择银行卡");
            return;
        }
        else if (withdrawMoney.equals(""))
        {
            ToastUtil.showToast(context, "请输入取款的金额");
            return;
        }
        else
        {
            float money;
            try
            {
                // A non-numeric entry gets the same toast as an empty one.
                money = Float.valueOf(withdrawMoney);
            }
            catch (NumberFormatException e)
            {
                ToastUtil.showToast(context, "请输入取款的金额");
                return;
            }
            // For example, a shop entering 300 is rejected because it is below 500, while a person
            // may withdraw 300 if the principal allows it.
            if(isShop) //商家
            {
                if(money < maxMoney2)
                {
                    ToastUtil.showToast(context, "取款金额不得少于"+maxMoney2+"元");
                    return;
                } 
            }
            else
            {
                if(money < maxMoney1)
                {
                    ToastUtil.showToast(context, "取款金额不得少于"+maxMoney1+"元");
                    return;
                }
            }
            
            // An amount equal to the principal passes. With a principal of 800, an entry of 800 is
            // accepted and 800.01 is rejected.
            if (money > mEnable_principal)
            {
                ToastUtil.showToast(context, "取款金额不足");
                return;
            }
            else
            {
                // Shop requests use the shop endpoint and add shop_id and shop_name. Personal
                // requests use only the common fields set below.
                if (isShop)
                {
                    path = Constant.商户取款;
                    map.put("shop_id", shopId);
                    map.put("shop_name", shopName);
                }
                else
                {
                    path = Constant.个人取款;
                }
            }
        }
        // Reached only after every check has passed, so path is assigned by this point.
        map.put("user_id", mUser_id);
        map.put("auth_key", mAuth_key);
        map.put("bank_id", bankId);
        map.put("money", withdrawMoney);

        if (getCurrentUserIsPwd())
        { //有支付密码

            ShowInputDialog(map , path);
        }
        else
        {
            // Without a payment password, the inherited HXVerifyCardPwd runs first, and the
            // password input opens only from its callback.
            HXVerifyCardPwd(new OnVerifyPwdListener()
            {
                @Override
                public void onVerifyPwd()
                {
                    ShowInputDialog(map , path);
                }
            });
        }
    }

    private void ShowInputDialog(final Map<String, String> map , final String path)
    {
        DialogUtil.showInputPwdDialog(context, new DialogUtil.RefreshInputPwd()
        {
            @Override
            public void refreshInputPwd(String pwd)
            {
                // The entered password is added to the same map, so that map carries every field
                // into the request.
                map.put("pass", pwd);
                withdrawalAction(path, map);
            }
        });
    }

    private void withdrawalAction(String path, Map<String, String> map)
    {
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context, map, "", new AsyncTaskJsonUtil.ResultCallBack()
        {
            @Override
            public void ResponseResult(String json)
            {
                Gson gson = new Gson();
                // The response is parsed with Gson into AlertBean, and the inherited success()
                // decides the outcome.
                AlertBean alertBean = gson.fromJson(json, AlertBean.class);
                if (success(alertBean))
                {
                    ToastUtil.showToast(context, "取款已提交");
                    // RESULT_OK tells the launching screen that a withdrawal was submitted.
                    setResult(RESULT_OK);
                    finish();
                }
                else
                {
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null.
                    ToastUtil.showToast(context, alertBean.getErr_msg() + "");
                }
            }
        });
        jsonUtil.execute(path);
    }


}
