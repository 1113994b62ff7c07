/*
 * Shows a fixed about screen. It has a top bar with the about-us title, a back button that
 * finishes the activity, and a hard-coded version label. The layout id and the view fields come
 * from the base activity's layout hook and the generated binding.
 */
package com.torvavel.call.show.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.torvavel.call.show.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class AboutActivity extends AdActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getLayoutId() {
        return R.layout.about_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.top_bar_right_image).setOnClickListener(this::onBackClick);
        version.setText("V1.3");
    }

    private void onBackClick(View v) {
        finish();
    }

}
