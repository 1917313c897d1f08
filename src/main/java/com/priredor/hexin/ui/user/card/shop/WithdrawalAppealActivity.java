/*
 * Collects the text of a withdrawal appeal. The button calls appealAction, which trims the input
 * and, when it is empty, shows a toast and stops. Otherwise it builds a map holding the inherited
 * user id and auth key.
 */
package com.priredor.hexin.ui.user.card.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WithdrawalAppealActivity extends BaseActivity implements View.OnClickListener
{

    private EditText mEdt_appeal ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_appeal);
        findView() ;
    }

    private void findView()
    {
        // The activity itself handles clicks, and onClick dispatches on the view id.
        findViewById(R.id.btn_appeal).setOnClickListener(this);
        mEdt_appeal = (EditText)findViewById(R.id.edt_content) ;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_appeal:
                appealAction() ;
                break;
        }
    }

    /**提交**/
    private void appealAction()
    {
        // Trimming makes input that holds only whitespace count as empty, so it gets the same
        // toast.
        String mRefund_reason = mEdt_appeal.getText().toString().trim() ;
        if(mRefund_reason.equals(""))
        {
            ToastUtil.showToast(context , "请输入申诉内容") ;
            return;
        }
        Map<String , String > map = new HashMap<>() ;
        map.put("user_id" , mUser_id) ;
        map.put("auth_key" , mAuth_key) ;
    }
}
