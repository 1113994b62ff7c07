/*
 * Lists one category of ringtones read from a bundled JSON asset. Each row can be previewed,
 * downloaded into a saved ringtone record, or set as a system sound. initView picks the category
 * from the "clickPos" extra and routes the adapter's three row listeners to togglePlay,
 * onDownloadClick and requestWritePermission. Both download paths pass through startDownload,
 * which branches on pendingPosition: it either saves a record or opens the sound-type dialog
 * handled by RingChoiceListener. togglePlay stops the current preview before playing another, so
 * there is never more than one player at a time, and stopPlayer also runs on pause and on a
 * StopAudioEvent.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import c.c.a.h;
import c.c.a.i0;

import com.torvavel.call.show.util.AudioDownloader;
import com.torvavel.call.show.util.DownloadCallback;
import com.torvavel.call.show.util.FileSizeUtil;
import com.torvavel.call.show.util.MediaDurationReader;
import com.torvavel.call.show.util.TimeFormatUtil;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.Tab3Adapter;
import com.torvavel.call.show.entity.AudioEntityVo;
import com.torvavel.call.show.entity.RingEntity;
import com.torvavel.call.show.entity.StopAudioEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BellsActivity extends AdActivity {
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    Tab3Adapter adapter;
    /**
     * Row index read only by the plain download branch; the ringtone path sets it to -1, so that
     * branch must not run with it.
     */
    private int selectedPosition; // 用于普通下载回调
    private int pendingPosition;  // 设置铃声时记录位置，-1 表示普通下载
    private String categoryName;
    /**
     * Current preview player, or null when none plays. stopPlayer releases and clears it, and
     * togglePlay always calls stopPlayer before playPreview makes a new one.
     */
    private MediaPlayer player = null;

    /**
     * Plays a URL once it is prepared, without blocking the main thread. IO failures are only
     * printed, and no preview plays.
     */
    private void playPreview(String url) {
        player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The labels and the type codes are matched by index, so their order must stay in step. TYPE_ALL
     * applies all three.
     */
    private void showActionDialog(int position) {
        String[] actions = {"闹钟", "通知", "来电", "全部"};
        QMUIDialog.CheckableDialogBuilder builder = new QMUIDialog.CheckableDialogBuilder(activity);
        // The dialog hands the chosen index through to RingDownloadCallback, which reads types at
        // that index. For example, index 2 (来电) becomes TYPE_RINGTONE and index 3 becomes
        // TYPE_ALL.
        builder.addItems(actions, new RingChoiceListener(this, position, new int[]{RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALL}));
        // Preselects index 2, the incoming-call entry, which pairs with TYPE_RINGTONE in the type
        // array.
        builder.setCheckedIndex(2);
        builder.show();
    }

    private void stopPlayer() {
        if (player != null) {
            // A preview still preparing, or one that failed, cannot be stopped; release() ends any.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * 启动下载流程：
     * 如果 pendingPosition == -1，则为普通下载；否则启动设置铃声流程。
     */
    private void startDownload() {

        if (pendingPosition == -1) {
            // The loading dialog stays up until one of the two callbacks dismisses it.
            showLoadingDialog("");
            // 普通下载
            AudioDownloader.companion.download(activity, adapter.getItem(selectedPosition).getAudiourl(),
                    adapter.getItem(selectedPosition).getTitle(), new DownloadCallback() {
                        @Override
                        public void onDownloaded(String savedPath) {
                            AudioEntityVo ringtoneModel = new AudioEntityVo();
                            // The name is the text after the last slash, e.g. /a/b/ring.mp3 gives
                            // ring.mp3. With no slash, lastIndexOf is -1 and the whole path is
                            // kept.
                            String fileName = savedPath.substring(savedPath.lastIndexOf("/") + 1);
                            long duration = MediaDurationReader.getAudioDuration(savedPath);
                            long fileSize = FileSizeUtil.getFileSize(savedPath);

                            ringtoneModel.setName(fileName);
                            ringtoneModel.setDuration(duration);
                            ringtoneModel.setFileSize(fileSize);
                            ringtoneModel.setFilePath(savedPath);
                            // Integer division turns the duration into whole seconds before
                            // formatting, e.g. 65432 becomes 65.
                            ringtoneModel.setAudioTime(TimeFormatUtil.formatDuration(ringtoneModel.getDuration()/1000));
                            ringtoneModel.setType(1);

                            ringtoneModel.save();

                            dismissLoadingDialog();

                            Toast.makeText(activity, "下载成功，可在我的铃声查看", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed() {
                            dismissLoadingDialog();
                        }
                    });
        } else {
            // In the ringtone path nothing downloads yet; RingChoiceListener starts the download
            // only after a sound type is picked.
            showActionDialog(pendingPosition);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void togglePlay(int position) {
        RingEntity item = adapter.getItem(position);
        // The flag is read before stopping. A row with the flag set starts a fresh preview, and
        // one without it only stops whatever was playing.
        boolean visible = item.isSetVisiable();
        stopPlayer();
        if (visible) {
            playPreview(item.getAudiourl());
        }
    }

    /**
     * 正常下载逻辑
     *
     * @param position 待下载的铃声位置
     */
    private void onDownloadClick(int position) {
        selectedPosition = position;
        pendingPosition = -1; // 普通下载
        startDownload();
    }

    /**
     * 尝试设置铃声时，先请求系统设置权限
     *
     * @param position 待设置铃声的位置
     */
    private void requestWritePermission(int position) {
        i0 permissionRequest = i0.q(activity);
        permissionRequest.h(Manifest.permission.WRITE_SETTINGS);
        permissionRequest.k(new h() {
            @Override
            public void b(List<String> permissions, boolean all) {
                if (all) {
                    // Marks the plain-download index as unused and records the row, so
                    // startDownload takes the dialog branch.
                    selectedPosition = -1;
                    pendingPosition = position;
                    startDownload();
                } else {
                    Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    private void loadRings(String category) {
        // A missing asset or malformed JSON is only printed, and setList is not called, so the
        // adapter keeps its previous list.
        try {
            // 根据被点击的瓦片加载对应的JSON文件
            String jsonFile = String.format("voice/%s.json", category);
            // The category picks the asset file, e.g. "zhou" opens voice/zhou.json.
            InputStream inputStream = activity.getAssets().open(jsonFile);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // RingEntity objects rather than maps.
            Type listType = new TypeToken<ArrayList<RingEntity>>() {
            }.getType();
            adapter.setList(new Gson().fromJson(json, listType));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        topBar.setTitle("专辑铃声");
        topBar.addLeftImageButton(R.mipmap.back_icon, R.id.top_bar_left_image).setOnClickListener(this::onBackClick);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new Tab3Adapter();
        adapter.setMoreListener(this::togglePlay);
        list.setAdapter(adapter);
        adapter.setDownRingListener(this::onDownloadClick);
        adapter.setSetRingListener(this::requestWritePermission);
        // Positions 0 to 3 map to the four category asset names; a missing extra defaults to
        // position 0.
        int clickPos = getIntent().getIntExtra("clickPos", 0);
        switch (clickPos) {
            case 0:
                categoryName = "zhou";
                break;
            case 1:
                categoryName = "zuang";
                break;
            case 2:
                categoryName = "xu";
                break;
            case 3:
                categoryName = "liu";
                break;
        }
        loadRings(categoryName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any preview stops as soon as the screen leaves the foreground.
        stopPlayer();
    }

    /**
     * Delivered on the main thread, the same thread on which the other methods create and release
     * the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent event) {
        stopPlayer();
    }
}
