/*
 * Shows one category page: a two-column staggered grid of head image URLs read from the asset
 * json/<fileName>.json on a worker thread, then reversed. The file name arrives through the
 * arguments Bundle from newInstance, while the tap listener is set directly on the instance. Item
 * taps forward the URL to that listener.
 */
package com.torvavel.call.show.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvavel.call.show.util.HeadSelectListener;
import com.torvavel.call.show.util.TiktokAssetLoader;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.adapter.StagAdapter;
import com.torvavel.call.show.entity.TiktokBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class TypeFragment extends AdFragment {

    @BindView(R.id.list1)
    RecyclerView list1;

    private List<String> urls = new ArrayList<>();
    private StagAdapter adapter;
    private String fileName = "个性";

    private String selectedUrl;

    /**
     * Collects every entry's headUrl and reverses the list so the file's last entries show first,
     * then switches to the UI thread for showFirstPage.
     */
    private void loadUrls() {
        List<TiktokBean> all = TiktokAssetLoader.loadTiktokBeans(context, "json/" + fileName + ".json");
        for (TiktokBean bean : all) {
            urls.add(bean.headUrl);
        }
        Collections.reverse(urls);
        activity.runOnUiThread(() -> showFirstPage());
    }

    private void loadUrlsAsync() {
        // The Thread is built now, but its start is queued on list1, so reading begins only after
        // the view is attached.
        list1.post(new Thread(() -> loadUrls())::start);
    }

    /**
     * Position and file name go into the arguments Bundle; the listener is only set on this
     * object.
     */
    public static TypeFragment newInstance(int position, String fileName, HeadSelectListener listener) {
        TypeFragment fragment = new TypeFragment();
        Bundle args = new Bundle();
        args.putInt("type", position);
        args.putString("fileName", fileName);
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    /**
     * Forwards the tapped URL; when there is no listener, the tap only records it.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        selectedUrl = adapter.getItem(i);
        if (listener != null){
            listener.onHeadSelected(selectedUrl);
        }
    }

    private void showFirstPage() {
        // Shows only the first 30 URLs, or all of them when fewer were loaded.
        adapter.setList(urls.subList(0, Math.min(30, urls.size())));
    }

    private HeadSelectListener listener;

    public void setListener(HeadSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_type;
    }

    @Override
    protected void initViews() {
        getArguments().getInt("type");
        // fileName must be read here, before loadUrlsAsync builds the asset path from it.
        fileName = getArguments().getString("fileName");
        adapter = new StagAdapter();
        list1.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list1.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        loadUrlsAsync();
    }

}
