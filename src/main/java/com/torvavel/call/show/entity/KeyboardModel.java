/*
 * Builds each wallpaper category's 12 image addresses from one pool of 8 backend images, each
 * category starting at its own offset so the lists differ in order; 4 images repeat in every list.
 */
package com.torvavel.call.show.entity;

import com.torvavel.call.show.util.AudioRepository;

import java.util.ArrayList;
import java.util.List;

/** The image lists of the wallpaper page's categories, as addresses on the backend. */
public final class KeyboardModel {
    /**
     * Entries per list.
     */
    private static final int SIZE = 12;
    /**
     * Images in the backend's wallpaper folder, named 1.png to 8.png.
     */
    private static final int POOL = 8;

    private KeyboardModel() {
    }

    /** 极简 */
    public static List<String> getMinimal() {
        return images(2);
    }

    /** 游戏 */
    public static List<String> getGame() {
        return images(1);
    }

    /** 动漫 */
    public static List<String> getAnime() {
        return images(0);
    }

    /** 个性 */
    public static List<String> getPersonal() {
        return images(3);
    }

    /** 可爱 */
    public static List<String> getCute() {
        return images(4);
    }

    private static List<String> images(int first) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < SIZE; i++) {
            // Wraps round the pool: images(2) gives 3.png for i 0, 8.png for i 5, then 1.png for i
            // 6.
            list.add(AudioRepository.mediaUrl("wallpaper/" + ((first + i) % POOL + 1) + ".png"));
        }
        return list;
    }
}
