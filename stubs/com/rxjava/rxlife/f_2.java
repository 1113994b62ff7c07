package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for a request bound to a lifecycle (the library is not served): runs the request
 * through OkHttp, parses the JSON body with Gson and hands the result to the observer on the main
 * thread. A non-2xx answer or an unreadable body is an error.
 */
public final class f_2<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    private final Request request;
    private final Class<T> type;
    private h scope;

    public f_2(Request request, Class<T> type) {
        this.request = request;
        this.type = type;
    }

    /** Binds the request to the scope's lifecycle. */
    public f_2<T> g(h scope) {
        this.scope = scope;
        return this;
    }

    /** Sends the request; the observer hears of the result on the main thread. */
    public void a(d.a.a.g.a<? super T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> {
                    if (alive()) {
                        observer.onError(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                T value = null;
                Throwable error = null;
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("HTTP " + r.code());
                    }
                    value = GSON.fromJson(r.body().string(), type);
                    if (value == null) {
                        throw new IOException("empty body");
                    }
                } catch (Exception e) {
                    error = e;
                }
                T result = value;
                Throwable failure = error;
                main.post(() -> {
                    if (!alive()) {
                        return;
                    }
                    if (failure != null) {
                        observer.onError(failure);
                    } else {
                        observer.f(result);
                        observer.a();
                    }
                });
            }
        });
    }

    private boolean alive() {
        return scope == null || scope.lifecycle.getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
