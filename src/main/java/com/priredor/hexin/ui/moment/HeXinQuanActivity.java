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

        momentFragment = new MomentFragment();
        // Each onCreate adds a new MomentFragment into R.id.container; the commit is asynchronous,
        // so the fragment attaches after this method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.container, momentFragment).commit();

    }
}
