/*
 * Base for repeating work: subclasses keep the Handler given at construction and put each run's
 * work in tick().
 */
package com.sigmob.sdk.base.common.scheduler;

import android.os.Handler;

/**
 * A task that a Handler runs again and again; tick() is its work.
 */
public abstract class PeriodicTask {
    protected final Handler handler;

    public PeriodicTask(Handler handler) {
        this.handler = handler;
    }

    public abstract void tick();
}
