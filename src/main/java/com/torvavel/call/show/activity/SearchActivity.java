/*
 * Filters the wallpapers of one fixed category by a keyword from the intent and shows the matches
 * in a three-column grid. Tapping one opens an image preview over all matching image addresses,
 * starting at the tapped index. start is the entry point that puts the keyword in.
 */
package com.torvavel.call.show.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.SearchAdapter;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.DataModel;
import com.torvavel.call.show.util.AudioRepository;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import ksjiooe.xin.skjew.R;

/** The wallpapers whose title or type holds the keyword; a tap previews them from there. */
public class SearchActivity extends AdActivity {

    /**
     * The keyword travels under the "keyword" extra, which initViews reads back with the same key.
     */
    public static void start(Context context, String keyword) {
        context.startActivity(new Intent(context, SearchActivity.class).putExtra("keyword", keyword));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // The keyword must be present, because contains is called with it below.
        String keyword = getIntent().getStringExtra("keyword");
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(keyword);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        List<DataModel> found = new ArrayList<>();
        // urls is filled in the same order as found, so an adapter position is also an index into
        // urls.
        List<String> urls = new ArrayList<>();
        // Matching is a case-sensitive substring test on title or type. For example, "sea" matches
        // the type "seascape" but not the title "Sea". A model that matches both is still added
        // once.
        for (DataModel model : AudioRepository.getWallpaperModels("动漫")) {
            if (model.getTitle().contains(keyword) || model.getType().contains(keyword)) {
                found.add(model);
                urls.add(model.getImg());
            }
        }
        RecyclerView list = findViewById(R.id.rv);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        // Both gaps are 10 dp, converted to pixels for this screen's density.
        list.addItemDecoration(new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(this, 10), QMUIDisplayHelper.dp2px(this, 10)));
        SearchAdapter adapter = new SearchAdapter();
        list.setAdapter(adapter);
        adapter.setList(found);
        adapter.setOnItemClickListener((a, view, position) -> {
            ImagePreview preview = ImagePreview.getInstance();
            preview.setContext(this);
            // The preview receives every match, so the user can swipe from the tapped image to the
            // others.
            preview.setImageList(urls);
            preview.setIndex(position);
            preview.start();
        });
    }
}
