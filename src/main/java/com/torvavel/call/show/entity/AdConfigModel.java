/*
 * Holds the server's reply to a config lookup: a status code, a message, the stored key–value map
 * and two integer flags, read through getters only.
 */
package com.torvavel.call.show.entity;

import java.util.Map;

/** Answer of api/queryConfigByKey: the config stored for a key. */
public class AdConfigModel {
    private int code;
    private String msg;
    /**
     * The config values by key; null when the reply carries none.
     */
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    @Override
    public String toString() {
        // Prints msg too, which has no getter.
        return "AdConfigModel{code=" + code + ", msg=" + msg + ", obj=" + obj + ", closeAd=" + closeAd
                + ", vacation=" + vacation + "}";
    }
}
