package com.torvavel.call.show.call;

import android.telecom.Call;

/** Told of each state of a call that CallManager tracks. */
public interface CallStateListener {
    /**
     * One call per invocation, so a listener following several calls must tell them apart by call.
     */
    void onCallStateChanged(Call call, int state);
}
