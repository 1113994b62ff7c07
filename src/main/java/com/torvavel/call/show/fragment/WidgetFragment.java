/*
 * Offers two home-screen widgets: tapping the start button asks the launcher to pin the photo
 * widget and starts the ad flow, while tapping the main row asks to pin the timer widget.
 * handlePendingAction then shows a dialog whose flow depends on the boolean "isTure" stored in the
 * "zujian" preferences. The first confirmation only sets that flag. Later confirmations open a
 * media picker, and the picked URI is passed to TestWidget.setPhoto.
 */
package com.torvavel.call.show.fragment;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;

import com.torvavel.call.show.MainActivity;
import com.torvavel.call.show.util.PrefsHelper;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.view.widget.photoappwidget.TestWidget;
import com.torvavel.call.show.view.widget.timerappwidget.TimerAppWidget;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.k;

import ksjiooe.xin.skjew.R;

public class WidgetFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;
    @BindView(R.id.widget_rl_main)
    LinearLayout widgetRlMain;
    private ActivityResultLauncher<k> pickLauncher;
    private PrefsHelper prefs;

    /**
     * Pinning needs API 26 or later and launcher support; otherwise the tap does nothing. The
     * PendingIntent is sent when the widget is pinned and opens MainActivity, and FLAG_IMMUTABLE
     * is required on recent Android versions.
     */
    private void requestTimerWidget(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
            ComponentName componentName = new ComponentName(activity, TimerAppWidget.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent intent = new Intent(activity, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
            }
        }
    }


    /**
     * With the flag unset, confirming only records it, so the next dialog asks a question instead
     * of giving a notice. With the flag set, confirming opens the picker for a new photo and shows
     * an ad.
     */
    private void onWidgetConfirm(boolean widgetConfirmed, QMUIDialog dialog, int i) {
        if (!widgetConfirmed) {
            prefs.putBoolean("isTure", true);
        } else {
            k pickMediaParam = new k();
            pickMediaParam.f();
            pickLauncher.launch(pickMediaParam);
            showAd();
        }
        // The dialog is dismissed on both branches.
        dialog.dismiss();
    }

    /**
     * Reads the flag again so the buttons match the message. The "否" button is added only when the
     * flag is set, so the first dialog offers only "是".
     */
    private void showDialog(String s) {
        boolean widgetConfirmed = prefs.getBoolean("isTure", false);
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(s);
        if (widgetConfirmed) {
            builder.addAction("否", (dialog, i) -> {
                dialog.dismiss();
            });
        }
        builder.addAction("是",(dialog, i) -> {
            onWidgetConfirm(widgetConfirmed, dialog, i);
        }).create().show();
    }

    /**
     * The flag chooses the text: when set, the question is shown; when unset, the notice.
     */
    private void showTipDialog() {
        boolean widgetConfirmed = prefs.getBoolean("isTure", false);
        showDialog(widgetConfirmed ? "请先确认是否已将相册小组件拖扯到桌面?" : "提示：小组件已生成，请前往窗口小组件将相册小组件拖到桌面");
    }

    /**
     * Makes the same pin request as requestTimerWidget, but an ad follows only when the request
     * could actually be made.
     */
    private void requestPhotoWidget(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
            ComponentName componentName = new ComponentName(activity, TestWidget.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent intent = new Intent(activity, MainActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent);
                showAd();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_widget;
    }

    @Override
    protected void initViews() {
        prefs = new PrefsHelper(getContext(), "zujian");
        qibStart.setOnClickListener(this::requestPhotoWidget);
        // Each picked URI is handed to TestWidget.setPhoto together with this fragment's context.
        pickLauncher = registerForActivityResult(new MediaPickContract<>(), uri -> TestWidget.setPhoto(context, uri));
        widgetRlMain.setOnClickListener(this::requestTimerWidget);
        showFeedAd(flFeed);
    }

    @Override
    protected void handlePendingAction() {
        // Posted to flFeed so the dialog is built on the main thread after any UI work already
        // queued.
        flFeed.post(()-> showTipDialog());
    }
}
