/*
 * Binds the grid, top bar and banner container of an ImageActivity by id when constructed, and
 * nulls them in unbind. Its field names match the @BindView fields that ImageActivity declares.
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

public class ImageActivity_ViewBinding implements Unbinder {
  private ImageActivity target;

  @UiThread
  public ImageActivity_ViewBinding(ImageActivity target, View source) {
    this.target = target;
    // Each required lookup throws if the id is missing or the view is not of the stated type, so
    // activity_image must contain all three ids.
    target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Called once when the activity is torn down. After this the binding holds no reference to the
    // activity.
    target.rv1 = null;
    target.topBar = null;
    target.bannerView = null;
    target = null;
  }
}
