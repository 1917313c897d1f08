/*
 * A step in the online card application: it receives an HXOnlineCardEntity under "cardentity",
 * checks the transaction password typed twice, stores both copies on the entity and passes the
 * same entity under the same key to HXOnlineCard_VoucherActivity. This activity stays on the back
 * stack after moving on.
 */
package com.priredor.hexin.ui.user.card.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.bean.HXOnlineCardEntity;

public class HXOnlineCard_PwdActivity extends BaseActivity {

    private EditText mEdt_pwd1;
    private EditText mEdt_pwd2;
    private HXOnlineCardEntity mCardEntity;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_online_card_pwd);
        mCardEntity = (HXOnlineCardEntity) getIntent().getSerializableExtra("cardentity");
        findView();
    }

    private void findView() {
        mEdt_pwd1 = (EditText) findViewById(R.id.edt_pwd1);
        mEdt_pwd2 = (EditText) findViewById(R.id.edt_pwd2);
    }

    public void nextAction(View v){
        String pwd1 = mEdt_pwd1.getText().toString().trim();
        String pwd2 = mEdt_pwd2.getText().toString().trim();
        // The checks run in order, so only the first failing rule shows a toast; the length rule
        // rejects fewer than six characters after trimming.
        if (pwd1.equals("")){
            ToastUtil.showToast(context,"请输入交易密码");
        }else if(pwd1.length()<6){
            ToastUtil.showToast(context,"请输入6位交易密码");
        }else if (!pwd1.equals(pwd2)){
            ToastUtil.showToast(context,"两次输入密码不一样");
        }else{
            // The second copy is stored as well, because the voucher step sends it as
            // "pass_again".
            mCardEntity.setPassWord(pwd1);
            mCardEntity.setPassWord_again(pwd2);
            Intent intent=new Intent(context,HXOnlineCard_VoucherActivity.class);
            intent.putExtra("cardentity",mCardEntity);
            startActivity(intent);
        }


    }
}
