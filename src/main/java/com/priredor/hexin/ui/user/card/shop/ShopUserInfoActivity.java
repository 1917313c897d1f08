/*
 * Shows a shop's detail screen and routes to its sub-screens. onCreate reads the shop id and chain
 * store id from the Intent, binds the views, wires the click handlers and then requests the shop
 * details. The asynchronous response fills the header texts and stores the net id, shop name and
 * shareholder id, which later clicks forward as extras. Rows 2, 3, 5 and 6 do nothing until the
 * shareholder id has been set. A response with a status other than 1 shows a blocking hint dialog
 * whose button closes the activity.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priredor.hexin.Constant;
import com.priredor.hexin.R;
import com.priredor.hexin.anet.AsyncTaskJsonUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.ShopUserInfoEntity;
import com.priredor.hexin.ui.user.card.HXBillListActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股东管理界面
 */
public class ShopUserInfoActivity extends BaseActivity
{

    /**
     * Rows 1 to 7 are wired in initListener. Row 9 is made visible by initData only when the
     * response carries a non-empty net id.
     */
    private LinearLayout ll_shopuser_info_1; // 普通资产
    private LinearLayout ll_shopuser_info_2; // 取资金
    private LinearLayout ll_shopuser_info_3; // 参与资金
    private LinearLayout ll_shopuser_info_4; // 交易订单
    private LinearLayout ll_shopuser_info_5; // 人事管理
    private LinearLayout ll_shopuser_info_6; // 接单管理
    private LinearLayout ll_shopuser_info_7; // 流水
    private LinearLayout ll_shopuser_info_9; // 网点服务
    /**
     * Made visible only for the shop's own shareholder when no card number exists and the shop
     * type is "1".
     */
    private LinearLayout lay_linear_apply_card; // 申请商户卡

    private TextView tv_shopUser_1; // 累计参与资金
    private TextView tv_shopUser_2; // 股东
    private TextView tv_shopUser_3; // 店铺名称
    private TextView tv_shopUser_4; // 商户卡号
    private TextView tv_shopUser_5; // 法人
    /**
     * Read from the "SHOP_ID" extra. It is sent as shop_id in the detail request and forwarded
     * under the "shopid" key by most rows.
     */
    private String shopId; // 商户ID
    private String shopName; // 商户名称
    /**
     * Shareholder user id from the detail response. It stays null until a status-1 response
     * assigns it, and rows 2, 3, 5 and 6 ignore taps while it is null.
     */
    private String mShareholder_id;
    /**
     * Read from the "store_id" extra. It is passed as "shopid" to the order list and as
     * "merchantid" to the card application.
     */
    private String mStore_id; // 连锁总店ID
    /**
     * Net id from the response. An empty value leaves row 9's visibility unchanged.
     */
    private String mNet_id; // 网点ID

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_user_info);
        // Extra keys are case-sensitive. This screen reads "SHOP_ID" and "store_id" but forwards
        // "shopid" to the screens it opens.
        shopId = getIntent().getStringExtra("SHOP_ID");
        mStore_id = getIntent().getStringExtra("store_id");
        // Order matters: views must be bound before listeners are attached to them and before the
        // response callback writes into them.
        initView();
        initListener();
        initData();
    }

    private void initData()
    {
        // The request body holds the inherited user id and auth key plus the shop id.
        Map<String , String> map = new HashMap<>();
        map.put("user_id" , mUser_id);
        map.put("auth_key" , mAuth_key);
        map.put("shop_id" , shopId);
        AsyncTaskJsonUtil jsonUtil = new AsyncTaskJsonUtil(context , map , false , true , "" , new AsyncTaskJsonUtil.ResultCallBack()
        {
            @Override
            public void ResponseResult(String json)
            {
                try
                {
                    // Parses the raw response text into the entity. A malformed body raises
                    // JSONException, which is only logged, so the header stays unfilled.
                    ShopUserInfoEntity mShopUserInfoEntity = new ShopUserInfoEntity(new JSONObject(json));
                    if(mShopUserInfoEntity.getStatus() == 1)
                    {
                        // These three fields are kept for the click handlers, which read them
                        // later.
                        mNet_id = mShopUserInfoEntity.getNet_id();
                        shopName = mShopUserInfoEntity.getM_name();
                        mShareholder_id = mShopUserInfoEntity.getP_userid();
                        tv_shopUser_1.setText(mShopUserInfoEntity.getP_money());
                        // This label is fixed text, not a value taken from the response.
                        tv_shopUser_2.setText("占股");
                        tv_shopUser_3.setText(shopName);
                        tv_shopUser_4.setText("商户卡号:" + mShopUserInfoEntity.getM_card());
                        tv_shopUser_5.setText("法人：" + mShopUserInfoEntity.getM_legal_person());
                        // Needs all three conditions: the current user is the shareholder, the
                        // card number is empty, and the shop type equals "1". For example,
                        // p_userid "12" with user "12", m_card "" and type "1" shows the row; any
                        // other type leaves it as laid out.
                        if(mShareholder_id.equals(mUser_id) && mShopUserInfoEntity.getM_card().equals("") && mShopUserInfoEntity.getM_shop_type().equals("1"))
                        { //商户,是该商户的股东,没有申请商户卡进行显示
                            lay_linear_apply_card.setVisibility(View.VISIBLE);
                        }
                        // A non-empty net id shows row 9, whose handler forwards mNet_id.
                        if(!mNet_id.equals(""))
                        {
                            ll_shopuser_info_9.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        // The error message appears in a non-cancelable dialog whose button also
                        // finishes this activity.
                        showHint(mShopUserInfoEntity.getErr_msg());
                    }
                }
                catch(JSONException e)
                {
                    e.printStackTrace();
                }
            }
        });
        // Sends the request to the shop detail endpoint. Results arrive later through
        // ResponseResult, so the fields set there are unset until then.
        jsonUtil.execute(Constant.商户详情);
    }

    private void initListener()
    {
        // Rows 1, 4 and 7 open their screens without waiting for the response, because they need
        // only shopId.
        ll_shopuser_info_1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context , GeneralAssetsActivity.class);
                intent.putExtra("shopid" , shopId);
                startActivity(intent);
            }
        });

        ll_shopuser_info_2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // This null check makes taps before a successful response do nothing.
                if(mShareholder_id != null)
                { //是股东提现
                    Intent intent = new Intent(context , WithdrawalMoneyActivity.class);
                    intent.putExtra("shopid" , shopId);
                    intent.putExtra("shopname" , shopName);
                    intent.putExtra("frId" , mShareholder_id);
                    startActivity(intent);
                }
            }
        });

        ll_shopuser_info_3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mShareholder_id != null)
                { //是股东参与金额
                    Intent intent = new Intent(context , ParticipationMoneyActivity.class);
                    intent.putExtra("shopid" , shopId);
                    intent.putExtra("shopname" , shopName);
                    intent.putExtra("frId" , mShareholder_id);
                    startActivity(intent);
                }
            }
        });

        ll_shopuser_info_4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context , OrderActivity.class);
                intent.putExtra("shopid" , shopId);
                startActivity(intent);
            }
        });

        ll_shopuser_info_5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mShareholder_id != null)
                { //是股东查看
                    Intent intent = new Intent(context , ShareHolderMessageActivity.class);
                    intent.putExtra("shopid" , shopId);
                    intent.putExtra("frId" , mShareholder_id);
                    startActivity(intent);
                }
            }
        });

        ll_shopuser_info_6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(mShareholder_id != null)
                { //是股东查看
                    Intent intent = new Intent(context , ShopOrderListActivity.class);
                    // Unlike the other rows, this passes the chain store id under the "shopid"
                    // key.
                    intent.putExtra("shopid" , mStore_id);
                    startActivity(intent);
                }
            }
        });

        ll_shopuser_info_7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context , HXBillListActivity.class);
                intent.putExtra("shopid" , shopId);
                intent.putExtra("activitytype" , 1); //表示是商户资产
                startActivity(intent);
            }
        });

        // Forwards shopName and mStore_id. shopName is still null if the button is tapped before
        // the response arrives.
        findViewById(R.id.btn_apply_card).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context , ShopApplyCard1Activity.class);
                intent.putExtra("shopid" , shopId);
                intent.putExtra("shopname" , shopName);
                intent.putExtra("merchantid" , mStore_id);
                startActivity(intent);
            }
        });

        ll_shopuser_info_9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reachable once initData has shown row 9 for a non-empty net id.
                Intent intent = new Intent(context , HXCardNetServiceActivity.class);
                intent.putExtra("netid" , mNet_id);
                startActivity(intent);
            }
        });
    }

    private void initView()
    {
        ll_shopuser_info_1 = (LinearLayout) findViewById(R.id.ll_shopuser_info_1);
        ll_shopuser_info_2 = (LinearLayout) findViewById(R.id.ll_shopuser_info_2);
        ll_shopuser_info_3 = (LinearLayout) findViewById(R.id.ll_shopuser_info_3);
        ll_shopuser_info_4 = (LinearLayout) findViewById(R.id.ll_shopuser_info_4);
        ll_shopuser_info_5 = (LinearLayout) findViewById(R.id.ll_shopuser_info_5);
        ll_shopuser_info_6 = (LinearLayout) findViewById(R.id.ll_shopuser_info_6);
        ll_shopuser_info_7 = (LinearLayout) findViewById(R.id.ll_shopuser_info_7);
        ll_shopuser_info_9 = (LinearLayout) findViewById(R.id.ll_shopuser_info_9);
        lay_linear_apply_card = (LinearLayout) findViewById(R.id.lay_linear_apply_card);
        tv_shopUser_1 = (TextView) findViewById(R.id.tv_shopUser_1);
        tv_shopUser_2 = (TextView) findViewById(R.id.tv_shopUser_2);
        tv_shopUser_3 = (TextView) findViewById(R.id.tv_shopUser_3);
        tv_shopUser_4 = (TextView) findViewById(R.id.tv_shopUser_4);
        tv_shopUser_5 = (TextView) findViewById(R.id.tv_shopUser_5);
    }

    private void showHint(String hint)
    {
        // Inflated with a null parent, so the XML root's layout params are ignored and the window
        // size is set below instead.
        View view =
                LayoutInflater.from(context).inflate(R.layout.item_hine , null);
        TextView hint_tv = (TextView) view.findViewById(R.id.tv_item_hine_content);
        hint_tv.setText(hint);
        final Dialog mDialog = new Dialog(context, R.style.VoteDialogStyle);
        // Neither the back key nor an outside tap closes the dialog. The only way out is the back
        // button below, which also finishes the activity.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(view);
        mDialog.show();
        // Attributes are applied after show(). The width is 60% of the display, so a 1080 px wide
        // screen gives 648 px.
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams mAttributes = dialogWindow.getAttributes();
        mAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mAttributes.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.6);
        mAttributes.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(mAttributes);
        //返回键
        TextView btn_item_hine_back = (TextView) view.findViewById(R.id.btn_item_hine_back);
        btn_item_hine_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The dialog is dismissed before finish so its window does not outlive the
                // activity.
                mDialog.dismiss();
                finish();
            }
        });

    }
}
