package com.torvavel.call.show.call;

import android.telecom.Call;
import android.telecom.InCallService;

/**
 * The app's in-call service, bound by Telecom while the app is the default dialer: hands each
 * added, changed and removed call to CallManager.
 */
public class PhoneCallService extends InCallService {
    /**
     * One shared callback for every call, so the exact object registered on adding can be
     * unregistered on removal.
     */
    private final Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            CallManager.Companion.getInstance().notifyCallState(call, state);
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        // Registered before CallManager gets the call, so a state change after adding still
        // reaches it.
        call.registerCallback(callback);
        CallManager.Companion.getInstance().addCall(call);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        // Must be the same instance registered in onCallAdded, or the removed call keeps reporting
        // states.
        call.unregisterCallback(callback);
        CallManager.Companion.getInstance().removeCall(call);
    }
}
