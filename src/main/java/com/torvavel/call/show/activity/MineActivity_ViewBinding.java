/*
 * Binds MineActivity's back image and routes clicks on the feedback, policy and privacy views to
 * viewClick. The back click is not set here; the activity sets it itself. unbind clears only the
 * activity and back references, so the click listeners stay attached to their views.
 */
package com.torvavel.call.show.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ksjiooe.xin.skjew.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // findRequiredView throws if the id is absent, so all three ids must exist in activity_mine.
    Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.viewClick(v);
          }
        });
    Utils.findRequiredView(source, R.id.policy, "method 'viewClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.viewClick(v);
          }
        });
    Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'")
        .setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.viewClick(v);
          }
        });
  }

  @Override
  public void unbind() {
    // Only bound fields are cleared. The click listeners still hold target, but it is set to null
    // below.
    target.back = null;
    target = null;
  }
}
