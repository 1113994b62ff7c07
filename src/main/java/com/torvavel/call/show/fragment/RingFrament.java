/*
 * Lists ringtones in five category pages and two shortcut lists, and turns each tap into a
 * deferred request. Taps on the grid or row lists fill musicIndex. Play or download choices from
 * the RingTypeFragment pages arrive through onAudioSelected, which fills currentAudio and
 * actionType. runPendingAction then starts MusicActivity, plays the audio on the shared
 * MediaPlayer, or downloads it. The player field is shared between the main thread and playAudio's
 * worker thread, which both take this fragment's monitor, and playback is stopped on pause and on
 * StopAudioEvent.
 */
package com.torvavel.call.show.fragment;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import c.c.a.i0;

import com.torvavel.call.show.util.AudioDownloader;
import com.torvavel.call.show.util.AudioSelectListener;
import com.torvavel.call.show.util.DownloadCallback;
import com.torvavel.call.show.activity.BellsActivity;
import com.torvavel.call.show.activity.MusicActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.BtnAdapter2;
import com.torvavel.call.show.adapter.BtnAdapter3;
import com.torvavel.call.show.adapter.ChoiceAdapter;
import com.torvavel.call.show.base.BaseFragment;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.AudioModel;
import com.torvavel.call.show.entity.BtnModel;
import com.torvavel.call.show.entity.StopAudioEvent;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.m.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ksjiooe.xin.skjew.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts five RingTypeFragment pages plus two shortcut lists. Every user request is stored in
 * fields and then showAd() is called; runPendingAction, posted from loadData, carries the
 * request out.
 */
public class RingFrament extends AdFragment implements AudioSelectListener {
    /**
     * Chip labels for btnList. Chip i selects pager page i, so this array must hold as many
     * entries as initPager builds pages (five).
     */
    private String[] categories = {"热门", "动漫", "伤感", "恋爱", "综艺"};
    private BtnAdapter2 gridAdapter;
    private BtnAdapter3 rowAdapter;
    private ChoiceAdapter choiceAdapter;
    @BindView(R.id.btnList)
    RecyclerView btnList;
    @BindView(R.id.tabList)
    RecyclerView tabList;
    @BindView(R.id.tabList2)
    RecyclerView tabList2;
    /**
     * Pending request code. 1 plays currentAudio, 2 downloads it, and -1 means the request is a
     * MusicActivity open driven by musicIndex. RingTypeFragment sends 1 and 2.
     */
    private int actionType = -1;
    /**
     * -1 means no pending MusicActivity request. It is reset after every runPendingAction run.
     */
    private int musicIndex = -1;
    private AudioModel currentAudio;
    /**
     * Replaced by a fresh instance in each playAudio run and released by stopPlayer. Both do this
     * while holding this fragment's monitor.
     */
    private MediaPlayer player = new MediaPlayer();
    private ArrayList<BaseFragment> fragments;
    @BindView(R.id.pager)
    QMUIViewPager pager;
    /**
     * Page order matches the categories order. Each page gets this fragment as its
     * AudioSelectListener, so its taps end in onAudioSelected. Swiping is off, so only a btnList
     * chip changes the page.
     */
    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(RingTypeFragment.newInstance("KTV热歌", this));
        fragments.add(RingTypeFragment.newInstance("动漫",this));
        fragments.add(RingTypeFragment.newInstance("伤感",this));
        fragments.add(RingTypeFragment.newInstance("恋爱",this));
        fragments.add(RingTypeFragment.newInstance("综艺",this));
        pager.setAdapter(new RingPagerAdapter(getChildFragmentManager(), fragments));
        pager.setSwipeable(false);

    }
    /**
     * Serves the pre-built fragment list as it is. getItem never creates a page, so the list
     * passed in fixes both the count and the order.
     */
    private class RingPagerAdapter extends FragmentPagerAdapter{
        private List<BaseFragment> fragments;
        public RingPagerAdapter(@NonNull FragmentManager fm,List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
    /**
     * Reads currentAudio when it runs, not when it is passed as a callback, so it downloads
     * whatever was selected last.
     */
    private void downloadCurrent(){
        downloadRing(currentAudio.getTitle(), currentAudio.getPath());
    }

    /**
     * Shows a toast at once, then hands the URL and name to AudioDownloader. The outcome arrives
     * in one of the two callbacks below.
     */
    private void downloadRing(String name,String url){
        Toast.makeText(activity, "正在下载，请稍等...", Toast.LENGTH_SHORT).show();
        AudioDownloader.companion.download(activity, url, name, new DownloadCallback() {
            @Override
            public void onDownloaded(@NonNull String path) {
                String shownPath;
                // Shows the path relative to the shared storage root, so
                // "/storage/emulated/0/Music/a.mp3" becomes "Music/a.mp3". Any other location
                // shows an empty path after the message.
                if (path.contains("/storage/emulated/0/")){
                    shownPath = path.replace("/storage/emulated/0/","");
                } else {
                    shownPath = "";
                }
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setMessage("下载完成，下载路径："+shownPath);
                builder.addAction("OK", (dialog, which) -> {
                    dialog.dismiss();
                });
                builder.show();
            }

            @Override
            public void onFailed() {
                showWarningTip(btnList,"下载失败");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ring;
    }

    @Override
    protected void initView() {
        initPager();
        tabList.setLayoutManager(new GridLayoutManager(context, 3));
        tabList.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(context, 12),
                QMUIDisplayHelper.dp2px(context, 13)));
        gridAdapter = new BtnAdapter2(BtnModel.getRingTypes());
        tabList.setAdapter(gridAdapter);
        gridAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Clears any earlier play or download code so that runPendingAction takes the
            // MusicActivity branch.
            actionType = -1;
            // Grid positions go straight to MusicActivity.start.
            musicIndex = position;
            showAd();
        });
        tabList2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rowAdapter = new BtnAdapter3(BtnModel.getAlbums());
        tabList2.setAdapter(rowAdapter);
        rowAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Same reset as in the grid listener, for the same reason.
            actionType = -1;
            // Row positions are offset by 7 before they reach MusicActivity.start: row item 0
            // sends 7 and item 2 sends 9.
            musicIndex = position + 7;
            showAd();
        });
        choiceAdapter = new ChoiceAdapter(Arrays.asList(categories));
        btnList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        btnList.setAdapter(choiceAdapter);
        // Marks the chip and jumps to the page with the same index, without animation.
        choiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            choiceAdapter.selectPosition(position);
            pager.setCurrentItem(position,false);
        });
        // Album i opens BellsActivity's album i.
        ViewGroup albums = requireView().findViewById(R.id.albums);
        // clickPos copies i because the lambda needs an effectively final value. This way each
        // child keeps its own index.
        for (int i = 0; i < albums.getChildCount(); i++) {
            int clickPos = i;
            albums.getChildAt(i).setOnClickListener(v -> startActivity(new Intent(context, BellsActivity.class).putExtra("clickPos", clickPos)));
        }
    }
    /**
     * Runs on the main thread, so its stopPlayer call waits for the monitor while a playAudio
     * worker is inside its setup block.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopEvent(StopAudioEvent event) {
        stopPlayer();
    }

    @Override
    public void onPause() {
        // Stops audio that is playing or still preparing once the page pauses. The isResumed check
        // in onPrepared handles a preparation that finishes later.
        super.onPause();
        stopPlayer();
    }

    @Override
    protected void loadData() {
        // Defers runPendingAction to a later main-thread message through btnList, so it runs after
        // loadData returns rather than inline.
        btnList.post(this::runPendingAction);
    }
    private void runPendingAction(){
        // Each case reads fields written just before showAd: musicIndex by the two shortcut lists,
        // and currentAudio and actionType by onAudioSelected.
        switch (actionType) {
            case -1:
                if (musicIndex != -1) {
                    // Stops playback in every subscriber, this fragment included, before leaving
                    // for MusicActivity.
                    EventBus.getDefault().post(new StopAudioEvent());
                    actionType = -1;
                    MusicActivity.start(context, musicIndex);
                }
                break;
            case 1:
                // Stops the previous track before the loading dialog appears. playAudio stops it
                // again under the lock.
                stopPlayer();
                if (currentAudio != null) {
                    showLoadingDialog("正在加载");
                    playAudio(currentAudio.getPath());
                }
                break;
            case 2:
                // Shows the storage dialog only when both i0.f checks return false for the two
                // permissions. Otherwise it downloads at once.
                if (!i0.f(requireActivity(), Manifest.permission.MANAGE_EXTERNAL_STORAGE) &&
                        !i0.f(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
                    builder.setMessage("未授予储存权限，是否去授权？");
                    builder.addAction("否", (dialog, which) -> dialog.dismiss());
                    builder.addAction("是", (dialog, which) -> {
                        dialog.dismiss();
                        // Passes downloadCurrent as the callback, so currentAudio is read only if
                        // and when that callback runs.
                        h.c(requireActivity(), "铃声音乐", this::downloadCurrent, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    });
                    builder.show();
                } else {
                    downloadRing(currentAudio.getTitle(), currentAudio.getPath());
                }
                break;
        }
        // Cleared after every action code, so a later loadData with no new shortcut tap does not
        // reopen MusicActivity.
        musicIndex = -1;
    }

    /**
     * Setup runs off the main thread, under the lock stopPlayer takes, so a stop never misses the
     * player being set up. Playback starts only in onPrepared, and only while the page is resumed;
     * onPrepared also closes the loading dialog. A source that cannot be set closes it with a tip.
     */
    private void playAudio(final String path) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (RingFrament.this) {
                    stopPlayer();
                    player = new MediaPlayer();
                    try {
                        // setDataSource can throw IOException for a path it cannot open. The catch
                        // reports this on the UI thread, because the dialog and the tip touch
                        // views.
                        player.reset();
                        player.setDataSource(path);
                        player.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        activity.runOnUiThread(() -> {
                            dismissLoadingDialog();
                            showWarningTip(btnList, "加载失败");
                        });
                    }
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // Preparation can finish after the user has left. A paused page then
                            // releases the player instead of starting it.
                            if (isResumed()) {
                                player.start();
                            } else {
                                stopPlayer();
                            }
                            // Dismissed in both branches, so the dialog opened by runPendingAction
                            // closes once preparation succeeds.
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }.start();
    }


    /**
     * The field keeps pointing at the released player, so a repeat call makes isPlaying throw
     * IllegalStateException, which is swallowed. This lets onPause, StopAudioEvent and
     * runPendingAction all call it without checking state.
     */
    private synchronized void stopPlayer() {
        Log.d("TAG", "fragmentAdClose: "+3);
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
        } catch (IllegalStateException ignored) {
        }
    }


    @Override
    public void onAudioSelected(AudioModel audio, int action) {
        // Only stores the request; it is acted on in runPendingAction.
        currentAudio = audio;
        actionType = action;
        showAd();
    }
}
