/*
 * Entry screen that hands over to LauncherActivity once the privacy prompt allows it. Accepting
 * starts LauncherActivity and closes this screen, declining only closes it.
 */
package com.torvavel.call.show.activity;

import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.view.PrivacyDialog;

import kotlin.Pair;

import ksjiooe.xin.skjew.R;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 启动界面
 */

public final class StartActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        boolean isShow = PrivacyDialog.showPrivacy(StartActivity.this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onYesClick() {
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }

            @Override
            public void onNoClick() {
                finish();
            }
        });
        // When showPrivacy returns false, the code goes straight to LauncherActivity, the same
        // path as accepting.
        if (!isShow) {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }

}
