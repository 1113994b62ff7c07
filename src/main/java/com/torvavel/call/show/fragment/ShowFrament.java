/*
 * Shows a looping cover-flow of 100 wallpaper models with the selected item's title and type, a
 * download button, a user button and a search field. Taps and the Enter key only record an action
 * in pendingAction and call showAd(); onAdClosed posts handlePendingAction, which previews the
 * image, opens ShowPreviewActivity or starts a search, then clears the action. selectedModel
 * follows the cover-flow selection listener and starts at the first item.
 */
package com.torvavel.call.show.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.shinichi.library.ImagePreview;

import com.torvavel.call.show.util.HiddenKeyChecker;
import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.activity.SearchActivity;
import com.torvavel.call.show.activity.ShowPreviewActivity;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.CFAdapter;
import com.torvavel.call.show.entity.DataModel;
import com.torvavel.call.show.view.CoverFlowLayoutManger;
import com.torvavel.call.show.view.RecyclerCoverFlow;

import java.util.List;

import ksjiooe.xin.skjew.R;

public class ShowFrament extends AdActivity {


    @BindView(R.id.et_find)
    EditText etFind;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rcf)
    RecyclerCoverFlow rcf;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    private CFAdapter coverAdapter;

    private DataModel selectedModel;
    private List<DataModel> dataList;
    private int pendingAction = -1; // -1: 无，R.id.xxx 点击事件ID，1 搜索

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_show;
    }

    @Override
    protected void initView() {
        showFeedAd(flFeed);
        // Models 250 to 349; subList throws if the repository returns fewer than 350.
        dataList = AudioRepository.getWallpaperModels("动漫").subList(250,350);
        coverAdapter = new CFAdapter(dataList);
        rcf.setAdapter(coverAdapter);
        rcf.setLoop();
        rcf.setAlphaItem(true);
        rcf.setIntervalRatio(0.6f);

        rcf.setOnItemSelectedListener(new CoverFlowLayoutManger.OnSelected() {
            @Override
            public void onItemSelected(int position) {
                // position indexes dataList directly, the same list given to the adapter.
                selectedModel = dataList.get(position);
                showModelInfo(selectedModel);
            }
        });

        // Selecting the first item up front fills the texts and selectedModel before any scroll.
        selectedModel = dataList.get(0);
        showModelInfo(selectedModel);

        etFind.setOnKeyListener((v, keyCode, event) -> onSearchKey(v, keyCode, event));
    }

    private void showModelInfo(DataModel dataModel) {
        tvTitle.setText(dataModel.getTitle());
        tvType.setText(dataModel.getType());
    }

    @OnClick
    public void onClick(View view) {
        // Stores the raw view id; handlePendingAction matches it against qtv_download and
        // qtv_user, with 1 reserved for search.
        pendingAction = view.getId();
        showAd();
    }

    private boolean onSearchKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter queues a search, so the matching key-up does not trigger a
        // second ad; returning false lets the field still receive the key.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            pendingAction = 1;
            showAd();
        }
        return false;
    }

    @Override
    protected void onAdClosed() {
        super.onAdClosed();
        // Posted, so the action runs after the ad-closed callback has returned.
        tvTitle.post(() -> handlePendingAction());
    }

    private void handlePendingAction() {
        switch (pendingAction) {
            case R.id.qtv_download:
                if (selectedModel != null) {
                    ImagePreview preview = ImagePreview.getInstance();
                    preview.setContext(context);
                    preview.setImage(selectedModel.getImg());
                    preview.O(true);
                    preview.P(true);
                    preview.start();
                }
                break;
            case R.id.qtv_user:
                if (selectedModel != null) ShowPreviewActivity.start(activity, selectedModel.getImg());
                break;
            case 1:
                // The text is read now, after the ad, not when Enter was pressed.
                String keyword = etFind.getText().toString().trim();
                // A match shows a warning on tvTitle and returns before any search is started.
                if (HiddenKeyChecker.containsHiddenKey(keyword)) {
                    showWarningTip(tvTitle, "输入有误");
                    return;
                }
                if (TextUtils.isEmpty(keyword) || keyword.length() <= 0) {
                    showWarningTip(etFind, "请输入查询的内容");
                } else {
                    SearchActivity.start(context, keyword);
                }
                break;
        }
        pendingAction = -1;
    }

}
