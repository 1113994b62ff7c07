package com.torvavel.call.show.entity;

import com.torvavel.call.show.util.AudioRepository;

import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/** A shortcut button: an icon ({@code img}) or a cover address ({@code image}) and a title. */
public class BtnModel {
    /**
     * A drawable resource id, or 0 when the button uses the cover address in image.
     */
    public int img;
    public String title;
    public String image;

    private BtnModel(int img, String title, String image) {
        this.img = img;
        this.title = title;
        this.image = image;
    }

    /** The wallpaper lists of the home page's buttons, in ImageActivity's clickPos order 0 to 3. */
    public static List<BtnModel> getData() {
        List<BtnModel> list = new ArrayList<>();
        // The index is the clickPos ImageActivity acts on, so inserting a button shifts every
        // later one.
        list.add(new BtnModel(R.mipmap.ic_btn_0, "找壁纸", null));
        list.add(new BtnModel(R.mipmap.ic_btn_1, "热门壁纸", null));
        list.add(new BtnModel(R.mipmap.ic_btn_2, "最新壁纸", null));
        list.add(new BtnModel(R.mipmap.ic_btn_3, "精选壁纸", null));
        return list;
    }

    /** The ringtone kinds of the ring page's grid, in MusicActivity's type order 0 to 6. */
    public static List<BtnModel> getRingTypes() {
        List<BtnModel> list = new ArrayList<>();
        // The index is MusicActivity's type, so reordering changes which ringtones every later
        // button opens.
        list.add(new BtnModel(R.mipmap.ic_ring_0, "怀旧铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_1, "清新铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_2, "浪漫铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_3, "伤感铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_4, "治愈铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_5, "放松铃音", null));
        list.add(new BtnModel(R.mipmap.ic_ring_6, "二次元专辑", null));
        return list;
    }

    /** The albums of the ring page's row, MusicActivity's types 7 to 11. */
    public static List<BtnModel> getAlbums() {
        List<BtnModel> list = new ArrayList<>();
        String[] titles = {"英语", "韩语", "日语", "泰语", "串烧"};
        // Album i shows cover/album<i>.png and is type i + 7: 英语 is 7, 串烧 is 11.
        for (int i = 0; i < titles.length; i++) {
            list.add(new BtnModel(0, titles[i], AudioRepository.mediaUrl("cover/album" + i + ".png")));
        }
        return list;
    }
}
