/*
 * Builds a tab with a banner, a horizontal wallpaper strip, a three-column wallpaper grid, a
 * four-column button grid, a search box and two widget pin buttons, and sends most taps through an
 * ad first. initView wires the views and handlers, then scheduleLoad posts loadLists, which slices
 * the repository data and fills both adapters half a second later. Click handlers only store what
 * was tapped and call showAd(); runPendingAction acts on the first field that is set, in the order
 * list index, button, banner path, then pendingAction. The photo widget flow loops through
 * runPendingAction, showConfirmDialog and onConfirmDialogResult, and the isTure preference decides
 * which dialog text and buttons appear.
 */
package com.torvavel.call.show.fragment;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.torvavel.call.show.MainActivity;
import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.util.PrefsHelper;
import com.torvavel.call.show.activity.ImageActivity;
import com.torvavel.call.show.activity.SearchActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.BtnAdapter;
import com.torvavel.call.show.adapter.ImageTitleAdapter;
import com.torvavel.call.show.adapter.WallPaperAdapter;
import com.torvavel.call.show.adapter.WallPaperAdapter2;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.BtnModel;
import com.torvavel.call.show.entity.DataModel;
import com.torvavel.call.show.view.widget.photoappwidget.TestWidget;
import com.torvavel.call.show.view.widget.timerappwidget.TimerAppWidget;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaPickContract;
import com.quexin.pickmedialib.MediaPickRequest;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * Each tap records one pending request and calls showAd(); the request runs in
 * runPendingAction() once onFirstShow() fires, and runPendingAction() resets every pending
 * field afterwards.
 */
public class ShareFragment extends AdFragment {

    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.list2)
    RecyclerView list2;
    /**
     * Set by onSearchClick and read by runPendingAction when pendingAction is 1, so the search
     * uses the text as it was at tap time, not after the ad.
     */
    private String keyword;
    private WallPaperAdapter wallPaperAdapter;
    private WallPaperAdapter2 wallPaperAdapter2;
    private BtnAdapter btnAdapter;
    @BindView(R.id.qib_search)
    QMUIAlphaImageButton qib_search;
    @BindView(R.id.search)
    EditText search;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.qib_start)
    QMUIAlphaImageButton qibStart;
    @BindView(R.id.widget_rl_main)
    LinearLayout widgetRlMain;
    private PrefsHelper sharedPrefs;
    /**
     * 1 is assigned by a search; 2 by a photo widget pin request and in onConfirmDialogResult(),
     * and read in runPendingAction().
     */
    private int pendingAction = -1; // -1：无，1：搜索跳转，2：显示确认对话框
    /**
     * Index handed to ImageActivity: a btnList position, or 4 or 5 from onClick; -1 means none.
     */
    private int pendingImage = -1;
    /**
     * Registered in initView; the picked URI is passed straight to TestWidget.setPhoto.
     */
    private ActivityResultLauncher<MediaPickRequest> pickLauncher;
    /**
     * Position tapped in list1 or list2; it is only meaningful together with currentList, which
     * the same tap sets.
     */
    private int selectedIndex = -1;
    /**
     * Holds a reference to pageOneList or pageTwoList, so selectedIndex indexes the list the tap
     * came from.
     */
    private List<String> currentList = new ArrayList<>();
    /**
     * Replaced in loadLists before the adapters get their items, so any item a user can tap
     * already has a URL here.
     */
    private List<String> pageOneList = new ArrayList<>();

    private List<String> pageTwoList = new ArrayList<>();
    /**
     * Path of the tapped banner entry; null means none.
     */
    private String pendingPath = null;



    @Override

    protected int getLayoutId() { return R.layout.fragment_share; }

    @Override

    protected void initView() {
        
        qib_search.setOnClickListener(v -> onSearchClick(v));
        
        list1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        wallPaperAdapter = new WallPaperAdapter();
        list1.setAdapter(wallPaperAdapter);
        // The item-click listener's position is relative to the 30 items of pageOneList.
        wallPaperAdapter.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            currentList = pageOneList;
            showAd();
        });

        // Takes entries 30 to 39, ten items; subList throws IndexOutOfBoundsException if the
        // repository returns fewer than 40.
        List<DataModel> mainDataList = AudioRepository.getBannerModels("动漫").subList(30, 40);
        this.banner.setAdapter(new ImageTitleAdapter(mainDataList));
        // The banner advances every 4000 ms.
        this.banner.setLoopTime(4000L);
        this.banner.setOnBannerListener((data, position) -> {
            // Only the path is kept; the preview opens after the ad, in runPendingAction().
            pendingPath = ((DataModel) data).getPath();
            showAd();
        });


        btnList.setLayoutManager(new GridLayoutManager(context, 4));
        btnAdapter = new BtnAdapter(BtnModel.getData());
        btnList.setAdapter(btnAdapter);
        // The grid position i is passed on unchanged as the ImageActivity index.
        btnAdapter.setOnItemClickListener((adapter, view, i) -> {
            pendingImage = i;
            showAd();
        });

        list2.setLayoutManager(new GridLayoutManager(context, 3));
        // Three columns, with spacing converted by dp2px from the numbers 13 and 10.
        list2.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(getContext(), 13), QMUIDisplayHelper.dp2px(getContext(), 10)));
        wallPaperAdapter2 = new WallPaperAdapter2();
        list2.setAdapter(wallPaperAdapter2);
        wallPaperAdapter2.setOnItemClickListener((adapter, view, position) -> {
            selectedIndex = position;
            currentList = pageTwoList;
            showAd();
        });

        // Preferences file holding the isTure flag that runPendingAction and showConfirmDialog
        // read.
        sharedPrefs = new PrefsHelper(getContext(), "zujian");

        qibStart.setOnClickListener(v -> onTestWidgetPinClick(v));
        // The callback runs when the picker returns and hands the chosen URI to
        // TestWidget.setPhoto.
        pickLauncher = registerForActivityResult(new MediaPickContract<>(), uri -> TestWidget.setPhoto(context, uri));

        // Pinning the timer widget does not go through showAd, unlike the photo widget.
        widgetRlMain.setOnClickListener(v -> onTimerWidgetPinClick(v));

        // Loading is posted to the view's message queue, so initView returns before the lists are
        // sliced.
        scheduleLoad();

        showFeedAd(flFeed);
    }



    /**
     * Slices 90 models (indices 90 to 179) and the matching URL ranges: list1 covers 90 to 119,
     * list2 covers 120 to 179. Example: tapping position 5 in list2 shows model 125 and previews
     * pageTwoList.get(5), which is URL 125, so positions match as long as both repository lists
     * share one order.
     */
    private void loadLists() {
        List<DataModel> workingList = AudioRepository.getWallpaperModels("动漫").subList(90, 180);
        pageOneList = AudioRepository.getWallpaperUrls("动漫").subList(90, 120);
        pageTwoList = AudioRepository.getWallpaperUrls("动漫").subList(120, 180);
        // The adapters are filled 500 ms later from the workingList captured by the lambda.
        list1.postDelayed(() -> fillAdapters(workingList), 500);
    }



    /**
     * The split at 30 and 90 must match the page list sizes of 30 and 60, or selectedIndex would
     * pick a URL for a different item.
     */
    private void fillAdapters(List<DataModel> workingList) {
        wallPaperAdapter.setList(workingList.subList(0, 30));
        wallPaperAdapter2.setList(workingList.subList(30, 90));
    }


    private void scheduleLoad() {
        list1.post(() -> loadLists());
    }




    /**
     * Wired by the view binding to qib_more, which queues index 4, and qib_more2, which queues
     * index 5; any other id leaves pendingImage as it was, but showAd() is still called.
     */
    @OnClick

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.qib_more:
                pendingImage = 4;
                break;
            case R.id.qib_more2:
                pendingImage = 5;
                break;
        }
        showAd();
    }

    private void onSearchClick(View view) {

        keyword = search.getText().toString();
        // hideKeyboard is called on the search field before the empty check, so it runs even when the
        // keyword is empty.
        QMUIKeyboardHelper.hideKeyboard(search);
        if (TextUtils.isEmpty(keyword)) {
            showToast("未输入关键词");
            return;
        }
        // Marks a search; SearchActivity starts after the ad with the stored keyword.
        pendingAction = 1;
        showAd();
    }

    /**
     * 点击 添加相册小部件
     */
    private void onTestWidgetPinClick(View view) {
        // Only request pinning if the current launcher supports pinning widgets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same steps as onTimerWidgetPinClick, but this one also queues action 2 and shows an
            // ad; below API 26, or when the launcher cannot pin, nothing happens and no ad is
            // shown.
            AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
            ComponentName appWidgetProvider = new ComponentName(activity, TestWidget.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent mainIntent = new Intent(activity, MainActivity.class);
                // Request code 0 with FLAG_IMMUTABLE; the launcher fires this intent, opening
                // MainActivity, once the widget has been pinned.
                PendingIntent selectedWidgetPendingIntent = PendingIntent.getActivity(activity, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
                // The null argument passes no extra options to the widget provider.
                appWidgetManager.requestPinAppWidget(appWidgetProvider, null, selectedWidgetPendingIntent);
                pendingAction = 2;
                showAd();
            }
        }
    }

    /**
     * 点击 时间小部件
     */
    private void onTimerWidgetPinClick(View view) {
        // Only request pinning if the current launcher supports pinning widgets
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppWidgetManager appWidgetManager = activity.getSystemService(AppWidgetManager.class);
            ComponentName appWidgetProvider = new ComponentName(activity, TimerAppWidget.class);
            if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                Intent mainIntent = new Intent(activity, MainActivity.class);
                PendingIntent selectedWidgetPendingIntent = PendingIntent.getActivity(activity, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetManager.requestPinAppWidget(appWidgetProvider, null, selectedWidgetPendingIntent);
            }
        }
    }



    @Override
    protected void onFirstShow() {
        // Posted to flFeed's queue, so the pending action runs after the current callback returns.
        flFeed.post(() -> runPendingAction());
    }

    /**
     * 执行传递过来的参数功能
     */

    private void runPendingAction() {

        // If several fields are set, only the first matching branch runs and the reset at the end
        // drops the rest.
        if (selectedIndex != -1) {
            ImagePreview preview = ImagePreview.getInstance();
            preview.setContext(activity);
            // currentList and selectedIndex were set together by the same click.
            preview.setImage(currentList.get(selectedIndex));
            preview.O(true);
            preview.P(true);
            preview.start();
        } else if (pendingImage != -1) {
            // The third argument is 1 here and 2 in ShareFragment2.
            ImageActivity.start(context, pendingImage, 1);
        } else if (pendingPath != null) {
            ImagePreview preview = ImagePreview.getInstance();
            preview.setContext(requireContext());
            preview.setImage(pendingPath);
            preview.O(true);
            preview.P(true);
            preview.start();
        }
        else {
            switch (pendingAction) {
                case 1:
                    SearchActivity.start(context,keyword);
                    break;
                case 2:
                    // When isTure is false the second message is chosen, which is shown until the
                    // first confirmation is stored; when it is true the first message is chosen.
                    boolean widgetConfirmed = sharedPrefs.getBoolean("isTure",false);
                    String message = widgetConfirmed ? "请先确认是否已将相册小组件拖扯到桌面?" :  "提示：小组件已生成，请前往窗口小组件将相册小组件拖到桌面";
                    showConfirmDialog(message);
                break;
            }
        }
        // This reset runs right after showConfirmDialog returns and before the user taps, so a
        // pendingAction of 2 set later by onConfirmDialogResult survives until the next
        // runPendingAction.
        pendingAction = -1;
        pendingPath = null;
        selectedIndex = -1;
        pendingImage = -1;
    }


    // 展示确认 Dialog
    private void showConfirmDialog(String message) {
        // Read again here and captured by the button lambda, so the choice reflects the flag as it
        // was when the dialog opened.
        boolean widgetConfirmed = sharedPrefs.getBoolean("isTure", false);

        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        builder.setTitle(message);

        // The 否 button appears only after the first confirmation; before that, 是 is the dialog's
        // only action.
        if (widgetConfirmed) {
            builder.addAction("否", (dialog, which) -> {
                dialog.dismiss();
            });
        }

        builder.addAction("是", (dialog, which) -> {
            onConfirmDialogResult(widgetConfirmed, dialog, which);
        });

        builder.create().show();

    }


    /**
     * The first confirmation stores isTure=true. Later confirmations launch the media picker and
     * queue action 2, so the dialog shows again after the ad. The picked photo becomes the photo
     * widget's image.
     */
    private void onConfirmDialogResult(boolean widgetConfirmed, QMUIDialog dialog, int which) {
        if (!widgetConfirmed) {
            sharedPrefs.putBoolean("isTure", true);
        } else {
            MediaPickRequest request = new MediaPickRequest();
            request.prepare();
            pickLauncher.launch(request);
            pendingAction = 2;
            showAd();
        }
        // The dialog is dismissed in both branches, after the picker launch has been issued.
        dialog.dismiss();
    }

}
