/*
 * Shows one category's audio list and forwards user choices to the AudioSelectListener given at
 * creation. The list is read from AudioRepository by the category name stored in the arguments, on
 * a worker thread. It is then shuffled and handed back to the main thread for the adapter.
 * Selecting a row sends action 1 and tapping the row's load view sends action 2. These are the two
 * codes RingFrament's runPendingAction handles as play and download.
 */
package com.torvavel.call.show.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torvavel.call.show.util.AudioSelectListener;
import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.MusicAdapter;
import com.torvavel.call.show.entity.AudioModel;

import java.util.Collections;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class RingTypeFragment extends AdFragment {
    /**
     * Overwritten in initView from the arguments.
     */
    private String fileName = "KTV热歌";
    /**
     * Kept in a field rather than in the arguments Bundle, so a fragment the system re-creates
     * without newInstance has it null. The null checks below then drop the click.
     */
    private AudioSelectListener listener;
    @BindView(R.id.list1)
    RecyclerView list1;
    private MusicAdapter musicAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type_ring;
    }

    @Override
    protected void initView() {
        fileName = getArguments().getString("fileName");
        list1.setLayoutManager(new LinearLayoutManager(getContext()));
        musicAdapter = new MusicAdapter();
        list1.setAdapter(musicAdapter);
        musicAdapter.setMusicPlayListener(new MusicAdapter.MusicPlayListener() {
            @Override
            public void onMusicSelected(AudioModel audioModel) {
                if (listener != null) {
                    listener.onAudioSelected(audioModel, 1);
                }
            }
        });
        // Registers the load view so that its taps reach the child click listener below.
        musicAdapter.addChildClickViewIds(R.id.load);
        musicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (listener != null) {
                listener.onAudioSelected(musicAdapter.getItem(position), 2);
            }
        });
        scheduleLoad();
    }
    private void loadInBackground() {
        new Thread(()->{
            loadMusicList();
        }).start();
    }
    /**
     * Posting to list1 starts the load after the current main-thread work. loadInBackground then
     * moves the repository read off the main thread.
     */
    private void scheduleLoad(){
        list1.post(()-> loadInBackground());
    }
    private void loadMusicList(){
        List<AudioModel> list = AudioRepository.loadAudioList(fileName);
        // Shuffles in place, so the returned list must allow set. The same category shows a
        // different order on each load.
        Collections.shuffle(list);
        // Adapter changes have to happen on the main thread, hence the hop back.
        activity.runOnUiThread(()-> updateList(list));
    }
    private void updateList(List<AudioModel> data){
        musicAdapter.setList(data);
    }
    /**
     * The only path that sets both the category name and the listener.
     */
    public static RingTypeFragment newInstance(String fileName,AudioSelectListener listener) {
        RingTypeFragment f = new RingTypeFragment();
        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        f.setArguments(args);
        f.setListener(listener);
        return f;
    }

    public void setListener(AudioSelectListener listener) {
        this.listener = listener;
    }
}
