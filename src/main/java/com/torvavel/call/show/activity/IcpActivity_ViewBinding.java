/*
 * Binds the top bar and web view of an IcpActivity from its inflated layout when constructed, and
 * clears those references again when unbind runs.
 */
package com.torvavel.call.show.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvavel.call.show.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class IcpActivity_ViewBinding implements Unbinder {
  private IcpActivity target;

  @UiThread
  public IcpActivity_ViewBinding(IcpActivity target, View source) {
    this.target = target;
    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout must hold both ids.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
  }

  @Override
  public void unbind() {
    target.topBar = null;
    target.webView = null;
    target = null;
  }
}
