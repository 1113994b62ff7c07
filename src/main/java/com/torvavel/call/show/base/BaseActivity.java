/*
 * onCreate fixes the order: content view, view binding, then initView, initViews and initData, and
 * finally EventBus registration if a @Subscribe method exists. onDestroy undoes the registration,
 * closes any loading dialog and unbinds. At most one loading dialog is held at a time, in
 * loadingDialog; tips are separate dialogs that close after 1.5 seconds.
 */
package com.torvavel.call.show.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout that {@link #getLayoutId()} or {@link #getLayoutResId()}
 * names, binds its views, then runs the init hooks. It also shows the loading dialog and tips.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Both activity and context point to this screen and are set at the start of onCreate, before
     * any init hook runs.
     */
    public AppCompatActivity activity;
    protected Context context;
    private Unbinder unbinder;
    private QMUITipDialog loadingDialog;

    /**
     * getLayoutId is used when it is non-zero; otherwise getLayoutResId supplies the layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        // getLayoutId may be called twice here, so an override should return the same value each
        // time.
        setContentView(getLayoutId() != 0 ? getLayoutId() : getLayoutResId());
        // Binding must come after setContentView so the views exist, and before the init hooks so
        // they can use the bound fields.
        unbinder = ButterKnife.bind(this);
        initView();
        initViews();
        initData();
        // Registration comes after the init hooks, so no event arrives before the views are set
        // up. EventBus throws when asked to register a class with no @Subscribe methods, which is
        // why this check comes first.
        if (subscribes(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissLoadingDialog();
        unbinder.unbind();
        super.onDestroy();
    }

    /** Whether the screen or page has an EventBus {@code @Subscribe} method. */
    static boolean subscribes(Object target) {
        // getMethods returns only public methods, including inherited ones, which matches
        // EventBus's requirement that subscriber methods be public.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    public void showLoadingDialog(String msg) {
        showLoading(msg, true);
    }

    protected void showLoadingDialogNotCancelable(String msg) {
        showLoading(msg, false);
    }

    protected void showLoading(String msg) {
        showLoading(msg, true);
    }

    private void showLoading(String msg, boolean cancelable) {
        // Any dialog already open is dismissed first, so only one is shown and its reference is
        // never lost.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create(cancelable);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference makes repeated calls no-ops.
            loadingDialog = null;
        }
    }

    protected void hideLoading() {
        dismissLoadingDialog();
    }

    /** A short tip with a warning icon, closed after a moment. */
    protected void showWarningTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO);
    }

    protected void showErrorTip(View view, String msg) {
        showTip(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    protected void showSnackbarMessage(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    private void showTip(View view, String msg, int icon) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this).setIconType(icon).setTipWord(msg).create();
        tip.show();
        // The tip is closed through the view's message queue 1500 ms after it is shown.
        view.postDelayed(tip::dismiss, 1500);
    }
}
