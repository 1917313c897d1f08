/*
 * Runs only the base activity's onCreate and sets no layout of its own.
 */
package com.priredor.hexin.ui.user.card.online;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.priredor.hexin.base.BaseActivity;

public class HXOnlineCard_FamilyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
