/*
 * Shows a three-column grid of wallpapers and wires a tap on a cell to ImagePreview. The intent
 * extras from start() pick the grid's content. initViews reads "type" and "clickPos", sets the
 * title, and takes a fixed slice of a category from AudioRepository. It fills the adapter with
 * DataModel items and imageUrls with the matching URL slice, so grid position and URL index stay
 * aligned.
 */
package com.torvavel.call.show.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.shinichi.library.ImagePreview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.adapter.WallPaperAdapter2;
import com.torvavel.call.show.decoration.GridSpaceItemDecoration;
import com.torvavel.call.show.entity.DataModel;
import com.torvavel.call.show.util.AudioRepository;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

public class ImageActivity extends AdActivity {

    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    private WallPaperAdapter2 adapter;
    private List<DataModel> wallpapers;
    /**
     * Starts empty and is replaced in initViews. If clickPos matches no case, it stays empty.
     */
    private List<String> imageUrls = new ArrayList<>();

    private void onBackClicked(View v) {
        finish();
    }


    /**
     * Passes the tapped position and the whole URL list to ImagePreview. This relies on imageUrls
     * holding the same slice as the adapter, so pos 0 of a slice taken with subList(30, 90)
     * previews the URL at repository index 30.
     */
    private void onItemClicked(BaseQuickAdapter adapter, View v, int pos) {
        ImagePreview instance = ImagePreview.getInstance();
        instance.setContext(activity);
        instance.N(pos);
        instance.setImageList(imageUrls);
        instance.O(true);
        instance.P(true);
        instance.Q();
    }

    /**
     * The two extras are read back in initViews, where each defaults to 0 when absent.
     */
    public static void start(Context context, int clickPos, int type) {
        Intent starter = new Intent(context, ImageActivity.class);
        starter.putExtra("clickPos", clickPos);
        starter.putExtra("type", type);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image;
    }

    @Override
    protected void initViews() {
        int type = getIntent().getIntExtra("type", 0);
        int clickPos = getIntent().getIntExtra("clickPos", 0);
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
        // The span count of 3 here matches the first argument of the item decoration below.
        rv1.setLayoutManager(new GridLayoutManager(activity, 3));
        rv1.addItemDecoration(
                new GridSpaceItemDecoration(3, QMUIDisplayHelper.dp2px(activity, 13), QMUIDisplayHelper.dp2px(activity, 10)));
        adapter = new WallPaperAdapter2();
        rv1.setAdapter(adapter);
        // type 1 reads the getAlt* lists and any other type reads the plain lists. In both
        // branches the model slice and the URL slice use the same category and the same bounds.
        if (type == 1) {
            switch (clickPos) {
                case 0:
                    topBar.setTitle("找壁纸");
                    // subList needs the source list to hold at least as many entries as the end
                    // index, otherwise it throws IndexOutOfBoundsException.
                    wallpapers = AudioRepository.getAltImages("其他").subList(0, 60);
                    imageUrls = AudioRepository.getAltImageUrls("其他").subList(0, 60);
                    break;
                case 1:
                    topBar.setTitle("热门壁纸");
                    wallpapers = AudioRepository.getAltImages("游戏").subList(0, 60);
                    imageUrls = AudioRepository.getAltImageUrls("游戏").subList(0, 60);
                    break;
                case 2:
                    topBar.setTitle("最新壁纸");
                    wallpapers = AudioRepository.getAltImages("科幻").subList(30, 90);
                    imageUrls = AudioRepository.getAltImageUrls("科幻").subList(30, 90);
                    break;
                case 3:
                    topBar.setTitle("精选壁纸");
                    wallpapers = AudioRepository.getAltImages("明星").subList(30, 90);
                    imageUrls = AudioRepository.getAltImageUrls("明星").subList(30, 90);
                    break;
                // Positions 4 and 5 share one grid. Here the slice runs from 90 up to 201, which
                // is 111 items, while the other branch uses 90 to 200 for 110 items.
                case 4:
                case 5:
                    topBar.setTitle("更多");
                    wallpapers = AudioRepository.getAltImages("动漫").subList(90, 201);
                    imageUrls = AudioRepository.getAltImageUrls("动漫").subList(90, 201);
                    break;
            }
        } else {
            switch (clickPos) {
                case 0:
                    topBar.setTitle("找壁纸");
                    wallpapers = AudioRepository.getImages("Fate").subList(0, 60);
                    imageUrls = AudioRepository.getImageUrls("Fate").subList(0, 60);
                    break;
                case 1:
                    topBar.setTitle("热门壁纸");
                    wallpapers = AudioRepository.getImages("游戏").subList(0, 60);
                    imageUrls = AudioRepository.getImageUrls("游戏").subList(0, 60);
                    break;
                case 2:
                    topBar.setTitle("最新壁纸");
                    wallpapers = AudioRepository.getImages("自然景观").subList(0, 60);
                    imageUrls = AudioRepository.getImageUrls("自然景观").subList(0, 60);
                    break;
                case 3:
                    topBar.setTitle("精选壁纸");
                    wallpapers = AudioRepository.getImages("美女").subList(0, 60);
                    imageUrls = AudioRepository.getImageUrls("美女").subList(0, 60);
                    break;
                case 4:
                case 5:
                    topBar.setTitle("更多");
                    wallpapers = AudioRepository.getImages("动漫").subList(90, 200);
                    imageUrls = AudioRepository.getImageUrls("动漫").subList(90, 200);
                    break;
            }
        }
        adapter.setList(wallpapers);
        // Set after setList, and reads imageUrls when tapped, so a tap always sees the URLs chosen
        // above.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClicked(adapter1, view, position));
        loadBanner( bannerView, findViewById(R.id.bannerView2));
    }
}
