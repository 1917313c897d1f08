package com.priredor.hexin.ui.moment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priredor.hexin.R;
import com.priredor.hexin.base.BaseActivity;

/**
 * 和信圈
 */

public class HeXinQuanActivity extends BaseActivity {

    private MomentFragment momentFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hexin_moment);

        if (momentFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(momentFragment).commit();
        }

        momentFragment = (MomentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (momentFragment == null) {
            momentFragment = new MomentFragment();
            // A new MomentFragment is added into R.id.container only when none was restored; the commit is asynchronous,
            // so the fragment attaches after this method returns.
            getSupportFragmentManager().beginTransaction().add(R.id.container, momentFragment).commit();
        }

    }
}
