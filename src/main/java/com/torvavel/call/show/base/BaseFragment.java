/*
 * onAttach stores the context and host activity, and onCreateView inflates getLayoutId.
 * onViewCreated binds the views, runs initView and initViews, and registers with EventBus when a
 * @Subscribe method exists; onDestroyView reverses the registration and the binding. lazyLoad runs
 * once per fragment instance, on its first onResume. The dialog helpers delegate to the host
 * screen.
 */
package com.torvavel.call.show.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every page: inflates {@link #getLayoutId()}, binds its views and runs the init hooks;
 * {@link #lazyLoad()} runs the first time the page is resumed.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    protected Context context;
    private Unbinder unbinder;
    /**
     * loaded is never reset, not even in onDestroyView, so a recreated view does not run lazyLoad
     * again for the same instance.
     */
    private boolean loaded;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void lazyLoad() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = requireActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initViews();
        // Registration is tied to the view's lifetime, so events arrive only while the views are
        // bound.
        if (BaseActivity.subscribes(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unbinder.unbind();
    }

    /**
     * The host must be a BaseActivity for this cast and the two that follow.
     */
    protected void showLoadingDialog(String msg) {
        ((BaseActivity) activity).showLoadingDialog(msg);
    }

    protected void dismissLoadingDialog() {
        ((BaseActivity) activity).dismissLoadingDialog();
    }

    protected void showWarningTip(View view, String msg) {
        ((BaseActivity) activity).showWarningTip(view, msg);
    }

    /**
     * Uses the context saved in onAttach.
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
