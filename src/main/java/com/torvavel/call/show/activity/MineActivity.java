package com.torvavel.call.show.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvavel.call.show.base.BaseActivity;

import ksjiooe.xin.skjew.R;

/**
 * Offers a back button plus three rows: one opens FeedbackActivity, and the other two open
 * PrivacyActivity with mode 1 or mode 0.
 */
public class MineActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;

    private void onBackClicked(View v){
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews() {
        // The back click is wired here by hand; the three rows get their clicks from the binding
        // class calling viewClick.
        back.setOnClickListener(v -> onBackClicked(v));
    }

    @OnClick(value = {R.id.feedback,R.id.policy,R.id.layoutPrivacy})
    public void viewClick(View v){
        // Routes on the clicked view's id, so any id added to @OnClick also needs a case here, or
        // its click does nothing.
        switch (v.getId()){
            case R.id.feedback:
                startActivity(new Intent(this,FeedbackActivity.class));
                break;
            case R.id.policy:
                PrivacyActivity.start(this,1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(this,0);
                break;
        }
    }
}
