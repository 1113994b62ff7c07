/*
 * Shows a ringtone list for one category picked by the "type" intent extra, plays a tapped clip
 * and downloads a clip to storage. initViews chooses the title and a slice of the repository list,
 * reverses it and gives it to MusicAdapter. Adapter selections go to playAudio, and clicks on an
 * item's download view go through onDownloadClick to downloadAudio. One MediaPlayer field is
 * shared by the main thread and a worker thread started for each play, and the activity's monitor
 * guards its replacement and release. onPause, a StopAudioEvent and each new selection all release
 * it.
 */
package com.torvavel.call.show.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import c.c.a.i0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.MusicAdapter;
import com.torvavel.call.show.entity.AudioModel;
import com.torvavel.call.show.entity.StopAudioEvent;
import com.torvavel.call.show.util.AudioDownloader;
import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.util.DownloadCallback;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.util.PermissionHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ksjiooe.xin.skjew.R;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MusicActivity extends AdActivity {
    /**
     * Set in onDestroy and read by the download callback, which can arrive after the screen is
     * gone, so the result dialog is not shown on a destroyed activity.
     */
    private boolean destroyed = false;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    @BindView(R.id.bannerView2)
    FrameLayout bannerView2;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    private MusicAdapter musicAdapter;
    /**
     * The item whose download view was clicked last; onDownloadClick sets it before the permission
     * check.
     */
    private AudioModel currentAudio;
    /**
     * Starts as an empty list, and that empty list is what the adapter gets when the type extra
     * matches no case.
     */
    private List<AudioModel> audioList = new ArrayList<>();
    /**
     * Replaced on a worker thread by each playAudio call; releasePlayer releases the instance but
     * leaves it in this field.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private String category;

    /**
     * Asks PermissionHelper for MANAGE_EXTERNAL_STORAGE and, once it is granted, shows a toast and
     * starts AudioDownloader; success shows a dialog with the saved path, and failure shows a
     * warning tip on the top bar.
     */
    private void downloadAudio(String title, String path) {
        PermissionHelper.requestPermission(activity, "音乐铃声", new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                Toast.makeText(activity, "正在下载，请稍等...", Toast.LENGTH_SHORT).show();
                AudioDownloader.companion.download(activity, path, title, new DownloadCallback() {
                    @Override
                    public void onDownloaded(String savedPath) {
                        if (!destroyed) {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                            builder.setMessage("下载完成，下载路径：" + savedPath);
                            builder.addAction("OK", (dialog, index) -> dialog.dismiss());
                            builder.show();
                        }
                    }

                    @Override
                    public void onFailed() {
                        showWarningTip(topBar, "下载失败");
                    }
                });
            }
        }, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    protected void initViews() {
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        list1.setLayoutManager(new LinearLayoutManager(context));
        musicAdapter = new MusicAdapter();
        list1.setAdapter(musicAdapter);
        // Types 0 to 11 choose the title and repository category: 0, 1, 4 and 5 take entries 0 to
        // 19, 2 and 3 take entries 20 to 39, and 6 to 11 take the whole list. subList needs a list
        // at least as long as its end index, so case 2 needs at least 40 entries and shows items
        // 20..39.
        switch (getIntent().getIntExtra("type", 0)) {
            case 0:
                topBar.setTitle("怀旧铃音");
                category = "经典老歌";
                audioList = AudioRepository.getAudioList(category).subList(0, 20);
                break;
            case 1:
                topBar.setTitle("清新铃音");
                category = "民谣";
                audioList = AudioRepository.getAudioList(category).subList(0, 20);
                break;
            case 2:
                topBar.setTitle("浪漫铃音");
                category = "恋爱";
                audioList = AudioRepository.getAudioList(category).subList(20, 40);
                break;
            case 3:
                topBar.setTitle("伤感铃音");
                category = "伤感";
                audioList = AudioRepository.getAudioList(category).subList(20, 40);
                break;
            case 4:
                topBar.setTitle("治愈铃音");
                category = "正能量";
                audioList = AudioRepository.getAudioList(category).subList(0, 20);
                break;
            case 5:
                topBar.setTitle("放松铃音");
                category = "欢快";
                audioList = AudioRepository.getAudioList(category).subList(0, 20);
                break;
            case 6:
                topBar.setTitle("二次元专辑");
                category = "二次元";
                audioList = AudioRepository.getAudioList(category);
                break;
            case 7:
                topBar.setTitle("英语专辑");
                category = "英语";
                audioList = AudioRepository.getAudioList(category);
                break;
            case 8:
                topBar.setTitle("韩语专辑");
                category = "韩语";
                audioList = AudioRepository.getAudioList(category);
                break;
            case 9:
                topBar.setTitle("日语专辑");
                category = "日语";
                audioList = AudioRepository.getAudioList(category);
                break;
            case 10:
                topBar.setTitle("泰语专辑");
                category = "泰语";
                audioList = AudioRepository.getAudioList(category);
                break;
            case 11:
                topBar.setTitle("串烧专辑");
                category = "串烧";
                audioList = AudioRepository.getAudioList(category);
                break;
        }
        // The list is shown in reverse order, so for type 0 item 19 comes first and item 0 last.
        Collections.reverse(audioList);
        musicAdapter.setList(audioList);

        // A non-null audio stops the current clip, opens a loading dialog and starts playAudio;
        // null only stops and releases the player.
        musicAdapter.setMusicPlayListener(new MusicAdapter.MusicPlayListener() {
            @Override
            public void onMusicSelected(AudioModel audio) {

                if (audio != null) {
                    releasePlayer();
                    showLoadingDialog("正在加载");
                    playAudio(audio.getPath());
                } else {
                    releasePlayer();
                }
            }
        });
        // Lets the item view with id load receive child clicks, which lead to the download path in
        // onDownloadClick.
        musicAdapter.addChildClickViewIds(R.id.load);
        musicAdapter.setOnItemChildClickListener((adapter, view, position) -> onDownloadClick(adapter, view, position));
        showBanners(bannerView, bannerView2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void openPermissionSettings(QMUIDialog dialog, int which) {
        dialog.dismiss();
        i0.m(this);
    }

    /**
     * Records the clicked item, then downloads it at once when i0.f returns true for either
     * storage permission; otherwise a dialog asks first, and its second action runs
     * openPermissionSettings.
     */
    private void onDownloadClick(BaseQuickAdapter adapter, View view, int position) {
        currentAudio = musicAdapter.getItem(position);

        if (i0.f(activity, Manifest.permission.MANAGE_EXTERNAL_STORAGE) || i0.f(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            downloadAudio(currentAudio.getTitle(), currentAudio.getPath());
        } else {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
            builder.setMessage("未授予储存权限，是否去授权？");
            builder.addAction("否", (dialog, index) -> dialog.dismiss());
            builder.addAction("是", (dialog, index) -> openPermissionSettings(dialog, index));
            builder.show();
        }
    }

    /**
     * Runs on a new thread, under the lock releasePlayer takes; the previous player is released
     * first so two clips never play together, and a release from the main thread never misses the
     * player being set up.
     */
    private void playAudio(String path) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (MusicActivity.this) {
                    releasePlayer();//每次播放前释放之前的资源
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.reset();//重置多媒体
                        mediaPlayer.setDataSource(path);//为多媒体对象设置播放路径
                        // prepareAsync returns at once; the loading dialog stays open until
                        // onPrepared or the IOException path closes it.
                        mediaPlayer.prepareAsync();//准备播放
                    } catch (IOException e) {
                        // On a bad path the loading dialog closes with a tip.
                        e.printStackTrace();
                        runOnUiThread(() -> {
                            dismissLoadingDialog();
                            showWarningTip(topBar, "加载失败");
                        });
                    }
                    //设置事件监听
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            // A screen left meanwhile releases the player instead of playing it.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                mediaPlayer.start();
                            } else {
                                releasePlayer();
                            }
                            // Called directly, without runOnUiThread: the worker thread has no
                            // Looper, so MediaPlayer delivers onPrepared on the main looper.
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Launches the screen with the given type, which initViews maps to one of categories 0 to 11.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, MusicActivity.class);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    /**
     * Synchronized on the activity, the same monitor the playAudio worker locks. The player is not
     * set to null, so a second call reaches isPlaying on a released instance. The
     * IllegalStateException that raises is caught and ignored, which lets onPause, stopEvent and
     * each new selection call this in any order.
     */
    private synchronized void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();//停止音频的播放
                }
                mediaPlayer.release();//释放资源
            }
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops playback; a clip still preparing is dropped later by the
        // RESUMED check in onPrepared.
        releasePlayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent event) {
        releasePlayer();
    }
}
