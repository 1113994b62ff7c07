/*
 * Binds BellsActivity's list, top bar and banner container to the views with matching ids under
 * the source view. Each lookup fails if its view is absent or of another type. unbind clears the
 * three fields before the target.
 */
package com.torvavel.call.show.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class BellsActivity_ViewBinding implements Unbinder {
  private BellsActivity target;

  @UiThread
  public BellsActivity_ViewBinding(BellsActivity target, View source) {
    this.target = target;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    target.list = null;
    target.topBar = null;
    target.bannerView = null;
    // Cleared last, because the three fields above are reached through it.
    target = null;
  }
}
