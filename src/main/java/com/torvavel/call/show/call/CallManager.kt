/*
 * Keeps a process-wide registry of live telecom calls, keyed by a normalized call id, and routes
 * per-call state listeners. addCall stores a call, puts one other call on hold when more than one
 * exists, and opens the call screen. removeCall drops the call and its listeners. Screens then
 * answer, disconnect or hold calls by id, while notifyCallState sends state changes to listeners
 * added through addCallListener. The remaining methods check or request the default dialer role,
 * using RoleManager from Android Q and the change-default-dialer intent before that.
 */
package com.torvavel.call.show.call

import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.telecom.Call
import android.telecom.TelecomManager
import android.telecom.VideoProfile
import android.text.TextUtils
import androidx.annotation.RequiresApi
import com.torvavel.call.show.App
import com.torvavel.call.show.activity.CallShowActivity
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

class CallManager private constructor() {
    /**
     * Keys are the ids returned by getCallId, so the same id has to be produced again for lookups,
     * removal and notifications to match.
     */
    private val calls = ConcurrentHashMap<String, Call>()
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArraySet<CallStateListener>>()

    init {
        val systemService = App.getContext().getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    /**
     * The intent names this app's package as the requested default dialer; canRequestDefaultDialer
     * and the pre-Q path of requestDefaultDialer both use it.
     */
    private fun createDefaultDialerIntent(): Intent {
        val intent = Intent().apply {
            action = TelecomManager.ACTION_CHANGE_DEFAULT_DIALER
        }
        intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, App.getContext().packageName)
        return intent
    }

    /**
     * Any exception from the reflective call leads to the handle's number, or an empty string if
     * reading it throws. The result has dashes and spaces removed, so "555-12 34" becomes
     * "5551234", and it is null when details is null.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun getCallId(call: Call): String? {
        return try {
            // Falls back to the handle's number when the reflective lookup fails
            val callId = Class.forName("android.telecom.Call\$Details")
                .getMethod("getTelecomCallId")
                .invoke(call.details) as String
            callId
        } catch (e: Exception) {
            // An empty result here makes addCall and removeCall ignore the call, because both
            // reject blank ids.
            call.details?.let { details ->
                try {
                    details.handle.schemeSpecificPart
                } catch (e: Exception) {
                    ""
                }
            }
        }?.replace("-", "")
            ?.replace(" ", "")
            ?.trim()
    }

    /**
     * A missing call, details or handle all give an empty string, so getCallNumber never returns
     * null.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun extractNumber(call: Call?): String {
        val rawNumber = call?.let { currentCall ->
            try {
                currentCall.details
                    ?.handle
                    ?.schemeSpecificPart ?: ""
            } catch (e: Exception) {
                ""
            }
        } ?: ""
        return rawNumber.replace("-", "").replace(" ", "").trim()
    }


    @RequiresApi(Build.VERSION_CODES.M)
    fun addCall(call: Call) {
        println("addCall: $call")
        val callId = getCallId(call)
        // Calls without a usable id are neither stored nor shown.
        if (callId.isNullOrBlank()) {
            return
        }
        calls[callId] = call
        // Once a second call is present, the first other key met in the map's iteration order is
        // held. With three calls, which one gets held depends on that order.
        if (calls.size > 1) {
            for (key in calls.keys) {
                if (!TextUtils.equals(key, callId)) {
                    setCallHeld(key, true)
                    break
                }
            }
        }
        // Whether the app is in the foreground is passed along to the screen opened here.
        CallShowActivity.Companion.start(App.getContext(), callId, ActivityTracker.isAppInForeground())
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun removeCall(call: Call) {
        val callId = getCallId(call)
        if (callId.isNullOrBlank()) {
            return
        }
        calls.remove(callId)
        // Listeners are dropped together with the call, so later notifications for this id reach
        // nobody.
        listeners.remove(callId)
    }

    fun getCall(callId: String?): Call? = if (callId != null) calls[callId] else null

    /**
     * With ids A and B stored, passing A returns B. With fewer than two calls the result is null.
     */
    fun getOtherCallId(callId: String?): String? {
        if (callId == null) {
            return null
        }
        if (calls.size <= 1) {
            return null
        }
        calls.keys.forEach { key ->
            if (key != callId) {
                return key
            }
        }
        return null
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun getCallNumber(callId: String?): String = extractNumber(getCall(callId))

    @RequiresApi(Build.VERSION_CODES.M)
    fun disconnectCall(callId: String?): Boolean {
        val call = getCall(callId)
        if (call != null) {
            call.disconnect()
            return true
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun answerCall(callId: String?): Boolean {
        val call = getCall(callId)
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY)
            return true
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun setCallHeld(callId: String?, held: Boolean): Boolean {
        val call = getCall(callId)
        if (call != null) {
            if (held) {
                if (call.state != Call.STATE_HOLDING) {
                    call.hold()
                }
            } else if (call.state == Call.STATE_HOLDING) {
                call.unhold()
            }
            return true
        }
        return false
    }

    fun onCallUpdate(callId: String?) {

    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun isDefaultDialer(): Boolean {
        val telecomManager = App.getContext().getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
        // Returns false when the telecom service or the default dialer package is unavailable.
        return telecomManager?.defaultDialerPackage?.let { it == App.getContext().packageName } ?: false
    }

    fun canRequestDefaultDialer(): Boolean {
        return createDefaultDialerIntent().resolveActivity(App.getContext().packageManager) != null
    }

    fun requestDefaultDialer(activity: Activity) {
        // On Q and later nothing starts if RoleManager is missing or the dialer role is
        // unavailable. The result comes back to the activity with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val roleManager = App.getContext().getSystemService(RoleManager::class.java) ?: return
            if (roleManager.isRoleAvailable(RoleManager.ROLE_DIALER)) {
                activity.startActivityForResult(
                    roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER),
                    1
                )
            }
        } else {
            val intent = createDefaultDialerIntent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            activity.startActivity(intent)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun notifyCallState(call: Call?, state: Int) {
        if (call == null) return
        val callId = getCallId(call)
        // Only listeners registered under the same normalized id are called.
        if (callId == null || !listeners.containsKey(callId)) return
        val set = listeners[callId]
        if (set == null || set.isEmpty()) {
            return
        }
        for (listener in set) {
            listener.onCallStateChanged(call, state)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun addCallListener(callId: String?, listener: CallStateListener) {
        if (callId.isNullOrEmpty()) {
            return
        }
        // An existing set is reused, and the set ignores a listener that is added twice.
        val set = if (listeners.containsKey(callId)) {
            listeners[callId]!!
        } else {
            CopyOnWriteArraySet<CallStateListener>()
        }
        set.add(listener)
        listeners[callId] = set
        val currentCall = getCall(callId)
        // A new listener gets the current state right away instead of waiting for the next change.
        if (currentCall != null) {
            listener.onCallStateChanged(currentCall, currentCall.state)
        }
    }

    companion object {
        /**
         * The private constructor leaves this lazily created, synchronized instance as the only
         * way to get a CallManager.
         */
        val instance: CallManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CallManager() }
    }
}
