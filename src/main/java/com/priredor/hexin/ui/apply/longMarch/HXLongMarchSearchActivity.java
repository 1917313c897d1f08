/*
 * Runs a search screen with two states, each shown by replacing the fragment in
 * fl_search_hx_video. The default state shows a SearchFragment whose item clicks copy their text
 * into the input field. The search button moves to the result state, which shows an
 * HXLongMarchResultFragment for the trimmed keyword. The cancel button clears the input and goes
 * back to the default state. The two buttons swap visibility, so only the one that fits the
 * current state can be seen.
 */
package com.priredor.hexin.ui.apply.longMarch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priredor.hexin.R;
import com.priredor.hexin.anet.ToastUtil;
import com.priredor.hexin.base.BaseActivity;
import com.priredor.hexin.ui.apply.hxvideo.fragment.SearchFragment;
import com.priredor.hexin.ui.apply.longMarch.fragment.HXLongMarchResultFragment;

public class HXLongMarchSearchActivity extends BaseActivity {

    /**
     * These two codes are only used as switch cases in initSearchBtnStatus.
     */
    private final int STATUS_DEFAULT = 100;
    private final int STATUS_RESULT = 101;

    private EditText et_search_hx_video;
    private ImageButton btn_result_hx_video;
    private TextView btn_cancel_hx_video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_hx_video);
        initView();
        initSet();
        initListener();
    }

    private void initListener() {
        btn_result_hx_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSearchBtnStatus(STATUS_RESULT);
            }
        });
        btn_cancel_hx_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_search_hx_video.setText("");
                initSearchBtnStatus(STATUS_DEFAULT);
            }
        });
    }

    /**
     * The screen always opens in the default state, with the suggestion fragment loaded.
     */
    private void initSet() {
        initSearchBtnStatus(STATUS_DEFAULT);
    }

    private void initView() {
        et_search_hx_video = (EditText) findViewById(R.id.et_search_hx_video);
        btn_result_hx_video = (ImageButton) findViewById(R.id.btn_result_hx_video);
        btn_cancel_hx_video = (TextView) findViewById(R.id.btn_cancel_hx_video);
    }

    /**
     * Despite its name, the parameter takes either state code; any other value changes nothing.
     */
    private void initSearchBtnStatus(int status_default) {
        switch (status_default) {
            case STATUS_DEFAULT:
                btn_result_hx_video.setVisibility(View.VISIBLE);
                btn_cancel_hx_video.setVisibility(View.INVISIBLE);
                // Each time the default state is entered, a new SearchFragment replaces the
                // container, so the item-click listener must be attached to that new instance.
                FragmentTransaction mFragmentTransactionDef = getSupportFragmentManager().beginTransaction();
                SearchFragment mSearchFragmentt = SearchFragment.getSearchFragmentt(2);
                mFragmentTransactionDef.replace(R.id.fl_search_hx_video, mSearchFragmentt);
                // commitAllowingStateLoss does not throw if the activity has already saved its
                // state, but the switch may then be lost when the activity is restored.
                mFragmentTransactionDef.commitAllowingStateLoss();
                mSearchFragmentt.setOnItemClickListener(new SearchFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(String content) {
                        et_search_hx_video.setText(content);
                    }
                });
                break;
            case STATUS_RESULT:
                String keyWord = et_search_hx_video.getText().toString().trim();
                // An empty keyword only shows a prompt toast; the buttons and the fragment stay as
                // they were.
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil.showToast(context, "请输入关键字搜索");
                } else {
                    // The keyboard is hidden before the results replace the suggestions, so the
                    // results are not covered by it.
                    hideSoftKeyboard();
                    btn_result_hx_video.setVisibility(View.INVISIBLE);
                    btn_cancel_hx_video.setVisibility(View.VISIBLE);
                    FragmentTransaction mFragmentTransactionRes = getSupportFragmentManager().beginTransaction();
                    // The keyword is passed into the result fragment when it is created, so each
                    // search builds a new result fragment.
                    mFragmentTransactionRes.replace(R.id.fl_search_hx_video, HXLongMarchResultFragment.getSearchResultFragment(keyWord));
                    mFragmentTransactionRes.commitAllowingStateLoss();
                }
                break;
            default:

                break;
        }


    }
}
