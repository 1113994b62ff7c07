package com.torvavel.call.show.util;

import com.google.gson.Gson;
import com.torvavel.call.show.App;
import com.torvavel.call.show.entity.AudioModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ksjiooe.xin.skjew.R;

/**
 * The bundled catalogs. Media addresses in the data are relative to the backend named by the
 * {@code server_url} setting. Every call reads the data again and returns a new list.
 */
public final class AudioRepository {
    private AudioRepository() {
    }

    /** The tracks of a category. */
    public static List<AudioModel> getAudioList(String category) {
        return loadAudioList(category);
    }

    /** The tracks of the catalog file {@code audio/<fileName>.json}. */
    public static List<AudioModel> loadAudioList(String fileName) {
        List<AudioModel> list = new ArrayList<>();
        for (AudioModel audio : read("audio/" + fileName + ".json", AudioModel[].class)) {
            list.add(new AudioModel(audio.getTitle(), mediaUrl(audio.getPath()), mediaUrl(audio.getImg())));
        }
        return list;
    }

    /** The address of a media path on the backend. */
    public static String mediaUrl(String path) {
        return App.getContext().getString(R.string.server_url) + path;
    }

    private static <T> T read(String asset, Class<T> type) {
        try (Reader reader = new InputStreamReader(App.getContext().getAssets().open(asset), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("missing catalog " + asset, e);
        }
    }
}
