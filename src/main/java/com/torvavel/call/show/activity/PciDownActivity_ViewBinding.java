/*
 * Butter Knife binding for PciDownActivity: it fills the image, top bar and banner fields from the
 * layout and sends clicks on the downBtn view to the activity's onClick. unbind clears the three
 * fields and the target but leaves the click listener on the button.
 */
package com.torvavel.call.show.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class PciDownActivity_ViewBinding implements Unbinder {
  private PciDownActivity target;

  @UiThread
  public PciDownActivity_ViewBinding(PciDownActivity target, View source) {
    this.target = target;
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", QMUIRadiusImageView2.class);
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.downBtn, "method 'onClick'");
    // The debouncing listener ignores taps that follow one another too quickly, so a double tap
    // calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    target.img = null;
    target.topbar = null;
    target.bannerView = null;
    target = null;
  }
}
