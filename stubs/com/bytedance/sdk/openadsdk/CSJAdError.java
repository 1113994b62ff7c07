package com.bytedance.sdk.openadsdk;

/** Plain stand-in of the Pangle ad SDK (see TTAdSdk). */
public final class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
