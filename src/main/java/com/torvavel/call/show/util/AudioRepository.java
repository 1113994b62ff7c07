package com.torvavel.call.show.util;

import com.google.gson.Gson;
import com.torvavel.call.show.App;
import com.torvavel.call.show.entity.AudioModel;
import com.torvavel.call.show.entity.DataModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * The bundled catalogs. Media addresses in the data are paths in the media folder of the backend
 * that the {@code server_url} setting names. Every call reads the data again and returns a new list.
 */
public final class AudioRepository {
    private AudioRepository() {
    }

    /** The tracks of a category. */
    public static List<AudioModel> getAudioList(String category) {
        // The category is the catalog's file name.
        return loadAudioList(category);
    }

    /** The tracks of the catalog file {@code audio/<fileName>.json}. */
    public static List<AudioModel> loadAudioList(String fileName) {
        List<AudioModel> list = new ArrayList<>();
        // An empty array gives an empty list. Paths become full addresses here, so callers never
        // see media-folder paths.
        for (AudioModel audio : read("audio/" + fileName + ".json", AudioModel[].class)) {
            list.add(new AudioModel(audio.getTitle(), mediaUrl(audio.getPath()), mediaUrl(audio.getImg())));
        }
        return list;
    }

    /** The home page's wallpapers of a category. */
    public static List<DataModel> getWallpaperModels(String category) {
        return models("wallpaper", category);
    }

    public static List<String> getWallpaperUrls(String category) {
        return urls(getWallpaperModels(category));
    }

    /** The second home tab's wallpapers of a category. */
    public static List<DataModel> getAltWallpaperModels(String category) {
        return models("wallpaper_alt", category);
    }

    public static List<String> getAltWallpaperUrls(String category) {
        return urls(getAltWallpaperModels(category));
    }

    /** The banner images of a category; a banner shows and previews the path. */
    public static List<DataModel> getBannerModels(String category) {
        return models("banner", category);
    }

    /** The wallpaper lists' images of a category. */
    public static List<DataModel> getImages(String category) {
        return models("image", category);
    }

    public static List<String> getImageUrls(String category) {
        return urls(getImages(category));
    }

    /** The alternate wallpaper lists' images of a category. */
    public static List<DataModel> getAltImages(String category) {
        return models("image_alt", category);
    }

    public static List<String> getAltImageUrls(String category) {
        return urls(getAltImages(category));
    }

    /** The catalog {@code <set>/<category>.json}; the category is each model's type. */
    private static List<DataModel> models(String set, String category) {
        List<DataModel> list = new ArrayList<>();
        for (DataModel model : read(set + "/" + category + ".json", DataModel[].class)) {
            String img = mediaUrl(model.getImg());
            // The category given replaces any type in the file. path is set to img, so a banner
            // previews the image it shows.
            list.add(new DataModel(img, model.getTitle(), category, img));
        }
        return list;
    }

    private static List<String> urls(List<DataModel> models) {
        List<String> urls = new ArrayList<>();
        for (DataModel model : models) {
            urls.add(model.getImg());
        }
        return urls;
    }

    /** The address on the backend of a path in its media folder. */
    public static String mediaUrl(String path) {
        // The parts are joined as they are, so server_url must end with "/": a base ending in "/",
        // then "media/", then "cover/album0.png".
        return App.getContext().getString(R.string.server_url) + "media/" + path;
    }

    private static <T> T read(String asset, Class<T> type) {
        // Read as UTF-8, so the result does not depend on the platform's default charset.
        try (Reader reader = new InputStreamReader(App.getContext().getAssets().open(asset), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            // A missing catalog fails loudly instead of giving an empty list.
            throw new IllegalStateException("missing catalog " + asset, e);
        }
    }
}
