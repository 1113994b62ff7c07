/*
 * Checks a key against a comma-separated list kept under "hiddenKey" in the hiddenkey.json asset.
 * readAssetText loads the asset as one string, Gson parses it as a string map, and that entry is
 * split on commas. A key matches when it equals an entry or contains one.
 */
package com.torvavel.call.show.util;

import com.torvavel.call.show.App;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HiddenKeyChecker {
    public static String readAssetText(String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            InputStreamReader isr = new InputStreamReader(App.getContext().getAssets().open(fileName));
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            // readLine strips line breaks and none are put back, so the lines are joined end to
            // end.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static boolean containsHiddenKey(String key) {
        String hiddenKeyConfig = new Gson().<Map<String, String>>fromJson(readAssetText("hiddenkey.json"), new TypeToken<Map<String, String>>() {
        }.getType()).get("hiddenKey");
        List<String> hiddenKeyList = Arrays.asList(hiddenKeyConfig.split(","));
        if (hiddenKeyList.contains(key)) {
            return true;
        }
        for (String s : hiddenKeyList) {
            // With the entries "ab,cd", the key "xcdx" matches through "cd".
            if (key.contains(s)) {
                return true;
            }
        }
        return false;
    }
}
