package com.priredor.hexin.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.priredor.hexin.DemoHelper;
import com.priredor.hexin.R;
import com.priredor.hexin.ui.user.LoginActivity;

/**
 * Guide pages shown once per installed version. LaunchActivity opens it with the installed
 * "versioncode" when the stored version is lower; "立即体验" stores that version, so the guide does
 * not come back until the next version, and goes on to the login or main screen.
 */
public class MGuidanceActivity extends Activity {

    private Context context;
    private ViewPager mViewPager;
    private TextView mTxt_indicator;
    private Button mBtn_start;
    private int mVersionCode;
    private String[] mPageTitles;
    private String[] mPageTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mguidance);
        context = this;
        mVersionCode = getIntent().getIntExtra("versioncode", 0);
        mPageTitles = getResources().getStringArray(R.array.scr_guide_titles);
        mPageTexts = getResources().getStringArray(R.array.scr_guide_texts);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTxt_indicator = (TextView) findViewById(R.id.txt_indicator);
        mBtn_start = (Button) findViewById(R.id.btn_start);
        mViewPager.setAdapter(new GuidePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mBtn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction();
            }
        });
        findViewById(R.id.txt_btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAction();
            }
        });
        showPage(0);
    }

    /**
     * The start button shows only on the last page; the skip text is on every other page.
     */
    private void showPage(int position) {
        mTxt_indicator.setText((position + 1) + "/" + mPageTitles.length);
        boolean last = position == mPageTitles.length - 1;
        mBtn_start.setVisibility(last ? View.VISIBLE : View.GONE);
        findViewById(R.id.txt_btn_skip).setVisibility(last ? View.GONE : View.VISIBLE);
    }

    /**
     * Stores the version so that the guide shows once per version, then goes where LaunchActivity
     * would have gone: the main screen when logged in (after loading conversations and groups),
     * otherwise the login screen.
     */
    private void startAction() {
        if (mVersionCode > 0) {
            DemoHelper.getInstance().setAppVersion(mVersionCode);
        }
        if (DemoHelper.getInstance().isLoggedIn()) {
            EMClient.getInstance().chatManager().loadAllConversations();
            EMClient.getInstance().groupManager().loadAllGroups();
            startActivity(new Intent(context, MainActivity.class));
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
        finish();
    }

    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageTitles.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView page = new TextView(context);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(20);
            page.setTextColor(getResources().getColor(R.color.black_txt));
            page.setText(mPageTitles[position] + "\n\n" + mPageTexts[position]);
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
