/*
 * Wraps one delayed cancellation of a request: schedule posts cancelTask to the handler after
 * delayMs, and cancel removes the task so it never runs if called first.
 */
package com.sigmob.sdk.base.network;

import android.os.Handler;

import com.android.volley.Request;

class CancelScheduler {
    final Handler handler;
    final Runnable cancelTask;
    final int delayMs;
    final DelayedCancelQueue queue;

    CancelScheduler(DelayedCancelQueue queue, final Request request, int delayMs) {
        // A Handler built with no arguments uses the calling thread's Looper, so this constructor
        // must be called on a Looper thread, and the task later runs on that thread.
        this(queue, request, delayMs, new Handler());
    }

    CancelScheduler(final DelayedCancelQueue queue, final Request request, int delayMs, Handler handler) {
        this.queue = queue;
        this.delayMs = delayMs;
        this.handler = handler;
        cancelTask = new Runnable() {

            @Override
            public void run() {
                // The task drops its own map entry before calling queue.cancelAll, so the request is no
                // longer pending when this fires.
                queue.pendingCancels.remove(request);
                queue.cancelAll(request);
            }
        };
    }

    void schedule() {
        handler.postDelayed(cancelTask, delayMs);
    }

    void cancel() {
        handler.removeCallbacks(cancelTask);
    }
}
