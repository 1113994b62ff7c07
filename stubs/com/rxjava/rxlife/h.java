package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Stand-in for the lifecycle binding of requests (the library is not served): a result that
 * arrives after its owner is destroyed is dropped.
 */
public final class h {
    final Lifecycle lifecycle;

    private h(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public static h c(LifecycleOwner owner) {
        return new h(owner.getLifecycle());
    }
}
