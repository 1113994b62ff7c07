/*
 * Profile screen fragment whose clicks all arrive at viewClick, which dispatches on the view id. A
 * feedback panel slides in and out, with a submit check that rejects blank text, and an icon
 * toggles the personal-ad setting in AdSdkManager; initViews and each toggle keep the icon in step
 * with that setting. Other ids open PrivacyActivity with 0 or 1, or IcpActivity.
 */
package com.torvavel.call.show.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvavel.call.show.activity.IcpActivity;
import com.torvavel.call.show.activity.PrivacyActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.ad.AdSdkManager;
import com.qmuiteam.qmui.util.QMUIDirection;
import com.qmuiteam.qmui.util.QMUIViewHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import ksjiooe.xin.skjew.R;

public class MineFragment extends AdFragment {
    @BindView(R.id.cl_advice)
    ConstraintLayout clAdvice;
    @BindView(R.id.et_des)
    EditText etDes;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * No ids are listed here; the binding class attaches this method to each of the seven
     * clickable views.
     */
    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_advice:
                showWithAnimation(this.clAdvice);
                return;
            case R.id.qib_close:
                // Clearing the text on close means a reopened panel starts empty.
                this.etDes.setText("");
                hideWithAnimation(this.clAdvice);
                return;
            case R.id.qib_private:
                // 0 here and 1 for qib_user; the two entries differ only in this value.
                PrivacyActivity.start(this.activity, 0);
                return;
            case R.id.qib_submit:
                // trim makes whitespace-only input count as empty, so "   " shows the prompt
                // dialog and the panel stays open.
                if (this.etDes.getText().toString().trim().isEmpty()) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.activity);
                    builder.setMessage("请多写几个字呗~");
                    builder.addAction("确定", (dialog, i) -> dialog.dismiss());
                    builder.show();
                    return;
                }
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this.activity);
                builder.setMessage("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！");
                // Confirming this dialog runs onFeedbackConfirm, which hides the panel, clears the
                // text and dismisses the dialog.
                builder.addAction("确定", (dialog, i) -> onFeedbackConfirm(dialog, i));
                builder.show();
                return;
            case R.id.qib_user:
                PrivacyActivity.start(this.activity, 1);
                return;
            case R.id.qib_user_notice:
                // Reads the current setting and flips it: enabled becomes disabled with the closed
                // icon, and the reverse, each with a short toast.
                if (AdSdkManager.isPersonalAdEnabled()) {
                    this.qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalAdEnabled(false);
                    Toast.makeText(this.activity, "个性化广告已关闭", Toast.LENGTH_SHORT).show();
                    return;
                }
                this.qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                AdSdkManager.setPersonalAdEnabled(true);
                Toast.makeText(this.activity, "个性化广告已开启", Toast.LENGTH_SHORT).show();
                return;
            case R.id.tv_icp:
                startActivity(new Intent(this.context, IcpActivity.class));
                return;
            default:
                return;
        }
    }

    private void onFeedbackConfirm(QMUIDialog dialog, int i) {
        hideWithAnimation(this.clAdvice);
        this.etDes.setText("");
        dialog.dismiss();
    }

    @Override
    protected void initViews() {
        this.topBar.setTitle("我的").setTextColor(Color.WHITE);
        // Sets the icon from the stored setting so it matches before the first toggle.
        if (AdSdkManager.isPersonalAdEnabled()) {
            this.qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            this.qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
    }

    /**
     * Slides the panel up over 500 ms and marks it visible only when the animation ends.
     */
    private void showWithAnimation(final View view) {
        QMUIViewHelper.slideIn(view, 500, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }
        }, true, QMUIDirection.BOTTOM_TO_TOP);
    }

    /**
     * Slides the panel down over 200 ms, faster than showing it; the listener does nothing at any
     * stage.
     */
    private void hideWithAnimation(View view) {
        QMUIViewHelper.slideOut(view, 200, new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        }, true, QMUIDirection.TOP_TO_BOTTOM);
    }
}
