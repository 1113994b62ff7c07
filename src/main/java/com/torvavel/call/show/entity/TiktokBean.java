/*
 * Record with three public string fields that LitePal can persist, plus a helper that parses a
 * JSON array of such records with Gson.
 */
package com.torvavel.call.show.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class TiktokBean extends LitePalSupport {
    public String headUrl;
    public String smallUrl;
    public String source;

    public static List<TiktokBean> arrayTiktokBeanFromData(String json) {
        return new Gson().fromJson(json, (new TypeToken<ArrayList<TiktokBean>>() {
        }).getType());
    }
}
